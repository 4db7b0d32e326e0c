/*
 * Shows one reusable dialog-style screen whose title, message, buttons and optional widgets are
 * set from Intent extras read in onCreate, with each flag applying its own labels and colours in a
 * fixed order. Pressing confirm or cancel turns the same flags into a result Intent, or a call on
 * a static instance of another screen, and then finishes. In SMS mode it requests a verification
 * code, runs a two-minute resend countdown through TimeCount, and returns the typed code together
 * with the token the server sent back. In shopping-cart mode getShopCart collects cart item ids
 * into shopSb when the screen is created, and confirm passes them to delteShopCart.
 */
package com.caltevex.comehelpme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetShopCartByUser;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetShopCartByUserDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.AllNotificationActivity;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.FragmentShopCart;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.MyMoodFragment;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for both buttons and the resend label, so onClick
 * dispatches on view id; it is a TextWatcher only so it can register on the SMS code field.
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {
    private Button confirm, cancel;
    private TextView mTextTitle, mTextMessage, mTextUpdate;
    private LinearLayout mLayotMain, mLayoutSms;
    private EditText mEditText;
    private TextView mTextSmsNumber, mTextSendSms;
    private TextView mTextPhoneValudate;
    private EditText mEdtCode;
    private RadioGroup mRadioGroup;
    private RadioButton man, wmen;
    private ScrollView mScrollView;
    /**
     * Category id from the "cid" extra, handed back unchanged in the default confirm result.
     */
    private String subClassifyId;
    /**
     * List position from the "position" extra, -1 when absent; it is returned with the default
     * confirm result and, when not -1, copied into ChatActivity.resendPos.
     */
    private int position;
    private String plnm;
    private String plnx;
    private String xqnm;
    String title;
    /**
     * When this extra equals "0", onCreate hides the confirm button; the comparison is written so
     * a null extra is harmless.
     */
    String isnum;
    /**
     * The empty initial value is overwritten by getStringExtra, which may leave null; later checks
     * use "is600".equals(is600), so null does not throw.
     */
    private String is600 = "";
    private String notification;
    /**
     * Names the caller; only the value "Mood_Dynamic_DetailFragment" makes confirm call delect on
     * that fragment's static instance.
     */
    private String who;
    /**
     * Mode flags read once in onCreate; they decide both how the dialog looks and which result
     * onClick and onBackPressed send back.
     */
    private boolean isNotification, isMyMood, isMyPl, addFriend,
            isnoticeshop, isReturn, isEmploy,
            isDeposit, isBoundBnckCard, isBoundBnckCard2, isDepositAddCard,
            showConfirm, isAddBankCard, goodsStatus, isAddFreight, isShopcartAdapter, isBlue, isnoticepl, taskDelte, isSms, errorPwd1, errorPwd2, isHelpPin, isGoodsHelpPin;
    /**
     * Resend countdown; it stays null unless SMS mode starts it or the resend label is clicked,
     * and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Progress dialog shown while the cart request runs; every response path of getShopCart
     * dismisses it.
     */
    private ProgressDialog pd1;
    /**
     * Token from a successful SMS request; confirm returns the typed code only after this has been
     * set to a non-empty value.
     */
    private String szxRandomUUid;
    public GetShopCartByUser getShopCartByUser;
    /**
     * Accumulates one "id," entry per cart item, for example "12,15,"; confirm strips the trailing
     * comma before sending the ids.
     */
    private StringBuffer shopSb = new StringBuffer();
    private String noticeshopid;
    private String isWaitManager;
    /**
     * Cart owner id from the extras; -1 means no cart fetch and no cart deletion.
     */
    private int useridFromShopcart;
    private String gontoGhs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try, so an exception at any step skips every later step and
        // leaves the dialog styled only as far as it got.
        try {
            setContentView(R.layout.dialog);
            mTextPhoneValudate = (TextView) findViewById(R.id.txt_phone_valudate);
            mEdtCode = (EditText) findViewById(R.id.edt_sms_code);
            mEdtCode.addTextChangedListener(this);
            mTextSmsNumber = (TextView) findViewById(R.id.txt_sms_number);
            mTextSendSms = (TextView) findViewById(R.id.txt_reset_sms);
            mTextSendSms.setOnClickListener(this);
            mLayotMain = (LinearLayout) findViewById(R.id.layout_dialog_main);
            mLayoutSms = (LinearLayout) findViewById(R.id.layout_sms_verification);
            confirm = (Button) findViewById(R.id.btn_confirm);
            cancel = (Button) findViewById(R.id.btn_cancel);
            mTextTitle = (TextView) findViewById(R.id.dialog_title);
            mTextMessage = (TextView) findViewById(R.id.dialog_message);
            mTextUpdate = (TextView) findViewById(R.id.dialog_update);
            mEditText = (EditText) findViewById(R.id.dialog_edit);
            mRadioGroup = (RadioGroup) findViewById(R.id.dialog_rg);
            mScrollView = (ScrollView) findViewById(R.id.dialog_scroll);
            man = (RadioButton) findViewById(R.id.man);
            wmen = (RadioButton) findViewById(R.id.women);
            // Height uses integer division before the multiply: with App.screenH 1920 it is 1920 /
            // 5 * 2 = 768, and 1921 also gives 768.
            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, App.screenH / 5 * 2));
            cancel.setOnClickListener(this);
            confirm.setOnClickListener(this);
            pd1 = new ProgressDialog(this);
            pd1.setMessage("请稍等...");
            pd1.setCancelable(true);
            // The bundle is used only for the version-update text further down.
            Bundle bundle = this.getIntent().getExtras();
            is600 = getIntent().getStringExtra("is600");
            isnum = getIntent().getStringExtra("isnum");
            subClassifyId = getIntent().getStringExtra("cid");
            String msg = getIntent().getStringExtra("msg");
            title = getIntent().getStringExtra("title");
            who = getIntent().getStringExtra("who");
            gontoGhs = getIntent().getStringExtra("gotoghs");
            isnoticepl = getIntent().getBooleanExtra("isnoticepl", false);
            isWaitManager = getIntent().getStringExtra("isWaitManager");
            // A later block, such as isHelpPin or the generic styling, can still replace this
            // confirm label.
            if (title != null && title.equals("闭店提示")) {
                confirm.setText("开店");
            }
            if ("0".equals(isnum)) {
                confirm.setVisibility(View.GONE);
            }
            useridFromShopcart = getIntent().getIntExtra("useridFromShopcart", -1);
            // The cart fetch starts now, so that shopSb already holds the item ids by the time the
            // user presses confirm.
            if (useridFromShopcart != -1) {
                getShopCart(useridFromShopcart);
            }
            String hint = getIntent().getStringExtra("edit_hint");
            isnoticeshop = getIntent().getBooleanExtra("isnoticeshop", false);
            isMyMood = getIntent().getBooleanExtra("isMyMood", false);
            if (isMyMood) {
                xqnm = getIntent().getStringExtra("xqnm");
            }
            isMyPl = getIntent().getBooleanExtra("isMyPl", false);
            if (isMyPl) {
                plnm = getIntent().getStringExtra("plnm");
                plnx = getIntent().getStringExtra("plnx");
            }
            isNotification = getIntent().getBooleanExtra("isNotification", false);
            if (isNotification) {
                notification = getIntent().getStringExtra("notification");
            }
            if (isnoticeshop) {
                noticeshopid = getIntent().getStringExtra("noticeshopid");
            }
            position = getIntent().getIntExtra("position", -1);
            isShopcartAdapter = getIntent().getBooleanExtra("isShopcartAdapter", false);
            boolean isEdit = this.getIntent().getBooleanExtra("isEdit", false);
            boolean isMsg = this.getIntent().getBooleanExtra("isMsg", true);
            boolean isRg = this.getIntent().getBooleanExtra("isRg", false);
            boolean isAddchild = this.getIntent().getBooleanExtra("isAddchild", false);
            boolean isShowTitle = getIntent().getBooleanExtra("istitle", true);
            boolean isEdtUserInfo = getIntent().getBooleanExtra("isEdtUserInfo",
                    false);
            boolean behelper = getIntent().getBooleanExtra("behelper", false);
            boolean isProxy = getIntent().getBooleanExtra("isProxy", false);
            boolean isWallete = getIntent().getBooleanExtra("isWallete", false);
            boolean isScanner = getIntent().getBooleanExtra("isScanner", false);
            addFriend = getIntent().getBooleanExtra("addFriend", false);
            isEmploy = getIntent().getBooleanExtra("isEmploy", false);
            isDeposit = getIntent().getBooleanExtra("isDeposit", false);
            isBoundBnckCard2 = getIntent().getBooleanExtra("isBoundBnckCard2",
                    false);
            isDepositAddCard = getIntent().getBooleanExtra("isDepositAddCard",
                    false);
            showConfirm = getIntent().getBooleanExtra("showConfirm", false);
            isBoundBnckCard = getIntent()
                    .getBooleanExtra("isBoundBnckCard", false);
            isAddBankCard = getIntent().getBooleanExtra("isAddBankCard", false);
            goodsStatus = getIntent().getBooleanExtra("goodsStatus", false);
            isAddFreight = getIntent().getBooleanExtra("isAddFreight", false);
            isBlue = getIntent().getBooleanExtra("isBlue", false);
            boolean orderMake = getIntent().getBooleanExtra("orderMake", false);
            // Read with a default of 0.00; used only by the orderMake block to show a cost.
            double totalRunnerCost = getIntent().getExtras().getDouble(
                    "totalrunnercost", 0.00);
            isReturn = getIntent().getBooleanExtra("isreturn", false);
            taskDelte = getIntent().getExtras().getBoolean("task_delte", false);
            isSms = getIntent().getExtras().getBoolean("isSms", false);
            errorPwd1 = getIntent().getExtras().getBoolean("errorpwd1", false);
            errorPwd2 = getIntent().getExtras().getBoolean("errorpwd2", false);
            isHelpPin = getIntent().getBooleanExtra("isHelpPin", false);
            isGoodsHelpPin = getIntent().getBooleanExtra("isGoodsHelpPin", false);
            // The styling blocks below only set text, colour or visibility and run in this order,
            // so when several flags are true the last matching block wins; for example, with
            // isEmploy and behelper both set, confirm ends up with the behelper label.
            if (addFriend) {
                confirm.setTextColor(this.getResources().getColor(
                        R.color.blue_lern_more));
                cancel.setTextColor(this.getResources().getColor(
                        R.color.blue_lern_more));
            }
            // Scanner and showConfirm modes leave only the confirm button.
            if (isScanner) {
                cancel.setVisibility(View.GONE);
            }
            if (isBlue) {
                confirm.setTextColor(this.getResources().getColor(
                        R.color.blue_lern_more));
            }
            if (isAddFreight) {
                confirm.setTextColor(this.getResources().getColor(
                        R.color.blue_lern_more));
                confirm.setText("提交");
            }
            if (isDepositAddCard) {
                cancel.setText("取消");
                cancel.setTextColor(this.getResources().getColor(
                        R.color.red));
                confirm.setText("添加银行卡");
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.blue_lern_more));
            }
            if (isDeposit) {
                cancel.setText("取消");
                cancel.setTextColor(this.getResources().getColor(R.color.red));
                confirm.setText("实名认证");
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.blue_lern_more));
            }
            if (showConfirm) {
                cancel.setVisibility(View.GONE);
            }
            if (isBoundBnckCard) {
                cancel.setText("重新输入");
                confirm.setText("忘记密码");
            }
            if (isBoundBnckCard2) {
                cancel.setText("取消");
                confirm.setText("忘记密码");
            }
            if (isAddBankCard) {
                confirm.setText("知道了");
                cancel.setVisibility(View.GONE);
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.blue_lern_more));
            }
            if (isProxy) {
                confirm.setText("去帮销");
            }
            if (isWallete) {
                confirm.setText("完善");
                cancel.setText("知道了");
            }
            if (isReturn) {
                confirm.setText("取消");
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.red));
                cancel.setText("电话投诉");
            }
            if (goodsStatus) {
                confirm.setText("确定");
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.blue));
                cancel.setVisibility(View.GONE);
            }
            if (isEmploy) {
                confirm.setText("进入我的帮城");
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.red));
                cancel.setText("再去逛逛");
            }
            if (isGoodsHelpPin) {
                confirm.setText("去帮销");
                confirm.setTextColor(this.getResources().getColor(R.color.blue));
                cancel.setText("取消");
                cancel.setTextColor(this.getResources().getColor(R.color.red));
            }
            if (behelper) {
                confirm.setText("成为" + App.CITYHELP);
                confirm.setTextColor(this.getResources()
                        .getColor(R.color.red));
                cancel.setText("取消");
            }
            if (errorPwd2) {
                confirm.setText("找回密码");
                cancel.setText("取消");
            }
            if (errorPwd1) {
                confirm.setText("忘记密码");
                cancel.setText("重新输入");
            }
            // Only the exact literal "isWaitManager" restyles the buttons; any other non-null
            // value is ignored.
            if (isWaitManager != null) {
                if (isWaitManager.equals("isWaitManager")) {
                    cancel.setTextColor(this.getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(this.getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("确认");
                    mTextMessage.setTextColor(getResources().getColor(R.color.black));
                }

            }
            // Two literals are recognised here, "gotoghs" and "tishi"; both recolour the buttons
            // and shrink the message text, and they differ only in the confirm label.
            if (gontoGhs != null) {
                if (gontoGhs.equals("gotoghs")) {
                    cancel.setTextColor(this.getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(this.getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("去找供货商");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
                if (gontoGhs.equals("tishi")) {
                    cancel.setTextColor(this.getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(this.getResources().getColor(R.color.pressblue));
                    cancel.setText("取消");
                    confirm.setText("确认");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
            }
            if (title != null) {
                if (title.equals("店小二提示")) {
                    cancel.setTextColor(this.getResources().getColor(R.color.near_shop_time_bg));
                    confirm.setTextColor(this.getResources().getColor(R.color.pressblue));
                    cancel.setText("继续做生意");
                    confirm.setText("打烊休息");
                    mTextMessage.setTextSize(13);
                    mTextMessage.setTextColor(getResources().getColor(R.color.text_medium_gray_color));
                }
            }
            /**
             * 初始化验证码对话框
             */
            if (isSms) {
                // Masks the stored phone number by keeping the first three characters and
                // everything from index 7: "12345678901" becomes "123****8901". A number shorter
                // than 7 characters makes substring throw, and the surrounding catch then skips
                // the rest of setup.
                String headPhone = PrefUtils.getInstance().getPhone()
                        .toString().substring(0, 3);
                String lastPhone = PrefUtils.getInstance().getPhone()
                        .toLowerCase()
                        .substring(7, PrefUtils.getInstance().getPhone().length());
                mTextPhoneValudate.setText("请输入：" + headPhone + "****"
                        + lastPhone + "收到的短信验证码");
                // SMS mode replaces the normal message area with the code-entry layout.
                mLayotMain.setVisibility(View.GONE);
                mLayoutSms.setVisibility(View.VISIBLE);
                // 120000 ms total with one tick per 1000 ms gives a two-minute countdown before
                // the resend label reappears.
                time = new TimeCount(120000, 1000);
                time.start();
                // The code request goes out after the countdown starts; its token arrives later in
                // szxRandomUUid.
                sendSmsCode(PrefUtils.getInstance().getPhone());

            }
            boolean isVersionNotify = this.getIntent().getBooleanExtra(
                    "isVersionNotify", false);
            // The edit field appears only in edit mode; in edit-user-info mode it is pre-filled
            // from the "name" extra.
            if (isEdit) {
                mEditText.setVisibility(View.VISIBLE);
                if (isEdtUserInfo) {
                    mEditText.setText(this.getIntent().getExtras()
                            .getString("name"));
                }
                if (isAddchild) {
                    cancel.setText("取消");
                    confirm.setText("添加");
                }
            }
            if (isRg) {
                mRadioGroup.setVisibility(View.VISIBLE);
                if (isEdtUserInfo) {
                    // Sex codes 0 and 1 check the first radio button and 2 checks the second; any
                    // other value leaves neither checked.
                    switch (this.getIntent().getExtras().getInt("sex")) {
                        case 0:
                            man.setChecked(true);
                            break;
                        case 1:
                            man.setChecked(true);
                            break;
                        case 2:
                            wmen.setChecked(true);
                            break;
                    }
                }
            }
            if (!isShowTitle) {
                mTextTitle.setVisibility(View.GONE);
            }
            if (!isMsg) {
                mTextMessage.setVisibility(View.GONE);
            }
            // 设置提示信息
            if (!TextUtils.isEmpty(title)) {
                mTextTitle.setText(title);
            } else {
                mTextTitle.setText("");
            }
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }
            if (!TextUtils.isEmpty(msg)) {
                // The message is rendered as HTML, so callers can pass markup in "msg".
                mTextMessage.setText(Html.fromHtml(msg));
            }
            // Order mode replaces the message with the cost from the extras: 12.5 is shown as
            // "12.5元" and 10 as "10.0元", because a double is concatenated.
            if (orderMake) {
                mTextMessage.setVisibility(View.VISIBLE);
                mTextMessage.setTextColor(this.getResources().getColor(R.color.red));
                mTextMessage.setText(totalRunnerCost + "元");
                cancel.setVisibility(View.GONE);
                confirm.setTextColor(this.getResources().getColor(R.color.red));
            }
            // Version-update mode shows the scroll area instead of the message and joins four
            // bundle strings on separate lines; a missing key is printed as "null".
            if (isVersionNotify) {
                mScrollView.setVisibility(View.VISIBLE);
                mTextMessage.setVisibility(View.GONE);
                cancel.setText("稍后更新");
                confirm.setText("确认更新");
                mTextUpdate.setText(bundle.getString("update")
                        + "\n"
                        + bundle.getString("name")
                        + "\n"
                        + bundle.getString("version")
                        + "\n"
                        + bundle.getString("time"));
            }
            // Comment-notice mode hides confirm and uses cancel, relabelled, as the only button.
            if (isnoticepl) {
                mTextTitle.setTextSize(17);
                cancel.setTextColor(this.getResources().getColor(R.color.map_closs));
                mTextTitle.setTextColor(this.getResources().getColor(R.color.text_title_color));
                cancel.setText("确定");
                cancel.setTextSize(17);
                confirm.setVisibility(View.GONE);
                mTextMessage.setTextSize(13);
                mTextMessage.setTextColor(this.getResources().getColor(R.color.textcolor1));
            }
            if ("is600".equals(is600)) {
                mTextMessage.setTextSize(11);
                mTextMessage.setTextColor(this.getResources().getColor(R.color.textcolor1));
                confirm.setText("去付款");
                confirm.setTextColor(this.getResources().getColor(R.color.map_closs));
            }
            // This block runs after the title was set above, so in this mode its fixed title
            // replaces the "title" extra.
            if (isHelpPin) {
                mTextTitle.setText("你已成功帮销该商家");
                confirm.setText("确定");
                confirm.setTextSize(17);
                confirm.setTextColor(this.getResources().getColor(R.color.blue));
                cancel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each matching flag calls setResult, and a later call replaces an earlier one, so
            // with taskDelte and isEmploy both set the caller gets flag false; with no flag set no
            // result is set here, and the caller receives the default RESULT_CANCELED.
            case R.id.btn_cancel:
                // 用于商户申述
                if (isReturn) {
                    // Complaint mode: the cancel button is relabelled for a phone complaint, so
                    // pressing it reports isPhone true.
                    setResult(RESULT_OK, new Intent().putExtra("isPhone", true));
                }
                if (errorPwd1) {
                    setResult(RESULT_OK);
                }
                if (taskDelte) {
                    setResult(RESULT_OK, new Intent().putExtra("flag", 2));
                }
                if (isEmploy || isBoundBnckCard || isGoodsHelpPin) {
                    setResult(RESULT_OK, new Intent().putExtra("flag", false));
                }
                finish();
                break;
            // Confirm first calls any static screen instances the flags point at, then sets a
            // result through the if/else chain at the end. That chain's setResult replaces any
            // result set by the earlier flag checks in this same click.
            case R.id.btn_confirm:
                try {
                    if ("Mood_Dynamic_DetailFragment".equals(who)) {
                        if (Mood_Dynamic_DetailFragment.instance != null) {
                            Mood_Dynamic_DetailFragment.instance.delect();
                        }
                    }
                    // A result is set only when a shop id came with the extras; the result Intent
                    // carries no data.
                    if (isnoticeshop) {
                        if (noticeshopid != null) {
                            getIntent().getStringExtra("item");
                            setResult(RESULT_OK, new Intent());
                        }

                    }
                    if (isMyMood) {
                        if (MyMoodFragment.instance != null) {
                            MyMoodFragment.instance.setSxq(xqnm);
                        }

                    }
                    // Passes the notification text straight to the notifications screen when its
                    // static instance exists.
                    if (isNotification) {
                        if (AllNotificationActivity.instance != null) {
                            AllNotificationActivity.getInstance().setNotiPar(
                                    notification);
                        }
                    }
                    if (isWaitManager != null) {
                        if (isWaitManager.equals("isWaitManager")) {
                            setResult(RESULT_OK, new Intent());
                        }
                    }
                    // Hands the two comment values to the detail fragment, in the order plnx then
                    // plnm.
                    if (isMyPl) {
                        if (Mood_Dynamic_DetailFragment.instance != null) {
                            Mood_Dynamic_DetailFragment.instance.setSxq(plnx, plnm);
                        }

                    }
                    if ("店小二提示".equals(title)) {
                        setResult(RESULT_OK, new Intent());
                    }
                    if (gontoGhs != null) {
                        if (gontoGhs.equals("gotoghs")) {
                            setResult(RESULT_OK, new Intent());
                        }
                    }
                    // Cart mode takes priority, then employ mode; the last branch covers every
                    // remaining case, because its condition is always true once the first branch
                    // has been ruled out.
                    if (isShopcartAdapter) {
                        if (useridFromShopcart != -1) {
                            // This re-fetch is asynchronous, so the deletion below uses the ids
                            // collected by the onCreate fetch; the new response appends to shopSb
                            // later.
                            getShopCart(useridFromShopcart);
                            // Drops the trailing comma: "12,15," becomes "12,15". If no ids were
                            // collected, substring(0, -1) throws, the catch skips the deletion and
                            // finish still runs.
                            String shopCartIds = shopSb.toString().substring(0, shopSb.length() - 1);
                            //删除购物车
                            delteShopCart(shopCartIds);
                        }
                    } else if (isEmploy) {
                        setResult(RESULT_OK, new Intent().putExtra("flag", true));
                    } else if (!isShopcartAdapter) {
                        // SMS confirmation needs the server token; without it the code falls
                        // through to the generic result below.
                        if (isSms && !TextUtils.isEmpty(szxRandomUUid)) {
                            setResult(RESULT_OK, new Intent().putExtra("smsRandom", mEdtCode.getText().toString()).putExtra("szxRandomUUid", szxRandomUUid));
                        } else {
                            // six becomes true only when the first radio button is checked; the
                            // second button or no selection (id -1) leaves it false.
                            boolean six = false;
                            int checkedId = mRadioGroup.getCheckedRadioButtonId();
                            switch (checkedId) {
                                case R.id.man:
                                    six = true;
                                    break;
                                case R.id.women:
                                    six = false;
                                    break;
                            }
                            LogTool.i("radom" + mEdtCode.getText().toString());
                            // The generic result bundles the category id, position, edited
                            // nickname, flag 1, the sex choice and isPhone false, so each caller
                            // reads only the fields it needs.
                            setResult(RESULT_OK, new Intent().putExtra("cid", subClassifyId)
                                    .putExtra("position", position)
                                    .putExtra("nickname", mEditText.getText().toString())
                                    .putExtra("flag", 1)
                                    .putExtra("six", six).putExtra("isPhone", false));

                            if (position != -1) {
                                ChatActivity.resendPos = position;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs even when a step above threw, so confirm always closes the dialog.
                finish();
                break;
            case R.id.txt_reset_sms:
                // The old timer is cancelled first so two countdowns never update the same label
                // at once.
                if (time != null) {
                    time.cancel();
                }
                time = new TimeCount(120000, 1000);
                time.start();
                // Resets the checkout screen through its static instance when that screen is
                // alive.
                if (CheckoutCounter.getInstance() != null) {
                    CheckoutCounter.getInstance().reset();
                }
                sendSmsCode(PrefUtils.getInstance().getPhone());
                break;
        }
    }

    /**
     * 发送短信
     */
    public void sendSmsCode(String phone) {
        // Only delegates to getSmsInfo; the countdown is started by the callers.
        getSmsInfo(phone);

    }

    /**
     * 获取短信验证
     *
     * @param phoneNumer
     */
    public void getSmsInfo(String phoneNumer) {
        // Sends the stored key, type "1", the phone number, and the device MAC and IMEI, each
        // forced to a string with "" +.
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneNumber", phoneNumer);
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(this));
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(this));
        Http.post(this, Urls.GET_SMSINFO, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("支付短信验证-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 stores the response "data" field as the token that confirm
                    // requires; 120 calls App.getKey; 101 shows the server's error text; any other
                    // state shows a generic error and closes the dialog.
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(data);
                        szxRandomUUid = jsonObject.getString("data");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        //失败时的提示
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(DialogActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                        DialogActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network failures only show the error text; the dialog stays open and the
                // countdown keeps running, so the user can resend.
                ToastUtils.makeText(getApplicationContext(), error.toString());
                LogTool.i("ComeHelpMe", error.toString());

            }
        });
    }

    /**
     * Drives the resend label: during the count it shows the seconds left, and at the end it swaps
     * back to the clickable resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mTextSmsNumber.setVisibility(View.GONE);
            mTextSendSms.setVisibility(View.VISIBLE);
            mTextSendSms.setClickable(true);
            mTextSendSms.setText("重发短信");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mTextSmsNumber.setClickable(false);
            mTextSendSms.setVisibility(View.GONE);
            mTextSmsNumber.setVisibility(View.VISIBLE);
            // Integer division truncates: 119500 ms left is shown as 119 s.
            mTextSmsNumber.setText(millisUntilFinished / 1000 + " s后可重新发送");
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, so that back
        // reports the same flag 2 as cancel in task-delete mode.
        if (taskDelte) {
            setResult(RESULT_OK, new Intent().putExtra("flag", 2));
        }
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after destruction,
        // and dismissing pd1 keeps its window from outliving the activity.
        if (time != null) {
            time.cancel();
        }
        if (pd1 != null && pd1.isShowing()) {
            pd1.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The three TextWatcher callbacks do nothing; the typed code is read only when confirm is
     * pressed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 获取购物车的数据
     *
     * @param user
     */
    public void getShopCart(int user) {
        RequestParams params = new RequestParams();
        // The cart owner goes in the form body as "pluralistid", while the current user's id is
        // appended to the URL.
        params.put("pluralistid", user + "");
        if (pd1 != null)
            pd1.show();
        Http.post(this, Urls.GET_SHOPCART_BYUSER + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        GetShopCartByUserDao dao = new GetShopCartByUserDao();
                        LogTool.i("获取购物车小店商品明细" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // On state 100 the parsed cart is kept in getShopCartByUser and the
                            // dialog is dismissed only if the activity is not already finishing.
                            if (state == 100) {
                                getShopCartByUser = dao.parseJSON(data);
                                if (pd1 != null && !DialogActivity.this.isFinishing())
                                    pd1.dismiss();
                                //如果返回数据为空，关闭界面
                                if (getShopCartByUser.getShoplist().size() == 0) {
                                    DialogActivity.this.finish();
                                }
                                List<ShopList> goodsList = getShopCartByUser.getShoplist();
                                // Walks every shop and every item in it, appending each cart id
                                // with a trailing comma, for example two items give "12,15,".
                                for (int i = 0; i < goodsList.size(); i++) {
                                    for (GoodsList goods : goodsList.get(i).getGoodslist()) {
                                        shopSb.append(goods.getShopcartid() + ",");
                                    }
                                }
                            } else if (state == 120) {
                                App.getInstance().getKey();
                                if (pd1 != null)
                                    pd1.dismiss();
                            } else if (state == 101) {
                                //失败时的提示
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(DialogActivity.this, error.parseJSON(data));
                                if (pd1 != null)
                                    pd1.dismiss();
                            } else {
                                if (pd1 != null)
                                    pd1.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (pd1 != null)
                                pd1.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (pd1 != null)
                            pd1.dismiss();
                    }
                });
    }

    /**
     * 删除当前的购物车
     *
     * @param shopcartid
     */
    public void delteShopCart(String shopcartid) {
        RequestParams params = new RequestParams();
        // The ids go as one comma-separated string, as built on confirm.
        params.put("shopcartid", shopcartid);
        Http.post(this, Urls.DELETE_SHOPCART, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("删除购物车" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // On success it marks the cart fragment as changed and, if its refresh layout
                    // exists, starts a refresh so the list reloads; 120 and 101 mirror the other
                    // requests.
                    if (state == 100) {
                        //刷新列表
                        FragmentShopCart.changed = true;
                        ToastUtils.makeText(DialogActivity.this, "删除成功");
                        if (FragmentShopCart.mRefreshLayout != null)
                            FragmentShopCart.mRefreshLayout.beginRefreshing();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(DialogActivity.this, new ErrorParser().parseJSON(data));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed delete only shows the error text, because the dialog has already
                // finished by the time this callback runs.
                ToastUtils.makeText(getApplicationContext(), error.toString());
            }
        });
    }
}
