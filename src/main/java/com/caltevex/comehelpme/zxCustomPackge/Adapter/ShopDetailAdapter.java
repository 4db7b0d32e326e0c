package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;
import com.caltevex.comehelpme.zxCustomPackge.customview.NoticePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity context;
    private String notice;
    private String[][] fun;//二维数组 每一项数据
    private List<String[][]> sArrL = new ArrayList<>();
    private NoticePopupWindow mPopWindow;//功能操作编辑删除
    MyViewHolder myViewHolder = null;
    private int popwPosition;
    private TextView zangqj;
    private int popwPosition2;

    public ShopDetailAdapter(Activity context, String[][] fun,
                             String notice) {
        this.context = context;
        this.fun = fun;
        this.notice = notice;
    }


    @Override
    public int getCount() {
        return fun != null ? fun.length : 0;
    }


    @Override
    public Object getItem(int position) {
        return fun != null ? fun[position] : 0;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {


            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.notice_detail_layout, null);
                myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                myViewHolder.nameOne = (TextView) convertView.findViewById(R.id.name_one);
                myViewHolder.nameTwo = (TextView) convertView.findViewById(R.id.name_two);
                myViewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_image);
                myViewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.head_imagec);
                myViewHolder.shop = (TextView) convertView.findViewById(R.id.shop);
                myViewHolder.dian = (TextView) convertView.findViewById(R.id.dian);
                myViewHolder.zang = (TextView) convertView.findViewById(R.id.dangzang);
                myViewHolder.pldata = (TextView) convertView.findViewById(R.id.pldata);
                myViewHolder.xiangqrl = (RelativeLayout) convertView.findViewById(R.id.xiangqrl);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            final View finalConvertView = convertView;
            myViewHolder.zang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (zangqj != null && !zangqj.isClickable()) {
                            return;
                        }
                        popwPosition = position;
                        zangqj = ((TextView) v);
                        new clsChildThread().funCurrentDataThreadStart(context,
                                handler.mUIHandler, App.getInstance(),
                                "530", "540",
                                fun[position][7] + '\u0001' + notice + '\u0001' + fun[position][0]);
                        zangqj.setClickable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
//            赞
            if (!"0".equals(fun[position][7]) && !"".equals(fun[position][7])) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.zangt);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.zang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.zang.setText("" + fun[position][6]);
                myViewHolder.zang.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
            } else if ("0".equals(fun[position][7])) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.zangpf);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.zang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.zang.setText("" + fun[position][6]);
                myViewHolder.zang.setTextColor(context.getResources().getColor(R.color.dianznull));
            }
//            赞end
//            点
            myViewHolder.dian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
//                        是否自己帖子 自己删除
                        if ("20020".equals(fun[position][8])) {
                            if (("" + PrefUtils.getInstance().getUserId()).equals(fun[position][9])) {
                                if (!"0".equals(fun[position][7]) && !"".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_f", 2);
                                } else if ("0".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_f", 1);
                                }
                            } else {
                                if (!"0".equals(fun[position][7]) && !"".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t", 2);
                                } else if ("0".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t", 1);
                                }
                            }
                        } else {
                            if (!"0".equals(fun[position][7]) && !"".equals(fun[position][7])) {
                                mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t", 2);
                            } else if ("0".equals(fun[position][7])) {
                                mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t", 1);
                            }
                        }
                            popwPosition2 = position;
                            mPopWindow.showAtLocation(finalConvertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            Notice_ShopDetailFragment.instance.setHideSoftInput();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
//            点end
//            头像
            myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (fun[position][9].equals("" + PrefUtils.getInstance().getUserId())) {
                            context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                                    .putExtra("userid", Integer.valueOf(fun[position][9]))
                                    .putExtra("isMe", true));
                        } else {
                            context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid", Integer.valueOf(fun[position][9])));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new clsChildThread().funCurrentDataThreadStart(context,
                            mHandler.mUIHandler, App.getInstance(),
                            new clsBase().funGetYmnm("532"), "532", fun[position][9]);
                }
            });
