/*
 * Signs a user in with account and password, then logs the same user into the chat service before
 * opening MainActivity. A click on the login button shows a progress dialog and posts LOGIN to the
 * handler. Login() then checks the fields, encrypts them with a key from PrefUtils and posts them
 * to Urls.LOGIN. A state-100 reply stores the profile in PrefUtils and App and posts LOGINHX,
 * whose loginHX() runs a background retry loop against EMChatManager. The handler, the HTTP
 * callbacks and that loop share the dialog pd and the static isLogin flag, which ends the loop.
 */
package com.caltevex.comehelpme.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.IImageView;
import com.caltevex.comehelpme.db.UserDao;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Static, so every instance and the loginHX thread share it. While it is true that thread
     * keeps retrying; a chat login success or onDestroy sets it false to end the loop.
     */
    static boolean isLogin;
    private TextView mTextForgetPassword, mTextCancel;
    private Button mButtonLogin;
    private EditText mEditUsername, mEditPassword;
    private String currentUsername;
    private String currentPassword;
    public static String hpass = "YOUR_HPASS_KEY";
    private ProgressDialog pd;
    /**
     * getHxUserInfo compares its reply count against the size of this list, so the list must hold
     * every account being requested.
     */
    List<String> usernames;
    private LinearLayout llayout;
    private IImageView QQLogin;
    private IImageView WeiXinLogin;
    private IImageView SinaLogin;
    /**
     * Message codes for handler: LOGIN runs Login(), LOGINHX changes the dialog text and starts
     * loginHX(), and DISIMISS closes the dialog if one exists.
     */
    private final int LOGIN = 0;
    private final int DISIMISS = 1;
    private final int LOGINHX = 2;

    /**
     * Messages are handled on the main thread, so Login() and the start of loginHX() run there
     * even when the messages come from network callbacks.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN:
                    Login();
                    break;
                case LOGINHX:
                    // pd is not checked here. LOGINHX is only sent after a login that onClick
                    // started, and onClick creates the dialog first.
                    pd.setMessage("登录中...");
                    pd.setCancelable(true);
                    loginHX();
                    break;
                case DISIMISS:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initGPS only prompts the user; the login screen is built either way.
        initGPS();
        initView();
    }

    private void initView() {
        llayout = (LinearLayout) findViewById(R.id.llayout);
        mTextForgetPassword = (TextView) findViewById(R.id.forget_password);
        mEditUsername = (EditText) findViewById(R.id.login_tel);
        mEditPassword = (EditText) findViewById(R.id.login_pwd);
        mTextCancel = (TextView) findViewById(R.id.cancel);
        mButtonLogin = (Button) findViewById(R.id.login);
        QQLogin = (IImageView) findViewById(R.id.qq_login);
        WeiXinLogin = (IImageView) findViewById(R.id.weixin_login);
        SinaLogin = (IImageView) findViewById(R.id.sina_login);

        mButtonLogin.setOnClickListener(this);
        mTextCancel.setOnClickListener(this);
        mTextForgetPassword.setOnClickListener(this);
        QQLogin.setOnClickListener(this);
        WeiXinLogin.setOnClickListener(this);
        SinaLogin.setOnClickListener(this);

        //填入上一次登录的账号
        if (!TextUtils.isEmpty(PrefUtils.getInstance().getLogAccount())) {
            mEditUsername.setText(PrefUtils.getInstance().getLogAccount());
        }

        try {
            // Exceptions from the touch setup are printed and ignored, so the screen still opens.
            ToastUtils.setOnTouch(llayout, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // With no network only a notice is shown; no dialog is created and no message is
                // sent.
                if (!CommonUtils.isNetWorkConnected(this)) {
                    UIUtils.showNotInter(this);
                } else {
                    // Each click creates a new dialog. pd always refers to the latest one, and
                    // every later dismiss targets it.
                    pd = new ProgressDialog(this);
                    pd.setMessage("正在登录...");
                    pd.setCancelable(true);
                    pd.show();
                    // Login() runs 500 ms later from the handler, after the dialog is on screen.
                    handler.sendEmptyMessageDelayed(LOGIN, 500);
                }
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;

            case R.id.cancel:
                finish();
                break;

        }
    }

    private void Login() {
        // Both fields are trimmed. A password made only of spaces counts as empty, and surrounding
        // spaces do not count toward its length.
        currentUsername = mEditUsername.getText().toString().trim();
        currentPassword = mEditPassword.getText().toString().trim();
        // The AES key for both fields is read from PrefUtils; an empty value triggers
        // App.getKey().
        String pass = PrefUtils.getInstance().getKey();
        if (TextUtils.isEmpty(pass))
            App.getInstance().getKey();
        // The checks run in order and stop at the first failure, each closing the dialog: empty
        // account, then empty password, then length.
        if (TextUtils.isEmpty(currentUsername)) {
            ToastUtils.makeText(getApplicationContext(), "手机号或者账号不能为空！");

            if (pd != null) {
                pd.dismiss();
            }
        } else if (TextUtils.isEmpty(currentPassword)) {
            ToastUtils.makeText(getApplicationContext(), "密码不能为空！");

            if (pd != null) {
                pd.dismiss();
            }
        } else if (!(currentPassword.length() >= 6 && currentPassword.length() <= 16)) {
            ToastUtils.makeText(getApplicationContext(), "密码应为6-16位的英文数字！");

            if (pd != null) {
                pd.dismiss();
            }
        } else {
            RequestParams params = new RequestParams();
            try {
                params.put("account", AESTransportUtil.encrypt(currentUsername, pass));
                params.put("passwd", AESTransportUtil.encrypt(currentPassword, pass));
                // On Wi-Fi the address comes from getIp(this), otherwise from getLocalIpAddress().
                if (CommonUtils.isWifiActive(LoginActivity.this)) {
                    params.put("loginip", CommonUtils.getIp(this));
                } else {
                    params.put("loginip", CommonUtils.getLocalIpAddress());
                }
                params.put("loginmac",
                        CommonUtils.getLocalMacAddress(this) + "");
                params.put("userclient", "3");
                params.put("version", getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DISIMISS);
                ToastUtils.makeTextError(getApplicationContext());
                return;
            }
            // The callbacks run asynchronously. Each branch below must either close the dialog or
            // hand over to LOGINHX, or the dialog stays shown.
            Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String data = new String(responseBody);
                    LogTool.i("登录-->" + data);
                    StateParser parser = new StateParser();
                    try {
                        // state is unboxed in the comparisons, so a null result throws and lands
                        // in the catch below, just like a parse error.
                        Integer state = parser.parseJSON(data);
                        if (state == 100) {

                            // When App.isKuanJia is set, a second login through clsLoginNewFrame
                            // must return true before any profile data is stored. If it returns
                            // false, the dialog closes and processing stops here.
                            if (App.isKuanJia) {
                                //返回true即为登陆成功
                                boolean bLogin = new clsLoginNewFrame().funloginContinSystem(LoginActivity.this, "1", currentUsername, currentPassword, App.getInstance());
                                if (!bLogin) {
                                    handler.sendEmptyMessage(DISIMISS);
                                    clsBase.funMsgBox(LoginActivity.this, "登陆失败");
                                    return;
                                }
                            }

                            // The same response text is parsed again as a User, and its fields are
                            // copied into PrefUtils for other screens.
                            UserParser userParser = new UserParser();
                            User user = userParser.parseJSON(data);
                            PrefUtils.getInstance().setIsAirLines(user.getIsAirlines());
                            PrefUtils.getInstance().setCommission(user.getCommission());
                            PrefUtils.getInstance().setPhone(user.getPhone());
                            PrefUtils.getInstance().setSapploGinuuid(user.getSapploginuuid());
                            PrefUtils.getInstance().setUserId(user.getId());
                            PrefUtils.getInstance().setIsTip(user.getIstip());
                            PrefUtils.getInstance().setNick(user.getNickname());
                            PrefUtils.getInstance().setIsauth(user.getIsauth());
                            PrefUtils.getInstance().setIsHavaShop(user.getIshaveshop());
                            PrefUtils.getInstance().setHeadUrl(user.getHeadimg());
                            PrefUtils.getInstance().setAppshopId(user.getAppmyshopid());
                            PrefUtils.getInstance().setInventeryKey(user.getInterkey());
                            PrefUtils.getInstance().setIsActivation(user.getIsactivation());
                            PrefUtils.getInstance().setAccount(user.getAccount());
                            // loginHX and loginHx log in with the chat account and password kept
                            // in App, so these must be set before LOGINHX is sent.
                            App.getInstance().setUserName(user.getHxaccount());
                            App.getInstance().setPassword(user.getHxpasswd());
                            PrefUtils.getInstance().setLogAccount(currentUsername);
                            LogTool.d(currentUsername + "currentUsername");

                            handler.sendEmptyMessage(LOGINHX);

                        } else if (state == 120) {
                            handler.sendEmptyMessage(DISIMISS);
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            handler.sendEmptyMessage(DISIMISS);
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(LoginActivity.this, error.parseJSON(data));
                        } else {
                            handler.sendEmptyMessage(DISIMISS);
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(DISIMISS);
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // Every transport failure is reported as a timeout, whatever the status code.
                    ToastUtils.makeText(LoginActivity.this, "登录超时");
                    LogTool.d("登录超时错误", error.toString());
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 环信登录
     */
    private void loginHX() {
        // Set before the thread starts so that its first check passes.
        isLogin = true;
        // ISHXLN stays false until a chat login succeeds; onSuccess then sets it to true.
        App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);

        // Each pass rechecks isLogin, calls login and sleeps 3 s. Attempts therefore repeat every
        // 3 s until a success or onDestroy clears the flag, and passes after the second only
        // retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (true) {
                    if (!isLogin) {
                        return;
                    }
                    // From the second pass on, a single 3-second wait has passed without success,
                    // so the dialog is closed and MainActivity is opened without waiting for the
                    // chat login, and this screen is closed.
                    if (i == 1) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                    // finalI records which pass issued this call. Only a success from pass 0 opens
                    // MainActivity, because from pass 1 on it has already been opened.
                    final int finalI = i;
                    try {
                        EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance().getPassword(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                //登录成功
                                App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true); //已成功登录环信

                                // Clearing the flag ends the loop at its next check.
                                isLogin = false;
                                EMChatManager.getInstance().loadAllConversations();// 加载会话
                                // The nick update runs on its own thread, separate from the
                                // callback.
                                new Thread(new Runnable() {
                                    public void run() {
                                        EMChatManager.getInstance().updateCurrentUserNick(
                                                App.getInstance().getUserName()
                                        );
                                    }
                                }).start();
                                // The exit flag is reset to "0" on every successful chat login;
                                // loginHx does the same.
                                PrefUtils.getInstance().setExitFlat("0");
                                //跳转到主页面
                                if (finalI == 0) {
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                // An error only closes the dialog. isLogin stays true, so the loop
                                // tries again after its sleep.
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(DISIMISS);
                                    }
                                });
                            }
                        });
                        // The 3 s wait runs whether or not login has answered. An interrupt skips
                        // the i++, so the next pass repeats the same index.
                        Thread.sleep(3000);
                        i++;
                        LogTool.d("runOnUiThread", isLogin + "");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    //环信获取用户信息
    public void getHxUserInfo(final String hxaccount, final Map<String, User> userlist) {
        // Fetches one chat account's profile. num counts parsed replies across calls. The
        // state-100 reply that brings num up to usernames.size() closes the dialog, opens
        // MainActivity with islogin true and calls App.exit(). Example: with 3 usernames, the
        // third parsed reply triggers this only if its state is 100.
        RequestParams params = new RequestParams();
        params.put("hxaccount", hxaccount);
        Log.d("我的环信账号--->", hxaccount);
        Http.post(this, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // num rises for any state once parsing succeeds, but the completion check
                    // below runs only for state 100.
                    num++;
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        User user = userParser.parseJSON(data);
                        // The profile is keyed by the chat account: hxaccount becomes the
                        // username, nickname becomes nick and headimg becomes avatar, all before
                        // the index letter is derived.
                        user.setUsername(hxaccount);
                        user.setNick(user.getNickname());
                        user.setAvatar(user.getHeadimg());
                        setUserHearder(user.getNick(), user);
                        // The contact is saved to App, to the UserDao database and to the caller's
                        // map under hxaccount.
                        App.getInstance().setContact(user);
                        UserDao dao = new UserDao(LoginActivity.this);
                        dao.saveContact(user);
                        userlist.put(hxaccount, user);
                        LogTool.i(usernames.size() + "--" + num);
                        if (num >= usernames.size()) {
                            handler.sendEmptyMessage(DISIMISS);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("islogin", true));
                            App.getInstance().exit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by all getHxUserInfo calls and never reset in this class, so it counts replies over
     * this activity's whole life.
     */
    int num = 0;

    /**
     * Picks the index letter from nick if non-empty, else from username. The chosen name must be
     * non-empty, because its first character is read.
     */
    protected void setUserHearder(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(username)) {
            headerName = username;
        } else {
            headerName = user.getUsername();
        }
        // A leading digit gives "#", e.g. "8Lee" gives "#".
        if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Otherwise the pinyin of the first character is taken and its first letter
            // upper-cased, so a name whose pinyin starts with z gives "Z". Anything that does not
            // lower-case to a–z falls back to "#".
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isLogin stops the loginHX thread at its next check, including after that thread
        // has called finish().
        App.getInstance().removeActivity(this);
        isLogin = false;
    }

    /**
     * Prompts only when the GPS provider is off. It shows a toast plus a dialog; confirm opens the
     * system location settings (request code 0), and the other button just closes the dialog.
     */
    private void initGPS() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean mGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (mGpsEnabled == false) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
            mDialog.setMessage("请打开GPS");
            mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(mIntent, 0);
                }
            });
            mDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        PackageManager manager = this.getPackageManager();
        // Stays "" if the package lookup fails, and that empty text is then sent as the version
        // parameter.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Static chat login with the credentials held in App, with no dialog, navigation or retry. On
     * success it does the same bookkeeping as loginHX; errors are ignored.
     */
    public static void loginHx() {
        EMChatManager.getInstance().login(App.getInstance().getUserName(), App.getInstance().getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogTool.d("runOnUi", "环信登录成功");
                //登录成功
                App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", true); //已成功登录环信
                EMChatManager.getInstance().loadAllConversations();// 加载会话
                new Thread(new Runnable() {
                    public void run() {
                        EMChatManager.getInstance().updateCurrentUserNick(
                                App.getInstance().getUserName()
                        );
                    }
                }).start();
                PrefUtils.getInstance().setExitFlat("0");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 测试红包数据表的写入与查询
     *
     * @return 执行状态
     */
    public boolean testDataBase(String msgid) {
        // Each SQL step runs only if the previous one succeeded; the first command that fails
        // makes the method return false.
        boolean blReturnArg = false;

        // Clears the table, then inserts rows with C_1 = 1, 2 and 3, each with C_2 = 0.
        String sSql = "delete from RedPackage_Table ";
        if (new SQLDatabaseSY().funRunasCommand(getApplicationContext(), sSql)) {
            sSql = "insert into RedPackage_Table(C_1,C_2) values ";
            sSql = sSql + "(1,0)";
            if (new SQLDatabaseSY().funRunasCommand(getApplicationContext(), sSql)) {
                sSql = "insert into RedPackage_Table(C_1,C_2) values ";
                sSql = sSql + "(2,0)";
                if (new SQLDatabaseSY().funRunasCommand(getApplicationContext(), sSql)) {
                    sSql = "insert into RedPackage_Table(C_1,C_2) values ";
                    sSql = sSql + "(3,0)";
                    if (new SQLDatabaseSY().funRunasCommand(getApplicationContext(), sSql)) {
                        // msgid is placed into the SQL text as written, so it must be a valid
                        // value for C_1; for example, "2" sets C_2 of the second row to 1.
                        sSql = "update RedPackage_Table set C_2 = " + 1 + " where C_1 = " + msgid;
                        if (new SQLDatabaseSY().funRunasCommand(getApplicationContext(), sSql)) {
                            sSql = "select C_2 from RedPackage_Table where C_1 = " + msgid;
                            String sValue = new SQLDatabaseSY().funSelectDataToString(getApplicationContext(), sSql);
                            // A blank result returns false. A null result or any non-blank result
                            // reaches the true below.
                            if (sValue != null) {
                                if (sValue.trim().equals("")) {
                                    return blReturnArg;
                                } else {
                                    // Each row is split into columns and the first two are read,
                                    // with the second defaulting to "" when missing.
                                    String[] sArrValue = sValue.split(String.valueOf((char) 7));//字符[7]分行
                                    if (sArrValue != null) {
                                        for (int i = 0; i < sArrValue.length; i++) {
                                            String[] sArrValue1 = sArrValue[i].split(String.valueOf((char) 1));//字符[1]分列
                                            String s = sArrValue1[0];
                                            String s1 = sArrValue1.length > 1 ? sArrValue1[1] : "";
                                        }
                                    }
                                }
                            }
                            // true means the delete, all three inserts and the update succeeded,
                            // and the select did not return blank text.
                            blReturnArg = true;
                        }
                    }
                }

            }
        }

        return blReturnArg;
    }
}
