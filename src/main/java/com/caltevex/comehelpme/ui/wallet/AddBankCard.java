/*
 * Collects a cardholder's name, ID-card number and bank card number, and adds a space after every
 * four digits of the card number as it is typed. The three text watchers share the flags array,
 * and through getFlag the add button is enabled only while all three fields are non-empty. A click
 * validates the fields in order and then posts the card number without spaces to the server. When
 * the reply carries state 100, its bank name and card type are packed into an OpenQuiclyPay along
 * with the typed fields and sent to AddBankCardInfo.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.OpenQuiclyPay;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCard extends BaseActivity {

    private EditText mEdtBankCard;
    private EditText mEdtIdCard;
    private EditText mEdtName;
    private Button mBtnAddCard;
    /**
     * The click handler fills these three fields before the request is sent, and the success
     * callback reads them later to build the OpenQuiclyPay. The card number is stored without
     * spaces.
     */
    private String bankCard;
    private String idCard;
    private String name;
    private ProgressDialog pd;
    /**
     * One entry per field, indexed 0 for the name, 1 for the bank card and 2 for the ID card. Each
     * entry is true while that field is non-empty.
     */
    private boolean[] flags = {false, false, false};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_bank_card_info_1);
        App.getInstance().addActivity(this);
        initTitle();
        setBaseTitle("添加银行卡");
        // initView must run after setContentView, because it looks up the views from that layout.
        initView();
    }

    /**
     * Attaches a watcher to each of the three inputs, so every edit refreshes that field's entry
     * in flags and the button state. The bank card watcher is added through cardTxtWithSpace.
     */
    public void judge() {

        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getFlag(s, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cardTxtWithSpace();
        mEdtIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getFlag(s, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Records whether the field at the given position has text, then enables the button only if
     * every flag is true. For example, with a name and ID card typed but the card field cleared,
     * flags is {true, false, true}, so the button is disabled and its text drawn in
     * semi-transparent white.
     */
    public void getFlag(CharSequence txt, int position) {
        if (txt.length() > 0) {
            flags[position] = true;
        } else {
            flags[position] = false;
        }
        boolean flag = true;
        for (int i = 0; i < flags.length; i++) {
            if (!flags[i]) {
                flag = false;
                break;
            }
        }
        if (flag) {
            mBtnAddCard.setTextColor(getResources().getColor(R.color.white));
            mBtnAddCard.setEnabled(true);
        } else {
            mBtnAddCard.setTextColor(0x80ffffff);
            mBtnAddCard.setEnabled(false);
        }
    }

    //银行卡每4位加1个空格
    public void cardTxtWithSpace() {

        mEdtBankCard.addTextChangedListener(new TextWatcher() {
            // This watcher's state carries over between its callbacks. beforeTextChanged records
            // the old length and space count, onTextChanged copies the new text and decides
            // whether to reformat, and afterTextChanged rewrites the text.
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;//记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the card field is reported first, so the button tracks the field
                // even when no reformatting happens.
                getFlag(s, 1);
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is skipped when the length is unchanged or is 3 or less. It is also
                // skipped when isChanged is already true, which happens during the nested callback
                // fired by this watcher's own setText; that callback only clears the flag and
                // returns.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The buffer is cleared here, so it holds only the text of the current change. The
                // space count of the old text is kept to work out later how far the cursor must
                // move.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is read before the text is replaced, because setText moves
                // the cursor.
                if (isChanged) {
                    location = mEdtBankCard.getSelectionEnd();
                    int index = 0;
                    // All spaces are removed first, so spaces the user typed or deleted by hand do
                    // not throw off the grouping.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // A space goes in at every index where index % 5 is 4, so each group holds
                    // four digits. For example, "12345678" becomes "1234 5678": a space is
                    // inserted at index 4, and the loop ends at the new length of 9.
                    while (index < buffer.length()) {
                        if ((index % 5 == 4)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }
                    // The cursor moves right by the number of spaces added. For example, typing a
                    // fifth digit into "1234" leaves the cursor at 5; the result "1234 5" has one
                    // more space than before, so the cursor moves to 6. It is never moved left
                    // when spaces are removed.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The position is kept between 0 and the new length, so setSelection never
                    // gets an index outside the text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires this watcher again while isChanged is still true, and the
                    // nested onTextChanged clears it. Setting it to false after the call then
                    // readies the watcher for the next edit.
                    mEdtBankCard.setText(str);
                    Editable etable = mEdtBankCard.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    public void initView() {
        mEdtBankCard = (EditText) findViewById(R.id.edt_quicly_pay_bank_card);
        mEdtIdCard = (EditText) findViewById(R.id.edt_quicly_pay_id_card);
        mEdtName = (EditText) findViewById(R.id.edt_quicly_pay_name);
        mBtnAddCard = (Button) findViewById(R.id.btn_add_bank);
        mBtnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces added by the formatting watcher are removed, so the server and the next
                // screen get digits only.
                bankCard = mEdtBankCard.getText().toString().trim();
                bankCard = bankCard.replaceAll("\\s+", "");
                LogTool.i("bankCard" + bankCard);
                idCard = mEdtIdCard.getText().toString().trim();
                name = mEdtName.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is shown. The bank
                // card is only checked for being non-empty here; the server checks the number
                // itself.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(getApplicationContext(), "姓名不能为空！");
                } else if (!CommonUtils.checkNameChese(mEdtName.getText().toString().trim())) {
                    ToastUtils.makeText(getApplicationContext(), "姓名只能输入汉字！");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号不能为空！");
                } else if (!CommonUtils.checkIdCard(idCard)) {
                    ToastUtils.makeText(getApplicationContext(), "身份证号格式不正确！");
                } else if (TextUtils.isEmpty(bankCard)) {
                    ToastUtils.makeText(getApplicationContext(), "银行卡号不能为空！");
                } else {
                    getCardInfo(bankCard);
                }
            }
        });
        // The watchers are attached only after all views are found, because getFlag touches
        // mBtnAddCard.
        judge();
    }

    //后台验证卡信息
    private void getCardInfo(String card) {
        // The progress dialog is cancelable, so the user can dismiss it, but the request still
        // completes and its callbacks still run.
        pd = new ProgressDialog(this);
        pd.setMessage("正在验证...");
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
                    Integer state = parser.parseJSON(data);
                    // Each branch dismisses the dialog on its own. Only state 100 goes on to read
                    // the nested "data" object; states 120 and 101 and any other value just show a
                    // message, and state 120 also calls getKey on the App first.
                    if (state == 100) {
                        pd.dismiss();
                        JSONObject jsonObject1 = new JSONObject(data).getJSONObject("data");
                        String cardName = jsonObject1.getString("szxBankName");
                        String ins_id_cd = jsonObject1.getString("szxCardType");
                        OpenQuiclyPay openQuiclyPay = new OpenQuiclyPay();
                        openQuiclyPay.setName(name);
                        openQuiclyPay.setBankCard(bankCard);
                        String type = "";
                        // A szxCardType of "01" is shown as credit card and "02" as debit card.
                        // Any other value leaves the label empty, so the name ends with a trailing
                        // space, but the raw code is still stored as the card type.
                        if (ins_id_cd.equals("01")) {
                            type = "信用卡";
                        } else if (ins_id_cd.equals("02")) {
                            type = "储蓄卡";
                        }
                        openQuiclyPay.setBankCardType(ins_id_cd);
                        openQuiclyPay.setBankCardName(cardName + " " + type);
                        openQuiclyPay.setIdCard(idCard);
                        startActivity(new Intent(AddBankCard.this, AddBankCardInfo.class).putExtra("data", openQuiclyPay));
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                        ToastUtils.makeTextError(getApplicationContext());
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(AddBankCard.this, error.parseJSON(data));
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
                super.onFailure(statusCode, headers, responseBody, error);
                // Network or HTTP failures close the dialog and show the generic error message,
                // and the user stays on this screen.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
