/*
 * Lets the user finish opening a wallet by entering a real name and ID number for a bank card
 * chosen on an earlier screen. The "data" extra is a JSON string whose inner "data" object
 * supplies the card description and card type shown on screen. The "wallet" extra is an OpenWallet
 * that already holds the bank card fields. Tapping the next button validates the two inputs,
 * stores them on that same OpenWallet and posts every field to Urls.UPDATE_REGMSG, then branches
 * on the state code that StateParser reads from the reply. The activity registers itself with App
 * on creation and removes itself on destruction.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.caltevex.comehelpme.ui.setting.ClauseActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletOpenCardInfo extends BaseActivity implements View.OnClickListener {
    private TextView mTextLink, mTextCardInfo;
    private Button mBtnOpen;
    private EditText mTextName, mTextID;

    /**
     * Raw JSON string from the launching intent, read once in onCreate only to fill the card info
     * text.
     */
    private String data;
    /**
     * Name and ID are set on this object in onClick before openWallet reads them back into the
     * request, so openWallet must run after those setters.
     */
    private OpenWallet wallet;
    /**
     * Created anew on each openWallet call and dismissed in every branch of both response
     * callbacks.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_open_card_info);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        data = getIntent().getStringExtra("data");
        wallet = getIntent().getParcelableExtra("wallet");

        // Registers with App; the matching removeActivity in onDestroy takes this screen off again
        // when it is destroyed.
        App.getInstance().addActivity(this);
        mTextLink = (TextView) findViewById(R.id.txt_pay_use_link);
        mBtnOpen = (Button) findViewById(R.id.wallet_open_btn_next);
        mTextCardInfo = (TextView) findViewById(R.id.tv_wallet_card_info);
        mTextID = (EditText) findViewById(R.id.et_real_ID);
        mTextName = (EditText) findViewById(R.id.et_real_name);

        mTextLink.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);

        // Any parse failure, such as a missing "card_dis" or "card_tp" key, is swallowed here and
        // leaves the card info text at its layout default.
        try {
            JSONObject json = new JSONObject(data).getJSONObject("data");
            String card_dis = json.getString("card_dis");
            String card_tp = json.getString("card_tp");
            // Only codes "03" (debit card) and "04" (credit card) get a label, so any other code
            // shows the description, two tabs and nothing more; card_tp "04" shows the
            // description, two tabs, then 贷记卡.
            String type = "";
            if (card_tp.equals("03")) {
                type = "借记卡";
            } else if (card_tp.equals("04")) {
                type = "贷记卡";
            }
            mTextCardInfo.setText(card_dis + "\t\t" + type);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_pay_use_link:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 4));
                break;
            case R.id.wallet_open_btn_next:
                // Both inputs are trimmed first, so an entry of only spaces counts as empty.
                String name = mTextName.getText().toString().trim();
                String ID = mTextID.getText().toString().trim();
                // Checks run in the order name-empty, name-characters, ID-empty, ID-format; the
                // first failure shows its toast and returns without touching the wallet or sending
                // anything.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(getApplicationContext(), "姓名不能为空！");
                    return;
                } else if (!CommonUtils.checkNameChese(name)) {
                    ToastUtils.makeText(getApplicationContext(), "姓名只能输入汉字！");
                    return;
                }
                if (TextUtils.isEmpty(ID)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号不能为空！");
                    return;
                } else if (!CommonUtils.checkIdCard(ID)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号格式不正确！");
                    return;
                }
                // The ID and name are written to the OpenWallet only after all four checks pass.
                wallet.setID(ID);
                wallet.setName(name);
                openWallet();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    /**
     * description：开通钱包
     */
    private void openWallet() {
        // Shows a cancelable progress dialog and posts the user's key from PrefUtils, the fixed
        // type "1", the entered name and ID, and the card number, name and line held by the
        // OpenWallet.
        pd = new ProgressDialog(WalletOpenCardInfo.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        params.put("szxRealName", wallet.getName());
        params.put("szxIdentity", wallet.getID());
        params.put("szxBankCardNumber", wallet.getBankCard());
        params.put("szxBankName", wallet.getBankCardName());
        params.put("szxBankLine", wallet.getBankCardType());
        Http.post(this, Urls.UPDATE_REGMSG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("完善钱包-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 sets the static WalletMainActivity.isPerfectData to true,
                    // dismisses the dialog, shows a success toast and then calls App's exit.
                    if (state == 100) {
                        WalletMainActivity.isPerfectData = true;
                        pd.dismiss();
                        ToastUtils.makeText(WalletOpenCardInfo.this, "完善信息成功！");
                        App.getInstance().exit();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(WalletOpenCardInfo.this, error.parseJSON(data));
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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failures dismiss the dialog and show the generic error toast;
                // the entered name and ID stay in their fields for another try.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }


}
