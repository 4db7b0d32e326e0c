/*
 * Entry screen that shows a swipeable image pager with login and register buttons, plus an extra
 * quick-login button when App.isFreeLogin is set. The activity adds itself to App's activity list
 * in onCreate and removes itself in onDestroy. onResume starts StartDbService until that service's
 * isSaveFinish reaches 3. The quick login posts the account and password set in Login, encrypted
 * with the stored key, along with the IP, MAC, client type and version name. On status 100 it
 * optionally confirms through clsLoginNewFrame when App.isKuanJia is set, copies the parsed user
 * into PrefUtils and App, and opens MainActivity.
 */
package com.caltevex.comehelpme.ui.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Config;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.service.StartDbService;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.adapter.AutoImageAdapter;
import com.caltevex.comehelpme.utils.AESTransportUtil;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
   private Button mButtonLogin;
   private Button mButtonRegister;
   private Button mButIn;
   private ViewPager mViewPager;
   private List<ImageView> images;
   private CirclePageIndicator indicator;
   private static final String TAG = "GuideActivity";
   private String currentUsername;
   private String currentPassword;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);


      // requestWindowFeature must run before setContentView, or Android throws an
      // AndroidRuntimeException.
      requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
      // 实现布局的显示
      setContentView(R.layout.activity_guide);
      //添加到list集合中
      App.getInstance().addActivity(this);
      // 绑定布局文件
      mButtonLogin = (Button) findViewById(R.id.btn_login);
      mButtonRegister = (Button) findViewById(R.id.btn_register);
      mViewPager = (ViewPager) findViewById(R.id.login_vp);
      indicator = (CirclePageIndicator) findViewById(R.id.guide_pager_indicator);
      // 绑定监听事件
      mButtonLogin.setOnClickListener(this);
      mButtonRegister.setOnClickListener(this);
      setViewPager();
      //自由登陆按钮显示
      if (App.isFreeLogin) {
         mButIn = (Button) findViewById(R.id.btn_in);
         mButIn.setVisibility(View.VISIBLE);
         mButIn.setOnClickListener(this);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The check runs on every resume, so the service keeps being started until isSaveFinish
      // equals 3. Starting a running service delivers another start command rather than creating a
      // second instance.
      if (StartDbService.isSaveFinish != 3) {
         Intent intent = new Intent(this, StartDbService.class);
         startService(intent);
      }
   }

   private void setViewPager() {
      images = new ArrayList<>();
      for (int i = 0; i < Config.LOGIN_RESID.length; i++) {
         ImageView iv = new ImageView(this);
         iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
         App.getInstance().getImageLoader().displayImage("drawable://" + Config.LOGIN_RESID[i], iv);
         images.add(iv);
      }
      mViewPager.setAdapter(new AutoImageAdapter(images));
      // The indicator is bound only after the adapter is set, because CirclePageIndicator rejects
      // a ViewPager that has no adapter.
      indicator.setViewPager(mViewPager);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      //在list集合中移除activity
      App.getInstance().removeActivity(this);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn_register:
            //注册
            startActivity(new Intent(this, RegisterActivity.class));
            break;
         case R.id.btn_login:
            //登录
            startActivity(new Intent(this, LoginActivity.class));
            break;
         case R.id.btn_in:
            //登陆
            Login();
            break;
      }
   }

   public static String hpass = "HPASS_PLACEHOLDER";


   private void Login() {
      currentUsername = "10000000000";
      // Username and password are kept in fields so the success callback can reuse them for
      // clsLoginNewFrame and setLogAccount.
      currentPassword = "123456";

      String pass = PrefUtils.getInstance().getKey();
      // With no stored key, App is asked for one and the login stops silently; the user must press
      // the button again.
      if (TextUtils.isEmpty(pass)) {
         App.getInstance().getKey();
         return;
      }
      RequestParams params = new RequestParams();
      try {
         params.put("account", AESTransportUtil.encrypt(currentUsername, pass));
         params.put("passwd", AESTransportUtil.encrypt(currentPassword, pass));
         // On Wi-Fi, the IP comes from CommonUtils.getIp; otherwise it comes from
         // getLocalIpAddress.
         if (CommonUtils.isWifiActive(this)) {
            params.put("loginip", CommonUtils.getIp(this));
         } else {
            params.put("loginip", CommonUtils.getLocalIpAddress());
         }
         params.put("loginmac", "" + CommonUtils.getLocalMacAddress(this));
         params.put("userclient", "3");
         // getVersionName returns an empty string if the package lookup fails, so this value is
         // never null.
         params.put("version", getVersionName());
      } catch (Exception e) {
         e.printStackTrace();
         ToastUtils.makeTextError(getApplicationContext());
         return;
      }
      Http.post(this, Urls.LOGIN, params, new AsyncHttpResponseHandler() {
         @Override
         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            String data = new String(responseBody);
            LogTool.i("登录-->" + data);
            StateParser parser = new StateParser();
            try {
               Integer state = parser.parseJSON(data);
               if (state == 100) {
                  //立即向服务器获取登陆是否成功
                  if (App.isKuanJia) {
                     clsLoginNewFrame myLoginNewFrame = new clsLoginNewFrame();
                     // When this check returns false, a message box is shown and the method
                     // returns before any user data is stored or MainActivity is opened.
                     boolean bLogin = myLoginNewFrame.funloginContinSystem(GuideActivity.this, "1", currentUsername, currentPassword, App.getInstance());
                     if (bLogin == false) {
                        clsBase.funMsgBox(GuideActivity.this, "登陆失败");
                        return;
                     }
                  }
                  UserParser userParser = new UserParser();
                  // The same reply text is parsed a second time, this time into a User. Its fields
                  // are copied one by one into PrefUtils, and the hx account and password go into
                  // App.
                  User user = userParser.parseJSON(data);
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
                  App.getInstance().setUserName(user.getHxaccount());
                  App.getInstance().setPassword(user.getHxpasswd());
                  // Stores the account this screen logged in with, not the one in the reply.
                  PrefUtils.getInstance().setLogAccount(currentUsername);
                  LogTool.d(currentUsername + "currentUsername");

                  // Clears the "ISHXLN" preference.
                  App.getSharePreferenceUtil().saveSharedPreferences("ISHXLN", false);

                  // This screen is not finished, so it stays in the back stack and in App's
                  // activity list until it is destroyed.
                  startActivity(new Intent(GuideActivity.this, MainActivity.class));
               } else if (state == 120) {
                  App.getInstance().getKey();
               } else if (state == 101) {
                  ErrorParser error = new ErrorParser();
                  ToastUtils.makeText(GuideActivity.this, error.parseJSON(data));
               } else {
                  ToastUtils.makeTextError(getApplicationContext());
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }

         @Override
         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            super.onFailure(statusCode, headers, responseBody, error);
            // Any failure of the request is reported as a login timeout, and the error is logged.
            ToastUtils.makeText(GuideActivity.this, "登录超时");
            LogTool.d("登录超时错误", error.toString());
         }
      });
   }

   /**
    * 获取版本名称
    *
    * @return 当前应用的版本名称
    */
   private String getVersionName() {
      // The empty default is what the method returns when the package info cannot be found.
      String versionName = "";
      PackageManager packageManager = getPackageManager();
      try {
         PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
         versionName = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return versionName;
   }


}
