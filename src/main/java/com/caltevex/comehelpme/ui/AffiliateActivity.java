package com.caltevex.comehelpme.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ShareWeiXinPopupWindow;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CustomPopWindow;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.AffiliateBean;
import com.caltevex.comehelpme.entity.AffiliateShareBean;
import com.caltevex.comehelpme.entity.ShareModel;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.entity.TwoNewArray;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.ui.view.AlertDialog;
import com.caltevex.comehelpme.ui.view.AlignTextView;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;

public class AffiliateActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mNotification_merchant_back;
    private RelativeLayout mNotification_merchant_title;
    private TextView mNotification_merchant_title_content;
    private ImageView mImageViewHelp;
    private ImageView mAffiliate_head_photo;
    private TextView mAffiliate_text_name;
    private ImageView mAffiliate_img_goods;
    private TextView mAffiliate_txt_goodsname;
    private TextView mAffiliate_txt_goodsprice;
    private TextView mAffiliate_txt_logistics;
    private TextView mAffiliate_txt_distance;
    private TextView mAffiliate_txt_commission;
    private EditText mAffiliate_txt_remark;
    private TextView mAffiliate_txt_num;
    private TextView mTxt_recruits_apply;
    private int goodsid;
    private AlertDialog mDialog;
    private int userid;

    private AffiliateBean.DataEntity data;
    private String errMsg;
    private String[][] sArrText120;
    private String[][] sArrList120;
    private String time;
    private String sourcetype;
    private AffiliateShareBean.DataEntity affiliateBeanData;
    private ImageView mAffiliate_redpackage;
    private ImageView closeimg;
    private PopupWindow popupWindow;
    private TextView shoptv;
    private RoundRectImageView shopimg;
    private ProgressBar progressBar;
    private ImageView chaiImage;
    private ImageView redbackground;
    private String redsign;
    private RelativeLayout redlayout;
    private ImageView redpackgetimg;
    private AlignTextView tipstv;
    private int length;
    protected ShareWeiXinPopupWindow shareWeiXin;
    private CustomPopWindow customPopWindow;
    private View mView;
    private ImageView red_package;
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() { // 通过这个方法，在主线程中执行方法
                        @Override
                        public void run() {
                            if (affiliateBeanData != null && mAffiliate_redpackage.getVisibility() == View.VISIBLE) {
                                try {
                                    if (affiliateBeanData.getRedstatus().equals("1")) {
                                        Toast toast = new Toast(AffiliateActivity.this);
                                        View v = View.inflate(AffiliateActivity.this, R.layout.toast_redpack, null);
                                        toast.setView(v);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.setDuration(Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    } else if (affiliateBeanData.getRedstatus().equals("0")) {
                                        //弹出红包
                                        initpop();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Toast.makeText(AffiliateActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("SHARE", "onError");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.e("SHARE", "onCancel");
        }
    };
    public Handler mUIHandler = new Handler() {
        /* 处理消息 */

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals(null)) {
                return;
            }

            clsConnectBean clsCb = (clsConnectBean) msg.obj;
            String[] sArrDataTmp;
            if (clsCb.issReturnChangeType()) {
                if (clsCb.getnAccessType() == 2) {
                    sArrDataTmp = clsCb.getsArrParam();
                    int nLen = sArrDataTmp.length;
                    if (nLen == 6) {
                        sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                        String[] sArrTpnm = sArrDataTmp[3].split(String
                                .valueOf('\u0001'));
                        if (sArrTpnm.length == 4) {
                            if (clsCb.getObjView() instanceof ImageView) {
                                if ("20005".equals(clsCb.getsFunNm())) {
                                    LogTool.d("handeler5", Arrays.toString(clsCb.getsArrParam()));
                                }
                                ImageView ImgView = (ImageView) (clsCb.getObjView());
                                clsDataBase mSql = new clsDataBase();
                                mSql.funLoadPicView(clsCb.getCtx(), ImgView,
                                        sArrTpnm[0], sArrTpnm[1]);

                            }
                        }
                    }
                } else if (clsCb.getnAccessType() == 4) {
                    sArrDataTmp = clsCb.getsArrParam();
                    int nLen = sArrDataTmp.length;
                    if (nLen == 6) {
                        sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                        String[] sArrTpnm = sArrDataTmp[3].split(String
                                .valueOf('\u0001'));
                        if (sArrTpnm.length == 4) {
                            if (clsCb.getObjView() instanceof TextView) {

                                TextView textView = (TextView) clsCb.getObjView();
                                clsDataBase mSql = new clsDataBase();
                                String str = mSql.getLocalTextValue(clsCb.getCtx(),
                                        sArrTpnm[0], sArrTpnm[1]);
                                String sStr = str;
                                sStr = sStr.replace("^", "\r\n");
                                textView.setText(sStr);
                            }
                        }
                    }
                }
            }
        }

    };
    public Handler mDataHandler = new Handler() {
        /* 处理消息 */

        @Override
        public void handleMessage(Message msg) {
            try {
                if (!(msg.obj.equals(null))) {

                    clsConnectBean clsCb = (clsConnectBean) msg.obj;
                    String[] sArrDataTmp;
                    if (clsCb.issReturnChangeType()) {
                        if (clsCb.getnAccessType() == 3) {
                            sArrDataTmp = clsCb.getsReturnArrData();
                            if (sArrDataTmp == null) {
                                String[] noData = new String[1];
                                noData[0] = "服务器无数据返回";
                                errMsg = noData[0];
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                ToastUtils.makeText(AffiliateActivity.this, errMsg);
                            } else {
                                LogTool.d("帮销有礼", "我是点击拆返回数据" + Arrays.toString(sArrDataTmp));
                                if (sArrDataTmp[0].equals("网络连接失败")) {
                                    Toast.makeText(App.getInstance(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                                if (sArrDataTmp.length == 1) {
                                    errMsg = sArrDataTmp[0];
                                    if (popupWindow != null) {
                                        if (popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                    ToastUtils.makeText(AffiliateActivity.this, errMsg);
                                } else if ("1".equals(sArrDataTmp[0])) {
                                    if ("100".equals(clsCb.getsFunNm())) {
                                        time = sArrDataTmp[1];
                                        initpop();
                                    } else if ("110".equals(clsCb.getsFunNm())) {//领取红包
                                        if (sArrDataTmp.length > 3) {
                                            //领取成功跳转
                                            String[] sArrData = new String[6];
                                            LogTool.d("110返回数据看看长度", Arrays.toString(sArrDataTmp));
                                            sArrData[0] = "110";
                                            sArrData[1] = "0";
                                            sArrData[2] = "0";
                                            sArrData[3] = RecruitmentDetails.getRecruitmentInfo.getFactoryid() + "";
                                            sArrData[4] = "领取红包";
                                            sArrData[5] = "";
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArray("sArrPageData", sArrData);
                                            bundle.putStringArray("sArrDataTmp", sArrDataTmp);
                                            bundle.putString("sFunNm", clsCb.getsFunNm());
                                            if (null != sArrList120 && sArrList120.length > 0 && null != sArrText120) {
                                                TwoArray sarrtext = new TwoArray();
                                                TwoNewArray sarrlist = new TwoNewArray();
                                                sarrtext.setStrs(sArrText120);
                                                sarrlist.setStrs(sArrList120);
                                                Intent intent = new Intent(AffiliateActivity.this, HelpPinRedPackageActivity.class);
                                                intent.putExtra("sArrText120", sarrtext);
                                                intent.putExtra("sArrList120", sarrlist);
                                                intent.putExtra("factoryid120", sArrData[3]);
                                                startActivity(intent);
                                                AffiliateActivity.this.finish();
                                            } else {//没有红包列表数据时提示错误信息
                                                if (null != errMsg) {
                                                    ToastUtils.makeText(AffiliateActivity.this, errMsg);
                                                }
                                            }
                                            if (popupWindow != null) {
                                                popupWindow.dismiss();
                                            }
                                            HelperMainActivity.flag = true;
                                        } else {//领取失败
                                            progressBar.setVisibility(View.GONE);
                                            clsDataBase mSql = new clsDataBase();
                                            mSql.funLoadImage(AffiliateActivity.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
                                            ToastUtils.makeText(AffiliateActivity.this, "获取数据失败");
                                        }

                                    } else if ("270".equals(clsCb.getsFunNm())) {
                                        if ("1".equals(sArrDataTmp[0])) {
                                            try {
                                                sArrText120 = new clsBase().funConvertNetData(sArrDataTmp[1]);
                                                sArrList120 = new clsBase().funConvertNetData(sArrDataTmp[2]);
                                                if (null != sArrList120 && sArrList120.length > 0 && null != sArrText120) {
                                                    TwoArray sarrtext = new TwoArray();
                                                    TwoNewArray sarrlist = new TwoNewArray();
                                                    sarrtext.setStrs(sArrText120);
                                                    sarrlist.setStrs(sArrList120);
                                                    Intent intent = new Intent(AffiliateActivity.this, AffiliateRedPackageActivity.class);
                                                    intent.putExtra("sArrText120", sarrtext);
                                                    intent.putExtra("sArrList120", sarrlist);
                                                    intent.putExtra("factoryid120", affiliateBeanData.getFactoryid());
                                                    startActivity(intent);
                                                    AffiliateActivity.this.finish();
                                                } else {//没有红包列表数据时恢复拆红包按钮
                                                    progressBar.setVisibility(View.GONE);
                                                    clsDataBase mSql = new clsDataBase();
                                                    mSql.funLoadImage(AffiliateActivity.this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
                                                    ToastUtils.makeText(AffiliateActivity.this, "获取数据失败");
                                                }

                                                if (popupWindow != null && popupWindow.isShowing()) {
                                                    popupWindow.dismiss();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        goodsid = getIntent().getIntExtra("goodsid", 0);
        userid = getIntent().getIntExtra("userid", 0);
        sourcetype = getIntent().getStringExtra("sourcetype");
        redsign = getIntent().getStringExtra("redsign");
        mView = LayoutInflater.from(this).inflate(R.layout.generalize_redpack, null);
        red_package = (ImageView) mView.findViewById(R.id.red_packet);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new clsDataBase().funLoadImage(this, mAffiliate_redpackage, mUIHandler, "", "", "10", "810");
        new clsDataBase().funLoadImage(this, red_package, mUIHandler, "", "", "10", "820");
    }

    private void initData() {
        if (redsign != null) {
            if (redsign.equals("1")) {
                mAffiliate_redpackage.setVisibility(View.VISIBLE);
            } else if (redsign.equals("0")) {
                mAffiliate_redpackage.setVisibility(View.GONE);
            }
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", "" + userid);
        requestParams.put("goodsid", "" + goodsid);
        getAffiliateData(requestParams);
    }

    /**
     * 获取详细信息
     */
    private void getAffiliateData(RequestParams requestParams) {
        Http.post(this, Urls.GET_AFFILIATE, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String content = new String(responseBody);
                //Json的解析类对象
                Gson gson = new Gson();
                AffiliateBean modelObject = gson.fromJson(content, AffiliateBean.class);
                //返回的状态码
                int state = modelObject.getState();
                try {
                    if (state == 100) {
                        data = modelObject.getData();
                        setData(data);
                    } else if (state == 120) {
                        //重新登陆
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        String errMsg = mErrorParser.parseJSON(content);
                        ToastUtils.makeText(AffiliateActivity.this, errMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(AffiliateActivity.this, "连接超时");
            }
        });
    }

    private void setData(AffiliateBean.DataEntity data) {
        if (data != null) {
            App.getInstance().getImageLoader().displayImage(data.getShoplogo(), mAffiliate_head_photo, UIUtils.getDisplayImageHead());
            //加载超大图片
            Glide.with(AffiliateActivity.this)
                    .load(data.getGoodimg())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mAffiliate_img_goods);

            mAffiliate_text_name.setText(data.getSFacoryName());
            mAffiliate_txt_goodsname.setText(data.getSGoodname());
            mAffiliate_txt_goodsprice.setText("￥" + data.getSPrice());
            mAffiliate_txt_commission.setText("佣金：￥" + data.getHelpcommion());
            if (data.getNLogisType() == 2) {
                mAffiliate_txt_distance.setVisibility(View.VISIBLE);
            } else if (data.getNLogisType() == 1) {

                mAffiliate_txt_logistics.setVisibility(View.VISIBLE);
            } else if (data.getNLogisType() == 3) {
                mAffiliate_txt_distance.setVisibility(View.VISIBLE);
                mAffiliate_txt_logistics.setVisibility(View.VISIBLE);
            }
            PrefUtils.getInstance().setImgInfo(data.getShoplogo());
            PrefUtils.getInstance().setNameInfo(data.getSFacoryName());
        }
    }

    private void initView() {
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mImageViewHelp = (ImageView) findViewById(R.id.notification_merchant_help);
        mAffiliate_head_photo = (ImageView) findViewById(R.id.affiliate_head_photo);
        mAffiliate_text_name = (TextView) findViewById(R.id.affiliate_text_name);
        mAffiliate_img_goods = (ImageView) findViewById(R.id.affiliate_img_goods);
        mAffiliate_txt_goodsname = (TextView) findViewById(R.id.affiliate_txt_goodsname);
        mAffiliate_txt_goodsprice = (TextView) findViewById(R.id.affiliate_txt_goodsprice);
        mAffiliate_txt_logistics = (TextView) findViewById(R.id.affiliate_txt_logistics);
        mAffiliate_txt_distance = (TextView) findViewById(R.id.affiliate_txt_distance);
        mAffiliate_txt_commission = (TextView) findViewById(R.id.affiliate_txt_commission);
        mAffiliate_txt_remark = (EditText) findViewById(R.id.affiliate_txt_remark);
        mAffiliate_txt_num = (TextView) findViewById(R.id.affiliate_txt_num);
        mTxt_recruits_apply = (TextView) findViewById(R.id.txt_recruits_apply);
        mAffiliate_redpackage = (ImageView) findViewById(R.id.affiliate_redpackage);
    }

    private void initListener() {
        mImageViewHelp.setOnClickListener(this);
        mNotification_merchant_back.setOnClickListener(this);
        mAffiliate_txt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    mAffiliate_txt_remark.setCursorVisible(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String reasonContent = s.toString();
                length = reasonContent.length();
                mAffiliate_txt_num.setText(length + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTxt_recruits_apply.setOnClickListener(this);
        mAffiliate_redpackage.setOnClickListener(this);
        if (mView != null) {
            ImageView img_close = (ImageView) mView.findViewById(R.id.img_close_affi);

            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customPopWindow != null) {
                        customPopWindow.onDismiss();
                    }
                }
            });
        }
    }

    private void notification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("如何推广赚钱？")
                .setRightImage(R.drawable.close)
                .setMessage(getResources().getString(R.string.help_affiliate));
        mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_merchant_back:
                finish();
                break;
            case R.id.notification_merchant_help:
                notification();
                break;
            case R.id.txt_recruits_apply:
                //分享处理
                mTxt_recruits_apply.setEnabled(false);
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTxt_recruits_apply.setEnabled(true);
                    }
                }, 2000);
                RequestParams requestParams = new RequestParams();
                requestParams.put("userid", "" + userid);
                requestParams.put("goodsid", "" + goodsid);
                requestParams.put("sourcetype", sourcetype);
                requestParams.put("reason", mAffiliate_txt_remark.getText().toString());
                getShareData(requestParams);
                break;
            case R.id.affiliate_redpackage://点击查看推广红包
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(mView)
                        .setOutsideTouchable(false)
                        .enableBackgroundDark(true)
                        .setFocusable(true)
                        .enableOutsideTouchableDissmiss(false)//是否点击外面消失弹框
                        .setBgDarkAlpha(0.5f)
                        .create()
                        .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.closeimg:
                try {
                    closepopup();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.chai_image://拆红包
                clsDataBase mSql = new clsDataBase();
                mSql.funLoadImage(this, chaiImage, mUIHandler, "", "", "10", "60");
                progressBar.setVisibility(View.VISIBLE);
                clsChildThread mChildThread = new clsChildThread();
                mChildThread.funCurrentDataThreadStart(this, mDataHandler, App.getInstance(), "", "270", affiliateBeanData.getFactoryid() + '\u0001' + goodsid);
                break;
            default:
                break;
        }

    }

    public void setShareData(AffiliateShareBean.DataEntity data) {
        if (data != null) {
            ShareModel shareModel = new ShareModel();
            String sPromoteUrl = "";
            StringBuffer sb = new StringBuffer();
            sb.append(data.getSpreadnm() + ",");

            try {
                sb = new StringBuffer(URLEncoder.encode(sb.toString(), "utf-8"));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if (App.isTiaoShi) {
                sPromoteUrl = data.getPromoteUrl();
                try {
                    sPromoteUrl = URLDecoder.decode(sPromoteUrl, "utf-8");//解码
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            } else {
                sPromoteUrl = data.getPromoteUrl();
            }

            shareModel.setUrl(sPromoteUrl);
            shareModel.setImageUrl(data.getImgurl());
            shareModel.setText(data.getSubtitle());
            shareModel.setTitle(data.getMaintitle());
            shareModel.setSJid(data.getSJid());
            showShareWeiXin(mTxt_recruits_apply, shareModel, this);
        }
    }

    /**
     * 调起微信分享窗口
     *
     */
    public void showShareWeiXin(View parent, ShareModel shareModel, final Activity activity) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.5f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            shareWeiXin = new ShareWeiXinPopupWindow(activity, shareModel);
            if (null != platformActionListener) {
                shareWeiXin.setPlatformActionListener(platformActionListener);
            }
            shareWeiXin.initShareParams(shareModel);
            shareWeiXin.showShareWindow();
            shareWeiXin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // 监听窗口的关闭事件，将屏幕透明度恢复
            shareWeiXin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取分享信息
     *
     * @param requestParams
     */
    private void getShareData(RequestParams requestParams) {
        Http.post(this, Urls.GET_AFFILIATE_SHARE, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String content = new String(responseBody);
                //Json的解析类对象
                Gson gson = new Gson();
                AffiliateShareBean modelObject = gson.fromJson(content, AffiliateShareBean.class);
                //返回的状态码
                int state = modelObject.getState();
                try {
                    if (state == 100) {
                        affiliateBeanData = modelObject.getData();
                        setShareData(affiliateBeanData);
                    } else if (state == 120) {
                        //重新登陆
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        String errMsg = mErrorParser.parseJSON(content);
                        ToastUtils.makeText(AffiliateActivity.this, errMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(AffiliateActivity.this, "连接超时");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*********************************************************************************
     * 红包弹窗
     * shopimg 店铺logo
     redlayout 打开的红包层
     progressBar 显示图片等待状态
     chaiImage 拆红包按钮
     redbackground 红包背景
     tipstv 说明
     */
    public void initpop() throws Exception {

        View layout = getLayoutInflater().inflate(R.layout.popup_read_pack_img, null);
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popup_anim_style);
        //取得控件
        closeimg = (ImageView) layout.findViewById(R.id.closeimg);
        redlayout = (RelativeLayout)layout.findViewById(R.id.open__red_packet_layout);
        shopimg = (RoundRectImageView) layout.findViewById(R.id.shopimg);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
        shoptv = (TextView) layout.findViewById(R.id.shoptv);
        chaiImage = (ImageView) layout.findViewById(R.id.chai_image);
        redbackground = (ImageView) layout.findViewById(R.id.red_background);
        tipstv = (AlignTextView) layout.findViewById(R.id.tips);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //popupWindow 与其它View不同的就是设 置背景，要不然动画不能显示
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //监听
        chaiImage.setOnClickListener(this);
        closeimg.setOnClickListener(this);
        // 拦截红包层上的点击
        redlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        showpopup();//显示已经找到的popup

    }

    /*********************************************************************************
     * 显示pop
     */
    private void showpopup() throws Exception {
        if (popupWindow == null) {
            Log.d("---->", "显示的时候pop为null");
            redpackgetimg.setImageResource(R.mipmap.bga_refresh_loading01);
        } else {
            Log.d("显示弹窗", "我已经显示了");
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            initpopupChild();
        }
    }

    /*********************************************************************************
     * 填充弹窗内容：店铺信息、说明文字和红包图片
     */
    public void initpopupChild() throws Exception {
        String shopImg = PrefUtils.getInstance().getImgInfo();
        String shopName = PrefUtils.getInstance().getNameInfo();
        if (!TextUtils.isEmpty(shopName)) {
            App.getInstance().getImageLoader().displayImage(shopImg, shopimg, UIUtils.getDisplayImageHead());
            shoptv.setText(shopName);
        }
        //加载
        new clsDataBase().funLoadText(this, tipstv, mUIHandler, "11", "", "10", "70");
        new clsDataBase().funLoadImage(this, redbackground, mUIHandler, "", "", Integer.toString(10), "40");
        new clsDataBase().funLoadImage(this, chaiImage, mUIHandler, "", "", Integer.toString(10), "50");
        funTextViewSetValue();//加载值
    }

    // 用本地缓存的说明文字填充 tipstv
    protected void funTextViewSetValue() throws Exception {
        String sStrlocal = "";

        clsDataBase mSql = new clsDataBase();
        sStrlocal = mSql.getLocalTextValue(this, "10", "70");
        if (sStrlocal != null && !"".equals(sStrlocal)) {
            String sStr = sStrlocal;
            sStr = sStr.replace("^", "\r\n");
            tipstv.setText(sStr);
        }
    }

    private void closepopup() throws Exception {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


}
