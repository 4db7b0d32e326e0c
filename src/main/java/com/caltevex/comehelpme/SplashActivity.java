/*
 * Startup screen: it shows the bundled splash picture and the app version, polls for the home
 * carousel images in the background, and after 800 ms fetches the flash-image list to decide where
 * to go. A non-empty flash list caches the first image and opens FlashActivity, which performs the
 * login; an empty list or a failed request runs the auto-login here when an account is stored,
 * otherwise GuideActivity opens. A state-100 login stores user settings and hands off to rloginHX,
 * which opens MainActivity and retries the chat login every six seconds. The activity registers
 * with App's activity manager in onCreate and removes itself in onDestroy.
 */
package com.caltevex.comehelpme;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.SequenceImage;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.SequenceImageParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.home.FragmentHome;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.user.GuideActivity;
import com.caltevex.comehelpme.ui.user.LoginActivity;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {


    private ImageView mImageView;

    /**
     * Static flag for this class's chat-login retry loop; set by rloginHX and cleared by the chat
     * onSuccess callback.
     */
    private static boolean isLogin;
    private TextView mTextVersion;


    public static String hpass = "YOUR_HPASS";


    /**
     * Polls the carousel image list every two seconds from a background thread until a state-100
     * reply arrives. Each pass posts a new request without waiting for the previous one, so
     * several can be outstanding; replies are handled on the UI thread.
     */
    private void getImgages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the anonymous callbacks clear the flag that the loop
                // reads.
                final boolean[] keepPolling = {true};
                while (keepPolling[0]) {
                    try {
                        Http.post(SplashActivity.this, Urls.LIST_SEQUENCE_IMAGE, new RequestParams(),
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        super.onSuccess(statusCode, headers, responseBody);
                                        SplashActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The raw body is saved under the image key before
                                                // its state is checked, so a reply with any state
                                                // overwrites it.
                                                final String data = new String(responseBody);
                                                App.getSharePreferenceUtil().saveSharedPreferences("image", data);
                                                StateParser parser = new StateParser();
                                                try {
                                                    Integer state = parser.parseJSON(data);
                                                    // Only state 100 stops the polling; state 120
                                                    // refreshes the key, and other states, failures and
                                                    // parse errors leave the loop running.
                                                    if (state == 100) {
                                                        keepPolling[0] = false;
                                                        SequenceImageParser imageParser = new SequenceImageParser();
                                                        // Stored on App so the home screen can read it
                                                        // later; when FragmentHome and MainActivity both
                                                        // already exist, the list is also pushed into the
                                                        // fragment and shown at once.
                                                        App.getInstance().sequenceImages = imageParser.parseJSON(data);
                                                        if (FragmentHome.getInstance() != null && MainActivity
                                                                .getInstance() != null) {
                                                            FragmentHome.getInstance().sequenceImages = App
                                                                    .getInstance()
                                                                    .sequenceImages;
                                                            FragmentHome.getInstance().setImage();
                                                        }
                                                        String s = "首页轮播图-->" + data;
                                                        LogTool.d(s);

                                                    } else if (state == 120) {
                                                        App.getInstance().getKey();
                                                    } else if (state == 101) {
                                                        ErrorParser errorParser = new ErrorParser();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                                          Throwable error) {
                                        super.onFailure(statusCode, headers, responseBody, error);

                                        // Each failed pass shows a timeout toast, and polling
                                        // continues.
                                        ToastUtils.makeText(SplashActivity.this, "连接超时");
                                        LogTool.d("首页轮播图-->");
                                    }
                                });
                        // The sleep comes after the post, so the first request goes out at once;
                        // the catch also absorbs an interruption of this sleep and the loop goes
                        // on.
                        Thread.sleep(2000);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the carousel polling first; it runs independently of the navigation chosen below.
        getImgages();
        /**
         * 加入到Activity管理器
         */
        App.getInstance().addActivity(this);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mTextVersion = (TextView) findViewById(R.id.txt_version);

        mTextVersion.setVisibility(View.VISIBLE);
        String textVersion = getVersionName();
        mTextVersion.setText(textVersion);

        mImageView = (ImageView) findViewById(R.id.iv_splash);

        mImageView.setBackgroundResource(R.mipmap.splashss);

        // After 800 ms on the main thread: with a network, refresh the key through App.getKey and
        // request the flash images; without one, go straight to GuideActivity and skip the login.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isNetWorkConnected(getApplication())) {
                    App.getInstance().getKey();
                    getFlashImage();
                } else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }
            }
        }, 800);
    }


    /*
    获取当前应用的版本
         */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        // Stays empty when the lookup fails; it then shows as blank version text and is sent as an
        // empty version parameter.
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

    @Override
    protected void onPause() {
        // Does not finish here, unlike FlashActivity.onPause.
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        App.getInstance().removeActivity(this);
    }

    /**
     * Fetches the flash-image list and picks the route. Only a non-empty state-100 list opens
     * FlashActivity; states 120 and 101, other states and parse errors stop here with at most a
     * toast and no navigation.
     */
    public void getFlashImage() {

        Http.post(this, Urls.LIST_FLASH_IMAGE, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取闪图-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        SequenceImageParser imageParser = new SequenceImageParser();
                        List<SequenceImage> sequenceImages = imageParser.parseJSON(data);
                        ArrayList<String> imageUrls = new ArrayList<>();
                        // Example: two items give two paths; downImage caches the first, and
                        // FlashActivity receives that same first path, which it maps to the same
                        // cached file name.
                        if (sequenceImages.size() != 0) {
                            for (int i = 0; i < sequenceImages.size(); i++) {
                                imageUrls.add(sequenceImages.get(i).getImgpath());
                            }
                            if (imageUrls.size() > 0) {
                                // The download is started, and FlashActivity opens without waiting
                                // for it to finish.
                                downImage(imageUrls);
                                startActivity(new Intent(SplashActivity.this, FlashActivity.class).putExtra
                                        ("imageUrls", imageUrls.get(0)));
                                mTextVersion.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty list means no flash screen: a stored account auto-logs in
                            // here, otherwise GuideActivity opens.
                            if (PrefUtils.getInstance().getLogAccount() != null) {
                                rLogin();
                            } else {
                                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                            }
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String result = errorParser.parseJSON(data);
                        ToastUtils.makeText(SplashActivity.this, result);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed request takes the same route as an empty list.
                if (PrefUtils.getInstance().getLogAccount() != null) {
                    rLogin();
                } else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                }
            }
        });
    }

    /**
     * Caches only the first image, named after its last URL path segment under Config.PATH; an
     * existing file is kept and nothing is downloaded.
     */
    private void downImage(ArrayList<String> imageUrls) {
        String url = imageUrls.get(0);
        String[] imageStr = url.split("\\/");
        String imageString = imageStr[imageStr.length - 1];
        final File imageFile = new File(Config.PATH + imageString);
        LogTool.i(imageFile.getAbsolutePath());
        if (!imageFile.exists()) {
            // Accepts only PNG or JPEG responses; the decoded bitmap is written back as JPEG at
            // quality 100 whatever the source type, under the original file name.
            Http.downloadImage(this, url, new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    Bitmap bmp = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                    try {
                        // createNewFile does nothing if the file already exists; the
                        // FileOutputStream then truncates and overwrites it.
                        imageFile.createNewFile();
                        OutputStream outputStream = new FileOutputStream(imageFile);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same auto-login request as FlashActivity.rLogin, but the reply is handled directly in the
     * callback instead of being posted to the UI thread, and states 101 and others show a toast
     * before GuideActivity opens.
     */
    private void rLogin() {
        String pass = PrefUtils.getInstance().getKey();

        RequestParams params = new RequestParams();
        try {
            // The account is AES-encrypted with the key from preferences; a failure while building
            // the parameters is printed, and the request is sent with the fields put so far.
            params.put("account", AESTransportUtil.encrypt(PrefUtils.getInstance().getLogAccount(), pass));
            params.put("sAutoLoginID", PrefUtils.getInstance().getSapploGinuuid());
            if (CommonUtils.isWifiActive(this)) {
                params.put("loginip", CommonUtils.getIp(this));
            } else {
                params.put("loginip", CommonUtils.getLocalIpAddress());
            }
            // A null MAC becomes the text null through string concatenation.
            params.put("loginmac", CommonUtils.getLocalMacAddress(this) + "");
            params.put("userclient", "3");
            params.put("version", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Http.post(this, Urls.FUAUTOLOGIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("登录-->" + data);
                StateParser stateParser = new StateParser();
                try {
                    // A null state unboxes to a NullPointerException; the catch only prints it, so
                    // the user stays on this screen.
                    Integer result = stateParser.parseJSON(data);
                    if (result == 100) {
                        // With App.isKuanJia set, a failed extra system login opens LoginActivity
                        // and skips storing the user data.
                        if (App.isKuanJia) {
                            clsLoginNewFrame login = new clsLoginNewFrame();
                            boolean loginResult = login.funloginContinSystem(SplashActivity.this,
                                    "0", "", "", App.getInstance());
                            if (!loginResult) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                return;
                            }
                        }
                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(data);
                        // The refreshed auto-login id is stored for the next request's
                        // sAutoLoginID.
                        PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());
                        PrefUtils.getInstance().setCommission(user.getCommission());
                        PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
                        rloginHX();
                    } else if (result == 120) {
                        // Refreshes the key, then opens GuideActivity.
                        App.getInstance().getKey();
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    } else if (result == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(data);
                        ToastUtils.makeText(SplashActivity.this, msg);
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport or HTTP error opens GuideActivity.
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            }
        });
    }

    private void rloginHX() {
        isLogin = true;
        // ISHXLN stays false until a chat login succeeds.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);
        // Without stored chat credentials, GuideActivity opens and no chat login runs.
        if (App.getInstance().getUserName() != null && App.getInstance().getPassword() != null) {
            // MainActivity opens before the chat login finishes.
            startActivity(new Intent(this, MainActivity.class));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Retries the chat login every six seconds until onSuccess clears isLogin; a
                    // login still pending after six seconds is sent again.
                    while (isLogin) {
                        try {
                            EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance()
                                            .getPassword(),
                                    new EMCallBack() {

                                        @Override
                                        public void onSuccess() {
                                            SplashActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LogTool.d("runOnUi", "环信登录成功");

                                                    App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN",
                                                            true);
                                                    // Clearing the flag ends the loop after its current
                                                    // sleep.
                                                    isLogin = false;
                                                    // 登陆成功
                                                    EMChatManager.getInstance().loadAllConversations();
                                                    // The nickname update runs off the UI thread.
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            // 更新当前用户的昵称
                                                            EMChatManager.getInstance().updateCurrentUserNick(App
                                                                    .getInstance().getUserName());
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

                                        // Errors do nothing here; the loop's next pass retries.
                                        @Override
                                        public void onError(int code, String message) {

                                        }
                                    });
                            Thread.sleep(6000);
                            LogTool.d("runOnUi", "" + isLogin);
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
}
