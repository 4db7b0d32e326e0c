/*
 * First step of binding a bank card for withdrawals: it shows the account's real name from the
 * server in a locked field and groups the typed card number into blocks of four digits. On Next it
 * strips the spaces, asks the server for the card's bank and type, and on state 100 opens
 * DepositeAddBankCard2 with the number, a bank-and-type label, and the fixStatus and szxRtnMsg
 * values it was started with. The progress dialog field is shared by both network callbacks.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：ComeHelpMe
 * 类描述：  添加银行卡第一步
 */
public class DepositeAddBankCard1 extends BaseActivity implements View.OnClickListener {
    private ImageView mImageDiscript;//持卡人说明
    private Button mBtnNext;
    private EditText mEdtBankCard;
    /**
     * Copied from the launching intent and forwarded to the next step unchanged; szxRtnMsg is read
     * only when this is true and otherwise stays null.
     */
    private boolean fixStatus;
    private String szxRtnMsg;
    private EditText nameEt;//真实姓名
    /**
     * Set on each Next tap to the digits-only number; the same value is sent to the server and
     * forwarded as the cardNumber extra.
     */
    private String cardNumber = "";//银行卡号
    /**
     * Created only in getCardInfo, so the real-name callback may run while it is still null.
     */
    private ProgressDialog pd;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_deposit_bank_discript:
                startActivity(new Intent(this, DialogActivity.class).putExtra("title", "持卡人说明").putExtra("msg", "为保证账户资金安全,只能绑定认证用户本人的银行卡。").putExtra("isAddBankCard", true));
                break;
            case R.id.btn_deposit_bank_card_next:
                cardNumber = mEdtBankCard.getText().toString().trim();
                // The number is trimmed before the empty check, so input made of spaces alone gets
                // the prompt instead of a request.
                if (!TextUtils.isEmpty(cardNumber)) {
                    // Removes the group separators added by the formatter, for example "6222 0201
                    // 23" becomes "6222020123".
                    cardNumber = cardNumber.replaceAll("\\s+", "");//去掉空格
                    getCardInfo(cardNumber);
                } else {
                    ToastUtils.makeText(this, "请输入银行卡号");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deposite_add_bank_card);
        nameEt = (EditText) findViewById(R.id.edt_deposit_add_card1);
        // The name request starts before the other views are found; its reply comes later, and the
        // field is disabled so the name can only come from that reply.
        getRealNmameStatus();
        nameEt.setEnabled(false);//不可修改姓名

        initTitle();
        setBaseTitle("填写银行卡信息");

        App.getInstance().addActivity(this);

        fixStatus = getIntent().getBooleanExtra("fixStatus", false);
        if (fixStatus) {
            szxRtnMsg = getIntent().getExtras().getString("szxRtnMsg");
        }
        mEdtBankCard = (EditText) findViewById(R.id.edt_deposite_add_bank_card);
        mImageDiscript = (ImageView) findViewById(R.id.img_deposit_bank_discript);
        mImageDiscript.setOnClickListener(this);
        mBtnNext = (Button) findViewById(R.id.btn_deposit_bank_card_next);
        mBtnNext.setOnClickListener(this);
        cardTxtWithSpace();
    }


    public void getRealNmameStatus() {

        RequestParams params = new RequestParams();

        // Sends no parameters; on state 100 the name is read from data.szxResultsign.
        Http.post(this, Urls.REALNAME_AUTH, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取实名-->" + data);
                StateParser parser = new StateParser();

                try {
                    Integer state = parser.parseJSON(data);//状态码
                    if (state == 100) {

                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jobData = jsonObject.getJSONObject("data");

                        String szxResultsign = jobData.getString("szxResultsign");//姓名

                        nameEt.setText(szxResultsign);

                        // The null check is needed because this reply can come before any card
                        // check has created the dialog.
                        if (pd != null) {
                            pd.dismiss();
                        }

                    } else if (state == 120) {//key失效
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {//错误信息
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(DepositeAddBankCard1.this, error.parseJSON(data));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getApplicationContext());
                    }


                } catch (JSONException e1) {
                    if (pd != null) {
                        pd.dismiss();

                    }
                    e1.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            // On network failure this only logs, so the name field stays empty and no message is
            // shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    //银行卡号格式化
    public void cardTxtWithSpace() {

        mEdtBankCard.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Guards against re-entry: setText in afterTextChanged fires the watcher again, and
            // the nested onTextChanged sees this flag set, clears it and returns, so the text is
            // formatted only once.
            boolean isChanged = false;

            int location = 0; // 记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            // Count of spaces before the edit, compared with the count after formatting to move
            // the cursor past added spaces.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Formatting is skipped when the length did not change, as with a same-length
                // replacement, or the text is three characters or fewer, since no separator is
                // needed yet.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the working buffer and counts the old spaces before each edit;
                // onTextChanged then refills the buffer with the new text.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChanged) {
                    location = mEdtBankCard.getSelectionEnd();
                    int index = 0;
                    // First removes every space; index only moves on when nothing was deleted, so
                    // runs of spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // A space goes in at every index where index % 5 == 4. For example "62221"
                        // gets one at index 4 and becomes "6222 1", with the later inserts landing
                        // at 9, 14 and so on.
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Typing the fifth digit at the end of "6222" gives cursor 5, no old spaces
                    // and one new one, so the cursor moves to 6, after the "1". Fewer spaces after
                    // a deletion do not move it back.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the new text before it is placed, since setSelection
                    // throws for a position outside the text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    mEdtBankCard.setText(str);
                    Editable etable = mEdtBankCard.getText();
                    Selection.setSelection(etable, location);
                    // Cleared here as well, because the nested pass has already reset it and the
                    // next edit must start with it false.
                    isChanged = false;
                }
            }
        });
    }

    private void getCardInfo(final String card) {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // The dialog can be dismissed by the user while the request keeps running; every reply
        // path dismisses it again.
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("szxCardNo", card);
        Http.post(this, Urls.GET_CARD_TYPE, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("验证银行卡-->" + data);
                StateParser parser = new StateParser();

                try {
                    Integer state = parser.parseJSON(data);//状态码
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jobData = jsonObject.getJSONObject("data");
                        String cardName = jobData.getString("szxBankName");//银行名字
                        String ins_id_cd = jobData.getString("szxCardType");//卡类型

                        String type = "";
                        // Type code "01" is shown as 信用卡 and "02" as 储蓄卡; any other code leaves
                        // the type empty, so the label is just the bank name and a space.
                        if (ins_id_cd.equals("01")) {
                            type = "信用卡";
                        } else if (ins_id_cd.equals("02")) {
                            type = "储蓄卡";
                        }
                        pd.dismiss();
                        // Only this branch moves on to step two; the other states dismiss the
                        // dialog and stay on this screen, and state 101 shows the server's error
                        // text.
                        startActivity(new Intent(DepositeAddBankCard1.this, DepositeAddBankCard2.class).putExtra("cardNumber", cardNumber).putExtra("type", cardName + " " + type).putExtra("fixStatus", fixStatus).putExtra("szxRtnMsg", szxRtnMsg));

                    } else if (state == 120) {//key失效
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {//错误信息
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(DepositeAddBankCard1.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }


                } catch (JSONException e1) {
                    pd.dismiss();
                    e1.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            // A network failure gets a generic error toast, unlike the real-name request, which
            // only logs.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", String.valueOf(error));
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
