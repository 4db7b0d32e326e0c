package com.caltevex.comehelpme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

/**
 * 当面付完成页面
 */
public class FaceResultPayActivity extends BaseActivity {

    private String szxOrderId;
    private String[] sArr930;
    private String[] sArrTmp930;
    private RelativeLayout mQuick_buy_title;
    private TextView mQuick_buy_title_content;
    private Button mBtn_cancle;
    private ImageView mIv_facepay_success_photo;
    private TextView mTv_pay_success;
    private TextView mTv_pay_success_money;
    private ImageView mIv_face_shop_photo;
    private TextView mTv_pay_success_shopname;
    private TextView mTv_pay_success_payname;
    private LinearLayout mLl_pay_success_remark;
    private TextView mTv_pay_success_remark;
    private TextView mTv_facepay_helpercheck;
    private TextView mTv_facepay_helpername;
    private TextView mTv_facepay_shopaddress;
    private TextView mTv_facepay_address;
    private TextView mTv_facepay_manageaddress;
    private TextView mTv_facepay_managename;
    private TextView mTv_facepay_paytime;
    private TextView mTv_facepay_time;
    private TextView mTv_facepay_ordernum;
    private TextView mTv_facepay_num;
    private TextView mTv_facepay_hintinfo;
    private CircleImageView mQuick_listCircleImageView_user_photo;
    private TextView mTv_facepay_username;
    private TextView mTv_facepay_chatinfo;
    private TextView mTv_facepay_reply;
    private TextView mTv_pay_success_remarkinfo;
    private PopupWindow popupWindow;

