/*
 * Collects a payment password twice and checks it. It then asks the server to open a wallet,
 * sending the MD5 of that password in upper case together with stored user details and device
 * identifiers. onclick checks the two fields and stores the password in the wallet object, then
 * calls openWallet, which builds the request and branches on the state code the server returns. A
 * static instance field lets other classes reach the live screen. On success the screen marks the
 * user as activated, stores the returned account, sets a flag on CheckoutCounter if it exists, and
 * moves on to WalletMainActivity.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.OpenWallet;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速开通钱包设置支付密码
 */
public class WalletSetPayPwdQuickly extends BaseActivity {

    private EditText mTextPayPwd;
    private EditText mTextSurePwd;

    /**
     * Static, so it is shared by every instance of the class; onCreate sets it and it stays set
     * until setInstance is called.
     */
    private static WalletSetPayPwdQuickly instance; // 当前页面单例模式

    // data
    private OpenWallet wallet; // 钱包对象
    /**
     * A new dialog is created for each request in openWallet, and every branch of the success
     * handler dismisses it; it is cancelable, so the user can also close it with back.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_pay_pwd);

        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        instance = this;// 单例模式
        // Holds only the pay password, which onclick sets before openWallet reads it back.
        wallet = new OpenWallet(); // 实例化钱包

        mTextPayPwd = (EditText) findViewById(R.id.wallet_pay_pwd);
        mTextSurePwd = (EditText) findViewById(R.id.wallet_sure_pay_pwd);

    }

    public static WalletSetPayPwdQuickly getInstance() {
        return instance;
    }

    /**
     * Because the field is static, the this. qualifier has no effect: this clears the reference
     * for all callers of getInstance.
     */
    public void setInstance() {
        this.instance = null;
    }

    // 监听事件
    public void onclick(View v) {
        switch (v.getId()) {

            case R.id.wallet_resetpaypwd_btn:
                String paypwd = mTextPayPwd.getText().toString().trim();
                String surepwd = mTextSurePwd.getText().toString().trim();
                // The confirm field is checked first, and both empty checks share one message, so
                // the user is not told which field is empty.
                if (TextUtils.isEmpty(surepwd)) {
                    ToastUtils.makeText(getApplicationContext(), "支付密码不能为空！");
                    break;
                }
                if (TextUtils.isEmpty(paypwd)) {
                    ToastUtils.makeText(getApplicationContext(), "支付密码不能为空！");
                    break;
                }
                // Only the length is checked here, not whether the characters are digits. The
                // confirm field needs no separate length check, because it must equal this value
                // to pass the next check.
                if (paypwd.length() != 6) {
                    ToastUtils.makeText(getApplicationContext(), "支付密码必须是6位数字！");
                    break;
                }
                if (!paypwd.equals(surepwd)) {
                    ToastUtils.makeText(getApplicationContext(), "两次密码输入不一致！");
                    break;
                }
                // Must be stored before openWallet, which reads the password from wallet rather
                // than from the field.
                wallet.setPaypwd(paypwd);
                openWallet();// 开通钱包

                break;
            default:
                break;
        }
    }

    /**
     * 开通钱包
     */
    private void openWallet() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // User ID, account and phone come from PrefUtils; name, identity number, login password
        // and bank fields are sent as empty strings.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey()); // 用户ID
        params.put("szxHelpMeAccount", PrefUtils.getInstance().getAccount()); // 用户账号
        params.put("szxHelpMeName", ""); // 用户真实姓名
        params.put("szxIdentity", ""); // 身份证
        params.put("szxPhoneNumber", PrefUtils.getInstance().getPhone()); // 手机号码
        params.put("szxLoginPassword", ""); // 登录密码
        // The password is hashed with CommonUtils.md5 and upper-cased; the leading "" + only turns
        // the result into a String.
        params.put("szxPaymentPassword", "" + (CommonUtils.md5(wallet.getPaypwd()).toUpperCase())); // 支付密码 md5 大写
        params.put("szxBankCardNumber", ""); // 银行卡号
        params.put("szxBankLine", ""); // 开户网点名称
        params.put("szxBankName", ""); // 开户银行名称
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(this)); // 手机IMEI
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this)); // 手机MAC

        // Only onSuccess is overridden. StateParser turns the body into a state code, which
        // selects the branch below.
        Http.post(this, Urls.WALLET_ACCOUNT_CREATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("开通钱包-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // 100 means success; 120 calls App.getKey and closes the dialog with no
                    // message; 101 shows the server's error text from ErrorParser; any other code
                    // shows a generic error.
                    if (state == 100) {
                        pd.dismiss();
                        // Activation is set to 2 and the success toast is shown before the "data"
                        // object is read. If that object or its account field is missing, the
                        // catch block below also runs and shows the generic error.
                        PrefUtils.getInstance().setIsActivation(2);
                        ToastUtils.makeText(WalletSetPayPwdQuickly.this, "开通钱包成功！");
                        JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
                        PrefUtils.getInstance().setAccount(jsonObject1.getString("szxHelpMeAccount"));
                        // The flag is set only while CheckoutCounter holds a live instance.
                        if (CheckoutCounter.getInstance() != null) {
                            CheckoutCounter.getInstance().onresum = true;
                        }
                        // finish runs before startActivity, but the new screen still opens because
                        // the activity is only marked as finishing.
                        finish();
                        startActivity(new Intent(WalletSetPayPwdQuickly.this, WalletMainActivity.class));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(WalletSetPayPwdQuickly.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the activity list that App keeps.
        App.getInstance().removeActivity(this);
    }

}
