/*
 * Shows the signed-in user's profile and lets each field be edited in place. onResume fetches the
 * profile by user id, parses it into user and fills the views through setData. When the activation
 * flag in preferences is not 1, it also fetches the real-name status into isAuth. Taps in onClick
 * either open another activity for a result, which onActivityResult turns into an update request,
 * or open a popup (city picker or birthday picker) whose confirm button comes back through the
 * same onClick. Every update posts to the server and, on state 100, calls getUserInfo again so the
 * screen reloads what the server now holds.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.citypicker.CityPicker;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.UserParser;
import com.caltevex.comehelpme.service.StartDbService;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.wallet.RealNameAutennication;
import com.caltevex.comehelpme.ui.wallet.RealNameInfo;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every row and for the buttons inside both popups, and it
 * is the date listener for the birthday picker, so all view events pass through onClick and
 * onDateChanged.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,DatePicker.OnDateChangedListener {

    private LinearLayout mLayoutHead;
    private LinearLayout mLayoutSign;
    private LinearLayout mGoodAddress;
    private LinearLayout mLayoutScanCode;
    private TextView mTextTel;
    private TextView mTextNick;
    private TextView mTextSex;
    private TextView mTextBirthday;
    private TextView mTextAddress;
    private TextView mTextSign;
    private TextView mTextEdit;
    private TextView mTextAccount;
    private LinearLayout mLayoutEdtSex;
    private LinearLayout mLayoutEdtNickName;
    private LinearLayout mLayoutEdtAddress;
    private LinearLayout mLayoutEdtBirthday;
    private CircleImageView mCircleImageView;
    private LinearLayout mLayoutAuth;

    /**
     * Holds the city picker popup; it is created anew on each showCityPicker call and dismissed by
     * the add_info_btn case in onClick.
     */
    private PopupWindow mPopupWindow;
    /**
     * Holds the birthday popup built in showWindow; the confirm case in onClick dismisses it, so
     * that case must only run after showWindow.
     */
    private PopupWindow pw;
    /**
     * Holds the last profile parsed by getUserInfo; it stays null until the first successful load,
     * and several onClick cases do nothing until then.
     */
    private User user;

    /**
     * Request code for the signature screen; a successful result only triggers a reload.
     */
    private final int UPDATE_SIGN = 100;

    private String nickName;
    private String sex;
    private boolean six;
    /**
     * Sex code sent to the server and passed to the sex dialog: 0 at start, then 1 or 2 after a
     * choice in the dialog; setData does not change it.
     */
    private int msex = 0;
    /**
     * Real-name status from getRealNmameStatus; null means the status was never received, and 0, 1
     * and 2 select the labels shown.
     */
    private Integer isAuth;

    /**
     * Request code for the head image picker; the two other dialogs use the literal codes 1
     * (nickname) and 2 (sex).
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private TextView mTextAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Starts the service whenever its static isSaveFinish flag is not 3; the address row
        // checks the same flag and refuses to open the city picker until it reaches 3.
        if(StartDbService.isSaveFinish != 3){
            startService(new Intent(this, StartDbService.class));
        }
        initTitle();
        setBaseTitle("个人资料设置");
        setHideMenu();
        mLayoutAuth = (LinearLayout) findViewById(R.id.layout_edt_user_auth);
        mLayoutEdtAddress = (LinearLayout) findViewById(R.id.layout_edt_user_address);
        mLayoutEdtBirthday = (LinearLayout) findViewById(R.id.layout_edt_user_birthday);
        mLayoutEdtNickName = (LinearLayout) findViewById(R.id.layout_edt_user_nickname);
        mLayoutEdtSex = (LinearLayout) findViewById(R.id.layout_edt_user_sex);


        mLayoutEdtBirthday.setOnClickListener(this);
        mLayoutEdtAddress.setOnClickListener(this);
        mLayoutEdtNickName.setOnClickListener(this);
        mLayoutEdtSex.setOnClickListener(this);

        mTextEdit = (TextView) findViewById(R.id.edit_user_info);
        mTextAccount = (TextView) findViewById(R.id.user_info_account);
        mTextTel = (TextView) findViewById(R.id.user_info_tel);
        mTextSign = (TextView) findViewById(R.id.user_info_sign);
        mTextSex = (TextView) findViewById(R.id.user_info_sex);
        mTextNick = (TextView) findViewById(R.id.user_info_nick);
        mTextBirthday = (TextView) findViewById(R.id.user_info_birthday);
        mTextAddress = (TextView) findViewById(R.id.user_info_address);
        mTextAuth = (TextView) findViewById(R.id.user_info_auth);
        mLayoutSign = (LinearLayout) findViewById(R.id.ll_user_info_sign);
        mLayoutHead = (LinearLayout) findViewById(R.id.modify_user_info_head);
        mLayoutScanCode = (LinearLayout) findViewById(R.id.user_info_scan_code);
        mGoodAddress = (LinearLayout) findViewById(R.id.user_info_good_address);
        mCircleImageView = (CircleImageView) findViewById(R.id.user_info_head);

        mTextEdit.setOnClickListener(this);
        mLayoutSign.setOnClickListener(this);
        mLayoutScanCode.setOnClickListener(this);
        mGoodAddress.setOnClickListener(this);
        mLayoutHead.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mLayoutAuth.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits made in other screens show up after coming
        // back.
        getUserInfo();
        // When this request is skipped or fails, isAuth keeps its previous value, null on first
        // entry, and the auth row then asks for a wallet.
        if (PrefUtils.getInstance().getIsActivation() != 1) {
            getRealNmameStatus();
        }
    }

    public void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_city_picker, null);
        Button addInfoBtn = (Button) view.findViewById(R.id.add_info_btn);
        addInfoBtn.setOnClickListener(this);
        // The popup is full width and one third of the screen height, and it is focusable so it
        // takes key input.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
			App.screenH / 3, true);
        mPopupWindow.setFocusable(true);
        // A non-null background is what lets touches outside the popup dismiss it; a transparent
        // colour keeps the layout's own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Anchored to the window's decor view and pinned to the bottom edge, so it slides up like
        // an input method.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_info_btn:
        	// Reads the chosen city text from CityPicker's static state and shows it at once;
        	// setUserAddress then sends it together with the selected codes and reloads on
        	// success.
        	mTextAddress.setText(CityPicker.getCity_string() );
        	setUserAddress(CityPicker.getCity_string());
        	mPopupWindow.dismiss();
            break;
            case R.id.edit_user_info:
            // Passes the current profile values to the edit screen; nothing happens while user is
            // still null.
            if (user != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name", user.getNickname());
                bundle.putInt("sex", user.getSex());
                bundle.putString("birthday", user.getBirthday());
                bundle.putString("address", user.getAddress());
                startActivity(new Intent(this, EditUserInfoActivity.class).putExtras(bundle));
            }
            break;
            case R.id.modify_user_info_head:
            // Opens the image picker with index 0; the chosen photos come back in onActivityResult
            // under REQUEST_CODE_CAMERA. The head row and the head image itself open the same
            // picker.
            startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index",0),REQUEST_CODE_CAMERA);
            break;
            case R.id.user_info_head:
            startActivityForResult(new Intent(this, ImageViewPick.class).putExtra("index",0),REQUEST_CODE_CAMERA);
            break;
            case R.id.layout_edt_user_nickname:
            // Request code 1: the dialog opens in edit mode, prefilled with the nickname now
            // shown, and returns the new text under "nickname".
            startActivityForResult(new Intent(this, DialogActivity.class)
                    .putExtra("title", "昵称")
                    .putExtra("isMsg", false)
                    .putExtra("isEdit", true)
                    .putExtra("name", mTextNick.getText())
                    .putExtra("isEdtUserInfo", true), 1);
            break;
            case R.id.layout_edt_user_sex:
            // Request code 2: the dialog opens in radio mode with msex as the current choice and
            // returns a boolean under "six".
            startActivityForResult(new Intent(this, DialogActivity.class)
                    .putExtra("title", "性别")
                    .putExtra("isMsg", false)
                    .putExtra("isRg", true)
                    .putExtra("sex", msex)
                    .putExtra("isEdtUserInfo", true), 2);
            break;
            case R.id.layout_edt_user_birthday:
			showWindow();
            break;
            case R.id.layout_edt_user_address:
            // Until the service flag reaches 3 the picker is not shown; the toast asks the user to
            // check the network or refresh.
            if(StartDbService.isSaveFinish != 3){
                ToastUtils.makeText(this,"检查网络是否可用，或者刷新界面");
                return ;
            }
            showCityPicker();
            break;
            case R.id.ll_user_info_sign:
            // The signature screen gets the current signature; this activity sends no signature
            // update itself and only reloads on RESULT_OK.
            if (user != null) startActivityForResult(new Intent(this, UserSignatureActivity.class).putExtra("sign",user.getSignature()), UPDATE_SIGN);
            break;
            case R.id.user_info_good_address:
            startActivity(new Intent(this, UserAdressManager.class).putExtra("flag", false));
            break;
            case R.id.layout_edt_user_auth:
            // A status of 0 leads to the verification screen; any other received status opens the
            // info screen with the status passed along.
            if (isAuth != null) {
                if (isAuth==0) {//没实名认证跳认证个人
                    startActivity(new Intent(this, RealNameAutennication.class));
                } else {//已经实名认证进入实名信息界面
                    startActivity(new Intent(this,RealNameInfo.class).putExtra("isAuth",isAuth));
                }
            } else {
                ToastUtils.makeText(this, "请先开通钱包");
            }
            break;
            case R.id.user_info_scan_code://个人码
            // Passes the QR code path from the loaded profile; nothing happens before the profile
            // is loaded.
            if (user != null) startActivity(new Intent(this, MyScanCodeActivity.class).putExtra("imgpath", user.getQrcode()));
            break;
            case R.id.txt_edt_user_birthday://确定按钮
        	try{
                Calendar c=Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                // Compares whole years only: with the current year Y, picking Y-100 gives 100 > 99
                // and is rejected with the popup closed, while Y-99 is accepted whatever the month
                // and day.
                if(year-dp.getYear()>99){
                    pw.dismiss();
                    ToastUtils.makeText(this, "年龄不能大于100岁");
                    break;
                }
                // Builds an unpadded year-month-day string with the 0-based month shifted to
                // 1-based, so the picker's 1990, 4, 7 becomes "1990-5-7"; showWindow parses this
                // same form back.
                time = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
                if (time != null && !TextUtils.isEmpty(time)) {
                    setUserBirthday(time);
                } else {
                    ToastUtils.makeText(this, "请选择您的出生日期");
                }
                pw.dismiss();
        	}catch(Exception e){
        	    e.printStackTrace();
        	}
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored; for the handled codes, data is expected to
        // carry extras.
        if (resultCode == RESULT_OK) {
            if (requestCode==UPDATE_SIGN) {
                getUserInfo();
            }
            if (requestCode == 1) {
                nickName = data.getExtras().getString("nickname");
                // Only a nickname that is longer than 25 characters after trimming is trimmed and
                // cut to its first 25; a 30-character name keeps characters 0 to 24, while shorter
                // names are sent with any surrounding spaces intact.
                if (nickName.trim().length() > 25) {
                    nickName = nickName.trim().substring(0, 25);
                }
                setUserNickName(nickName);
                if (nickName != null) {
                    // The server may return "&hellip;" for an ellipsis. It is shown as "…" but
                    // sent unchanged.
                    mTextNick.setText(nickName.replace("&hellip;", "…"));
                } else
                    mTextNick.setText(nickName);
            } else if (requestCode == 2) {
                // Maps the dialog's boolean to a label and a server code: true gives "男" and 1,
                // false gives "女" and 2, the same codes setData reads back.
                six = data.getExtras().getBoolean("six");
                sex = null;
                if (six) {
                    sex = "男";
                    msex = 1;
                } else {
                    sex = "女";
                    msex = 2;
                }
                mTextSex.setText(sex);
                // The label is set before the request; the reload after a successful update
                // overwrites it with the server's value.
                setUserSex(msex);
                LogTool.i("ComeHelpMe", six + "性别");
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 从相册里面取回相片的地址
                // Each returned photo is uploaded by its own request, and each successful upload
                // triggers another profile reload.
                ArrayList<ImageResultData> data1 = new ArrayList<ImageResultData>();
                data1 = data.getParcelableArrayListExtra("data");
                for (ImageResultData photo : data1) {
                    LogTool.i("photo---->" + photo.getPhotoPath());
                    uploadHead(photo.getPhotoPath());
                }
            }
        }
    }

    /**
     * Requires user to be non-null. Empty text fields leave whatever the view already shows, so a
     * value removed on the server stays visible until the view is recreated.
     */
    private void setData() {
        if (!TextUtils.isEmpty(user.getPhone())) {
            mTextTel.setText(user.getPhone());
        }
        if (!TextUtils.isEmpty(user.getAccount())) {
            mTextAccount.setText(user.getAccount());
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            mTextNick.setText(user.getNickname());
        }
        if (!TextUtils.isEmpty(user.getSignature())) {
            mTextSign.setText(user.getSignature().toString().replace("&hellip;", "…"));
        }
        // Only codes 1 and 2 have labels; any other code leaves the sex view unchanged.
        int sex = user.getSex();
        if (sex == 1) {
            mTextSex.setText("男");
        } else if (sex == 2) {
            mTextSex.setText("女");
        }
        if (!TextUtils.isEmpty(user.getBirthday())) {
            // Turns the server's dash-separated date into the display form: "1990-05-07" becomes
            // "1990年05-07" after the first replacement, then "1990年05月07", and "日" is appended.
            String birthday = user.getBirthday().replaceFirst("-","年").replace("-","月");
            mTextBirthday.setText(birthday+"日");
        }
        if (!TextUtils.isEmpty(user.getAddress())) {
            mTextAddress.setText(user.getAddress());
        }
        // Loads the head image with the head display options, caches its URL in preferences for
        // other screens, and saves the contact entry for the app's current user name.
        App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mCircleImageView, UIUtils.getDisplayImageHead());
        PrefUtils.getInstance().setHeadUrl(user.getHeadimg());
        App.getInstance().saveContact(App.getInstance().getUserName());
    }

    private void getUserInfo() {
        // The user id is appended to the endpoint path, and the request body is empty.
        Http.post(this, Urls.GET_USER_INFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The response bytes are decoded with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("获取用户信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    // The state field decides the outcome, as in every handler here: 100 means
                    // success, 120 calls App.getKey, 101 shows the server's error message, and
                    // anything else shows a generic error. A JSON failure is only printed.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        UserParser userParser = new UserParser();
                        // Replaces the whole profile object before refreshing the views, so later
                        // clicks use the new values.
                        user = userParser.parseJSON(data);
                        setData();
                    }else if (state==120){//身份无效
                        App.getInstance().getKey();
                    }else if(state==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 上传新用户头像
    private void uploadHead(String path) {
        RequestParams params = new RequestParams();
        try {
            // RequestParams.put with a File throws FileNotFoundException when the path does not
            // exist, and the catch below turns that into the same toast.
            File files = new File(path);
            if (files != null) {
                params.put("file", files);
            } else {
                ToastUtils.makeText(this, "图片不存在");
                return;
            }
        } catch (Exception e) {
            ToastUtils.makeText(this, "图片不存在");
            return;
        }
        // Posts the file as a multipart field named "file" to the head image endpoint for this
        // user id.
        Http.post(this, Urls.UPDATE_HEADIMG + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("上传头像-->" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            // On success a new getUserInfo call reloads the profile, which shows
                            // the new head image and updates the cached head URL.
                            if (state == 100) {
                                ToastUtils.makeText(UserInfoActivity.this, "上传头像成功！");
                                getUserInfo();
                            }else if (state==120){//身份无效
                                App.getInstance().getKey();
                            }else if(state==101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                            }else{
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A transport or HTTP failure is reported as a damaged or missing image,
                        // whatever the cause was.
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        ToastUtils.makeText(UserInfoActivity.this, "图片损坏或不存在");
                    }
                });

    }

    // 设置昵称
    private void setUserNickName(String name) {
        RequestParams params = new RequestParams();
        // Concatenation with an empty string sends the value as text; the nickname is sent as
        // received, after any cut to 25 characters.
        params.put("nickname", "" + name);
        Http.post(this, Urls.UPDATE_NICK_NAME + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置昵称-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getUserInfo();
                    }else if (state==120){//身份无效
                        App.getInstance().getKey();
                    }else if(state==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置性别
    private void setUserSex(int sex) {
        RequestParams params = new RequestParams();
        // Sends the code as a decimal string, "1" or "2" as chosen in onActivityResult.
        params.put("sex", "" + sex);
        Http.post(this, Urls.UPDATE_SEX + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置性别-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Success only triggers a reload; the label was already set optimistically in
                    // onActivityResult.
                    if (state == 100) {
                        getUserInfo();
                    }else if (state==120){//身份无效
                        App.getInstance().getKey();
                    }else if(state==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // 设置地址
    private void setUserAddress(String address) {
        RequestParams params = new RequestParams();
        params.put("address", address);
        // Sends the address text together with the province, city and county codes read from
        // CityPicker's static selection, so the picker must have been used just before this call;
        // the province code is turned into a string by concatenation.
        params.put("province", ""+CityPicker.selectProvinceCode);
        params.put("city", CityPicker.selectCityCode);
        params.put("county", CityPicker.selectAreaCode);
        Http.post(this, Urls.UPDATE_ADDRESS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置地址-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getUserInfo();
                    }else if (state==120){//身份无效
                        App.getInstance().getKey();
                    }else if(state==101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // 设置生日
    private void setUserBirthday(String time) {
        RequestParams params = new RequestParams();
        // The date goes in the unpadded form built in onClick, for example "1990-5-7".
        params.put("birthday", time);
        Http.post(this, Urls.UPDATE_BIRTHDAY + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置生日-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getUserInfo();
                    } else if (state == 120) {//身份无效
                        App.getInstance().getKey();
                    }else if(state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this,error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * These fields belong to the birthday popup: the confirm button, the picker and the last date
     * string in year-month-day form.
     */
    private TextView mTextOk;
    private DatePicker dp;
    /**
     * The date string is set only by onDateChanged and the confirm case, never from the loaded
     * profile, so the first popup of a session starts at today.
     */
    private String time;

	/**
	 * Records the moment the birthday popup opened; onDateChanged treats it as the latest date
	 * that can be picked.
	 */
	private Calendar mmc;

    /**
     * 弹出日期时间选择器
     */
    @SuppressWarnings("deprecation")
    private void showWindow() {
        // 找到布局文件
        View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.date_time, null);

        // 确定按钮及其事件
        mTextOk = (TextView) mView.findViewById(R.id.txt_edt_user_birthday);
        // The confirm button routes to the txt_edt_user_birthday case in onClick, which reads dp
        // and pw.
        mTextOk.setOnClickListener(this);
        dp = (DatePicker) mView.findViewById(R.id.dp_time);

		mmc = Calendar.getInstance();
        pw = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        // The no-argument BitmapDrawable constructor is deprecated, hence the suppressed warning;
        // a background is set so touches outside can dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        // Anchored to the birthday row and pinned to the bottom of its window.
        pw.showAtLocation(mLayoutEdtBirthday, Gravity.BOTTOM, 0, 0);
        pw.setContentView(mView);
        int year, month, day;
        // Reopening the popup restores the last picked date: "1990-5-7" splits into 1990, 4 (the
        // picker's months start at 0) and 7.
        if (TextUtils.isEmpty(time)) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
        } else {
            String[] times = time.toString().split("-");
            year = Integer.parseInt(times[0]);
            month = Integer.parseInt(times[1]) - 1;
            day = Integer.parseInt(times[2]);
        }
        // init sets the start date and registers this activity, so onDateChanged runs on every
        // change.
        dp.init(year, month, day, this);
    }

    // 查询实名认证状态
    public void getRealNmameStatus() {
        RequestParams params = new RequestParams();
        // Identifies the user by the key stored in preferences with type "1", and posts to a fixed
        // endpoint without the user id in the path.
        params.put("szxHelpMeId",PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType", "1");
        Http.post(this, Urls.REAL_NAME_AUTH_STATUS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取实名认证状态-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // The response is parsed again to read data.szxResultsign, which
                        // StateParser does not return.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject object = jsonObject.getJSONObject("data");
                        int szxResultsign = object.getInt("szxResultsign");
                        // Stored before the label switch, so even a status without a label still
                        // decides which screen the auth row opens.
                        isAuth = szxResultsign;
                        // Status 0, 1 and 2 get a text plus a red, green or yellow background; any
                        // other value leaves the label as it was.
                        switch (szxResultsign) {
                            case 0://未认证
                                mTextAuth.setText("未认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_red_bg_small_corners));
                                break;
                            case 1://已认证
                                mTextAuth.setText("已认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_green_bg_small_corners));
                                break;
                            case 2://待认证
                                mTextAuth.setText("待认证");
                                mTextAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_yellow_bg_small_corners));
                                break;
                            default:
                                break;
                        }
                    } else if (state == 120) {//身份无效
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(UserInfoActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

			@Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
                // A failure is only logged, and isAuth keeps its previous value.
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * Keeps the picker from showing a date after the day the popup opened, and keeps time in step
     * with the picker.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
    		int dayOfMonth) {
        // The string is rebuilt on every change, before the checks below, in the same unpadded
        // form that the confirm case and showWindow use.
        time = (dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth());
        
        Log.i("lalalalala", "time: "+time);
        // 系统这个月份是从0开始算的
        // 如果用户设定的年份大于系统的年份就让用户的设定的年份改为系统的年份
		if (dp.getYear() > mmc.get(Calendar.YEAR)) {
			// A year later than the year in mmc resets the picker to the current date; init
			// registers this listener again.
			Calendar mCalendar = Calendar.getInstance();
			view.init(mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
		} else if (dp.getYear() == mmc.get(Calendar.YEAR)) { // 相同年份
			// In the same year, a month later than the month in mmc resets the picker to today.
			if (dp.getMonth() > mmc.get(Calendar.MONTH)) { // 月份大于本月
				Calendar mCalendar = Calendar.getInstance();
				view.init(mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
			} else if (dp.getMonth() == mmc.get(Calendar.MONTH) && dp.getDayOfMonth() > mmc.get(Calendar.DAY_OF_MONTH)) { // 天大于当前天
				// In the same year and month, only a day later than the day in mmc resets the
				// picker; for example, with mmc on the 10th, picking the 11th sends the picker
				// back to today, while the 10th is kept.
				Calendar mCalendar = Calendar.getInstance();
				view.init(mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
			}
		}
    }

}
