/*
 * Lets the user search for other users by nickname, open the contact list and see their own QR
 * code. onCreate routes the search and contact taps to onClick and then calls getQrcode. getQrcode
 * posts to the QR lookup URL with the stored user id appended. When the parsed state is 100, it
 * loads the data.qrcode image URL into the scan image view.
 */
package com.caltevex.comehelpme.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mClearEditText;
    private TextView mTextSerach,mTextPhone,mTextScan;
    private ImageView mImageViewScan;
    /**
     * Last text read from the search field, refreshed on each search tap.
     */
    private String nickname;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initTitle();
        setBaseTitle("加好友");
        setHideMenu();
        mTextSerach = (TextView) findViewById(R.id.btn_search);
        mTextPhone = (TextView) findViewById(R.id.friend_phone);
        mTextScan = (TextView) findViewById(R.id.friend_scan);
        mImageViewScan = (ImageView) findViewById(R.id.iv_user_scan);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mTextSerach.setVisibility(View.VISIBLE);
        mTextSerach.setOnClickListener(this);
        mTextPhone.setOnClickListener(this);
        mTextScan.setOnClickListener(this);
        // The request starts right after the views are looked up, so mImageViewScan is already set
        // when the response arrives.
        getQrcode();
    }

    /*
    控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
//跳转到搜索列表界面
            case R.id.btn_search:
                nickname = mClearEditText.getText().toString();
                // An empty field shows a toast instead of opening the list. Whitespace-only text
                // is not empty for TextUtils.isEmpty, so it is still sent.
                if (!TextUtils.isEmpty(nickname)) {
                    startActivity(new Intent(this, UserListActivity.class).putExtra("nickname", nickname));
                }else {
                    ToastUtils.makeText(getApplicationContext(),"搜索内容不能为空！");
                }
                break;
            // 通讯录：会话和好友
            case R.id.friend_phone:
                startActivity(new Intent(this, FriendListActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code has a case, so every result ends with only the superclass handling.
        switch (requestCode) {
            default:
                break;
        }
    }

    public void getQrcode(){
        // The user id is appended directly to the URL and an empty RequestParams is sent. Only
        // onSuccess is overridden, so a failed request shows nothing.
        Http.post(this, Urls.FIND_USER_BY_QRCODE + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The bytes are decoded with the platform default charset.
                String data = new String(responseBody);
                StateParser parser = new StateParser();
                try {
                    // StateParser reads the status field; if the body is not valid JSON, the
                    // exception is only logged and no toast appears.
                    Integer state = parser.parseJSON(data);
                    if (state.intValue() == 100) {
                        JSONObject jsonObject = null;
                        try {
                            // The body is parsed again to reach the "data" object. A missing
                            // "data" or "qrcode" key is logged, and the image view keeps its
                            // current content.
                            jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.getJSONObject("data");
                            App.getInstance().getImageLoader().displayImage(object.getString("qrcode"),
                                    mImageViewScan, UIUtils.getDisplayImageSquare());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any state other than 100 shows the generic error toast.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
