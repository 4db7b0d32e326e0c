/*
 * Lets the user enter a bank card number to open the wallet. The server checks the number and, if
 * it is accepted, the card details and the raw response are passed to WalletOpenCardInfo. A bound
 * account is required: without one, a DialogActivity prompt is shown with request code 1, and
 * onActivityResult sends a confirmed prompt to SetAccountActivity. The activity registers itself
 * with App in onCreate and removes itself in onDestroy, which pairs that registration with its
 * lifetime.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.OpenWallet;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.setting.SetAccountActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletOpenCard extends BaseActivity {
    private EditText mEditCard;
    private LinearLayout mLayoutViewTop;
    private RelativeLayout mLayoutGuid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_open_card);
        initTitle();
        setBaseTitle("开通钱包");
        setHideMenu();
        mLayoutViewTop = (LinearLayout) findViewById(R.id.view_top);
        mEditCard = (EditText) findViewById(R.id.et_walle_card);
        // The account check runs here once on entry and again on each open tap, since the account
        // may still be empty after the user returns from the prompt.
        if (TextUtils.isEmpty(PrefUtils.getInstance().getAccount())) {
            startActivityForResult(new Intent(this, DialogActivity.class)
                    .putExtra("title", "提示")
                    .putExtra("msg", "若要钱包功能，需要绑定来帮我账号"), 1);

        }
        App.getInstance().addActivity(WalletOpenCard.this);

    }

    /**
     * 点击事件
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.wallet_open_btn:
                // The number is trimmed, so input made only of spaces counts as empty and never
                // reaches the server.
                String card = mEditCard.getText().toString().trim();
                if (TextUtils.isEmpty(PrefUtils.getInstance().getAccount())) {
                    startActivityForResult(new Intent(this, DialogActivity.class)
                            .putExtra("title", "提示")
                            .putExtra("msg", "你未绑定账号，请到账号设置里绑定账号！"), 1);
                } else {
                    if (TextUtils.isEmpty(card)) {
                        ToastUtils.makeText(getApplicationContext(), "银行卡号不能为空！");
                    } else {
                        getCardInfo(card);
                    }
                }

                break;
            case R.id.default_bank_card:
                // Request code 2 has no branch in onActivityResult, so confirming this notice
                // starts nothing from this class.
                startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "恭喜您！当前为嘿来帮我虚拟游戏测试环节，系统默认卡号将自动充值游戏货币100W，你可以任意使用。游戏环节结束后，系统将自动清零。"), 2);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity registration made in onCreate.
        App.getInstance().removeActivity(WalletOpenCard.this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK acts here. Both missing-account prompts use request 1, so
        // confirming either one opens the account settings screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            startActivity(new Intent(this, SetAccountActivity.class));
        }
    }

    /**
     * card is final so the anonymous handler can store the entered number in the OpenWallet.
     */
    private void getCardInfo(final String card) {
        RequestParams params = new RequestParams();
        params.put("cardNo", card);
        Http.post(this, Urls.VERIFY_CARDNO, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("验证银行卡-->" + data);
                StateParser parser = new StateParser();
                try {
                    // State 100 opens the card info screen, 120 calls App.getKey(), and 101 shows
                    // the server's error text as a toast. Any other state, or a JSON failure,
                    // shows the generic error toast.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        // Both card_dis and card_tp are required. If either is missing, the
                        // JSONException shows a generic error message and there is no
                        // navigation.
                        String cardName = jsonObject.getString("card_dis");
                        String card_tp = jsonObject.getString("card_tp");
                        OpenWallet wallet = new OpenWallet();
                        wallet.setBankCard(card);
                        wallet.setBankCardType(card_tp);
                        wallet.setBankCardName(cardName);
                        // The next screen receives the whole response string in addition to the
                        // three card fields set on the OpenWallet.
                        startActivity(new Intent(WalletOpenCard.this, WalletOpenCardInfo.class).putExtra("wallet", wallet).putExtra("data", data));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        String errorMsg = error.parseJSON(data);
                        ToastUtils.makeText(WalletOpenCard.this, errorMsg);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }

            }
        });
    }
}
