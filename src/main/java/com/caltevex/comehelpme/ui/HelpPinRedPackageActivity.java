package com.caltevex.comehelpme.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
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

public class HelpPinRedPackageActivity extends AppCompatActivity {
    private android.widget.ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private ExpandListView mLv_helper_pin;
    private View mFootView;
    private RoundRectImageView roundRectImageView;
    private RelativeLayout mNotification_merchant_title;
    private RelativeLayout mLayout_recruitment_detail;
    private ImageView mHead_flag;
    private TextView mShopname_sendredpack;
    private TextView mShopname_price;
    private TextView mShopname_yuan;
    private TextView mShopname_subordinate;
    private TextView mShopname_username;
    private TextView mShopname_reminder;
    private TextView mTxt_recruits_apply;
    private String factoryid120;
    private String[] sArrTmp260;
    private String[][] sArrText120;
    private String[][] sArrList120;
    private TextView mPerChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pin_red_package);
        TwoArray twoNewArray = (TwoArray) getIntent().getExtras().get("sArrText120");
        TwoNewArray sArrList120 = (TwoNewArray) getIntent().getExtras().get("sArrList120");
        if (twoNewArray != null && sArrList120 != null) {
            this.sArrList120 = sArrList120.getStrs();
            this.sArrText120 = twoNewArray.getStrs();
        }
        factoryid120 = getIntent().getStringExtra("factoryid120");
        mFootView = LayoutInflater.from(this).inflate(R.layout.chat_per_bubble, null, false);
        mPerChat = (TextView) mFootView.findViewById(R.id.per_chat_content);

        initViews();

        initData();

        initListener();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxt_recruits_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clsChildThread clsCt = new clsChildThread();
                clsCt.funCurrentDataThreadStart(HelpPinRedPackageActivity.this, Handler.mUIHandler, App
                        .getInstance(), "", "150", "1\u0001" + factoryid120 + '\u0001' +
                        "");

            }
        });
    }

    private void initData() {
        if (null == sArrText120 && null == sArrList120) {
            clsChildThread clsCt = new clsChildThread();
            clsCt.funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "120", factoryid120);
        } else {
            showData();
        }
        clsDataBase db = new clsDataBase();
        db.funLoadText(this, null, Handler.mUIHandler, "", "", "10", "125");
        funLoadTextToCtr();
    }

    /**
     * Description:加载文本资源到控件
     */
    private void funLoadTextToCtr() {
        String sTmp;
        clsDataBase db = new clsDataBase();
        sTmp = db.getLocalTextValue(this, "10", "125");
        sArrTmp260 = clsBase.funSplitByString(sTmp, "^");
        if (null != sArrTmp260) {
            if (sArrTmp260.length >= 2) {
                mPerChat.setText(sArrTmp260[0].replace("\\n", "\n"));
                mTxt_recruits_apply.setText(sArrTmp260[1]);
            }
        }
    }

    /**
     * 发送给对方  红包消息
     */
    private void sendMessageTo(String hxnm, String neirong, Integer type, ChatOrderCardData redportion) {
        App.getInstance().sendText(hxnm, neirong, type, redportion);
        Log.d("已经发送--", "已经发送红包消息");
    }

    private void initViews() {
        roundRectImageView = (RoundRectImageView) findViewById(R.id.round_shop);
        roundRectImageView.setRoundHeight(12);
        roundRectImageView.setRoundWidth(12);
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mLayout_recruitment_detail = (RelativeLayout) findViewById(R.id.layout_recruitment_detail);
        mHead_flag = (ImageView) findViewById(R.id.head_flag);
        mShopname_sendredpack = (TextView) findViewById(R.id.shopname_sendredpack);
        mShopname_price = (TextView) findViewById(R.id.shopname_price);
        mShopname_yuan = (TextView) findViewById(R.id.shopname_yuan);
        mShopname_subordinate = (TextView) findViewById(R.id.shopname_subordinate);
        mShopname_username = (TextView) findViewById(R.id.shopname_username);
        mShopname_reminder = (TextView) findViewById(R.id.shopname_reminder);

        mLv_helper_pin = (ExpandListView) findViewById(R.id.lv_helper_pin);
        mTxt_recruits_apply = (TextView) findViewById(R.id.txt_recruits_apply);
    }

    private void showData() {
        clsDataBase db = new clsDataBase();
        db.funLoadImage(this, roundRectImageView, Handler.mUIHandler, "", "", sArrText120[0][0], sArrText120[0][1]);
        mShopname_sendredpack.setText(sArrText120[0][2]);
        mShopname_price.setText(sArrText120[0][3]);
        mShopname_subordinate.setText(sArrText120[0][4]);
        mShopname_username.setText(sArrText120[0][5]);
        mShopname_reminder.setText(sArrText120[0][6]);

        mLv_helper_pin.setAdapter(new PerspectiveAdapter(this, sArrList120));
        // 添加脚布局
        mLv_helper_pin.addFooterView(mFootView);

        if (mLv_helper_pin == null)
            return;
        if (sArrList120 == null)
            return;
        for (int i = 0; i < sArrList120.length; i++) {
            if ("0".equals(sArrList120[i][0]) || "2".equals(sArrList120[i][0])) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(sArrList120[i][6]);//保存被邀请人环信名
                arrayList.add(sArrList120[i][7]);//保存接龙id
                arrayList.add(sArrList120[i][8]);//保存红包id
                arrayList.add(sArrList120[i][9]);//保存过期时间
                arrayList.add(factoryid120);//保存商户id
                ChatOrderCardData justforqipao = new ChatOrderCardData();
                justforqipao.setPstitle("嘿！感谢你推荐我使用来帮我。");
                justforqipao.setPsdetailinfo("此红包由商家提供");
                justforqipao.setPseventid(arrayList.get(1));
                justforqipao.setPsredpacketid(arrayList.get(2));

                justforqipao.setPsoverduetime(arrayList.get(3));

                justforqipao.setPsuserid(PrefUtils.getInstance().getUserId() + "");

                justforqipao.setPstype("1");//0为普通，1为红包
                LogTool.d("用户id-----", PrefUtils.getInstance().getUserId() + "");
                sendMessageTo(arrayList.get(0), "红包消息", 5, justforqipao);
            }
        }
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
            return sArrList120 != null ? sArrList120[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_perspective, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if ("1".equals(sArrList120[position][0])) {
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.main_green_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.mPer_money.setTextSize(20);
            } else {
                viewHolder.mPerspective_label.setBackground(context.getResources().getDrawable(R.drawable.per_blue_background));
                viewHolder.mPer_money_yuan.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextColor(context.getResources().getColor(R.color.text_medium_b_color));
                viewHolder.mPer_money.setTextSize(14);
            }
            String sTagN = sArrList120[position][2];
            viewHolder.mPerspective_shopname.setTag(sTagN);
            clsDataBase db = new clsDataBase();
            // 头像图片按标记异步加载，加载完成后由 Handler 按 tag 找回控件
            db.funLoadImage(HelpPinRedPackageActivity.this, viewHolder.mPerspective_shopname, Handler.mUIHandler, "", sTagN, sArrList120[position][1], sArrList120[position][2]);
            viewHolder.mPerspective_name.setText(sArrList120[position][3]);
            viewHolder.mPerspective_label.setText(sArrList120[position][4]);
            viewHolder.mPer_money.setText(sArrList120[position][5]);

            return convertView;
        }

        class ViewHolder {
            View mIcon_top_line;
            ImageView mIv_route_icon;
            View mIcon_bottom_line;
            CircleImageView mPerspective_shopname;
            TextView mPerspective_name;
            TextView mPerspective_label;
            TextView mPer_money;
            TextView mPer_money_yuan;

            public ViewHolder(View view) {
                mIcon_top_line = view.findViewById(R.id.icon_top_line);
                mIv_route_icon = (ImageView) view.findViewById(R.id.iv_route_icon);
                mIcon_bottom_line = view.findViewById(R.id.icon_bottom_line);
                mPerspective_shopname = (CircleImageView) view.findViewById(R.id.perspective_shopname);
                mPerspective_name = (TextView) view.findViewById(R.id.perspective_name);
                mPerspective_label = (TextView) view.findViewById(R.id.perspective_label);
                mPer_money = (TextView) view.findViewById(R.id.per_money);
                mPer_money_yuan = (TextView) view.findViewById(R.id.per_money_yuan);
            }
        }
    }

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }

        @Override
        public void funThreadNoticImagview(String sTagID, String sPicType, String sPicNm) {
            ImageView img = (ImageView) mLv_helper_pin.findViewWithTag(sTagID);
            clsDataBase dbLoadPic = new clsDataBase();
            dbLoadPic.funLoadPicView(HelpPinRedPackageActivity.this, img, sPicType, sPicNm);
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sClsCt,
                                           String sTypeDl, String sCode) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue,
                                          String[] sArrData) {
            if (bTrue && null != sArrData) {
                try {
                    if ("120".equals(sFunNumber)) {
                        if (null != mLv_helper_pin && null != sArrData && sArrData.length > 2 && "1".equals(sArrData[0])) {
                            sArrText120 = clsBase.funConvertNetData(sArrData[1]);
                            sArrList120 = clsBase.funConvertNetData(sArrData[2]);
                            if (null != sArrText120 && sArrText120.length > 0 && null != sArrList120) {
                                showData();
                            }
                        }
                    } else if ("150".equals(sFunNumber)) {
                        String[] shareData = clsBase
                                .funSplitBychar(sArrData[1], 1);
                        LogTool.d("我就看看不说话", Arrays.toString(shareData));

                        ShareModel model = new ShareModel();
                        model.setUrl(shareData[3]);
                        model.setImageUrl(shareData[2]);
                        model.setText(shareData[1]);
                        model.setTitle(shareData[0]);
                        MainActivity.getInstance().showShare(mTxt_recruits_apply, model, HelpPinRedPackageActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    });
}
