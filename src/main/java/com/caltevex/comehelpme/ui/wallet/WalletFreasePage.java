/*
 * Collects an account name and password, then asks the server to freeze the wallet through
 * Urls.FREEZE_PURSE. onclick validates both fields before freezonWallete sends the request. The
 * progress dialog held in pd is created there and dismissed in every branch of the response
 * handler. A response state of 100 closes this page and opens WalletFrozend, and 101 shows the
 * server's prisErrorInfo text or a default message. A state of 120 calls
 * App.getInstance().getKey(), and any other state, a JSON error or a network failure shows a
 * generic error toast.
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
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包界面
 */
public class WalletFreasePage extends BaseActivity{
    private ProgressDialog pd;
    private EditText mEdtAcount;
    private EditText mEdtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_freasepage);
        initTitle();
        setBaseTitle("冻结钱包");
        setHideMenu();
        mEdtAcount = (EditText) findViewById(R.id.edt_forzen_acount);
        mEdtPwd = (EditText) findViewById(R.id.edt_forzen_pwd);
    }

    /**
     * Both fields are trimmed before the empty check, so input made only of spaces counts as
     * empty. The account is checked first, so when both are empty only the account prompt appears.
     */
    public void onclick(View v){
        switch (v.getId()){
            case R.id.wallet_freasepage_btn:
                if(TextUtils.isEmpty(mEdtAcount.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入来帮我账号");
                }else if(TextUtils.isEmpty(mEdtPwd.getText().toString().trim())){
                    ToastUtils.makeText(this,"请输入密码");
                }else{
                    freezonWallete();
                }
                break;
        }
    }

    private void freezonWallete() {
        // A new dialog is made for each request and kept in pd so the asynchronous callbacks can
        // dismiss it. Because it is cancelable, the back key can hide it while the request keeps
        // running.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // szxHelpMeId comes from stored preferences rather than this form, and nzxHelpMeType is
        // fixed at 1.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxLoginName",mEdtAcount.getText().toString().trim());
        // The trimmed password is hashed with CommonUtils.md5 and upper-cased, so the typed text
        // itself is not sent. The empty-string prefix turns the result into a String.
        params.put("szxPayPwd",""+CommonUtils.md5(mEdtPwd.getText().toString().trim()).toUpperCase());
        Http.post(this, Urls.FREEZE_PURSE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("冻结钱包-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state =	parser.parseJSON(data);
                    if(state == 100){
                        pd.dismiss();
                        // Finishing before starting WalletFrozend removes this form from the back
                        // stack, so pressing back on the frozen page does not return here.
                        finish();
                        startActivity(new Intent(WalletFreasePage.this, WalletFrozend.class));
                    }else if(state == 120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }else if(state == 101){
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        JSONObject object = new JSONObject(data);
                        // If data or prisErrorInfo is missing, this line throws JSONException,
                        // which the catch below turns into the generic error toast.
                        String s = object.getJSONObject("data").getString("prisErrorInfo");
                        if(TextUtils.isEmpty(s)){
                            ToastUtils.makeText(WalletFreasePage.this,"账号或密码错误");
                        }else{
                            ToastUtils.makeText(WalletFreasePage.this,s);
                        }
                    }else{
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }

        });


    }
}
