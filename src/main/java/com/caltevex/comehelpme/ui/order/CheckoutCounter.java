/*
 * Runs the checkout screen: it takes one or more order numbers and an amount from the launching
 * intent, lets the user pick balance, quick bank card, Alipay or WeChat payment, and drives the
 * server calls that settle the order. intView prepares orderno, totalprice and orderArray and, for
 * an activated wallet, calls getPayOrder, which on success calls getWalletBalance. The pay button
 * dispatches on surePayWays to a password prompt, the card popup or surePay directly, and password
 * and SMS results come back through onActivityResult. Confirmed payments reach afterPay from
 * surePay, sureOrder or thirdPartyPayState. afterPay posts a chat order card and then lets handler
 * close the screen or open the face-pay result after two seconds.
 */
package com.caltevex.comehelpme.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.BankCard;
import com.caltevex.comehelpme.entity.BankCardList;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.entity.MakeOrder;
import com.caltevex.comehelpme.entity.MakeOrderData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BanCardDao;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.FaceResultPayActivity;
import com.caltevex.comehelpme.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwd;
import com.caltevex.comehelpme.ui.wallet.WalletSetPayPwdQuickly;
import com.caltevex.comehelpme.utils.ButtonUtils;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.utils.alipay.PayResult;
import com.caltevex.comehelpme.utils.alipay.SignUtils;
import com.caltevex.comehelpme.wxapi.WxpayUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */

public class CheckoutCounter extends BaseActivity implements View.OnClickListener {

    private TextView mTextType;
    private TextView mTextCheckout;
    private LinearLayout mLayoutBack;
    private LinearLayout mLayoutPayItem;
    private LinearLayout mLayoutOpenWallete;
    private LinearLayout mLayoutBalance;
    private LinearLayout mLayoutQuick;
    private TextView mTextBalance;
    private TextView mTextPrice;
    /**
     * Despite its name this is a list view, not a text: it shows every entry of orderArray through
     * SimpleAdapters.
     */
    private ExpandListView mTextOrderno;
    private ImageView mImageBalance, mImageQuick, mImageAlipay, mImageWechat, mImageMark;
    private LinearLayout mLayoutMark;
    private PopupWindow popupWindow;
    private LinearLayout mLayoutAlipay, mLayoutWechatpay;
    /**
     * Order numbers listed on screen; in the multi-order path only the orders payable here are
     * added, so it can be shorter than the MakeOrder list.
     */
    private List orderArray;
    /**
     * Comma-terminated goods names such as "Tea,Cup,", used as the chat card name; afterPay
     * rebuilds it for the multi-order path.
     */
    private String goodsName = "";
    /**
     * Amount shown in mTextPrice and reported in chat cards; the single-order path recomputes it
     * from totalprice, the multi-order path keeps the intent value as given.
     */
    private String sMoney;
    /**
     * Request code for PasswordWindow; onActivityResult matches it to take the entered password
     * and submit it.
     */
    private final int PASSWORDS = 4;//支付密码
    /**
     * Comma-joined order numbers sent to every order endpoint, for example "A1,A2" when two orders
     * are paid together.
     */
    public String orderno;
    /**
     * Plain pay password; surePay only sends its uppercased MD5, and the balance/card path clears
     * it once the server accepts it without SMS.
     */
    public String passwords = "";
    /**
     * Sum of the payable orders' totals as a string; onClick parses it to compare against balance
     * before opening the password prompt.
     */
    public String totalprice;
    /**
     * Stays null until getWalletBalance succeeds; while null the balance check in onClick is
     * skipped.
     */
    private Double balance;
    /**
     * Set by reset(); while true, password results are stored but not submitted, and surePay does
     * not open the SMS dialog.
     */
    private boolean isReset = false;
    /**
     * True when the intent carries a MakeOrder with several orders; it selects the multi-order
     * paths in intView and afterPay.
     */
    private boolean flag = false;
    /**
     * When true, leaving asks for confirmation and cancels the order, and orders of consumption
     * type 1 are paid here instead of being held back.
     */
    private boolean isTask = false;
    public boolean onresum = false;// 控制掉起悬浮窗后重新获取余额
    /**
     * Method sent as paytype: 1 balance (the default), 2 quick card, 4 Alipay, 5 WeChat; each is
     * set when its row is tapped.
     */
    private int surePayWays = 1;
    /**
     * Set in intView so getInstance can hand the live screen to other classes and to creatJson;
     * setInstance clears it.
     */
    private static CheckoutCounter instance;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    /**
     * Payment order id returned by surePay; sendSms, the Alipay confirmation and the face-pay
     * result screen all reuse it.
     */
    public String szxOrderId;
    public String szxRandomcode;
    public String sType, szxTime;
    /**
     * Public and static so another class can store the chosen card's value; txt_select_ok only
     * opens the password prompt once it is non-empty, and surePay sends it for method 2.
     */
    public static String szxQuickNumerical;
    private BankCard bankCard;
    /**
     * Chat recipient passed to App.sendText when afterPay reports the paid order.
     */
    private String haxcount;
    /**
     * pd belongs to the current blocking request and is replaced by each request that creates one;
     * pd1 covers SMS payment, pd2 covers balance loading.
     */
    private ProgressDialog pd;
    private ProgressDialog pd1;
    private ProgressDialog pd2;
    private GoodsArray goodsArray;
    private List<GoodsArray> goodsArraysList;
    /**
     * Line items from the intent; afterPay turns them into GoodsArray entries or sends the first
     * one as the chat card.
     */
    private ArrayList<ChatOrderCardData> chatOrderCardDataList;
    private ChatOrderCardData chatOrderCardData;
    private MakeOrder makeOrder;
    /**
     * Shops and their goods from the intent, used by afterPay for commission totals and to copy
     * images onto line items.
     */
    private ArrayList<ShopList> shopListList;

