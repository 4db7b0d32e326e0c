/*
 * Binds a String[][] table of notice rows to a list, one row per item, with each row's cells read
 * by column index. getView shows either a round avatar or a shop image with its label, picked by
 * column 1, plus the name, date, a styled comment line and a reply line. Tapping a row records its
 * index in popwPosition and opens a NoticePopupWindow, whose buttons call back into this adapter's
 * onClick, which reads that same row. Tapping the shop image starts request "532" for column 9,
 * and the clsHandler callback at the end turns the reply into a GetProxyShop and opens the shop
 * page. addMore, selectOne and clear replace the table reference.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.NoticeFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Notice_AskMeFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Notice_askAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity context;

    private boolean isNearPeople = false;
    private double distance;

    /**
     * Popup made on the latest row tap; onClick dismisses it after handling a button.
     */
    private NoticePopupWindow mPopWindow;
    /**
     * Index of the row whose tap opened the popup; every popup button reads fun at this index, so
     * it refers to the table as it was when the popup opened.
     */
    private int popwPosition;

    /**
     * Scratch holder used only inside addMore, where entry 0 is the old table; it is cleared
     * before addMore returns, so it is empty between calls.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();//存储数组集合

    /**
     * The bound table; null means no rows, and getCount then returns 0.
     */
    private String[][] fun;

    public Notice_askAdapter (Activity context, String[][] fun){
        this.context = context;
        this.fun = fun;
    }

    @Override
    public int getCount() {
        return fun!=null?fun.length:0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row array, or a boxed 0 when the table is null.
        return fun!=null?fun[position]:0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final MyViewHolder myViewHolder;
            // Holder pattern: views are looked up once per inflated item and reused through the
            // tag when convertView is recycled.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.askmeitem_layout, null);
                myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                myViewHolder.nameOne = (TextView) convertView.findViewById(R.id.name_one);
                myViewHolder.nameTwo = (TextView) convertView.findViewById(R.id.name_two);
                myViewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_image);
                myViewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.head_imagec);
                myViewHolder.data = (TextView) convertView.findViewById(R.id.data);
                myViewHolder.shop= (TextView) convertView.findViewById(R.id.shop);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            //点击头像进入个人详情
            myViewHolder.circleImageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Column 9 holds the row's user id; it is compared as text with the
                            // current user's id, and a match adds the isMe flag to the profile
                            // intent. Column 9 must parse as an integer for either intent.
                            if (fun[position][9].equals(PrefUtils.getInstance().getUserId()+"")){
                                    context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                                            .putExtra("userid", Integer.valueOf(fun[position][9]))
                                            .putExtra("isMe", true));

                            }else{
                                context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                                        .putExtra("userid", Integer.valueOf(fun[position][9])));
                            }

                        }
                    }
            );

            //跳转商店
            myViewHolder.headImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs on a child thread with function number "532" and
                            // column 9 as its argument; its reply reaches funThreadNoticNowData
                            // through the Handler field declared below.
                            new clsChildThread().funCurrentDataThreadStart(context,Handler.mUIHandler, App.getInstance(),
                                    new clsBase().funGetYmnm("532"),"532",fun[position][9]);
                        }
                    }
            );
            // Only rows with at least ten columns are bound, since cells up to index 9 are read
            // here.
            if (fun[position].length > 9) {
                // Column 1 picks the picture: "1" shows the round avatar and hides the shop label,
                // "2" shows the square image and the shop label; both load the picture named by
                // columns 8 and 9.
                if ("1".equals(fun[position][1])) {
                    myViewHolder.circleImageView.setVisibility(View.VISIBLE);
                    myViewHolder.headImage.setVisibility(View.GONE);
                    new clsDataBase().funLoadImage(context,myViewHolder.circleImageView,NoticeFragment.instance.mUIHandler,"","",fun[position][8],fun[position][9]);
                    myViewHolder.shop.setVisibility(View.GONE);
                } else if ("2".equals(fun[position][1])) {
                    myViewHolder.shop.setVisibility(View.VISIBLE);
                    myViewHolder.circleImageView.setVisibility(View.GONE);
                    myViewHolder.headImage.setVisibility(View.VISIBLE);
                    new clsDataBase().funLoadImage(context,myViewHolder.headImage,NoticeFragment.instance.mUIHandler,"","",fun[position][8],fun[position][9]);
                }
                myViewHolder.name.setText(fun[position][0]);
                myViewHolder.data.setText(fun[position][2]);
                // Column 5 is the user's own comment text.
                String pl ="我的评论：" + fun[position][5];

                int leng =pl.length();

                SpannableString styledText = new SpannableString(pl);
                // The prefix is five characters, so the first style covers its four leading
                // characters and the second covers the colon plus the text; e.g. comment "好" gives
                // length 6, with style4 on 0–4 and style5 on 4–6.
                styledText.setSpan(new TextAppearanceSpan(context, R.style.style4), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(context, R.style.style5), 4,leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myViewHolder.nameTwo.setText(styledText, TextView.BufferType.SPANNABLE);
                // Column 4 chooses the reply format: "1" adds the prefix, "2" shows column 3 as
                // is, and any other value leaves nameOne untouched.
                if ("1".equals(fun[position][4])){
                    String hf="回复我：" + fun[position][3];
                    int lengf =hf.length();

                    SpannableString styledTexth = new SpannableString(hf);
                    // This prefix is four characters including its colon, so span 0–4 covers the
                    // whole prefix; e.g. reply "ok" gives length 6, with style2 on 4–6.
                    styledTexth.setSpan(new TextAppearanceSpan(context, R.style.style3), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledTexth.setSpan(new TextAppearanceSpan(context, R.style.style2), 4, lengf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myViewHolder.nameOne.setText(styledTexth, TextView.BufferType.SPANNABLE);

                }else if("2".equals(fun[position][4])){
                    myViewHolder.nameOne.setText(fun[position][3]);
                }
            }
            //添加监听
            final View finalConvertView = convertView;
            convertView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The input bar and soft keyboard in NoticeFragment are hidden
                                // before the popup opens.
                                if (NoticeFragment.instance.imm!=null){
                                    NoticeFragment.instance.imm.hideALlSoftInput();
                                    if (NoticeFragment.instance.editll.getVisibility()==View.VISIBLE){
                                        NoticeFragment.instance.editll.setVisibility(View.GONE);
                                    }
                                }
                                // Column 4 sets the popup's mode, 0 or 1; for any other value
                                // mPopWindow keeps the previous popup.
                                if ("1".equals(fun[position][4])){
                                    mPopWindow = new NoticePopupWindow(context, Notice_askAdapter.this,"Notice",0);
                                }else if ("2".equals(fun[position][4])){
                                    mPopWindow = new NoticePopupWindow(context, Notice_askAdapter.this,"Notice",1);
                                }
                                // Stored before showing so that onClick acts on this row.
                                popwPosition = position;
                                //显示窗口
                                mPopWindow.showAtLocation(finalConvertView,
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                            }catch (Exception e){
                                e.printStackTrace();
                            }



                        }
                    }
            );

            convertView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            try {
                                if (fun[position]!=null){
                                    // Passes the row index as text with columns 6 and 4, the same
                                    // call the popup's btnRecord makes.
                                    Notice_AskMeFragment.instance.setDelect(position+"",fun[position][6],fun[position][4]);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Returning true consumes the long press, so the item's click listener
                            // does not also fire.
                            return true;
                        }
                    }
            );
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    class MyViewHolder {
        private TextView name,nameOne,nameTwo,data,shop;//内容
        private ImageView headImage;
        private ImageView imageTwo;
        private CircleImageView circleImageView;//头像
    }

    /**
     * Drops the table, so getCount returns 0 until addMore stores a new one.
     */
    public void clear()throws Exception{
        fun =null;
    }

    /**
     * Appends rows: with an existing table the result holds the old rows then the new ones, e.g. 3
     * old and 2 new give 5 rows, the new ones at indexes 3 and 4. Row width comes from the first
     * new row and old rows are copied by the width of the first old row, so old rows must be no
     * wider. With no table the passed array itself is stored. An empty argument throws at fun[0],
     * and the exception propagates to the caller.
     */
    public void addMore(String[][] fun)throws Exception{
        if (this.fun!=null){
            sArrL.add(this.fun);

            String str[][] = new String[sArrL.get(0).length + fun.length][fun[0].length];
            for (int i = 0; i < sArrL.get(0).length; i++) {
                for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                    str[i][j] = sArrL.get(0)[i][j];
                }
            }
            //追加目标数组的后面(新添加数组)
            for (int i = sArrL.get(0).length; i < sArrL.get(0).length + fun.length; i++) {
                for (int j = 0; j < fun[0].length; j++) {
                    str[i][j] = fun[i - sArrL.get(0).length][j];
                }
            }

            this.fun = str;
            sArrL.clear();
        }else{
            this.fun = fun;
            sArrL.clear();
        }
    }

    /**
     * Removes the row whose index is given as text, building a table one row shorter whose row
     * width comes from fun[0].
     */
    public void selectOne(String nub)throws Exception{
        //创建一个新的二位数组
        if (fun != null) {
            String[][] result = new String[fun.length - 1][fun[0].length];
            // A one-row table becomes an empty array, not null, whatever index is given.
            if (result.length == 0) {
                fun = result;
            }
            //删除最后一个
            else if (Integer.valueOf(nub) == fun.length - 1) {
                for (int i = 0; i < result.length; i++) {
                    for (int j = 0; j < fun[0].length; j++) {
                        result[i][j] = fun[i][j];
                    }
                }

                fun = result;
            } else if (result.length > 0) {
                // Rows after the removed index shift up one; the removed row is first copied into
                // its own slot, then overwritten by the next row. E.g. 4 rows with nub "1" give
                // result[0]=row0, then result[1]=row1, overwritten by row2, then result[2]=row3.
                for (int i = 0; i < fun.length; i++) {
                    if (Integer.valueOf(nub) < i) {
                        for (int j = 0; j < fun[0].length; j++) {
                            result[i - 1][j] = fun[i][j];
                        }
                    } else {
                        for (int j = 0; j < fun[0].length; j++) {
                            result[i][j] = fun[i][j];
                        }
                    }
                }

                fun = result;
            }
        }
    }

    /**
     * Receives clicks from the popup's buttons, since this adapter is passed to NoticePopupWindow
     * as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnUpload:
                try {
                    // Hands columns 6, 7 and 0 of the tapped row to NoticeFragment.getFocus.
                    NoticeFragment.instance.getFocus(fun[popwPosition][6],fun[popwPosition][7],fun[popwPosition][0]);
                    if (mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.btnEditTone:
                try {
                    // Column 7 is sent under the key "noticenm".
                    context.startActivity(new Intent(context, Notice_ShopDetailFragment.class)
                            .putExtra("noticenm",fun[popwPosition][7]));

                    if (mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnRecord:
                try {
                    if (fun[popwPosition]!=null){
                        Notice_AskMeFragment.instance.setDelect(popwPosition+"",fun[popwPosition][6],fun[popwPosition][4]);
                    }
                    if (mPopWindow!=null){
                        mPopWindow.dismiss();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnCancel:
                try {
                    if (mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Callback target for the shop request; its mUIHandler is passed to clsChildThread by the
     * shop-image click. Only funThreadNoticNowData does any work.
     */
    clsHandler Handler = new clsHandler(context, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(final clsConnectBean clsCb) {
        }


        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
            try {
                // Acts only on a successful "532" reply whose first element is "1" and which has a
                // second element; that element is split by clsBase.funSplitBychar into the shop's
                // fields.
                if (bTrue && "532".equals(sFunNumber)) {
                    if (sArrTmpData != null && sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                        GetProxyShop getProxyShop = new GetProxyShop();
                        String[] sArrs = clsBase.funSplitBychar(sArrTmpData[1], 1);
                        try {
                            // Fields are copied only when at least 15 came back; otherwise the
                            // shop page still opens with an unfilled GetProxyShop. Numeric fields
                            // 5, 9 and 10 are parsed as doubles and cut to int, e.g. "3.7" becomes
                            // 3.
                            if (sArrs.length > 14) {
                                getProxyShop.setAppsaleandshoprefid(Integer.valueOf(sArrs[0]));//appsaleandshoprefid
                                getProxyShop.setShopid(Integer.valueOf(sArrs[1]));//shopid
                                getProxyShop.setName(sArrs[2]);//name
                                getProxyShop.setLogo(sArrs[3]);//logo
                                getProxyShop.setAddress(sArrs[4]);//address
                                getProxyShop.setDistance((int) Double.valueOf(sArrs[5]).doubleValue());//distance
                                getProxyShop.setTel(sArrs[6]);//tel
                                getProxyShop.setEnterprisetype(Integer.valueOf(sArrs[7]));//enterprisetype
                                getProxyShop.setCategory(sArrs[8]);//category
                                getProxyShop.setDescscore((int) Double.valueOf(sArrs[9]).doubleValue());//descscore
                                getProxyShop.setAppmyshopid((int) Double.valueOf(sArrs[10]).doubleValue());//appmyshopid
                                // Address codes are set only when App.isArea holds; field 11 "1"
                                // copies fields 12–14, "0" blanks them, and any other value leaves
                                // them unset.
                                if (App.isArea) {
                                    if ("1".equals(sArrs[11])) {//0：没地址；1：有地址
                                        getProxyShop.setAdressStatu(sArrs[11]);
                                        getProxyShop.setProvince(sArrs[12]);//province省代号
                                        getProxyShop.setCity(sArrs[13]);//city市代号
                                        getProxyShop.setArea(sArrs[14]);//area区代号
                                    } else if ("0".equals(sArrs[11])) {
                                        getProxyShop.setAdressStatu("0");
                                        getProxyShop.setProvince("");
                                        getProxyShop.setCity("");
                                        getProxyShop.setArea("");
                                    }
                                }

                            }
                            context.startActivity(new Intent(context, MyStoreSalerDetail.class)
                                    .putExtra("businesDetail", getProxyShop).putExtra("isNotice",true));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });
}