    //下面是线程传值
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String TmpStr) {

        }

        @Override
        public void funThreadNoticNowData(String TmpStr, boolean bTrue, String[] sArrData) {
            if (bTrue) {
                if (sArrData != null) {
                    switch (TmpStr) {
                        //正常查询
                        case "930":
                            if (sArrData != null && sArrData.length > 1) {
                                if ("1".equals(sArrData[0])) {
                                    sArr930 = clsBase.funSplitBychar(sArrData[1], 1);
                                    //更新
                                    updateView(sArr930);
                                }
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void funThreadNoticImagview(String TmpStr, String TmpPathId, String NewFileName) {

        }

        @Override
        public void funThreadNoticTextview(TextView obj, String TmpStr, String TmpPathId,
                                           String NewFileName) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }
    });

    private String orderno;

    //网络线程回调
    public Handler mCHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj == null) {
                    clearClass();
                } else {
                    String[] sArrDataTmp;
                    clsConnectBean clsCb = (clsConnectBean) msg.obj;

                    if (clsCb.issReturnChangeType() == true) {
                        if (clsCb.getnAccessType() == 4) {
                            sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {
                                if (clsCb.getsFunNm().equals("230")) {
                                }
                                if (clsCb.getObjView() instanceof TextView) {

                                }
                            }
                        } else if (clsCb.getnAccessType() == 3) {
                            if (clsCb.getsFunNm().equals("415")) {//红包
                                sArrDataTmp = clsCb.getsReturnArrData();

                                LogTool.d("415返回", Arrays.toString(sArrDataTmp));
                                if (sArrDataTmp == null) {
                                    sArrDataTmp = new String[]{"服务器无数据返回"};
                                    clearClass();
                                } else if ((sArrDataTmp != null) && (sArrDataTmp.length == 1)) {
                                    LogTool.d("测试数据返回2", sArrDataTmp[0]);
                                    clearClass();
                                } else {
                                    LogTool.d("测试数据返回3", sArrDataTmp.length + "");
                                    if ((sArrDataTmp != null) && ("1".equals(sArrDataTmp[0]))) {

                                        if ("1".equals(sArrDataTmp[1])) {
                                            App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "CheckoutCounter");
                                            App.getSharePreferenceUtil().saveSharedPreferences("szxOrderId", szxOrderId);
                                            App.getInstance().clearClass();
                                        } else if ("0".equals(sArrDataTmp[1])) {
                                            LogTool.d("红包标识", "返回数值是0，不显示");
                                            clearClass();
                                        } else {
                                            LogTool.d("红包标识", "返回数值是2，不显示");
                                            clearClass();
                                        }
                                        LogTool.d("测试数据返回4", sArrDataTmp.length + "");
                                    } else {
                                        LogTool.d("测试数据返回5", sArrDataTmp.length + "");
                                        clearClass();
                                    }

                                }
                            } else if (clsCb.getsFunNm().equals("420")) {//领取红包
                                sArrDataTmp = clsCb.getsReturnArrData();
                                LogTool.d("420返回", Arrays.toString(sArrDataTmp));
                                if (sArrDataTmp == null) {
                                    sArrDataTmp = new String[]{"服务器无数据返回"};
                                    Toast.makeText(FaceResultPayActivity.this, "服務器連接失敗", Toast.LENGTH_SHORT)
                                            .show();
                                } else if ((sArrDataTmp != null) && (sArrDataTmp.length == 1)) {
                                    LogTool.d("测试数据返回2", sArrDataTmp[0]);
                                } else {
                                    LogTool.d("测试数据返回3", sArrDataTmp.length + "");
                                    if ((sArrDataTmp != null) && ("1".equals(sArrDataTmp[0]))) {
                                        LogTool.d("数据返回420", Arrays.toString(sArrDataTmp));
                                        if (!sArrDataTmp[1].equals(null)) {
                                            LogTool.d("数据返回420拆分",
                                                    Arrays.toString(clsBase.funSplitBychar(sArrDataTmp[1], 1)));
                                            String[] sArrData = {"420", "0", "0", sArrDataTmp[1], "领取红包", ""};
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArray("sArrPageData", sArrData);
                                            startActivity(new Intent(FaceResultPayActivity.this, PageActivity.class)
                                                    .putExtra("bundle", bundle));
                                            popupWindow.dismiss();
                                        }
                                    }

                                }

                            }
                        } else if (clsCb.getnAccessType() == 2) {
                            sArrDataTmp = clsCb.getsArrParam();
                            if (sArrDataTmp.length == 6) {
                                sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                                String sArrTpnm[] = sArrDataTmp[3].split(String.valueOf('\u0001'));
                                if (sArrTpnm.length == 4) {
                                    if (clsCb.getObjView() instanceof ImageView) {
                                        ImageView ImgView = (ImageView) (clsCb.getObjView());
                                        clsDataBase DataB = new clsDataBase();
                                        //加载图片
                                        DataB.funLoadPicView(FaceResultPayActivity.this, ImgView,
                                                sArrTpnm[0], sArrTpnm[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_result_pay);

        orderno = getIntent().getStringExtra("orderno");
        szxOrderId = getIntent().getStringExtra("szxOrderId");
        initViews();
        initListener();
        initData();

    }

    private void initData() {
        //先查詢數據，如果有就顯示,並執行下面連接服務器重新抓取的
        clsDataBase DataBase = new clsDataBase();
        DataBase.funLoadText(FaceResultPayActivity.this, null, Handler.mUIHandler,
                "", "",
                "10",
                "930");

        if (orderno != null && !orderno.isEmpty()) {
            //先從網絡抓數據
            clsChildThread ChildThread = new clsChildThread();
            ChildThread.funCurrentDataThreadStart(FaceResultPayActivity.this, Handler.mUIHandler,
                    App.getInstance(),
                    "", "930", orderno);
        } else {
            ToastUtils.makeText(FaceResultPayActivity.this, "没有订单号");
        }

        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        //加载本地文字
        clsDataBase DataBase = new clsDataBase();
        String sTmpString = DataBase.getLocalTextValue(FaceResultPayActivity.this,
                "10", "930");
        sArrTmp930 = clsBase.funSplitByString(sTmpString, "^");

        if (sArrTmp930 != null && sArrTmp930.length >= 9) {
            mTv_pay_success.setText(sArrTmp930[0]);
            mTv_pay_success_payname.setText(sArrTmp930[1]);
            mTv_pay_success_remarkinfo.setText(sArrTmp930[2]);
            mTv_facepay_helpercheck.setText(sArrTmp930[3]);
            mTv_facepay_shopaddress.setText(sArrTmp930[4]);
            mTv_facepay_manageaddress.setText(sArrTmp930[5]);
            mTv_facepay_paytime.setText(sArrTmp930[6]);
            mTv_facepay_ordernum.setText(sArrTmp930[7]);
            mTv_facepay_hintinfo.setText(sArrTmp930[8]);
        }
    }

    private void initListener() {

        mBtn_cancle.setOnClickListener(new View.OnClickListener() {
            // 此处执行返回的逻辑
            @Override
            public void onClick(View view) {
                if (App.isKuanJia == true && App.isRedPackback == true) {
                    //网络
                    String funParam = orderno + String.valueOf('\u0001') + PrefUtils.getInstance().getUserId();
                    //线程的启动
                    clsChildThread ChildThread = new clsChildThread();
                    ChildThread.funCurrentDataThreadStart(FaceResultPayActivity.this, mCHandler,
                            App.getInstance(), "", "415", funParam);
                }
                if (App.isKuanJia == true && App.isRedPackback == false) {
                    clearClass();
                }
            }
        });

        mTv_facepay_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sArr930 != null && sArr930.length > 13) {
                    startActivity(new Intent(FaceResultPayActivity.this, ChatActivity.class)
                            .putExtra("userId", sArr930[13]));
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bReturn = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.isKuanJia == true && App.isRedPackback == true) {
                //网络
                String funParam = orderno + String.valueOf('\u0001') + PrefUtils.getInstance().getUserId();
                //线程的启动
                clsChildThread ChildThread = new clsChildThread();
                ChildThread.funCurrentDataThreadStart(FaceResultPayActivity.this, mCHandler,
                        App.getInstance(), "", "415", funParam);
            }
            if (App.isKuanJia == true && App.isRedPackback == false) {
                clearClass();
            }

            bReturn = true;
        } else {
            bReturn = super.onKeyDown(keyCode, event);
        }
        return bReturn;
    }


    private void initViews() {
        mQuick_buy_title = (RelativeLayout) findViewById(R.id.quick_buy_title);
        mQuick_buy_title_content = (TextView) findViewById(R.id.quick_buy_title_content);
        mBtn_cancle = (Button) findViewById(R.id.btn_cancle);
        mIv_facepay_success_photo = (ImageView) findViewById(R.id.iv_facepay_success_photo);
        mTv_pay_success = (TextView) findViewById(R.id.tv_pay_success);
        mTv_pay_success_money = (TextView) findViewById(R.id.tv_pay_success_money);
        mIv_face_shop_photo = (ImageView) findViewById(R.id.iv_face_shop_photo);
        mTv_pay_success_shopname = (TextView) findViewById(R.id.tv_pay_success_shopname);
        mTv_pay_success_payname = (TextView) findViewById(R.id.tv_pay_success_payname);
        mLl_pay_success_remark = (LinearLayout) findViewById(R.id.ll_pay_success_remark);
        mTv_pay_success_remark = (TextView) findViewById(R.id.tv_pay_success_remark);
        mTv_facepay_helpercheck = (TextView) findViewById(R.id.tv_facepay_helpercheck);
        mTv_facepay_helpername = (TextView) findViewById(R.id.tv_facepay_helpername);
        mTv_facepay_shopaddress = (TextView) findViewById(R.id.tv_facepay_shopaddress);
        mTv_facepay_address = (TextView) findViewById(R.id.tv_facepay_address);
        mTv_facepay_manageaddress = (TextView) findViewById(R.id.tv_facepay_manageaddress);
        mTv_facepay_managename = (TextView) findViewById(R.id.tv_facepay_managename);
        mTv_facepay_paytime = (TextView) findViewById(R.id.tv_facepay_paytime);
        mTv_facepay_time = (TextView) findViewById(R.id.tv_facepay_time);
        mTv_facepay_ordernum = (TextView) findViewById(R.id.tv_facepay_ordernum);
        mTv_facepay_num = (TextView) findViewById(R.id.tv_facepay_num);
        mTv_facepay_hintinfo = (TextView) findViewById(R.id.tv_facepay_hintinfo);
        mQuick_listCircleImageView_user_photo = (CircleImageView) findViewById(R.id.quick_listCircleImageView_user_photo);
        mTv_facepay_username = (TextView) findViewById(R.id.tv_facepay_username);
        mTv_facepay_chatinfo = (TextView) findViewById(R.id.tv_facepay_chatinfo);
        mTv_facepay_reply = (TextView) findViewById(R.id.tv_facepay_reply);
        mTv_pay_success_remarkinfo = (TextView) findViewById(R.id.tv_pay_success_remarkinfo);

        //对话气泡背景
        mTv_facepay_chatinfo.setBackgroundResource(R.drawable.chat_bubble_left);
    }

    private void updateView(String[] sArr930) {

        if (sArr930.length > 12) {
            mTv_pay_success_money.setText("￥" + sArr930[0]);
            mTv_pay_success_shopname.setText(sArr930[1]);
            new clsDataBase().funLoadImage(FaceResultPayActivity.this,
                    mIv_face_shop_photo,
                    Handler.mUIHandler, "", "", sArr930[2], sArr930[3]);
            if (!sArr930[4].isEmpty()) {
                mLl_pay_success_remark.setVisibility(View.VISIBLE);
                mTv_pay_success_remark.setText(sArr930[4]);
            } else {
                mLl_pay_success_remark.setVisibility(View.GONE);
            }
            mTv_facepay_helpername.setText(sArr930[5]);
            mTv_facepay_address.setText(sArr930[6]);
            mTv_facepay_managename.setText(sArr930[7]);
            mTv_facepay_time.setText(sArr930[8]);
            mTv_facepay_num.setText(sArr930[9]);
            mTv_facepay_username.setText(sArr930[5]);
            new clsDataBase().funLoadImage(FaceResultPayActivity.this,
                    mQuick_listCircleImageView_user_photo,
                    Handler.mUIHandler, "", "", sArr930[10], sArr930[11]);
            mTv_facepay_chatinfo.setText(sArr930[12]);
        }
    }
}
