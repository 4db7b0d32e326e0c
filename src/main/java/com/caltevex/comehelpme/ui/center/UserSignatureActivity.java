/*
 * Lets the user edit a personal signature and send it to the server. The current text arrives in
 * the "sign" extra. A TextWatcher caps the text at MAX_NUMBER weighted characters, where
 * calculateLength counts printable ASCII as half a character, and keeps the remaining-count label
 * up to date. Tapping publish posts the trimmed text; on state 100 it sets RESULT_OK and closes.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 用户签名
 */
public class UserSignatureActivity extends BaseActivity {
    //最多能输入的总的字数
    private static final int MAX_NUMBER = 50;
    private TextView mTextPublish, mTextNum;
    private EditText mEditText;
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signature);
        initTitle();
        setBaseTitle("个性签名");
        setHideMenu();
        sign = getIntent().getStringExtra("sign");

        LogTool.d(sign + "signAA");
        mTextPublish = (TextView) findViewById(R.id.publish_user_sign);
        mEditText = (EditText) findViewById(R.id.et_user_sign);
        mTextNum = (TextView) findViewById(R.id.tv_sign_num);
        // The watcher is attached before setText(sign), so the initial signature is trimmed to the
        // limit and the counter refreshed by the same path as typed input.
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setSelection(mEditText.length());
        // The counter is first set from the content before setText, then replaced by the watcher
        // once setText fires.
        mTextNum.setText(String.valueOf(MAX_NUMBER - getInputCount()));
        // setText replaces the whole content, which fires afterTextChanged once.
        mEditText.setText(sign);
        mTextPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSign();
            }
        });

    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;
        private int editEnd;

        public void afterTextChanged(Editable s) {

            // The selection is captured before any trimming, so deletions start at the cursor.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();

            // 先去掉监听器，否则会出现栈溢出
            mEditText.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MAX_NUMBER) {

                // Deletes the character just before the cursor, one per pass, until the weighted
                // length fits. Excess typed or pasted text is therefore cut at the cursor, not at
                // the end. With no character before the cursor, the end is trimmed instead.
                if (editStart <= 0) {
                    editStart = s.length();
                    editEnd = editStart;
                }
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }

            // Example: with 50 CJK characters and a 51st typed at index 9, the cursor sits at 10;
            // the loop deletes index 9 and leaves editStart, and so the cursor, at 9.
            mEditText.setSelection(editStart);

            // 恢复监听器
            mEditText.addTextChangedListener(mTextWatcher);

            // Shows the remaining weighted capacity; it does not go negative, because the loop
            // above has already cut the text to MAX_NUMBER.
            mTextNum.setText(String.valueOf(MAX_NUMBER - getInputCount()));

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    public void setSign() {

        // Leading and trailing whitespace is removed before sending; the limit was enforced on the
        // untrimmed text.
        final String content = mEditText.getText().toString().trim();
        RequestParams param = new RequestParams();
        param.put("content", content);

        LogTool.d(content + "contentAA");
        Http.post(this, Urls.UPDATE_SIGNATURE + PrefUtils.getInstance().getUserId(), param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("修改个性签名-->" + data);
                LogTool.d(content + "contentBB");
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // RESULT_OK is set before finish so the calling screen receives it; the
                        // toast is shown after finish has been requested.
                        UserSignatureActivity.this.setResult(RESULT_OK);
                        finish();
                        ToastUtils.makeText(UserSignatureActivity.this, "个性签名设置成功！");
                    } else if (state == 120) {


                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserSignatureActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * 获取EditText当前字数
     */
    private long getInputCount() {
        // Weighted length of the current field content, the same measure the trimming loop uses.
        return calculateLength(mEditText.getText().toString());
    }

    /**
     * 计算输入内容的长度，ASCII字符算半个字
     */
    private long calculateLength(CharSequence c) {
        // Example: "ab" weighs 1.0 and returns 1; "abc" weighs 1.5 and Math.round gives 2; one CJK
        // character weighs 1. A limit of 50 therefore allows 100 ASCII characters, while 101 round
        // to 51 and are trimmed.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            // Codes 1 to 126 count as half; 0, 127 and every code above count as a full character.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }
}
