package com.caltevex.comehelpme.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

/*
* 到付红包通知页
* */
public class PayBackRedActivity extends AppCompatActivity {

    @Bind(R.id.notification_merchant_back)
    ImageView notificationMerchantBack;//回退
    @Bind(R.id.notification_merchant_title_content)
    TextView notificationMerchantTitleContent;//头部title

    @Bind(R.id.notification_merchant_title)
    RelativeLayout notificationMerchantTitle;
    @Bind(R.id.head_flag)
    View headFlag;//灰色分隔

    @Bind(R.id.round_shop)
    CircleImageView roundShop;//圆图片
    @Bind(R.id.shopname_sendredpack)
    TextView shopnameSendredpack;//XXX发出红包
    @Bind(R.id.shopname_reminder)
    TextView shopnameReminder;//提醒你为XXX助力

    @Bind(R.id.lv_helper_pin)
    ExpandListView lvHelperPin;//可展开的lv

    @Bind(R.id.layout_recruitment_detail)
    RelativeLayout layoutRecruitmentDetail;
    @Bind(R.id.txt_recruits_apply)
    TextView txtRecruitsApply;//立即邀请
    private String[] sArrTmp290;
    private String[][] sArrText290;
    private String[][] sArrList290;
    private View mFootView;
    private TextView mPerChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_back_red);
        ButterKnife.bind(this);
        Bundle bundleExtra =getIntent().getExtras();//传递过来的Bundle
        TwoArray towArray=(TwoArray)bundleExtra.get("sArrText290");
        TwoNewArray mTwoNewArray =(TwoNewArray)bundleExtra.get("sArrList290");
        if (towArray!=null&&mTwoNewArray!=null){
            sArrList290 = mTwoNewArray.getStrs();
            sArrText290=towArray.getStrs();
        }
        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble,null,false);//列表底部的聊天气泡
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);//气泡中的红包文案
        initData();//初始化数据
        initListener();
    }

    private void initListener() {
        notificationMerchantBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtRecruitsApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new clsChildThread().funCurrentDataThreadStart(PayBackRedActivity.this, Handler.mUIHandler, App.getInstance(),"", "150", "8"+'\u0001'+sArrText290[0][4]+'\u0001'+"");
            }
        });
    }

    private void initData() {
        showData();
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10","126");
        funLoadTextToCtr();//文案
    }

    private void funLoadTextToCtr() {
        String sText;//多段文案
        sText = new clsDataBase().getLocalTextValue(this, "10", "125");
        sArrTmp290 = clsBase.funSplitByString(sText, "^");
        if(sArrTmp290 != null && sArrTmp290.length >= 2) {
            mPerChat.setText(sArrTmp290[0].replace("\\n", "\n"));
            txtRecruitsApply.setText(sArrTmp290[1]);
        }
    }

    private void showData() {
        new clsDataBase().funLoadImage(this, roundShop, Handler.mUIHandler, "", "", sArrText290[0][1], sArrText290[0][2]);
        shopnameSendredpack.setText(sArrText290[0][0]);
        shopnameReminder.setText(sArrText290[0][3]);//提醒你完成助力
        lvHelperPin.setAdapter(new PerspectiveAdapter(this, sArrList290));
        lvHelperPin.addFooterView(mFootView);
    }

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (bTrue && sArrData != null && "150".equals(sFunNumber)) {
                    String[] myData = clsBase.funSplitBychar(sArrData[1], 1);//分享数据表
                    LogTool.d("我就看看不说话",Arrays.toString(myData));
                    ShareModel model = new ShareModel();
                    model.setUrl(myData[3]);
                    model.setImageUrl(myData[2]);
                    model.setText(myData[1]);
                    model.setTitle(myData[0]);
                    MainActivity.getInstance().showShare(txtRecruitsApply,model,PayBackRedActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
            //加载图片显示
            ImageView img = (ImageView) lvHelperPin.findViewWithTag(sTagId);
            if (img != null) {
                new clsDataBase().funLoadPicView(PayBackRedActivity.this, img, sPicType, sPicNm);
            }
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            funLoadTextToCtr();//文案
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    /**
     * 助力团
     */
    private class PerspectiveAdapter extends BaseAdapter {

        private Context context;
        private String[][] sArrList290;

        public PerspectiveAdapter(Context context, String[][] sArrList290) {
            this.context =context;
            this.sArrList290 = sArrList290;
        }

        @Override
        public int getCount() {
            return sArrList290.length;
        }

        @Override
        public Object getItem(int position) {
            return sArrList290 != null ? sArrList290[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PerspectiveAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                viewHolder = new PerspectiveAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PerspectiveAdapter.ViewHolder) convertView.getTag();
            }
            if ("1".equals(sArrList290[position][0])){//标记为1的条目的金额样式
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextSize(20);
            }else{//其他的条目的金额样式
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextSize(14);
            }
            // 商户头像
            String sTag = sArrList290[position][2];
            viewHolder.mPerspective_shopname.setTag(sTag);//设置标签
            new clsDataBase().funLoadImage(PayBackRedActivity.this, viewHolder.mPerspective_shopname, Handler.mUIHandler, "", "", sArrList290[position][1], sArrList290[position][2]);
                   //姓名
            viewHolder.mPerspective_name.setText(sArrList290[position][3]);
            //label
            viewHolder.mPerspective_label.setText(sArrList290[position][4]);
            //金额
            viewHolder.mPer_money.setText(sArrList290[position][5]);
            return convertView;
        }

        class ViewHolder {

            View mIcon_top_line;//顶部标志（灰色线）
            ImageView mIv_route_icon;//    当前项目（橙色圈）
            View mIcon_bottom_line;//底部标志（灰色线）
            CircleImageView mPerspective_shopname;//商铺头像
            TextView mPerspective_name;//商铺名称
            TextView mPerspective_label;//lable
            TextView mPer_money;//钱数
            TextView mPer_money_yuan;//元

            public ViewHolder(View view) {
                mIcon_top_line = view.findViewById(R.id.icon_top_line);//顶部标志（灰色线）
                mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);//    当前项目（橙色圈）
                mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);//底部标志（灰色线）
                mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);//商铺头像
                mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);//商铺名称
                mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);//lable
                mPer_money = (TextView) view.findViewById(R.id.per_money);//钱数
                mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);//元
            }
        }
    }
}
