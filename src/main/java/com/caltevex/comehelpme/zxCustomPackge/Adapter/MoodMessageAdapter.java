/*
 * Binds a list of mood notifications from a String[][] in which each row is one like or comment,
 * with fixed columns for type, ids, name, sex code, age text, time and image keys. getView reuses
 * a static holder and shows either the like icon (type "3") or the comment text. It then loads the
 * avatar and mood thumbnail and sets a tap listener. A tap stores page parameters on the App given
 * to the constructor and switches to page 731 or 730. It then starts background request "717" for
 * the row's id through a handler whose callbacks are all empty. The array is replaced by clear,
 * grown by addMore and shrunk by one row by selectOne.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class MoodMessageAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * One row per notification; null means an empty list. The tap listener reads this field at tap
     * time using the captured position.
     */
    private String[][] sArrData711;
    private String[] sArrData;
    private Context context ; //上下文引用
    private NoticePopupWindow mPopWindow;
    /**
     * App used by the tap listener to store page parameters and switch pages.
     */
    private App cpd;

    /**
     * Scratch list used only inside addMore to hold the current array while the merge copies it.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();


    /**
     * Leaves the data null, so getCount returns 0 until addMore.
     */
    public MoodMessageAdapter(Activity context) {
        this.context = context;
    }


    public MoodMessageAdapter(Activity context,String[][] fun711,  App cpd) {

        this.context =context;
        this.sArrData711 = fun711;
        this.cpd = cpd;
    }

    @Override
    public int getCount() {
        return sArrData711!=null?sArrData711.length:0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row array, or a boxed 0 when no data is set.
        return sArrData711 != null?sArrData711[position]:0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try{
            final MyViewHolder holder;
            // The holder looks up all seven views once per inflated row; recycled rows take it
            // from the tag.
            if(convertView==null){
                convertView = View.inflate(context, R.layout.mood_message_item,null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (MyViewHolder)convertView.getTag();
            }

            // Type "3" rows are likes: the comment text is hidden and cleared, and the like icon
            // is shown. Every other type shows column 7 as the comment. Both branches set both
            // visibilities because rows are recycled.
            if("3".equals(sArrData711[position][0])){
                holder.mShowUserComment.setVisibility(View.INVISIBLE);
                holder.mShowPraise.setVisibility(View.VISIBLE);
                holder.mShowUserComment.setText("");
                holder.mShowPraise.setImageResource(R.drawable.liker);
            }else{
                holder.mShowUserComment.setVisibility(View.VISIBLE);
                holder.mShowPraise.setVisibility(View.INVISIBLE);
                holder.mShowUserComment.setText(sArrData711[position][7]);
            }

            // The thumbnail comes from columns 11 and 12 and the avatar from columns 9 and 10,
            // both loaded through MainActivity's UI handler.
            new clsDataBase().funLoadImage(context, holder.mShowUserImage, MainActivity.getInstance().mUIHandler,
                    "", "", sArrData711[position][11], sArrData711[position][12]);
            new clsDataBase().funLoadImage(context, holder.mHeaderImage, MainActivity.getInstance().mUIHandler,
                    "", "", sArrData711[position][9], sArrData711[position][10]);
            holder.mUserInfo.setText(sArrData711[position][3]);
            // Only sex codes "1" and "2" restyle the label. Other values clear the icon and
            // background.
            if("2".equals(sArrData711[position][5])){
                final Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
                final Drawable fenfred= context.getResources().getDrawable(R.drawable.main_fenred_background);
                // 此为必须设置的代码（否则无效）
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic
                // size, which is why the bounds are set just before.
                holder.mAgeSexText.setCompoundDrawables(drawable, null, null, null);
                holder.mAgeSexText.setBackground(fenfred);
            }else if("1".equals(sArrData711[position][5])){
                final Drawable lanFrmae = context.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mAgeSexText.setCompoundDrawables(drawable, null, null, null);
                holder.mAgeSexText.setBackground(lanFrmae);
            }else{
                holder.mAgeSexText.setCompoundDrawables(null, null, null, null);
                holder.mAgeSexText.setBackground(null);
            }
            // Column 4 goes on the label whichever sex branch ran.
            holder.mAgeSexText.setText(sArrData711[position][4]);
            holder.mShowTime.setText(sArrData711[position][6]);


            // Tap compares column 6 with the signed-in user id. A difference opens page 731 and a
            // match opens page 730, both with the row id from column 2 and the same title.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (!sArrData711[position][6].equals("" + PrefUtils.getInstance().getUserId())) {
                            String[] sArrData = new String[6];
                            sArrData[0] = "731";//要连接的新页面编号
                            sArrData[1] = "0";
                            sArrData[2] = Integer.valueOf("1").toString();
                            sArrData[3] = "" + sArrData711[position][2];//所点条目对应id
                            sArrData[4] = "动态详情";
                            sArrData[5] = "";
                            // 记录要连接新页面的一些数据

                            cpd.SetNextParam(sArrData);
                            // The parameters are stored on cpd before funFormSwitch, so cpd
                            // already holds them when the switch is requested.
                            cpd.setReType("1");
                            // 换页面
                            cpd.getPageAct().funFormSwitch(sArrData[0]);
                        } else {
                            String[] sArrData = new String[6];
                            sArrData[0] = "730";//要连接的新页面编号
                            sArrData[1] = "0";
                            sArrData[2] = Integer.valueOf("1").toString();
                            sArrData[3] = "" + sArrData711[position][2];//所点条目对应id
                            sArrData[4] = "动态详情";
                            sArrData[5] = "";
                            // 记录要连接新页面的一些数据并换页面
                            cpd.SetNextParam(sArrData);
                            cpd.setReType("1");
                            // The page code is passed as a literal here; it equals sArrData[0].
                            cpd.getPageAct().funFormSwitch("730");//自己的心情页面
                        }
                        // After the switch, request 717 starts on a child thread for the row id in
                        // column 2. The request name comes from funGetYmnm, and the thread uses
                        // this adapter's handler, whose callbacks are empty.
                        clsChildThread cct = new clsChildThread();
                        String sFun = new clsBase().funGetYmnm("717");
                        cct.funCurrentDataThreadStart(context,Handler.mUIHandler, App.getInstance(),
                                sFun , "717", sArrData711[position][2]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });


        }catch (Exception e){
            // Binding errors are printed, and the row is returned as filled so far.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one is built per inflated row.
     */
    static class MyViewHolder{

        private CircleImageView mHeaderImage;
        private TextView mUserInfo;
        private TextView mAgeSexText;
        private TextView mShowUserComment;
        private ImageView mShowUserImage;
        private TextView mShowTime;
        private ImageView mShowPraise;

        public MyViewHolder(View itemView) {

            mHeaderImage = (CircleImageView)itemView.findViewById(R.id.default_header_image);
            mUserInfo = (TextView)itemView.findViewById(R.id.username_text);
            mAgeSexText = (TextView)itemView.findViewById(R.id.age_sex_text);
            mShowUserImage = (ImageView)itemView.findViewById(R.id.show_userphoto_image);
            mShowUserComment = (TextView)itemView.findViewById(R.id.show_usercomment_text);
            mShowTime = (TextView)itemView.findViewById(R.id.time_text);
            mShowPraise = (ImageView)itemView.findViewById(R.id.show_usercomment_image);

        }
    }

    /**
     * 清空当前数据
     * @throws Exception
     */
    public void clear() throws Exception {
        // After this, getCount returns 0. Nothing here calls notifyDataSetChanged, so the owner
        // has to refresh the list.
        sArrData711 = null;
    }

    /**
     * 将查询出来的值追加到当前数据后
     * @param fun711 获取的数据
     * @throws Exception
     */
    public void addMore(String[][] fun711) throws Exception{
        try {
            if  (null != this.sArrData711 )    {
                sArrL.add (   this.sArrData711  ) ;
                // The merged size is old rows plus new rows, with columns taken from the first new
                // row. For example, 5 old and 3 new rows give 8 rows, with new row k landing at 5
                // + k.
                int[] iArrStep = new int[] { sArrL.get(0).length + fun711.length, fun711[0].length};
                String[][] funLNew = ( String[][] ) Array.newInstance (  String.class, iArrStep ) ;
                for ( int i = 0; i < sArrL.get(0).length; i++ ) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++ ) {
                        funLNew[ i ][ j ] = sArrL.get(0)[ i ][ j ] ;
                    }
                }
                for ( int i = sArrL.get(0).length; i < sArrL.get(0).length + fun711.length; i++ ) {
                    for (int j = 0; j < fun711[0].length; j++ ) {
                        funLNew[ i  ][ j ] = fun711[ i - sArrL.get(0).length ][ j ] ;
                    }
                }
                this.sArrData711 = funLNew ;
                sArrL.clear();
            }else{
                // With no current data, the passed array is used directly, without a copy.
                this.sArrData711 = fun711;
                sArrL.clear();
            }
        }catch (Exception e){
            // Errors stop here, so none reach the caller despite the throws clause.
            e.printStackTrace();
        }


    }

    /**
     * 删除一条（外部删除心情条目接口）
     * @param nub 要删除条目的下标
     * @throws Exception
     */
    public void selectOne(String nub)throws Exception{
        // Null data leaves everything unchanged. Otherwise there must be at least one row, and nub
        // must parse to an index from 0 to length-1. Nothing here catches exceptions, so a
        // non-number throws NumberFormatException and an out-of-range index throws
        // ArrayIndexOutOfBoundsException to the caller.
        if(sArrData711 != null){
            // The new array has one row fewer and the same column count as row 0.
            int[] iArrStep = new int[] { sArrData711.length - 1, sArrData711[0].length};
            String[][] fun711New = (String[][]) Array.newInstance(String.class, iArrStep);

            // Removing the only row leaves an empty array rather than null, so getCount returns 0.
            if(fun711New.length == 0){
                sArrData711 = fun711New;

            }else if(Integer.valueOf(nub) == sArrData711.length - 1){
                // When the last row is removed, rows 0 to length-2 are copied in order.
                for ( int i = 0; i < fun711New.length; i++ ){
                    for (int j = 0; j < sArrData711[0].length; j++ ){
                        fun711New[ i ][ j ] = sArrData711[ i ][ j ] ;
                    }
                }
                sArrData711 = fun711New;
            }else if(fun711New.length > 0){
                // Rows after nub shift up by one and rows up to nub copy in place, after which row
                // nub is overwritten by row nub+1. With 4 rows and nub "1": row 0 goes to 0, row 1
                // to 1, row 2 overwrites 1 and row 3 goes to 2, leaving rows 0, 2 and 3.
                for (int i = 0; i < sArrData711.length; i++){
                    if (Integer.valueOf(nub) < i){
                        for (int j = 0; j < sArrData711[0].length; j++ ) {
                            fun711New[ i - 1 ][ j ] = sArrData711[ i ][ j ] ;
                        }
                    }else{
                        for (int j = 0; j < sArrData711[0].length; j++ ) {
                            fun711New[ i ][ j ] = sArrData711[ i ][ j ] ;
                        }
                    }
                }
                // As with clear and addMore, no list refresh is triggered here.
                sArrData711 = fun711New;
            }

        }

    }

    /**
     * Handler passed to the 717 background request in the tap listener; every callback is empty,
     * so results are not acted on here.
     */
    clsHandler Handler = new clsHandler(context, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticeLoadView(String sfun711Number) {

        }
        @Override
        public void funThreadNoticImagview(final String sTagId, final String sPicType, final String sPicNm) {


        }

        @Override
        public void funThreadNoticTextview(TextView txtShow,final String sTagId, final String sPicType, final String sPicNm) {


        }

        @Override
        public void funThreadNoticNowData(String sfun711Number, boolean bTrue,String[] sArrTmpData) {


        }

    });
    /**
     * Has no effect; taps are handled by the listener set in getView.
     */
    @Override
    public void onClick(View view) {

    }
}