    /**
     * Receives the delayed messages sent by afterPay: what 1 finishes a normal payment, what 2
     * opens the face-pay result screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Marks the order list as changed so it reloads, then hides the success mark
                    // that afterPay showed two seconds earlier.
                    OrderMain.isChange = true;
                    mLayoutMark.setVisibility(View.GONE);

                    // With both App flags set, asks function 415 for the red-packet flag;
                    // parameters are joined by the character with code 1, so order "A1" and user
                    // "7" become "A1", char 1, "7". The reply reaches mCHandler, which ends the
                    // screen with clearClass.
                    if (App.isKuanJia && App.isRedPackback) {
                        String params = orderno + (char) 1 + PrefUtils.getInstance().getUserId();
                        new clsChildThread().funCurrentDataThreadStart(CheckoutCounter.this, mCHandler,
                                App.getInstance(), "", "415", params);
                    }

                    // Without the red-packet flag the screen is cleared at once instead of waiting
                    // for a reply.
                    if (App.isKuanJia && !App.isRedPackback) {
                        clearClass();
                    }
                    break;
                case 2:
                    // Opens the result screen only once surePay has stored a payment id; it reads
                    // the first order number from makeOrder, so the face-pay path needs the
                    // MakeOrder extra.
                    if (szxOrderId != null) {
                        startActivity(new Intent(CheckoutCounter.this, FaceResultPayActivity.class)
                                .putExtra("orderno", makeOrder.getOrderDataList().get(0).getOrderno())
                                .putExtra("szxOrderId", szxOrderId));
                        overridePendingTransition(R.anim.facepay_bottom_in, R.anim.facepay_bottom_out);
                        CheckoutCounter.this.finish();
                    }
                    break;
            }
        }
    };
    private boolean thirdPay = true;

    Intent intent;

    /**
     * Receives clsConnectBean results posted by clsChildThread. A null obj means no data and
     * clears the screen; access type 3 carries the 415 and 420 replies and access type 2 loads
     * server images into an ImageView.
     */
    public Handler mCHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any failure while reading a result is only printed, leaving the screen as it is.
            try {
                if (msg.obj == null) {
                    clearClass(); // 无数据返回
                }
                else {
                    clsConnectBean clsCb = (clsConnectBean) msg.obj;
                    if (clsCb.issReturnChangeType()) {
                        if (clsCb.getnAccessType() == 4) { // 页面时时
                            String[] sArrDataTmp = clsCb.getsArrParam(); // 返回数据String数组
                            if (sArrDataTmp.length == 6) {
                                if (clsCb.getsFunNm().equals("230")) {

                                }
                                if (clsCb.getObjView() instanceof TextView) {

                                }
                            }
                        } else if (clsCb.getnAccessType() == 3) {
                            // 415 reply: a null array, a single element or a first element other
                            // than "1" just clears; with "1" then "1", the red-packet marker and
                            // szxOrderId are saved to shared preferences before clearing, so
                            // another screen can pick them up.
                            if (clsCb.getsFunNm().equals("415"))
                            // 红包标识
                            {
                                String[] sArrDataTmp = clsCb.getsReturnArrData();
                                LogTool.d("415返回", Arrays.toString(sArrDataTmp));
                                if (sArrDataTmp == null) {
                                    String[] strTmp = {"服务器无数据返回"};
                                    clearClass();
                                } else if (sArrDataTmp.length == 1) {
                                    LogTool.d("测试数据返回2", sArrDataTmp[0]);
                                    clearClass();
                                } else {
                                    LogTool.d("测试数据返回3", sArrDataTmp.length + "");
                                    if ("1".equals(sArrDataTmp[0])) {

                                        if ("1".equals(sArrDataTmp[1])) {
                                            App.getSharePreferenceUtil().saveSharedPreferences("redmessage", "CheckoutCounter");
                                            App.getSharePreferenceUtil().saveSharedPreferences("szxOrderId", szxOrderId);
                                            clearClass();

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
                            } else if (clsCb.getsFunNm().equals("420"))//领取红包
                            {
                                // 420 reply: with first element "1", the returned data opens
                                // PageActivity as the fourth entry of a six-entry page array, and
                                // popupWindow is dismissed.
                                String[] sArrDataTmp = clsCb.getsReturnArrData();
                                LogTool.d("420返回", Arrays.toString(sArrDataTmp));
                                if (sArrDataTmp == null) {
                                    String[] strTmp = {"服务器无数据返回"};
                                    Toast.makeText(CheckoutCounter.this, "服務器連接失敗", Toast.LENGTH_SHORT).show();
                                } else if (sArrDataTmp.length == 1) {
                                    LogTool.d("测试数据返回2", sArrDataTmp[0]);
                                } else {
                                    LogTool.d("测试数据返回3", sArrDataTmp.length + "");
                                    if ("1".equals(sArrDataTmp[0])) {
                                        LogTool.d("数据返回420", Arrays.toString(sArrDataTmp));
                                        if (!sArrDataTmp[1].equals(null)) {

                                            LogTool.d("数据返回420拆分", Arrays.toString(clsBase.funSplitBychar(sArrDataTmp[1], 1)));
                                            String[] sArrData = {"420", "0", "0", sArrDataTmp[1], "领取红包", ""};
                                            Bundle bundle = new Bundle();
                                            bundle.putStringArray("sArrPageData", sArrData);
                                            startActivity(new Intent(CheckoutCounter.this,
                                                    PageActivity.class).putExtra("bundle", bundle));
                                            popupWindow.dismiss();
                                        }
                                    }
                                }

                            }

                        } else if (clsCb.getnAccessType() == 2) //服务器图片
                        {
                            // Image results carry their fields in the fourth parameter, separated
                            // by the character with code 1.
                            String[] sArrDataTmp = clsCb.getsArrParam(); // 返回数据
                            if (sArrDataTmp.length == 6) {
                                // A separator and a space are appended because String.split drops
                                // trailing empty fields; three fields a, b, c become four parts a,
                                // b, c and a space, so a value with three fields still passes the
                                // length check of four.
                                sArrDataTmp[3] = sArrDataTmp[3] + (char) 1 + " ";
                                String[] sArrTpnm = sArrDataTmp[3].split(String
                                        .valueOf((char) 1));
                                if (sArrTpnm.length == 4) {
                                    if (clsCb.getObjView() instanceof ImageView) {
                                        ImageView ImgView = (ImageView) clsCb.getObjView();
                                        new clsDataBase().funLoadPicView(CheckoutCounter.this, ImgView, sArrTpnm[0], sArrTpnm[1]);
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
    /**
     * "yes" (from the isFacePay extra) sends afterPay down the face-to-face branch and handler to
     * the result screen; it is also forwarded to PasswordWindow.
     */
    private String IsFacePay = "";

    /**
     * @方法描述：清除实例
     */
    public static CheckoutCounter setInstance() {
        // Only clears the static reference; the return value is always null.
        instance = null;
        return null;
    }

    /* 点击事件 */
    @Override
    public void onClick(View v) {
        // Payment-method rows set surePayWays and move the check mark to their own image; the pay
        // button then dispatches on surePayWays.
        switch (v.getId()) {
            case R.id.title_back:
                // With a pending task a confirmation dialog opens under request 100, and a
                // confirming result cancels the order in onActivityResult.
                if (isTask) {
                    startActivityForResult(new Intent(this,
                            DialogActivity.class).putExtra("istitle", false)
                            .putExtra("msg", "付款未完成，是否取消"), 100);
                } else {
                    finish();
                }
                break;
            case R.id.layout_banlance_pay:
                surePayWays = 1;
                mImageQuick.setVisibility(View.INVISIBLE);
                mImageAlipay.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.VISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                // Choosing balance disables the button until getWalletBalance reports a balance
                // above zero.
                mTextCheckout.setEnabled(false);
                mTextCheckout.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.btn_gray_send_corners_big_selector));
                getWalletBalance();
                break;
            case R.id.layout_queckly_pay:
                surePayWays = 2;
                mImageQuick.setVisibility(View.VISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageAlipay.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                break;
            case R.id.layout_AliPay:
                surePayWays = 4;
                mImageAlipay.setVisibility(View.VISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageWechat.setVisibility(View.INVISIBLE);
                mImageQuick.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.btn_red_small_corners_selector));
                break;
            case R.id.layout_weChat_pay:
                surePayWays = 5;
                mImageAlipay.setVisibility(View.INVISIBLE);
                mImageBalance.setVisibility(View.INVISIBLE);
                mImageWechat.setVisibility(View.VISIBLE);
                mImageQuick.setVisibility(View.INVISIBLE);
                mTextCheckout.setEnabled(true);
                mTextCheckout.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.btn_red_small_corners_selector));
                break;
            case R.id.txt_check_counter:
                // Read fresh on every tap because surePay overwrites the same field with the
                // server's sType.
                sType = PrefUtils.getInstance().getResetPaw();
                // Without a stored value the pay button does nothing.
                if (sType == null) {
                    return;
                }
                // Taps too close together are ignored so one payment is not submitted twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                switch (surePayWays) {
                    case 1:
                        // A stored "1" sends the user to ResetLoginPassword, an activation value
                        // of 1 sends them to WalletSetPayPwdQuickly; only otherwise does the
                        // password prompt open.
                        if (sType.equals("1")) {
                            startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));

                        } else {
                            if (PrefUtils.getInstance().getIsActivation() == 1) {
                                if (GuidePage.getInstance() != null) {
                                    GuidePage.setInstance();
                                }

                                startActivity(new Intent(this, WalletSetPayPwdQuickly.class));

                            } else {
                                // The check applies only once a balance has loaded; balance 10.00
                                // against totalprice "12.5" stops with a toast, while a null
                                // balance lets the prompt open.
                                if (balance != null) {
                                    if (balance < Double.parseDouble(totalprice)) {
                                        ToastUtils.makeText(this, "余额不足");
                                        return;
                                    }
                                }

                                startActivityForResult(new Intent(this, PasswordWindow.class)
                                        .putExtra("title", "请输入支付密码")
                                        .putExtra("IsFacePay", IsFacePay), PASSWORDS);
                            }
                        }
                        break;
                    case 2:
                        // Quick payment first loads the user's cards; getCard then shows the card
                        // popup, whose confirm button leads to the password prompt.
                        getCard();
                        break;
                    case 4:
                        // Alipay and WeChat go straight to surePay with a fixed password string,
                        // since no prompt is shown for these methods.
                        passwords = "000000";
                        surePay();
                        break;
                    case 5:
                        passwords = "000000";
                        surePay();
                        break;
                }
                break;
            case R.id.txt_select_ok:
                // The prompt opens only when a card value has been set; the popup is dismissed
                // either way.
                if (!TextUtils.isEmpty(szxQuickNumerical)) {
                    Intent intentPsw = new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码");
                    startActivityForResult(intentPsw, PASSWORDS);
                }
                mPopupWindow.dismiss();
                break;
        }

    }

    /**
     * 重设密码
     */
    public void reset() {
        // With isReset set, surePay will not open the SMS dialog and later password results are
        // not resubmitted.
        isReset = true;
        surePay();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.checkout_counter);

        // Clears the pay-password and guide screens' instances before this screen registers itself
        // in intView.
        if (WalletSetPayPwd.getInstance() != null) {
            WalletSetPayPwd.getInstance().setInstance();
        }
        if (GuidePage.getInstance() != null) {
            GuidePage.setInstance();
        }

        // Missing extras only leave these fields null; afterPay reads them when reporting to chat.
        try { // 得到传入的数据
            chatOrderCardDataList = getIntent().getExtras().
                    getParcelableArrayList("chatOrderCardDataList");
            shopListList = getIntent().getExtras().
                    getParcelableArrayList("shopListList");
            haxcount = getIntent().getExtras().getString("haxcount");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // intView reads further extras without null checks, so any failure there closes the
        // screen.
        try {
            intView();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reads the payment inputs, builds orderno, totalprice and orderArray, binds every view, then
     * shows either the open-wallet state or the pay options with the pay order and quick-pay
     * status loading.
     */
    public void intView() throws Exception {
        instance = this;
        orderArray = new ArrayList<String>();
        IsFacePay = getIntent().getExtras().getString("isFacePay");
        sMoney = getIntent().getExtras().getString("sMoney");
        flag = getIntent().getExtras().getBoolean("flag", false);
        isTask = getIntent().getExtras().getBoolean("isTask", false);
        // Reset so the order list reloads only after a payment completes.
        OrderMain.isChange = false;
        boolean isRunner = false;
        double totalRunnerMoney = 0;
        // Multi-order path: orders of consumption type 1 are held back unless isTask and only
        // summed for a notice; the rest are joined into orderno and summed into totalprice. Orders
        // A (type 0, 12.5) and B (type 1, 8.0) give orderno "A", totalprice "12.5" and a notice
        // for 8.0. Goods names of all orders go into goodsName.
        if (flag) {
            makeOrder = (MakeOrder) getIntent().getParcelableExtra("orderMakeList");
            StringBuffer sb = new StringBuffer();
            double totleprice = 0;
            for (int i = 0; i < makeOrder.getOrderDataList().size(); i++) {
                if (makeOrder.getOrderDataList().get(i).getConsumptiontype() == 1 && !isTask) {
                    isRunner = true;
                    totalRunnerMoney += Double.parseDouble(makeOrder.getOrderDataList().get(i).getTotalprice());
                } else {
                    sb.append(makeOrder.getOrderDataList().get(i).getOrderno() + ",");
                    totleprice += Double.parseDouble(makeOrder.getOrderDataList().get(i).getTotalprice());
                    orderArray.add(makeOrder.getOrderDataList().get(i).getOrderno());
                }
                for (int j = 0; j < makeOrder.getOrderDataList().get(i).getGoodsname().size(); j++) {
                    goodsName += makeOrder.getOrderDataList().get(i).getGoodsname().get(j) + ",";
                }
            }
            totalprice = totleprice + "";
            // Drops the trailing comma, so "A1,A2," becomes "A1,A2"; with no payable order orderno
            // is empty.
            orderno = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
        } else {
            // Single-order path: values come straight from the intent and sMoney is totalprice
            // with two decimals, so "12.5" is shown as "12.50".
            orderno = getIntent().getStringExtra("orderno");
            totalprice = getIntent().getStringExtra("totalprice");
            goodsName = getIntent().getStringExtra("goodsName");
            orderArray.add(orderno);
            DecimalFormat df = new DecimalFormat("######0.00");
            sMoney = "" + df.format(Double.valueOf(totalprice));
        }

        if (isRunner) {
            // Tells the user the held-back orders and their total, which must be paid later from
            // the order list.
            startActivity(new Intent(this, DialogActivity.class).putExtra("title", "你有一笔" + App.CITYHELP + "送货的订单总结额为")
                    .putExtra("msg", App.CITYHELP + "r送货订单不能直接付款，需要在我的订单中待" + App.CITYHELP + "确认跑路费后，方可付款。")
                    .putExtra("orderMake", true)
                    .putExtra("totalrunnercost", totalRunnerMoney));
        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutPayItem = (LinearLayout) findViewById(R.id.layout_pay_item);
        mTextType = (TextView) findViewById(R.id.txt_pay_type);
        mLayoutOpenWallete = (LinearLayout) findViewById(R.id.layout_no_open_wallet);
        mLayoutBack = (LinearLayout) findViewById(R.id.title_back);
        mLayoutBack.setOnClickListener(this);
        mTextCheckout = (TextView) findViewById(R.id.txt_check_counter);
        mTextCheckout.setOnClickListener(this);
        mLayoutBalance = (LinearLayout) findViewById(R.id.layout_banlance_pay);
        mLayoutQuick = (LinearLayout) findViewById(R.id.layout_queckly_pay);
        mLayoutAlipay = (LinearLayout) findViewById(R.id.layout_AliPay);
        mLayoutWechatpay = (LinearLayout) findViewById(R.id.layout_weChat_pay);
        mLayoutWechatpay.setOnClickListener(this);
        mLayoutAlipay.setOnClickListener(this);
        mLayoutBalance.setOnClickListener(this);
        mLayoutQuick.setOnClickListener(this);
        mImageBalance = (ImageView) findViewById(R.id.img_balance);
        mImageQuick = (ImageView) findViewById(R.id.img_quicly);
        mLayoutMark = (LinearLayout) findViewById(R.id.layout_mark);
        mTextBalance = (TextView) findViewById(R.id.counter_balance);
        mTextOrderno = (ExpandListView) findViewById(R.id.tv_counter_orderno);
        // The adapter holds orderArray itself, so the list shows whatever orders were collected
        // above.
        mTextOrderno.setAdapter(new SimpleAdapters(this, orderArray));
        mTextPrice = (TextView) findViewById(R.id.tv_counter_price);
        mImageMark = (ImageView) findViewById(R.id.img_mark);
        mImageAlipay = (ImageView) findViewById(R.id.img_Ali);
        mImageWechat = (ImageView) findViewById(R.id.img_wechat);
        mTextPrice.setText(sMoney);

        // Activation value 1 hides the pay options and relabels the button for opening the wallet;
        // its tap takes the balance branch of onClick, which leads to WalletSetPayPwdQuickly
        // unless the stored reset value is "1". Otherwise the pay order and quick-pay status are
        // requested.
        if (PrefUtils.getInstance().getIsActivation() == 1) {
            mTextType.setVisibility(View.GONE);
            mLayoutOpenWallete.setVisibility(View.VISIBLE);
            mLayoutPayItem.setVisibility(View.GONE);
            mTextCheckout.setEnabled(true);
            mTextCheckout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
            mTextCheckout.setText("开通钱包");
        } else {
            getPayOrder(orderno);
            fungetOpenQuick();
        }
    }

    protected void onResume() {
        // onresum is public so another screen can set it; on return with activation no longer 1,
        // the normal pay layout and label are restored and the balance reloaded.
        if (PrefUtils.getInstance().getIsActivation() != 1 && onresum) {
            mTextType.setVisibility(View.VISIBLE);
            mLayoutOpenWallete.setVisibility(View.GONE);
            mLayoutPayItem.setVisibility(View.VISIBLE);
            mTextCheckout.setText("确认支付");
            getWalletBalance();
        }
        super.onResume();
    }

    // 自定义Adapter
    public class SimpleAdapters extends BaseAdapter {
        /**
         * Shows each order number as one row; every getView call inflates a fresh row and ignores
         * convertView.
         */
        private Context context;

        private List<String> list;

        public SimpleAdapters(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_order_make_text_item, null);
            TextView mText = ViewHolder.get(view, R.id.txt_order_make);
            mText.setText(list.get(position));
            return view;
        }
    }

    /**
     * @return CheckoutCounter
     * @方法描述：得到当前实例
     */
    public static CheckoutCounter getInstance() {
        // Returns null before intView runs and after setInstance.
        return instance;
    }

    /**
     * Builds the quick-card popup from bankCard: one row per card labelled bank, card type and
     * last four digits and carrying its quick value, plus one trailing row with an empty name. Two
     * cards give three rows; a null bankCard gives only the empty row.
     */
    private void showFilter() {
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView mTextType = (TextView) view.findViewById(R.id.txt_filter_type);
        TextView mTextOk = (TextView) view.findViewById(R.id.txt_select_ok);
        mTextOk.setOnClickListener(this);
        mTextType.setText("选择快捷支付银行卡");
        List<Logistics> logistics = new ArrayList<Logistics>();
        if (bankCard == null) {
            Logistics logistics1 = new Logistics();
            logistics1.setName("");
            logistics.add(logistics1);
        } else {
            for (int i = 0; i < bankCard.getMoneyBankCard().size() + 1; i++) {
                Logistics logistics1 = new Logistics();
                if (i >= bankCard.getMoneyBankCard().size()) {
                    logistics1.setName("");
                } else {
                    BankCardList bankCardList = bankCard.getMoneyBankCard().
                            get(i);
                    logistics1.setName(bankCardList.getPrisBankName() + " " + bankCardList.getPrisBankCardType()
                            + "(" + bankCardList.getPrisBankLastFour() + ")");
                    logistics1.setSzxQuickNumerical(bankCardList.getPrisQuickNumerical());
                }
                logistics1.setPrice(20);

                logistics.add(logistics1);
            }
        }
        ListView mListLogisc = (ListView) view.findViewById(R.id.lv_order_logistics);
        mListLogisc.setAdapter(new SubmitOrderWindowAdapter(this, logistics, 0));

        // Height is half the screen height minus 100; the activity window is dimmed to alpha 0.2
        // while the popup is open and restored by the dismiss listener.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 2 - 100, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.2f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = CheckoutCounter.this.getWindow().getAttributes();
                lp.alpha = 1f;
                CheckoutCounter.this.getWindow().setAttributes(lp);
                CheckoutCounter.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also runs the listener that restores the window's alpha and dim flag.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act: request 4 carries the password, 1 the SMS code, 100 the
        // cancel confirmation.
        if (resultCode == RESULT_OK) {
            if (requestCode == PASSWORDS) {
                passwords = data.getStringExtra("password");
                // During a reset the password is kept but not submitted.
                if (!isReset) {
                    pd = new ProgressDialog(this);
                    pd.setMessage("正在确认密码...");
                    pd.setCancelable(true);
                    pd.show();
                    surePay();
                }
            }
            if (requestCode == 1) {
                pd1 = new ProgressDialog(this);
                pd1.setMessage("正在支付...");
                pd1.setCancelable(true);
                pd1.show();
                String smsRandom = data.getExtras().getString("smsRandom");
                String szxRandomUUid = data.getExtras().getString("szxRandomUUid");
                // The code is checked against szxRandomcode and szxOrderId saved by surePay; pd1
                // stays visible until sendSms or sureOrder ends.
                sendSms(smsRandom);
            }
            if (requestCode == 100) {
                cancelOrder(orderno);
            }
        }

    }

    /**
     * @方法描述：确认支付
     */
    public void surePay() {
        // Submits orderno with the method in surePayWays and routes on the state: 100 hands off to
        // WeChat, Alipay or the balance/card confirmation, 102 goes straight to afterPay, 120
        // refreshes the key through App, 101 shows the server's message. pd must already exist,
        // since its message is set at once.
        pd.setMessage("正在支付...");
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        // The password travels as its uppercased MD5 hash, together with the device MAC and IMEI.
        params.put("paypassword", "" + CommonUtils.md5(passwords).toUpperCase());
        params.put("phonemac", "" + CommonUtils.getLocalMacAddress(this));
        params.put("phoneimei", "" + CommonUtils.getIMEI(this));
        params.put("paytype", "" + surePayWays);
        // Only quick-card payments send the chosen card value; other methods send an empty
        // quicknum.
        if (surePayWays == 2) {

            params.put("quicknum", "" + szxQuickNumerical);
        } else {
            params.put("quicknum", "");
        }
        Http.post(App.getInstance(), Urls.SUBMIT_ORDER, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("确认付款" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
                                // WeChat: the whole response data goes to WxpayUtils and the
                                // payment id is kept for later steps.
                                if (surePayWays == 5) {
                                    WxpayUtils.wxPay(CheckoutCounter.this, jsonObject1);
                                    Toast.makeText(CheckoutCounter.this, jsonObject1.toString(), Toast.LENGTH_LONG);

                                    szxOrderId = jsonObject1.getString("szxOrderID");
                                } else if (surePayWays == 4) {
                                    // Alipay: the server-built order string is paid through
                                    // AliPay; the result returns through mHandler.
                                    String result = jsonObject1.getString("szxAppPayData");
                                    szxOrderId = jsonObject1.getString("szxOrderID");

                                    AliPay(result);
                                } else {
                                    // Balance and card payments: sType "0" confirms at once
                                    // through sureOrder and clears the password; any other value
                                    // opens the SMS dialog under request 1 unless resetting.
                                    szxOrderId = jsonObject1.getString("szxOrderID");
                                    szxRandomcode = jsonObject1.getString("szxRandomcode");
                                    sType = jsonObject1.getString("sType");
                                    szxTime = jsonObject1.getString("szxTime");
                                    if (sType.equals("0")) {
                                        LogTool.i("szxOrderId" + szxOrderId + "   szxTime" + szxTime);
                                        pd.setMessage("正在支付...");
                                        passwords = "";
                                        sureOrder(szxOrderId, szxTime);

                                    } else {
                                        pd.dismiss();
                                        if (!isReset) {
                                            startActivityForResult(new Intent(
                                                    CheckoutCounter.this,
                                                    DialogActivity.class
                                            ).putExtra("isSms", true), 1);
                                        }
                                    }
                                }
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else if (state == 102) {
                                afterPay();
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                });
    }

    /**
     * @方法描述：获取钱包余额
     */
    public void getWalletBalance() {
        // Loads the balance into balance and mTextBalance and enables the pay button only above
        // zero, so 0.00 leaves it gray. Runs after getPayOrder, on choosing balance and from
        // onResume.
        pd2 = new ProgressDialog(this);
        pd2.setMessage("请稍等...");
        pd2.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(App.getInstance(), Urls.WALLET_BALANCE, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取余额--》" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                pd2.dismiss();
                                JSONObject json = new JSONObject(data)
                                        .getJSONObject("data");
                                balance = json.getDouble("balance");
                                try {
                                    // Formats to two decimals, so 5 is shown as "5.00".
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    String price = "" + df.format(Double.valueOf(balance));
                                    mTextBalance.setText("" + price);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (balance <= 0) {
                                    mTextCheckout.setEnabled(false);
                                    mTextCheckout.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.btn_gray_send_corners_big_selector));
                                } else {
                                    mTextCheckout.setEnabled(true);
                                    mTextCheckout.setBackgroundDrawable(getResources()
                                            .getDrawable(R.drawable.btn_red_small_corners_selector));
                                }
                            } else if (state == 120) {
                                pd2.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd2.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else {
                                pd2.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (Exception e) {
                            pd2.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @方法描述：验证支付短信
     */
    public void sendSms(String smsRandom) {
        // Verifies the SMS code for the payment stored by surePay; on state 100 the returned order
        // id and time go to sureOrder, which completes the payment.
        RequestParams params = new RequestParams();
        params.put("szxPayHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxUUIDRndTime", szxRandomcode);
        params.put("szxOrderId", szxOrderId);
        params.put("szxSMSRandom", smsRandom);
        params.put("nzxPayHelpMeType", "1");
        Http.post(App.getInstance(), Urls.VERIFY_PAY_SMS, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {

                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取短信验证--》" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                JSONObject jsonObject1 = new JSONObject(data).
                                        getJSONObject("data");
                                String szxOrderID = jsonObject1.getString("szxOrderID");
                                String szxTimes = jsonObject1.getString("szxTime");
                                sureOrder(szxOrderID, szxTimes);
                            } else if (state == 120) {
                                App.getInstance().getKey();
                                pd1.dismiss();
                            } else if (state == 101) {
                                pd1.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else {
                                pd1.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd1.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    //向服务器发送第三方支付返回的信息
    public void thirdPartyPayState(final String szxOrderId, final String code, String url) {
        // Reports an external payment result to url under the given payment id; state 100
        // completes through afterPay. mHandler calls it with the Alipay result wrapped by
        // creatJson.
        RequestParams params = new RequestParams();
        params.put("szxOrderPayNum", szxOrderId);
        params.put("szxReturnData", code);
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("支付回调数据--》" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
                        afterPay();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        Toast.makeText(CheckoutCounter.this, data.toString(), Toast.LENGTH_LONG);
                        ToastUtils.makeTextError(CheckoutCounter.this);
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CheckoutCounter.this, e.toString(), Toast.LENGTH_LONG);
                }
            }
        });


    }

    /**
     * @方法描述：支付验证
     */
    public void sureOrder(String payorderno, String paytime) {
        // Confirms payment by posting the screen's orderno; state 100 runs afterPay, and every
        // other outcome closes whichever dialogs exist.
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.SURE_PAY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("支付验证--》" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                afterPay();
                            } else if (state == 120) {
                                // Both dialogs are checked because this is reached from surePay,
                                // which uses pd, and from sendSms, which uses pd1.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                if (pd1 != null) {
                                    pd1.dismiss();
                                }
                            } else if (state == 101) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                if (pd1 != null) {
                                    pd1.dismiss();
                                }
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                if (pd1 != null) {
                                    pd1.dismiss();
                                }
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (Exception e) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            if (pd1 != null) {
                                pd1.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @方法描述：退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the title back button; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isTask) {
                startActivityForResult(new Intent(this, DialogActivity.class)
                        .putExtra("istitle", false).putExtra("msg", "付款未完成，是否取消"), 100);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * @方法描述：取消交易
     */
    public void cancelOrder(String orderno) {
        // Cancels orderno after the user confirms the leave dialog; state 100 shows a toast and
        // finishes the screen.
        pd = new ProgressDialog(this);
        pd.setMessage("正在取消...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.CANNCEL_ORDER, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("取消订单" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                pd.dismiss();
                                ToastUtils.makeText(CheckoutCounter.this, "已取消付款");
                                finish();
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * @方法描述：生成支付订单号
     */
    public void getPayOrder(String orderno) {
        // First server step for an activated wallet; state 100 loads the balance next, while other
        // states stop the chain with a message or key refresh.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        Http.post(App.getInstance(), Urls.GET_PAY_ORDERNO, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("生成支付订单号" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                pd.dismiss();
                                getWalletBalance();
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(
                                        CheckoutCounter.this,
                                        error.parseJSON(data)
                                );
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * Fetches quick-payment cards for this user and device. State 100 replaces bankCard and shows
     * the popup; 101 shows the popup with whatever bankCard already held, possibly only the empty
     * row.
     */
    private void getCard() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        params.put("szxPhoneMac","" + CommonUtils.getLocalMacAddress(this));
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(this, Urls.QUERY_QUICK_PAYMENT, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取快捷支付银行卡列表-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            BanCardDao dao = new BanCardDao();
                            if (state == 100) {
                                bankCard = dao.parseJSON(data);
                                pd.dismiss();
                                showFilter();
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                showFilter();
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(
                                        getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @方法描述：完成支付跳转
     */
    public void afterPay() throws Exception {
        // Marks the order list changed, reports the paid order to chat by one of three branches,
        // then shows the success mark and schedules handler: what 2 after two seconds for
        // face-to-face payments, what 1 otherwise.
        OrderMain.isChange = true;
        mImageMark.setImageResource(R.drawable.corect_mark);
        Double price = 0.0, totalCommission = 0.0;
        int distributeMode = 0;
        // Face-to-face: the card uses sMoney as price and total, the first line item's commission
        // and the first order's number, and is sent as chat type 6; chatOrderCardDataList and
        // makeOrder must be present.
        if ("yes".equals(IsFacePay)) {
            /**当面支付通讯*/
            totalCommission = chatOrderCardDataList.get(0).getTotalcommission();
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setPrice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalcommission(totalCommission);
            if (makeOrder.getOrderDataList() != null) {
                if (makeOrder.getOrderDataList().get(0).getOrderno() != null) {
                    chatOrderCardData.setOrderno(makeOrder.getOrderDataList().get(0).getOrderno());
                }
            }
            chatOrderCardData.setCommission(totalCommission);

            chatOrderCardData.setOrderstate("已付款");
            chatOrderCardData.setName("面对面支付");
            chatOrderCardData.setDistributionMode(distributeMode);
            chatOrderCardData.setType(1);
            chatOrderCardData.setIsbuyer("1");
            App.getInstance().sendText(haxcount, "订单消息", 6, chatOrderCardData);
        } else if (flag) {
            /**支付订单*/
            goodsName = "";
            // goodsName is rebuilt from all orders, including those held back in intView;
            // distributeMode ends as the last order's consumption type.
            for (int k = 0; k < makeOrder.getOrderDataList().size(); k++) {
                for (int i = 0; i < makeOrder.getOrderDataList().get(k).getGoodsname().size(); i++) {
                    goodsName += makeOrder.getOrderDataList().get(k).getGoodsname().get(i) + ",";
                }
                Double totalPrice = Double.parseDouble(makeOrder.getOrderDataList().get(0).getTotalprice());
                LogTool.i("price" + totalPrice + "commision" + totalCommission);
                distributeMode = makeOrder.getOrderDataList().get(k).getConsumptiontype();
            }
            for (ShopList shopList : shopListList) {
                for (GoodsList goodsList : shopList.getGoodslist()) {
                    // With App.isDingDan, commission is multiplied by quantity: commission "2.5"
                    // and 3 items add 7.5, otherwise only 2.5 is added.
                    if (App.isDingDan) {
                        double commission = (Double.valueOf(goodsList.getCommission()) *
                                goodsList.getGoodsnum());
                        totalCommission = totalCommission + commission;
                    } else {
                        totalCommission = totalCommission + Double.
                                valueOf(goodsList.getCommission());
                    }
                }
            }
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setPrice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalprice(Double.valueOf(sMoney));
            chatOrderCardData.setTotalcommission(totalCommission);
            if (makeOrder.getOrderDataList() != null) {
                if (makeOrder.getOrderDataList().get(0).getOrderno() != null) {
                    chatOrderCardData.setOrderno(makeOrder.getOrderDataList().get(0).getOrderno());
                }
            }
            chatOrderCardData.setCommission(totalCommission);
            chatOrderCardData.setOrderstate("已付款");
            chatOrderCardData.setName(goodsName);
            chatOrderCardData.setDistributionMode(distributeMode);
            chatOrderCardData.setType(1);
            chatOrderCardData.setIsbuyer("1");
            goodsArraysList = new ArrayList<GoodsArray>();
            if (chatOrderCardDataList != null) {
                // Each line item gets the image of the goods with the same id in shopListList and
                // becomes a GoodsArray holding its fields as strings, in list order.
                for (int i = 0; i < chatOrderCardDataList.size(); i++) {
                    goodsArray = new GoodsArray();
                    for (ShopList shopList : shopListList) {
                        for (GoodsList goodsList : shopList.getGoodslist()) {
                            if (goodsList.getGoodsid() == chatOrderCardDataList.get(i).getGoodsid()) {
                                chatOrderCardDataList.get(i).setImg(goodsList.getImg());
                            }
                        }
                    }
                    goodsArray.setPrice(chatOrderCardDataList.get(i).getPrice() + "");
                    goodsArray.setSkuid(chatOrderCardDataList.get(i).getInventoryid() + "");
                    goodsArray.setName(chatOrderCardDataList.get(i).getName());
                    goodsArray.setImg(chatOrderCardDataList.get(i).getImg());
                    goodsArray.setSkuvalues(chatOrderCardDataList.get(i).getSkuValues());
                    goodsArray.setGoodid(chatOrderCardDataList.get(i).getGoodsid() + "");
                    goodsArray.setGoodsnum(chatOrderCardDataList.get(i).getSize() + "");
                    goodsArray.setCommission(chatOrderCardDataList.get(i).getCommission() + "");
                    goodsArraysList.add(i, goodsArray);


                }
                chatOrderCardData.setGoodsArray(goodsArraysList);
            }
            // The chat message is sent only when the ISHXLN preference is true.
            if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardData);
            }
        } else {
            /**商品详情购物车结算*/
            chatOrderCardData = new ChatOrderCardData();
            chatOrderCardData.setPrice(Double.valueOf(sMoney));
            chatOrderCardData.setCommission(totalCommission);
            chatOrderCardData.setOrderstate("已付款");
            chatOrderCardData.setName(goodsName);
            chatOrderCardData.setType(1);
            // Cart path sends only with App.isDingDan: a Gson-parsed card from the
            // chatOrderCardDataSendForPay extra when present, otherwise the first line item, in
            // both cases marked paid with sMoney as total.
            if (App.isDingDan) {
                try {
                    String payData = getIntent().getStringExtra("chatOrderCardDataSendForPay");
                    if (TextUtils.isEmpty(payData)) {
                        ChatOrderCardData chatOrderCardDataSendForPay = chatOrderCardDataList.get(0);
                        chatOrderCardDataSendForPay.setPrice(Double.valueOf(sMoney));
                        chatOrderCardDataSendForPay.setTotalprice(Double.valueOf(sMoney));
                        chatOrderCardDataSendForPay.setOrderstate("已付款");
                        chatOrderCardDataSendForPay.setType(1);
                        if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                            App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardDataSendForPay);
                        }
                    } else {
                        ChatOrderCardData chatOrderCardDataSendForPay = new Gson().fromJson(payData, ChatOrderCardData.class);
                        chatOrderCardDataSendForPay.setTotalprice(Double.valueOf(sMoney));
                        chatOrderCardDataSendForPay.setOrderstate("已付款");
                        chatOrderCardDataSendForPay.setType(1);
                        if (App.getSharePreferenceUtil().loadBooleanSharedPreference("ISHXLN")) {
                            App.getInstance().sendText(haxcount, "订单消息", 2, chatOrderCardDataSendForPay);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Both dialogs are closed because afterPay is reached from flows using either pd or pd1.
        if (pd != null) {
            pd.dismiss();
        }
        if (pd1 != null) {
            pd1.dismiss();
        }
        // The success mark stays visible for the two seconds before handler hides it or leaves the
        // screen.
        mLayoutMark.setVisibility(View.VISIBLE);
        if ("yes".equals(IsFacePay)) {
            handler.sendEmptyMessageDelayed(2, 2000);
        } else {
            handler.sendEmptyMessageDelayed(1, 2000);
        }


    }


    /**
     * Message code shared by AliPay and Ailpay when posting the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * 支付宝APP支付
     */
    private void AliPay(String alipayinfo) {
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and the
        // result string is posted to mHandler on the main thread.
        final String payInfo = alipayinfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象

                PayTask alipay = new PayTask(CheckoutCounter.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the Alipay result: on "9000" the raw result is wrapped by creatJson
                    // and reported under szxOrderId, so payment completes through
                    // thirdPartyPayState and afterPay; other statuses only close pd.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = (String) msg.obj;
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 把支付结果交给服务端确认
                        thirdPartyPayState(szxOrderId, creatJson((String) msg.obj), Urls.AliPayState);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        } else {
                            // 其他值判断为支付失败，包括用户主动取消支付
                            pd.dismiss();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private String creatJson(String errstr) {
        // Wraps the raw result as {"szxOrderPayNum": id, "szxReturnData": {"errstr": result}},
        // reading the id through the static instance; returns an empty string if building fails.
        String mes = "";
        try {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("szxOrderPayNum", getInstance().szxOrderId);
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("errstr", errstr);
            object.put("szxReturnData", jsonObject);
            Log.i("支付宝向服务器传递的json：", object.toString());
            mes = object.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return mes;

    }


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void Ailpay(String subject, String body, String price) {
        // Builds and signs a client-side order and pays it on a background thread like AliPay when
        // the three constants are non-empty; otherwise shows a warning whose button closes the
        // screen. The final string is the order info, then sign="…", then sign_type="RSA".
        if (!TextUtils.isEmpty(PARTNER) && !TextUtils.isEmpty(RSA_PRIVATE) && !TextUtils.isEmpty(SELLER)) {

            // 订单
            String orderInfo = getOrderInfo(subject, body, price);

            // 对订单做RSA 签名
            String sign = sign(orderInfo);
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(CheckoutCounter.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            CheckoutCounter.this.finish();
                        }
                    }).show();
        }
    }

    /**
     * 显示支付宝SDK版本号
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }



    // 签约合作者身份ID与卖家支付宝账号
    public static final String PARTNER = "";
    public static final String SELLER = "seller@shop.example";

    // RSA私钥
    public static final String RSA_PRIVATE = "";

    // RSA公钥
    public static final String RSA_PUBLIC = "";

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and pairs are joined with &, so the string
        // starts partner="…"&seller_id="…"&out_trade_no="…".
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号
     */
    private String getOutTradeNo() {
        // Ten digits of month, day and time followed by the text of a random int, cut to 15
        // characters; a random value of -1234567890 contributes "-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }


    /**
     * Shows sMsg only when it is neither null nor empty, then closes pd.
     */
    public void funCloseProgressDialog(String sMsg) {
        if (!"".equals(sMsg) && !(sMsg == null)) {
            ToastUtils.makeText(this, sMsg);
        }
        pd.dismiss(); // 取消等待对话框
    }

    /**
     * 获取用户快捷开通状态
     */
    protected void fungetOpenQuick() {

        // Queries the quick-pay status with no parameters; the quick row is shown only for state
        // 100 with status "1", and hidden for any other state or a JSON error.
        Http.post(this, Urls.QUERY_QUICK_OPENSTATUs, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                StateParser parser = new StateParser();
                String sStatus;
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        sStatus = new JSONObject(data).getJSONObject("data").getString("status");
                        if ("1".equals(sStatus)) {
                            mLayoutQuick.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutQuick.setVisibility(View.GONE);
                        }
                    } else {
                        mLayoutQuick.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    mLayoutQuick.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        });
    }

}
