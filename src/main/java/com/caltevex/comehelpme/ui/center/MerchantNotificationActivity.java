package com.caltevex.comehelpme.ui.center;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.SwitchButton;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.ui.center.adapter.MerchantAdapter;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.AutoLayoutActivity;

/*
*消息中心
*/
public class MerchantNotificationActivity extends AutoLayoutActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mNotification_relevance_text;
    public BGARefreshLayout mQuick_refresh;
    private RecyclerViewFinal mMerchant_head_photo;
    private MerchantAdapter adapter;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private LinearLayout mNotification_relevance;
    private LinearLayout mAll_notification, mFacetoface_success_notification, mShipments_notification, mComsume_notification, mAustin_notification, mBusiness_notification, mTerrace_notification;
    private TextView
            mAll_notification_text, mFacetoface_success_notification_text, mShipments_notification_text, mComsume_notification_text, mAustin_notification_text, mBusiness_notification_text, mTerrace_notification_text,
            mAll_notification_red_point, mFacetoface_success_notification_red_point, mShipments_notification_red_point, mComsume_notification_red_point, mAustin_notification_red_point, mBusiness_notification_red_point, mTerrace_notification_red_point;
    private SwitchButton mIv_switch_sound, mIv_switch_vibrate;
    private View viewBack;
    private RelativeLayout mNotification_merchant_title, mAll_merchant;
    private LinearLayout mActivity_merchant_notification, mFacetoface_success, mShipments, mConsumer, mAustin, mTerrace, mBusiness;
    private String[][] sArr1010, sArr1020, sText1010;
    private int page = 1;
    private int i = -1;
    private static final MerchantNotificationActivity notification = new MerchantNotificationActivity();
    private TwoArray twoArray = new TwoArray();
    private String[] notificationTitle = {"全部通知", "面对面付款成功提醒", "待发货提醒", "到店消费成功提醒", "售后提醒", "业务系统通知", "平台通知"};
    private View mHeaderView;
    private ImageView mIcon_noselected, mIcon_selected;

    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {
        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                if (mQuick_refresh != null) {
                    mQuick_refresh.endRefreshing();
                }
                if (bTrue && sArrData != null) {
                    if ("1010".equals(sFunNumber)) {
                        //商家列表及通知分类数据
                        if (mMerchant_head_photo != null && sArrData.length > 2 && "1".equals(sArrData[0])) {
                            sArr1010 = clsBase.funConvertNetData(sArrData[1]);
                            sText1010 = clsBase.funConvertNetData(sArrData[2]);
                            showView();
                        }
                    } else if ("1020".equals(sFunNumber) && sArrData != null && sArrData.length > 1 && "1".equals(sArrData[0])) {
                        //通知列表数据，跳转到对应分类的通知页面
                        sArr1020 = clsBase.funConvertNetData(sArrData[1]);
                        twoArray.setStrs(sArr1020);
                        switch (i) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                if (adapter != null) {
                                    startActivity(new Intent(MerchantNotificationActivity.this, AllNotificationActivity.class)
                                            .putExtra("notificationtype", String.valueOf(i))
                                            .putExtra("notificationtitle", notificationTitle[i])
                                            .putExtra("sArr1020", twoArray)
                                            .putExtra("isJP", isJP)
                                            .putExtra("factoryId1020", adapter.getFactoryId()));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        if (mQuick_refresh != null) {
            mQuick_refresh.beginRefreshing();
        }
    }

    public static MerchantNotificationActivity getInstance() {
        return notification;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_notification);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.notification_head, null, false);
        initHeadView();
        notiSound = PrefUtils.getInstance().getNotiSound();
        notiVirble = PrefUtils.getInstance().getNotiVirble();
        Bundle extras = getIntent().getExtras();
        TwoArray towArray = extras != null ? (TwoArray) extras.get("sArr1010") : null;
        TwoNewArray towText = extras != null ? (TwoNewArray) extras.get("sText1010") : null;
        sArr1010 = towArray != null ? towArray.getStrs() : null;
        sText1010 = towText != null ? towText.getStrs() : null;
        initViews();
        initData();
        initListener();//设置点击事件
    }

    /**
     * @see 初始化头文件资源
     */
    private void initHeadView() {
        mAll_merchant = (RelativeLayout) mHeaderView.findViewById(R.id.all_merchant);
        mIcon_noselected=(ImageView)mHeaderView.findViewById(R.id.icon_noselected);
        mIcon_selected=(ImageView)mHeaderView.findViewById(R.id.icon_selected);
        mAll_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeader = true;
                if (adapter != null)
                    adapter.setFactoryId("");
                mIcon_selected.setVisibility(View.VISIBLE);
                //代表着无图标
                mIcon_noselected.setVisibility(View.INVISIBLE);
                mQuick_refresh.beginRefreshing();
                mNotification_relevance_text.setText("你正与以下商家进行通知关联");

            }
        });
    }

    /**
     * @see 设置点击事件
     */
    private void initListener() {
        mAll_notification.setOnClickListener(this);
        mFacetoface_success_notification.setOnClickListener(this);
        mShipments_notification.setOnClickListener(this);
        mComsume_notification.setOnClickListener(this);
        mAustin_notification.setOnClickListener(this);
        mBusiness_notification.setOnClickListener(this);
        mTerrace_notification.setOnClickListener(this);
        mIv_switch_sound.setOnCheckedChangeListener(this);
        mIv_switch_vibrate.setOnCheckedChangeListener(this);
        mNotification_merchant_back.setOnClickListener(this);
    }

    /**
     * @see 初始数据显示
     */
    private void initData() {
        if (sArr1010 != null && sText1010 != null) {
            showView();
            int nub = Integer.valueOf(sText1010[0][2]);
            PrefUtils.getInstance().setNotificationNum(nub);
        } else {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1010", "");
        }
    }

    /**
     * 根据接受的数据在页面进行数据显示
     */
    public void showView() {
        if (sArr1010 != null && sArr1010.length > 0) {
            if (adapter == null) {
                adapter = new MerchantAdapter(MerchantNotificationActivity.this, sArr1010, Handler, isHeader);
                mMerchant_head_photo.setLayoutManager(new LinearLayoutManager(MerchantNotificationActivity.this, OrientationHelper.HORIZONTAL, false));
                mMerchant_head_photo.setAdapter(adapter);
                mMerchant_head_photo.addHeaderView(mHeaderView);
            } else if (adapter != null&&!adapter.isHeader()) {
                mIcon_selected.setVisibility(View.INVISIBLE);
                mIcon_noselected.setVisibility(View.VISIBLE);
                //商家名称标红显示
                String sPre="你正与";
                String name=" "+sArr1010[0][2]+" ";
                String sBack="进行通知关联";
                mNotification_relevance_text.setText(sPre+name+sBack);
                SpannableStringBuilder builder=new SpannableStringBuilder(mNotification_relevance_text.getText().toString());
                ForegroundColorSpan span=new ForegroundColorSpan(Color.RED);
                builder.setSpan(span,sPre.length(),name.length()+sPre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNotification_relevance_text.setText(builder);
                adapter.setHeader(true);
                isHeader=false;
            }
        }
        /**
         * 堆数据进行显示
         */
        if ("0".equals(sText1010[0][0])) {
            mAll_notification_text.setText(sText1010[0][1]);
            if ("0".equals(sText1010[0][2])) {
                int nub = Integer.valueOf(sText1010[0][2]);
                PrefUtils.getInstance().setNotificationNum(nub);
                mAll_notification_red_point.setVisibility(View.GONE);
            } else {
                mAll_notification_red_point.setVisibility(View.VISIBLE);
                int num = Integer.valueOf(sText1010[0][2]);
                if (num > 999) {
                    PrefUtils.getInstance().setNotificationNum(num);
                    mAll_notification_red_point.setText("...");
                } else {
                    PrefUtils.getInstance().setNotificationNum(num);
                    mAll_notification_red_point.setText(num + "");
                }
            }
        }
        mFacetoface_success.setVisibility(View.GONE);
        mShipments.setVisibility(View.GONE);
        mConsumer.setVisibility(View.GONE);
        mAustin.setVisibility(View.GONE);
        mTerrace.setVisibility(View.GONE);
        mBusiness.setVisibility(View.GONE);
        for (int i = 1; i < sText1010.length; i++) {
            int redNum = Integer.valueOf(sText1010[i][2]);
            int classNum = Integer.valueOf(sText1010[i][0]);
            switch (classNum) {
                case 1:
                    mFacetoface_success.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mFacetoface_success_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mFacetoface_success_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mFacetoface_success_notification_red_point.setVisibility(View.VISIBLE);
                        mFacetoface_success_notification_red_point.setText("...");
                    } else {
                        mFacetoface_success_notification_red_point.setVisibility(View.VISIBLE);
                        mFacetoface_success_notification_red_point.setText(redNum + "");
                    }
                    break;
                case 2:
                    mShipments.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mShipments_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mShipments_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mShipments_notification_red_point.setVisibility(View.VISIBLE);
                        mShipments_notification_red_point.setText("...");
                    } else {
                        mShipments_notification_red_point.setVisibility(View.VISIBLE);
                        mShipments_notification_red_point.setText(redNum + "");
                    }
                    break;
                case 3:
                    mConsumer.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mComsume_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mComsume_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mComsume_notification_red_point.setVisibility(View.VISIBLE);
                        mComsume_notification_red_point.setText("...");
                    } else {
                        mComsume_notification_red_point.setVisibility(View.VISIBLE);
                        mComsume_notification_red_point.setText(redNum + "");
                    }
                    break;
                case 4:
                    mAustin.setVisibility(View.VISIBLE);
                    viewBack.setVisibility(View.VISIBLE);
                    mAustin_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mAustin_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mAustin_notification_red_point.setVisibility(View.VISIBLE);
                        mAustin_notification_red_point.setText("...");
                    } else {
                        mAustin_notification_red_point.setVisibility(View.VISIBLE);
                        mAustin_notification_red_point.setText(redNum + "");
                    }
                    break;
                case 5:
                    mBusiness.setVisibility(View.VISIBLE);
                    mBusiness_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mBusiness_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mBusiness_notification_red_point.setVisibility(View.VISIBLE);
                        mBusiness_notification_red_point.setText("...");
                    } else {
                        mBusiness_notification_red_point.setVisibility(View.VISIBLE);
                        mBusiness_notification_red_point.setText(redNum + "");
                    }
                    break;
                case 6:
                    mTerrace.setVisibility(View.VISIBLE);
                    mTerrace_notification_text.setText(sText1010[i][1]);
                    if (redNum == 0) {
                        mTerrace_notification_red_point.setVisibility(View.GONE);
                    } else if (redNum > 999) {
                        mTerrace_notification_red_point.setVisibility(View.VISIBLE);
                        mTerrace_notification_red_point.setText("...");
                    } else {
                        mTerrace_notification_red_point.setVisibility(View.VISIBLE);
                        mTerrace_notification_red_point.setText(redNum + "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews() {
        mFacetoface_success = (LinearLayout) findViewById(R.id.facetoface_success);
        mShipments = (LinearLayout) findViewById(R.id.shipments);
        mConsumer = (LinearLayout) findViewById(R.id.consumer);
        mAustin = (LinearLayout) findViewById(R.id.austin);
        mBusiness = (LinearLayout) findViewById(R.id.busines);
        mTerrace = (LinearLayout) findViewById(R.id.terrace);
        viewBack = findViewById(R.id.bottom_background);
        mActivity_merchant_notification = (LinearLayout) findViewById(R.id.activity_merchant_notification);
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mNotification_relevance = (LinearLayout) findViewById(R.id.notification_relevance);
        mNotification_relevance_text = (TextView) findViewById(R.id.notification_relevance_text);
        mAll_notification = (LinearLayout) findViewById(R.id.all_notification);
        mAll_notification_text = (TextView) findViewById(R.id.all_notification_text);
        mAll_notification_red_point = (TextView) findViewById(R.id.all_notification_red_point);
        mFacetoface_success_notification = (LinearLayout) findViewById(R.id.facetoface_success_notification);
        mFacetoface_success_notification_text = (TextView) findViewById(R.id.facetoface_success_notification_text);
        mFacetoface_success_notification_red_point = (TextView) findViewById(R.id.facetoface_success_notification_red_point);
        mShipments_notification = (LinearLayout) findViewById(R.id.shipments_notification);
        mShipments_notification_text = (TextView) findViewById(R.id.shipments_notification_text);
        mShipments_notification_red_point = (TextView) findViewById(R.id.shipments_notification_red_point);
        mComsume_notification = (LinearLayout) findViewById(R.id.comsume_notification);
        mComsume_notification_text = (TextView) findViewById(R.id.comsume_notification_text);
        mComsume_notification_red_point = (TextView) findViewById(R.id.comsume_notification_red_point);
        mAustin_notification = (LinearLayout) findViewById(R.id.austin_notification);
        mAustin_notification_text = (TextView) findViewById(R.id.austin_notification_text);
        mAustin_notification_red_point = (TextView) findViewById(R.id.austin_notification_red_point);
        mBusiness_notification = (LinearLayout) findViewById(R.id.business_notification);
        mBusiness_notification_text = (TextView) findViewById(R.id.business_notification_text);
        mBusiness_notification_red_point = (TextView) findViewById(R.id.business_notification_red_point);
        mTerrace_notification = (LinearLayout) findViewById(R.id.terrace_notification);
        mTerrace_notification_text = (TextView) findViewById(R.id.terrace_notification_text);
        mTerrace_notification_red_point = (TextView) findViewById(R.id.terrace_notification_red_point);
        mIv_switch_sound = (SwitchButton) findViewById(R.id.iv_switch_sound);
        mIv_switch_vibrate = (SwitchButton) findViewById(R.id.iv_switch_vibrate);
        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(MerchantNotificationActivity.this, true);
        mQuick_refresh.setRefreshViewHolder(refreshViewHolder);
        mMerchant_head_photo = (RecyclerViewFinal) findViewById(R.id.merchant_head_photo);

        mIv_switch_sound.setChecked(notiSound);
        mIv_switch_vibrate.setChecked(notiVirble);
    }

    private int currentPos = -1;
    private boolean isJP = false;
    private boolean isHeader = true;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        if (isHeader) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1010", "");
            if (adapter != null) {
                adapter.setSelectedPosition(-5);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (sArr1010 != null)
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1010", sArr1010[0][1]);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_merchant_back:
                finish();
                break;
            case R.id.all_notification:
                i = 0;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("0".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.facetoface_success_notification:
                i = 1;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("1".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.shipments_notification:
                i = 2;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("2".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.comsume_notification:
                i = 3;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("3".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.austin_notification:
                i = 4;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("4".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.business_notification:
                i = 5;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("5".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            case R.id.terrace_notification:
                i = 6;
                for (int i = 0; i < sText1010.length; i++) {
                    if ("6".equals(sText1010[i][0])) {
                        if (isHeader)
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page);
                        else
                            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020", sText1010[i][0] + '\u0001' + page + '\u0001' + sArr1010[0][1]);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        currentPos = 0;
    }

    private boolean notiSound;
    private boolean notiVirble;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.iv_switch_sound:
                PrefUtils.getInstance().setNotiSound(isChecked);
                break;
            case R.id.iv_switch_vibrate:
                PrefUtils.getInstance().setNotiVirble(isChecked);
                break;
            default:
                break;
        }
        notiSound = PrefUtils.getInstance().getNotiSound();
        notiVirble = PrefUtils.getInstance().getNotiVirble();
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(App.getInstance().getApplicationContext());
        if (notiSound && notiVirble) {//声音开，振动开
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 声音、振动、灯光提示
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } else if (notiSound && !notiVirble) {//声音开，振动关
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;// 声音、灯光提示
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } else if (notiVirble && !notiSound) {//振动开，声音关
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 振动、灯光提示
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        } else {//振动关闭,声音关闭
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;// 灯光提示
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
