/*
 * Shows a full-screen splash image passed in by SplashActivity, then, about a second after the
 * window first gains or loses focus, sends an automatic login request and picks the next screen
 * from the reply. The image comes from a cached file under Config.PATH when one exists, otherwise
 * from its URL. A state-100 reply stores user settings and hands off to rloginHX, which opens
 * MainActivity and keeps retrying the chat-service login in the background; other outcomes open
 * GuideActivity or LoginActivity. The isOne flag, reset in onCreate and checked under a lock on
 * the activity, limits the login to one run per instance, and onPause finishes the activity once
 * another screen covers it.
 */
package com.caltevex.comehelpme;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.GuideActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;

import org.apache.http.Header;

/**
 * 闪屏界面
 */

public class FlashActivity extends BaseActivity {
    private ImageView mImageView;
    /**
     * Static, so it is one flag for the class rather than one per instance; rloginHX sets it true
     * and the chat-login onSuccess clears it, which ends the retry loop.
     */
    private static boolean isLogin;
    /**
     * Set by the first delayed focus thread so that later focus changes do not send the login
     * again.
     */
    private boolean isOne=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOne=false;
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mImageView = (ImageView) findViewById(R.id.iv_splash);
        // URL of the first flash image, supplied by SplashActivity.getFlashImage; when it is
        // absent the layout's own image stays in place.
        String imageUrls = getIntent().getStringExtra("imageUrls");
        if (!TextUtils.isEmpty(imageUrls)) {
            // The cache file name is the last path segment: a URL ending in /pics/a.jpg gives
            // a.jpg, the same name SplashActivity.downImage writes under Config.PATH.
            String[] imgae = imageUrls.split("\\/");
            String imageName = imgae[imgae.length - 1];
            File imageFile = new File(Config.PATH + imageName);
            // SplashActivity starts the download at the same moment it opens this screen, so on a
            // first run the file may not exist yet and the URL is loaded instead.
            if (imageFile.exists()) {
                App.getInstance().getImageLoader().displayImage("file:///" + imageFile.getAbsolutePath(),
                        mImageView);
            } else {
                App.getInstance().getImageLoader().displayImage(imageUrls, mImageView);
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Every focus change, gain or loss, starts a thread; after a one-second pause only the
        // first thread to reach the lock calls rLogin.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    synchronized (FlashActivity.this) {
                        if (isOne) {
                            return;
                        }
                        isOne=true;
                    }
                    // Runs on this worker thread, not the UI thread; the response handler below
                    // starts activities from its callbacks.
                    rLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause drops the splash once GuideActivity, LoginActivity or MainActivity
        // covers it, so Back does not return here.
        finish();
    }

    private void rLogin() {
        // The key from preferences is the AES key for the account field; a state-120 reply calls
        // App.getKey before leaving this screen.
        String pass = PrefUtils.getInstance().getKey();

        RequestParams params = new RequestParams();
        // Any exception while building the parameters is printed, and the request is still sent
        // with whatever fields were put before the failure.
        try {
            params.put("account", AESTransportUtil.encrypt(PrefUtils.getInstance().getLogAccount(), pass));
            params.put("sAutoLoginID", PrefUtils.getInstance().getSapploGinuuid());
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }
            // Concatenating with an empty string turns a null MAC into the text null rather than
            // dropping the field.
            params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
            params.put("userclient", "3");
            params.put("version", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Auto-login request; the route is chosen only from the state code StateParser reads from
        // the reply body.
        Http.post(this, Urls.FUAUTOLOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                final String data = new String(responseBody);
                LogTool.i("登录-->" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer result = stateParser.parseJSON(data);
                    // Only state 100 continues to user data. State 120 refreshes the key, and 120,
                    // every other state and a failed request all open GuideActivity. A null state
                    // unboxes to a NullPointerException, and the catch below opens GuideActivity.
                    if (result == 100) {

                        // The state 100 path runs on the UI thread. Any exception there is
                        // printed, and GuideActivity is started.
                        FlashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // With App.isKuanJia set, the extra system login must succeed
                                    // first; a false result opens LoginActivity and skips storing
                                    // the user data.
                                    if (App.isKuanJia) {
                                        clsLoginNewFrame login = new clsLoginNewFrame();
                                        boolean loginResult = login.funloginContinSystem(FlashActivity.this,
                                                "0", "", "", App.getInstance());
                                        if (!loginResult) {
                                            startActivity(new Intent(FlashActivity.this, LoginActivity.class));
                                            return;
                                        }
                                    }
                                    UserParser userParser = new UserParser();
                                    User user = userParser.parseJSON(data);
                                    // Saves the airline flag, the commission and the refreshed
                                    // auto-login id; that id is what the next rLogin sends as
                                    // sAutoLoginID.
                                    PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());
                                    PrefUtils.getInstance().setCommission(user.getCommission());
                                    PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
                                    rloginHX();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                                }
                            }
                        });
                    } else if (result == 120) {
                        // Fetches a new key through App before sending the user to GuideActivity.
                        App.getInstance().getKey();
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    } else if (result == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    } else {
                        startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(FlashActivity.this, GuideActivity.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any transport or HTTP error also ends at GuideActivity.
                startActivity(new Intent(FlashActivity.this, GuideActivity.class));
            }
        });
    }

    private void rloginHX() {
        // Arms the retry loop below; the flag stays true until a chat login succeeds.
        isLogin = true;
        // ISHXLN records chat-login success: false here, set to true only in the onSuccess
        // callback.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
        // Without stored chat credentials no chat login is tried, and GuideActivity opens instead
        // of MainActivity.
        if (App.getInstance().getUserName() != null && App.getInstance().getPassword() != null) {
            // MainActivity opens at once; the chat login carries on in the background and does not
            // hold up navigation.
            startActivity(new Intent(this, MainActivity.class));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass calls login, sleeps six seconds, then checks the flag again, so a
                    // failed or slow login is sent again every six seconds until onSuccess clears
                    // isLogin.
                    while (isLogin) {
                        try {
                            EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance()
                                            .getPassword(),
                                    new EMCallBack() {

                                        @Override
                                        public void onSuccess() {
                                            FlashActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Cleared on the UI thread; the loop sees it after
                                                    // its current six-second sleep and stops.
                                                    isLogin = false;
                                                    App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true);
                                                    // 登陆成功
                                                    EMChatManager.getInstance().loadAllConversations();
                                                    // The nickname update runs on its own thread, off
                                                    // the UI thread.
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            // 更新当前用户的昵称
                                                            EMChatManager.getInstance().updateCurrentUserNick(
                                                                    App.getInstance().getUserName());
                                                        }
                                                    }).start();
                                                    PrefUtils.getInstance().setExitFlat("0");
                                                    App.getInstance().exit();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            // An error only posts an empty task, so the next pass
                                            // of the retry loop is the only recovery.
                                            FlashActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                            Thread.sleep(6000);
                            LogTool.d("runOnUi", isLogin + "");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }

    }


    /*
        获取当前应用的版本
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        // Stays empty when the package lookup fails, so the version parameter is then sent as an
        // empty string.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