//            头像end
//            刷新组件
            if (fun[position].length > 9) {
                if ("20020".equals(fun[position][8])) {
                    myViewHolder.shop.setVisibility(View.GONE);
                    myViewHolder.circleImageView.setVisibility(View.VISIBLE);
                    myViewHolder.headImage.setVisibility(View.GONE);
                    new clsDataBase().funLoadImage(context, myViewHolder.circleImageView,
                            Notice_ShopDetailFragment.instance.mUIHandler, "", "", fun[position][8], fun[position][9]);
                } else if ("20010".equals(fun[position][8])) {
                    myViewHolder.shop.setVisibility(View.VISIBLE);
                    myViewHolder.circleImageView.setVisibility(View.GONE);
                    myViewHolder.headImage.setVisibility(View.VISIBLE);
                    new clsDataBase().funLoadImage(context, myViewHolder.headImage,
                            Notice_ShopDetailFragment.instance.mUIHandler, "", "", fun[position][8], fun[position][9]);
                }
                myViewHolder.name.setText(fun[position][1]);
                myViewHolder.nameOne.setText(fun[position][2]);
                myViewHolder.pldata.setText(fun[position][5]);


                String pl = fun[position][3] + ":" + fun[position][4];
                LogTool.d("------------>" + position + fun[position][2]);
                int leng = pl.length();
                if (leng != 1) {
                    myViewHolder.nameTwo.setVisibility(View.VISIBLE);
                    SpannableString styledText = new SpannableString(pl);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.style4), 0, fun[position][3].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(context, R.style.style5), fun[position][3].length() + 1, leng,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myViewHolder.nameTwo.setText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    myViewHolder.nameTwo.setVisibility(View.GONE);
                }
            }
//            刷新组件end

//            接收父布局布局 内容 隐藏键盘
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Notice_ShopDetailFragment.instance.imm != null) {
                        Notice_ShopDetailFragment.instance.imm.hideALlSoftInput();
                    }
                }
            });
