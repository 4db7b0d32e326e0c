/*
 * Binds the rows of a mood's comment list from a String[][] in which each row is one comment and
 * fixed column indexes hold its type, ids, author name, sex code, age text, image keys, time and
 * text. getView inflates a row or reuses one, then fills its views. It also attaches tap,
 * avatar-tap and long-press listeners, which call into the Mood_Dynamic_DetailFragment instance or
 * switch pages through App. The array is replaced through the constructor and clear, and addMore
 * grows it by copying both batches into a new array. The listeners read the fun field at the
 * moment of the click, so a captured position always indexes whichever array is current then.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 心情详情列表适配器
 * */
public class MoodDetailAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used to inflate rows, read drawables and styles, and build the reply text spans.
     */
    private Activity context ; //上下文引用
	/**
	 * Scratch list used only inside addMore: the current array is pushed as element 0 and read
	 * back while merging, then cleared.
	 */
	private List<String[][]> sArrL = new ArrayList<String[][]>();   ///合并数据时暂存旧数据
    /**
     * One row per comment; null means an empty list. getCount, getView and every listener read
     * this field directly.
     */
    private String [][] fun ;///心情返回的数据
    /**
     * Shared holder reassigned on each getView call; the listeners never read it, so its reuse
     * across rows does not affect them.
     */
    MyViewHolder myViewHolder=null;
    private TextView zangqj;
    private NoticePopupWindow mPopWindow;
    /**
     * User id of the mood's owner, compared with the signed-in user id on long press to decide
     * whether every row may be deleted.
     */
    private String who;//表示谁的动态
    /**
     * Leaves fun null, so getCount returns 0 until addMore supplies rows.
     */
    public MoodDetailAdapter(Activity context){this.context = context;}

    public MoodDetailAdapter(Activity context,String [][]notice,String who){
        this.context = context;
        this.who=who;
        this.fun=notice;

    }

    @Override
    public int getCount() {
        return fun!=null?fun.length:0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row array, or a boxed 0 when no data is set.
        return fun != null?fun[position]:0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try{
       // Views are looked up only when a row is first inflated; recycled rows take the holder
       // stored in their tag.
       if(convertView==null){
          myViewHolder=new MyViewHolder();
          convertView=View.inflate(context,R.layout.mood_detail_layout,null);
        myViewHolder.name=(TextView)convertView.findViewById(R.id.name);
        myViewHolder.heng=convertView.findViewById(R.id.hengview1);
        myViewHolder.nameOne=(TextView)convertView.findViewById(R.id.name_one);
        myViewHolder.circleImageView=(CircleImageView)convertView.findViewById(R.id.head_imagec);
         myViewHolder.dian=(TextView)convertView.findViewById(R.id.dian);
           myViewHolder.danziTvtt=(TextView)convertView.findViewById(R.id.danziTvtt);
           convertView.setTag(myViewHolder);
       }else{
           myViewHolder=(MyViewHolder)convertView.getTag();
       }
               // The divider shows only above the first row, and it is reset to GONE in the other
               // branch so a recycled first row does not carry it further down the list.
               if (position==0){
                   myViewHolder.heng.setVisibility(View.VISIBLE);
               }
               else{
                   myViewHolder.heng.setVisibility(View.GONE);
               }
                // Column 3 is the sex code: "2" picks the woman icon on the pink background, and
                // "1" picks the man icon on the blue one.
                if("2".equals(fun[position][3])){
                Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
                Drawable fenfred= context.getResources().getDrawable(R.drawable.main_fenred_background);
                // 此为必须设置的代码（否则无效）
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables draws with the drawable's own bounds rather than its
                // intrinsic size, which is why the bounds are set just before.
                myViewHolder.danziTvtt.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.danziTvtt.setBackground(fenfred);
                }else if("1".equals(fun[position][3])){

                Drawable lanFrmae = context.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);
                // 此为必须设置的代码（否则无效）
               drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
               myViewHolder.danziTvtt.setCompoundDrawables(drawable, null, null, null);
               myViewHolder.danziTvtt.setBackground(lanFrmae);
        }
            myViewHolder.danziTvtt.setText(fun[position][4]);

        myViewHolder.name.setText(fun[position][2]);
           // The avatar is loaded from columns 6 and 5, using the detail fragment's UI handler
           // fetched for each row.
           new clsDataBase().funLoadImage(context, myViewHolder.circleImageView, Mood_Dynamic_DetailFragment.getInstance().mUIHandler,
                   "", "", fun[position][6],  fun[position][5]);
        myViewHolder.dian.setText(fun[position][7]);
            // Column 0 is the comment type: "1" shows column 8 as plain text, and "2" builds a
            // reply line that names the user in column 9.
            if ("1".equals(fun[position][0])){
                myViewHolder.nameOne.setText(fun[position][8]);
            }
            else if("2".equals(fun[position][0])){
                String str = "回复: "+fun[position][9]+"  "+fun[position][8];
                SpannableString styledText = new SpannableString(str);
               // The prefix "回复: " is 4 characters long, so style8 covers the prefix plus the
               // replied-to name and style7 covers the two spaces and the text. For a column 9
               // value of "Li", style8 spans 0 to 6 and style7 spans 6 to the end. Flag 33 is
               // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
               styledText.setSpan(new TextAppearanceSpan(context,R.style.style8),0,(4+fun[position][9].length()),33);
               styledText.setSpan(new  TextAppearanceSpan(context,R.style.style7),fun[position][9].length()+4,str.length(),33);
                myViewHolder.nameOne.setText(styledText, TextView.BufferType.SPANNABLE);
              }


    // Row tap hides the keyboard first. Then, unless column 5 is the signed-in user's id, it asks
    // the fragment to focus a reply addressed to that row's name and id.
    convertView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                if (Mood_Dynamic_DetailFragment.instance.imm!=null){
                    Mood_Dynamic_DetailFragment.instance.imm.hideALlSoftInput();
                }
                if (!fun[position][5].equals(""+ PrefUtils.getInstance().getUserId())) {
                    Mood_Dynamic_DetailFragment.instance.getFocus(true,fun[position][2],fun[position][5]);
                }
                if (mPopWindow!=null){
                    mPopWindow.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    });



    // Avatar tap opens page 725 for the user in column 5. The title reads as the signed-in user's
    // own feed when the ids match.
    myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            try {
                String[] sArrData = new String[6];
                sArrData[0] = "725";//要连接的新页面编号
                sArrData[1] = "0";
                sArrData[2] = Integer.valueOf("1").toString();
                sArrData[3] = fun[position][5];//所点用户对应id
                if (fun[position][5].equals("" + PrefUtils.getInstance().getUserId())) {
                    sArrData[4] = "我的动态";
                } else {
                    sArrData[4] = " 个人动态";
                }
                sArrData[5] = "";
                // 记录要连接新页面的一些数据

                App.getInstance().SetNextParam(sArrData);
                // The parameters and the return type are stored on App before funFormSwitch runs,
                // so App already holds them when the page switch is requested.
                App.getInstance().setReType("1");
                // 换页面
                App.getInstance().getPageAct().funFormSwitch(sArrData[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    });

   // The mood owner may delete any row; other users may delete only rows whose column 5 matches
   // their id. setDelect receives columns 0 and 1. Returning true consumes the press, so the tap
   // listener does not also fire.
   convertView.setOnLongClickListener(new View.OnLongClickListener() {
       @Override
       public boolean onLongClick(View view) {
           try {
               if (who.equals("" + PrefUtils.getInstance().getUserId())) {
                   Mood_Dynamic_DetailFragment.instance.setDelect(fun[position][0], fun[position][1]);
               } else {
                   if (fun[position] != null && fun[position][5].equals("" + PrefUtils.getInstance().getUserId())) {
                       Mood_Dynamic_DetailFragment.instance.setDelect(fun[position][0], fun[position][1]);
                   }
               }
           }catch (Exception e){
               e.printStackTrace();
           }

           return true;
       }
   });


        }catch (Exception e){
            // Any binding error is printed, and the row is returned as filled so far.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 清空当前主数据
     * @throws Exception
     */
    public void clear() throws Exception {
        // Only drops the reference; nothing here calls notifyDataSetChanged, so the owner has to
        // refresh the list.
        fun = null;
    }

    /**
     * 将查询出来的值追加到当前数据后
     * @param fun 获取的数据
     * @throws Exception
     */
    public void addMore( String[][] fun ) throws Exception{
        try {
            if  ( null != this.fun )    {
                sArrL.add (   this.fun  ) ;
                // The merged size is old rows plus new rows, with the column count taken from the
                // first new row. For example, 3 old rows and 2 new rows of 10 columns give a 5 by
                // 10 array, with the new rows landing at indexes 3 and 4.
                int[] iArrStep = new int[] { sArrL.get(0).length + fun.length, fun[0].length};
                String[][] funLNew = ( String[][] ) Array.newInstance (  String.class, iArrStep ) ;
                for ( int i = 0; i < sArrL.get(0).length; i++ ) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++ ) {
                        funLNew[ i ][ j ] = sArrL.get(0)[ i ][ j ] ;
                    }
                }
                for ( int i = sArrL.get(0).length; i < sArrL.get(0).length + fun.length; i++ ) {
                    for (int j = 0; j < fun[0].length; j++ ) {
                        // Subtracting the old row count maps i back to the matching row of the new
                        // batch.
                        funLNew[ i  ][ j ] = fun[ i - sArrL.get(0).length ][ j ] ;
                    }
                }
                this.fun = funLNew ;
                sArrL.clear();
            }else{
                // With no current data, the passed array becomes the data directly, without a
                // copy.
                this.fun = fun;
                sArrL.clear();
            }
        }catch (Exception e){
            // Errors are printed here, so none reach the caller despite the throws clause.
            e.printStackTrace();
        }
    }

    /**
     * Inner holder kept as each row's tag, so recycled rows skip findViewById.
     */
    class MyViewHolder{
         private TextView name;
        private TextView nameOne;
       private TextView nameTwo;
        private CircleImageView circleImageView;
        private RelativeLayout xiangqrl;
        private TextView zang,dian;
        private ImageView headImage;
        private TextView data;//时间
        private TextView shop;
        private View heng;
        private TextView danziTvtt;


    }

    /**
     * Has no effect; taps are handled by the per-row listeners set in getView.
     */
    @Override
    public void onClick(View view) {


    }

}
