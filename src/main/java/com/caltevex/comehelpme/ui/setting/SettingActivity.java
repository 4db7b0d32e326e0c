/*
 * Shows the settings screen, opens a sub-screen for each settings row and handles logging out. A
 * tap on the logout button opens a confirmation dialog with request code 1. Only when that dialog
 * comes back with RESULT_OK does onActivityResult run two steps. logout signs out through App and,
 * on success, closes MainActivity and this screen and opens LoginActivity. exitUserLogin then
 * reports the exit to the server and records an exit flag in PrefUtils. Both steps run
 * asynchronously, and neither waits for the other.
 */
package com.caltevex.comehelpme.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.PrivacyActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextPersonal;
    private TextView mTextAbout;
    private TextView mTextBlocked;
    private TextView mTextAccount;
    private TextView mTextPrivacy;
    private TextView mTextChat;
    private Button mButtonLogOut;

    /**
     * Binds the seven views from activity_setting and sends all their clicks to onClick; each id
     * looked up here must exist in that layout, or setOnClickListener is called on null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initTitle();
        setBaseTitle("设置");

        mTextPersonal = (TextView) findViewById(R.id.setting_personal);
        mTextAbout = (TextView) findViewById(R.id.setting_about);
        mTextBlocked = (TextView) findViewById(R.id.setting_blocked);
        mTextAccount = (TextView) findViewById(R.id.setting_account);
        mTextPrivacy = (TextView) findViewById(R.id.setting_privacy);
        mTextChat = (TextView) findViewById(R.id.setting_chat);
        mButtonLogOut = (Button) findViewById(R.id.btn_login_out);

        mTextPersonal.setOnClickListener(this);
        mTextAbout.setOnClickListener(this);
        mTextBlocked.setOnClickListener(this);
        mTextPrivacy.setOnClickListener(this);
        mTextChat.setOnClickListener(this);
        mTextAccount.setOnClickListener(this);
        mButtonLogOut.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; each row starts its own screen and leaves this one open, so back
     * returns here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_personal:
                startActivity(new Intent(SettingActivity.this ,UserInfoActivity.class));
                break;
            case R.id.setting_account:
                startActivity(new Intent(SettingActivity.this ,AccountSettingActivity.class));
                break;
            case R.id.setting_privacy:
                startActivity(new Intent(SettingActivity.this ,PrivacySettingActivity.class));
                break;
            case R.id.setting_chat:
                startActivity(new Intent(SettingActivity.this ,ChatSettingActivity.class));
                break;
            case R.id.setting_blocked:
                // The blocked-users row opens PrivacyActivity from the home package, not
                // PrivacySettingActivity.
                startActivity(new Intent(SettingActivity.this ,PrivacyActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(SettingActivity.this, AboutSettingActivity.class));
                break;
            case R.id.btn_login_out:
                // onActivityResult checks for request code 1; the istitle flag and the
                // confirmation message are passed for the dialog to show.
                startActivityForResult(new Intent(SettingActivity.this , DialogActivity.class)
                        .putExtra("istitle", false)
                        .putExtra("msg", "确认退出?"), 1);
                break;
        }
    }

    /**
     * 退出用户
     */
    public void exitUserLogin(){
        // Reports the exit to the server; only state 100 changes anything, while other states and
        // parse errors leave the exit flag as it was.
        RequestParams params = new RequestParams();
        // The fixed value "3" is sent as userclient with every exit request.
        params.put("userclient", "3");

        // The user id read from PrefUtils is appended directly to the URL rather than sent as a
        // parameter; the application context keeps the request independent of this activity
        // finishing.
        Http.post(getApplicationContext(), Urls.EXIT_USER_LOGIN+ PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String data = new String(responseBody);
                LogTool.i("退出登录-->"+data);

                StateParser parser = new StateParser();
                try {
                    Integer state  = parser.parseJSON(data);
                    if(state == 100){
                        // Marks the exit in preferences with the value "1".
                        PrefUtils.getInstance().setExitFlat("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a progress dialog while App signs the user out; success tears down MainActivity and
     * this screen and opens LoginActivity.
     */
    void logout() {
        final ProgressDialog pd = new ProgressDialog(SettingActivity.this);
        String st = "正在退出登录..";
        pd.setMessage(st);
        // Outside touches can't dismiss the dialog, so it closes only through the callback.
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        App.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Dismissing the dialog and starting activities are posted to the main thread,
                // because this callback's thread is not assumed to be the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // MainActivity is finished through its static instance so it is not left
                        // in the back stack behind LoginActivity.
                        MainActivity.getInstance().finish();
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            // On error only the progress dialog is closed; the user stays on this screen and sees
            // no message.
            @Override
            public void onError(int code, String message) {

                pd.dismiss();

            }
        });
    }

    /**
     * Reacts only to request code 1 with RESULT_OK, so cancelling the dialog does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // logout starts the sign-out and returns at once, and exitUserLogin then sends its
                // request alongside it.
                logout();
                exitUserLogin();
            }
        }
    }
}
