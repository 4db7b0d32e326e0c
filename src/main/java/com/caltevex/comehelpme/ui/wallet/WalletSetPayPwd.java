/*
 * Final step of opening a wallet. It takes an OpenWallet from the "wallet" extra, lets the user
 * enter and confirm a six-character payment password, then posts the whole record to
 * WALLET_ACCOUNT_CREATE. On state 100 it sets activation to 2 and routes by which other screens
 * have live static instances: CheckoutCounter first, then GuidePage, otherwise WalletMainActivity.
 * The activity adds itself to App in onCreate and removes itself in onDestroy.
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
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.home.mystore.OpenStore;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class WalletSetPayPwd extends BaseActivity {

    private EditText mTextPayPwd, mTextSurePwd;

    private OpenWallet wallet;

    private ProgressDialog pd;
    /**
     * Set in onCreate and cleared only when a caller invokes setInstance; onDestroy does not clear
     * it.
     */
    private static WalletSetPayPwd instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_pay_pwd);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        instance=this;
        // The extra must be present: openWallet reads name, ID, login password and bank card
        // fields from it, and a null here would make setPaypwd throw.
        wallet = (OpenWallet) getIntent().getParcelableExtra("wallet");
        mTextPayPwd = (EditText) findViewById(R.id.wallet_pay_pwd);
        mTextSurePwd =(EditText) findViewById(R.id.wallet_sure_pay_pwd);
        App.getInstance().addActivity(this);
    }
    public static WalletSetPayPwd getInstance(){
        return instance;
    }
    public void setInstance(){
        instance=null;
    }
    public void onclick(View v) {

        switch (v.getId()) {

            case R.id.wallet_resetpaypwd_btn:
                String paypwd = mTextPayPwd.getText().toString().trim();
                String surepwd = mTextSurePwd.getText().toString().trim();
                // Checks run in this order and stop at the first failure. Only length is tested,
                // so "12345" stops at the length check, while "123456" confirmed as "123465" stops
                // at the mismatch check.
                if(TextUtils.isEmpty(surepwd)){
                    ToastUtils.makeText(getApplicationContext(), "确认密码不能为空！");
                    return;
                }
                if(TextUtils.isEmpty(paypwd)){
                    ToastUtils.makeText(getApplicationContext(), "支付密码不能为空！");
                    return;
                }
                if(paypwd.length()!=6){
                    ToastUtils.makeText(getApplicationContext(), "支付密码必须是6位数字！");
                    return;
                }
                if(!paypwd.equals(surepwd)){
                    ToastUtils.makeText(getApplicationContext(), "两次密码输入不一致！");
                    return;
                }
                // The password is stored on wallet first because openWallet reads it back from
                // there.
                wallet.setPaypwd(paypwd);
                openWallet();
                break;
        }
    }
    private void openWallet() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // Cancelable, so the user can close the dialog while the request is still running.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxHelpMeAccount", PrefUtils.getInstance().getAccount());
        params.put("szxHelpMeName", wallet.getName());
        params.put("szxIdentity", wallet.getID());
        params.put("szxPhoneNumber", PrefUtils.getInstance().getPhone());
        // Both passwords go out as the upper-cased result of CommonUtils.md5 rather than as typed.
        params.put("szxLoginPassword", ""+ CommonUtils.md5(wallet.getLoginpwd()).toUpperCase());
        params.put("szxPaymentPassword", ""+CommonUtils.md5(wallet.getPaypwd()).toUpperCase());
        params.put("szxBankCardNumber", wallet.getBankCard());
        params.put("szxBankLine", wallet.getBankCardName());
        params.put("szxBankName", wallet.getBankCardType());

        // Device IMEI and MAC address travel with the account details.
        params.put("szxPhoneIMEI", CommonUtils.getIMEI(this));
        params.put("szxPhoneMac", CommonUtils.getLocalMacAddress(this));


        Http.post(this, Urls.WALLET_ACCOUNT_CREATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("开通钱包-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 is success. 120 calls App.getInstance().getKey() and closes the
                    // dialog without resending. 101 shows the server message read by ErrorParser.
                    // Any other state gets a generic error toast.
                    if (state==100) {
                        pd.dismiss();
                        PrefUtils.getInstance().setIsActivation(2);
                        ToastUtils.makeText(WalletSetPayPwd.this, "开通钱包成功！");
                        // Coming from checkout, the counter's onresum is set and this activity
                        // finishes before App.getInstance().exit() is called.
                        if(CheckoutCounter.getInstance() !=null){
                            CheckoutCounter.getInstance().onresum=true;
                            finish();
                            App.getInstance().exit();
                        }else {
                            // In this branch and the WalletMainActivity branch, this activity
                            // starts the next screen without finishing itself; GuidePage's static
                            // instance is cleared after OpenStore is started.
                            if (GuidePage.getInstance() != null) {
                                startActivity(new Intent(WalletSetPayPwd.this, OpenStore.class));
                                GuidePage.setInstance();
                            } else {
                                startActivity(new Intent(WalletSetPayPwd.this, WalletMainActivity.class));
                            }
                        }
                    } else if (state==120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state==101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(WalletSetPayPwd.this, error
                                .parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                    e.printStackTrace();
                }
            }

        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        App.getInstance().removeActivity(this);
    }
}