//            接收父布局布局 长按
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }


    class MyViewHolder {
        private TextView name;
        private TextView data;
        private TextView shop;
        private TextView dian;
        private TextView zang;
        private ImageView headImage;
        private TextView pldata;
        private TextView nameOne;
        private TextView nameTwo;
        private CircleImageView circleImageView;
        private RelativeLayout xiangqrl;
    }

    //    赞
    clsHandler handler = new clsHandler(context, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String THttpTag, String sFunNumber, String sObjFlag) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFinKey) {

        }

        @Override
        public void funThreadNoticNowData(String TObject, boolean TrueOrFalse, String[] sArrData) {
            try {


                if (TrueOrFalse) {
                    if (sArrData != null && sArrData.length > 1) {
                        String nubb = sArrData[1];
                        int nub = 0;
                        if (!"0".equals(nubb) && !"".equals(nubb)) {
                            if(!"".equals(zangqj.getText().toString())) {
                                nub = Integer.valueOf(zangqj.getText().toString()) + 1;
                            }else{
                                nub = 1;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.zangt);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zangqj.setCompoundDrawables(drawable, null, null, null);
                            zangqj.setText(nub + "");
                            zangqj.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
                            fun[popwPosition][7] = nubb;
                            fun[popwPosition][6] = nub + "";
                        } else if ("0".equals(nubb)) {
                            if(!"".equals(zangqj.getText().toString())) {
                                nub = Integer.valueOf(zangqj.getText().toString()) - 1;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.zangpf);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zangqj.setCompoundDrawables(drawable, null, null, null);
                            zangqj.setText(nub + "");
                            zangqj.setTextColor(context.getResources().getColor(R.color.dianznull));
                            fun[popwPosition][7] = nubb;
                            fun[popwPosition][6] = nub + "";
                        }
                    }
                }
                zangqj.setClickable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean mCbData) {

        }

        @Override
        public void funThreadNoticTextview(TextView tvShow, String TObject, String TagId, String sReValue) {

        }
    });

    clsHandler mHandler = new clsHandler(context, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String TObject, String TagId, String sReValue) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFinKey) {

        }

        @Override
        public void funThreadNoticNowData(String TObject, boolean TrueOrFalse, String[] sArrData) {
            if (TrueOrFalse) {
                try {
                    if ("532".equals(TObject)) {
                        if (sArrData != null && sArrData.length > 1) {
//                    0失败1成功
                            String flag = sArrData[0];
                            if ("1".equals(flag)) {
                                GetProxyShop getProxyShop = new GetProxyShop();
                                String[] sArrs = clsBase.funSplitBychar(sArrData[1], 1);
                                try {
                                    if (sArrs.length > 14) {
                                        getProxyShop.setAppsaleandshoprefid(Integer.valueOf(sArrs[0]));
                                        getProxyShop.setShopid(Integer.valueOf(sArrs[1]));
                                        getProxyShop.setName(sArrs[2]);
                                        getProxyShop.setLogo(sArrs[3]);
                                        getProxyShop.setAddress(sArrs[4]);
                                        double distance = Double.valueOf(sArrs[5]);
                                        getProxyShop.setDistance((int) distance);
                                        getProxyShop.setTel(sArrs[6]);
                                        getProxyShop.setEnterprisetype(Integer.valueOf(sArrs[7]));
                                        getProxyShop.setCategory(sArrs[8]);
                                        double descscore = Double.valueOf(sArrs[9]);
                                        getProxyShop.setDescscore((int) descscore);
                                        int appmyshopid = Integer.valueOf(sArrs[10]);
                                        getProxyShop.setAppmyshopid(appmyshopid);
                                        if (App.isArea) {
                                            if ("1".equals(sArrs[11])) {
                                                getProxyShop.setAdressStatu("1");
                                                getProxyShop.setProvince(sArrs[12]);
                                                getProxyShop.setCity(sArrs[13]);
                                                getProxyShop.setArea(sArrs[14]);
                                            } else if ("0".equals(sArrs[11])) {
                                                getProxyShop.setAdressStatu("0");
                                                getProxyShop.setProvince("");
                                                getProxyShop.setCity("");
                                                getProxyShop.setArea("");
                                            }
                                        }
                                    }
                                    context.startActivity(new Intent(context, MyStoreSalerDetail.class).putExtra("businesDetail", getProxyShop)
                                            .putExtra("isNotice",true));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if ("540".equals(TObject)) {
                        if (sArrData != null && sArrData.length > 1) {
                            String nubb = sArrData[1];
                            int nu = 0;
                            if (!"0".equals(nubb) && !"".equals(nubb)) {
                                fun[popwPosition2][7] = nubb;
                                nu = Integer.valueOf(fun[popwPosition2][6]);
                                nu = nu + 1;
                                fun[popwPosition2][6] = nu + "";
                            } else if ("0".equals(nubb)) {
                                fun[popwPosition2][7] = nubb;
                                nu = Integer.valueOf(fun[popwPosition2][6]);
                                nu = nu - 1;
                                fun[popwPosition2][6] = nu + "";
                            }
                        }
                    }
                    notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean mCbData) {

        }

        @Override
        public void funThreadNoticTextview(TextView tvShow, String TObject, String TagId, String sReValue) {

        }
    });
    public void clear() throws Exception {
        fun = null;
    }

    public void addMore(String[][] fun) throws Exception {

        try {
            if (this.fun != null) {
                sArrL.add(this.fun);
                String[][] funs = new String[sArrL.get(0).length + fun.length][fun[0].length];
                for (int i = 0; i < sArrL.get(0).length; i++) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                        funs[i][j] = sArrL.get(0)[i][j];
                    }
                }
                for (int i = sArrL.get(0).length; i < sArrL.get(0).length + fun.length; i++) {
                    for (int j = 0; j < fun[0].length; j++) {
                        funs[i][j] = fun[i - sArrL.get(0).length][j];
                    }
                }
                this.fun = funs;
                sArrL.clear();
            } else {
                this.fun = fun;
                sArrL.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
        删除获取一条音信刷新adpter
         */
    public void selectOne(String nub) throws Exception {
        if (fun != null) {
            String[][] funs = new String[fun.length - 1][fun[0].length];
            if (Integer.valueOf(nub) == fun.length - 1) {
                for (int i = 0; i < funs.length; i++) {
                    for (int j = 0; j < fun[0].length; j++) {
                        funs[i][j] = fun[i][j];
                    }
                }
                fun = funs;
            } else if (funs.length > 0) {
                for (int i = 0; i < fun.length; i++) {
                    if (Integer.valueOf(nub) < i) {
                        for (int j = 0; j < fun[0].length; j++) {
                            funs[i - 1][j] = fun[i][j];
                        }
                    } else {
                        for (int j = 0; j < fun[0].length; j++) {
                            funs[i][j] = fun[i][j];
                        }
                    }
                }
                fun = funs;
            } else if (funs.length == 0) {
                fun = funs;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpload:
                try {
                    new clsChildThread().funCurrentDataThreadStart(context,
                            mHandler.mUIHandler, App.getInstance(),
                            "530", "540",
                            fun[popwPosition2][7] + '\u0001' + notice + '\u0001' + fun[popwPosition2][0]);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnEditTone:
                try {
                    String[] sArrData = new String[6];
                    sArrData[0] = "530";
                    sArrData[1] = "0";
                    sArrData[2] = "1";
                    sArrData[3] = fun[popwPosition2][7];
                    sArrData[4] = "商家通知";
                    App.getInstance().SetNextParam(sArrData);
                    App.getInstance().setReType("1");
                    App.getInstance().getPageAct().funFormSwitch(sArrData[0]);
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnRecord:
                try {
                    if (Notice_ShopDetailFragment.instance.imm != null) {
                        Notice_ShopDetailFragment.instance.imm.hideALlSoftInput();
                    }
                    if ("20020".equals(fun[popwPosition2][8])) {
                        if (("" + PrefUtils.getInstance().getUserId()).equals(fun[popwPosition2][9])) {
                            Notice_ShopDetailFragment.instance.setDelect("" + popwPosition2, fun[popwPosition2][0], fun[popwPosition2][2]);
                        } else {
                            Notice_ShopDetailFragment.instance.getFocus(fun[popwPosition2][0], true, fun[popwPosition2][1]);
                        }
                    } else {
                        Notice_ShopDetailFragment.instance.getFocus(fun[popwPosition2][0], true, fun[popwPosition2][1]);
                    }
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnCancel:
                try {
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
