package com.caltevex.comehelpme.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.Arrays;

public class AffiliateRedPackageActivity extends AppCompatActivity {

    private ImageView mBack;
    private TextView mTitle;

    private ImageView mMerchantHead;
    private TextView mMerchantText;
    private ImageView mGoodsHeadImg;
    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mGoodsInfoOne;
    private TextView mGoodsInfoTwo;
    private ExpandListView mExpandList;
    private TextView mTxtRecruApply;

    // 风采列表
    private String[][] sArrList120;
    // 发起者风采信息
    private String[][] sArrText120;
    // 发起者厂商id
    private String factoryid120;

    private View mFootView;
    private TextView mPerChat;

    //文字
    private String[] sArrTmp260;

    // 红包消息是否已发送
    private boolean mRedPacketSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_red_package);
        mRedPacketSent = savedInstanceState != null && savedInstanceState.getBoolean("mRedPacketSent", false);

        TwoArray towArray = (TwoArray) getIntent().getExtras().get("sArrText120");
        TwoNewArray twoNewArray = (TwoNewArray) getIntent().getExtras().get("sArrList120");
        if (towArray != null && twoNewArray != null) {
            sArrList120 = twoNewArray.getStrs();
            sArrText120 = towArray.getStrs();
        }
        factoryid120 = getIntent().getStringExtra("factoryid120");

        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mRedPacketSent", mRedPacketSent);
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTxtRecruApply.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                new clsChildThread().funCurrentDataThreadStart(AffiliateRedPackageActivity.this,Handler.mUIHandler
                ,App.getInstance(),"","150","1\u0001"+factoryid120+"\u0001"+"");
            }
        });
    }

    private void initData() {
        if(sArrText120 == null && sArrList120 == null){
            new clsChildThread().funCurrentDataThreadStart(this,Handler.mUIHandler,App.getInstance(),"","270",factoryid120);
        }else {
            showData();
        }
        new clsDataBase().funLoadText(this,null,Handler.mUIHandler,"","","10","125");

        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        String sTmp = new clsDataBase().getLocalTextValue(this,"10","125");
        sArrTmp260 = clsBase.funSplitByString(sTmp,"^");
        if (sArrTmp260 != null && sArrTmp260.length >= 2) {
            mPerChat.setText(sArrTmp260[0].replace("\\n", "\n"));
            mTxtRecruApply.setText(sArrTmp260[1]);
        }
    }

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            if (bTrue && sArrData != null) {
                try {
                    if ("270".equals(sFunNumber)){
                        if (mExpandList != null && sArrData.length > 2) {
                            if ("1".equals(sArrData[0])) {
                                //修改导入数据
                                sArrText120 = clsBase.funConvertNetData(sArrData[1]);
                                sArrList120 = clsBase.funConvertNetData(sArrData[2]);

                                // 加载控件数据
                                if (sArrText120 != null && sArrText120.length > 0 && sArrList120 != null) {
                                    showData();
                                }
                            }
                        }
                    }else if("150".equals(sFunNumber)){
                        String[] myData = clsBase.funSplitBychar(sArrData[1], 1);
                        LogTool.d("我就看看不说话",Arrays.toString(myData));
                        ShareModel shareModel = new ShareModel();
                        shareModel.setUrl(myData[3]);
                        shareModel.setImageUrl(myData[2]);
                        shareModel.setText(myData[1]);
                        shareModel.setTitle(myData[0]);
                        MainActivity.getInstance().showShare(mTxtRecruApply,shareModel,AffiliateRedPackageActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
           // 当图片下载到本地后回调
            ImageView img = (ImageView) mExpandList.findViewWithTag(sTagId);
            new clsDataBase().funLoadPicView(AffiliateRedPackageActivity.this,img,sPicType,sPicNm);
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }
    });

    private void showData() {
        new clsDataBase().funLoadImage(this, mMerchantHead, Handler.mUIHandler, "",
                "", sArrText120[0][0], sArrText120[0][1]);
        mMerchantText.setText(sArrText120[0][2]);
        new clsDataBase().funLoadImage(this, mGoodsHeadImg, Handler.mUIHandler, "",
                "", sArrText120[0][3], sArrText120[0][4]);
        mGoodsName.setText(sArrText120[0][5]);
        mGoodsPrice.setText(sArrText120[0][6]);
        mGoodsInfoOne.setText(sArrText120[0][7]);
        mGoodsInfoTwo.setText(sArrText120[0][8]);

        mExpandList.setAdapter(new PerspectiveAdapter(this, sArrList120));
        mExpandList.addFooterView(mFootView);

        //发送红包消息到对应的人
        if(mExpandList != null && !mRedPacketSent) {
            mRedPacketSent = true;
            if(sArrList120 != null) {
                for (int i = 0; i < sArrList120.length; i++) {
                    if ("0".equals(sArrList120[i][0])||"2".equals(sArrList120[i][0])) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(sArrList120[i][6]);        //用户id
                        arrayList.add(sArrList120[i][7]);        //活动id
                        arrayList.add(sArrList120[i][8]);        //红包id
                        arrayList.add(sArrList120[i][9]);        //过期时间
                        arrayList.add(factoryid120);             //发起人id
                        ChatOrderCardData cardData = new ChatOrderCardData();
                        cardData.setPstitle("嘿！分享给你一个红包");
                        cardData.setPsdetailinfo("此红包由商家提供");
                        cardData.setPseventid(arrayList.get(1));
                        cardData.setPsredpacketid(arrayList.get(2));
                        cardData.setPsoverduetime(arrayList.get(3));
                        cardData.setPsuserid(PrefUtils.getInstance().getUserId()+"");
                        cardData.setPstype("3");
                        LogTool.d("用户id-----",PrefUtils.getInstance().getUserId()+"");

                        sendMessageTo(arrayList.get(0), "红包消息", 5, cardData);
                    }
                }

            }
        }

    }

    private void sendMessageTo(String hxnm, String neirong, Integer type, ChatOrderCardData cardData) {
        App.getInstance().sendText(hxnm,neirong,type,cardData);
        Log.d("已经发送--","已经发送红包消息");
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.notification_merchant_back);
        mTitle = (TextView) findViewById(R.id.notification_merchant_title_content);

        mMerchantHead = (ImageView) findViewById(R.id.affiliate_head_photo);
        mMerchantText = (TextView) findViewById(R.id.affiliate_text_name);
        mGoodsHeadImg = (ImageView) findViewById(R.id.affiliate_goods_img);
        mGoodsName = (TextView) findViewById(R.id.affiliate_goods_txt);
        mGoodsPrice = (TextView) findViewById(R.id.affiliate_goods_price);
        mGoodsInfoOne = (TextView) findViewById(R.id.affiliate_info);
        mGoodsInfoTwo = (TextView) findViewById(R.id.affiliate_info2);

        mExpandList = (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxtRecruApply = (TextView) findViewById(R.id.txt_recruits_apply);
    }

    private class PerspectiveAdapter extends BaseAdapter {
        private Context context;
        private String[][] sArrList120;


        public PerspectiveAdapter(Context context, String[][] sArrList120) {
            this.context = context;
            this.sArrList120 = sArrList120;
        }

        @Override
        public int getCount() {
            return sArrList120.length;
        }

        @Override
        public Object getItem(int position) {
            return (sArrList120 != null) ? sArrList120[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if ("1".equals(sArrList120[position][0])) {
                viewHolder.mPerspective_label
                        .setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                viewHolder.mPer_money_yuan
                        .setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money
                        .setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money
                        .setTextSize(20);
            } else {
                viewHolder.mPerspective_label
                        .setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                viewHolder.mPer_money_yuan
                        .setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money
                        .setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money
                        .setTextSize(14);
            }
            //圆形头像图片
            String sTag = sArrList120[position][2];
            viewHolder.mPerspective_shopname.setTag(sTag);
            new clsDataBase().funLoadImage(AffiliateRedPackageActivity.this, viewHolder.mPerspective_shopname, Handler.mUIHandler, "",sTag,
                    sArrList120[position][1],sArrList120[position][2]);
            //名字
            viewHolder.mPerspective_name.setText(sArrList120[position][3]);
            // label的Text
            viewHolder.mPerspective_label.setText(sArrList120[position][4]);
            // money
            viewHolder.mPer_money.setText(sArrList120[position][5]);

            return convertView;
        }

        class ViewHolder {
            /**
             * 上面的老线
             */
            View mIcon_top_line;
            /**
             * 分割用的小ImageView
             */
            ImageView mIv_route_icon;
            /**
             * 下面的老线
             */
            View mIcon_bottom_line;
            /**
             * 商家头像
             */
            CircleImageView mPerspective_shopname;
            /**
             * 商家的名称
             */
            TextView mPerspective_name;
            /**
             * label
             */
            TextView mPerspective_label;
            /**
             * 这次的助威或者不助威
             */
            TextView mPer_money;
            /**
             * 金额单位
             */
            TextView mPer_money_yuan;

            public ViewHolder(View view){
                this.mIcon_top_line = view.findViewById(R.id.icon_top_line);
                this.mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                this.mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);

                this.mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);
                this.mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                this.mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                this.mPer_money = (TextView) view.findViewById(R.id.per_money);
                this.mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);
            }
        }
    }
}
