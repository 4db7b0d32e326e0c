/*
 * Runs the last step of opening quick pay. It takes the card and holder details from the launching
 * intent, shows the phone number with its middle masked, and sends those details to the server
 * together with the SMS code the user types. A 120-second countdown starts as soon as the views
 * are built and locks the resend button. Pressing resend restarts the countdown and asks the
 * server to send a new code. The confirm button is enabled only while the code field holds text.
 * When the open request returns state 100, the success screen is launched and this screen closes.
 * onDestroy cancels the countdown.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FillCheckCode extends BaseActivity{

    /**
     * Card, phone and holder details read from the "data" parcelable extra in onCreate. Both
     * requests and the phone mask read from it, so it must be non-null before initView runs.
     */
    private OpenQuiclyPay openQuiclyPay;

    private TextView mTextCodePhonNumber;

    private Button mBtnCheckCode;

    private EditText mEdtCode;

    /**
     * One countdown instance is shared by initView, the resend click and onDestroy. Calling
     * start() on it again restarts the full 120 seconds.
     */
    private TimeCount time;
    private Button mBtnGetCode;

    /**
     * A new dialog is created for each confirm press, and every outcome of the open request
     * dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_check_code);
        initTitle();
        setBaseTitle("填写校验码");
        // Must run before initView, which reads openQuiclyPay straight away.
        openQuiclyPay = getIntent().getParcelableExtra("data");
        initView();
    }

    public void initView(){

        // Counts down 120000 ms with a tick every 1000 ms.
        time = new TimeCount(120000, 1000);//构造CountDownTimer对象
        time.start();

        mTextCodePhonNumber = (TextView) findViewById(R.id.txt_check_code_phon_number);
        // Masks the middle of the number by keeping the first 3 characters and everything from
        // index 7, so "13812345678" becomes "138****5678". A number shorter than 7 characters
        // makes substring throw.
        String headPhone = openQuiclyPay.getPhoneNumber().substring(0,3);
        String lastPhone = openQuiclyPay.getPhoneNumber().substring(7,openQuiclyPay.getPhoneNumber().length());
        mTextCodePhonNumber.setText(headPhone+"****"+lastPhone);

        mBtnCheckCode = (Button) findViewById(R.id.btn_fill_check_code);
        mBtnCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mEdtCode.getText().toString().trim();
                openQuiclyPay(number);
            }
        });
        mBtnGetCode = (Button) findViewById(R.id.btn_get_check_code);
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the countdown before sending the request, so the button locks again
                // even if the request fails.
                time.start();
                getValudate();
            }
        });
        mEdtCode = (EditText) findViewById(R.id.edt_check_code);
        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 0x80ffffff is white at half alpha, which dims the text of the disabled button.
                if (s.length() > 0){
                    mBtnCheckCode.setEnabled(true);
                    mBtnCheckCode.setTextColor(Color.WHITE);
                }else{
                    mBtnCheckCode.setEnabled(false);
                    mBtnCheckCode.setTextColor(0x80ffffff);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getValudate(){
        // Asks the server to send an SMS code to the stored phone number, along with the device
        // IMEI and MAC. The +"" turns a null from those helpers into the text "null".
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType","1");
        params.put("szxPhoneNumber",openQuiclyPay.getPhoneNumber());
        params.put("szxPhoneIMEI",CommonUtils.getIMEI(this)+"");
        params.put("szxPhoneMac",CommonUtils.getLocalMacAddress(this)+"");
        Http.post(this, Urls.GET_SMSINFO, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("发送短信-->"+data);
                        StateParser parser = new StateParser();
                        try {
                            // The state value picks the branch: 120 calls App.getKey, 101 shows
                            // the server's message parsed by ErrorParser, and any value other than
                            // 100 shows a generic error toast. A JSONException is only printed.
                            Integer state = parser.parseJSON(data);
                            if(state == 100){
                                JSONObject ob = new JSONObject(data);
                                JSONObject obData = ob.getJSONObject("data");

                            }else if(state ==120){
                                App.getInstance().getKey();
                            }else if(state == 101){
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(FillCheckCode.this, error.parseJSON(data));
                            }else{
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 开通快捷支付信息
     * @param number：验证码
     */
    private void openQuiclyPay(String number){

        // The dialog is shown before the request starts. Pressing Back only dismisses the dialog;
        // the request keeps running.
        pd= new ProgressDialog(this);// 创建一个ProgressDialog
        pd.setMessage("请稍等...");// 设置ProgressDialog的内容
        pd.setCancelable(true);// 设置是否可以通过点击Back键取消
        pd.show();// 让ProgressDialog显示


        RequestParams params = new RequestParams();
        params.put("szxHelpMeId",PrefUtils.getInstance().getInventeryKey());
        params.put("nzxHelpMeType","1");
        params.put("szxBankCardNo",openQuiclyPay.getBankCard());//银行卡卡号
        params.put("szxPhoneNumber",openQuiclyPay.getPhoneNumber());//电话号码
        params.put("szxRealName",openQuiclyPay.getName());//真实名字
        params.put("szxIdentityNo",openQuiclyPay.getIdCard());//身份证号

        params.put("szxRandomUUid",openQuiclyPay.getValidateNumber());
        params.put("szxSmsVeriCode",number);
        // Expiry date and cvn2 are sent only when the card type is "01"; other card types send
        // just the card type.
        if(openQuiclyPay.getBankCardType().equals("01")) {
            params.put("szxexpire_date", openQuiclyPay.getValidity());
            params.put("szxcvn2", openQuiclyPay.getSalfeNumber());
        }

        params.put("szxcard_type",openQuiclyPay.getBankCardType());

        params.put("szxPhoneIMEI",CommonUtils.getIMEI(this)+"");
        params.put("szxPhoneMac",CommonUtils.getLocalMacAddress(this)+"");
        // On state 100 the dialog is dismissed, OpenQuicklySuccess starts with type "quiclyPay",
        // and then App.exit and finish run. State 120 calls App.getKey, and 101 shows the parsed
        // server message. Any other state, a JSONException or a transport failure shows the
        // generic error toast.
        Http.post(this, Urls.OPEN_QUICK_PAYMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("开通快捷支付-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        pd.dismiss();
                        startActivity(new Intent(FillCheckCode.this,OpenQuicklySuccess.class).putExtra("type","quiclyPay").putExtra("title","开通成功"));
                        App.getInstance().exit();
                        finish();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(FillCheckCode.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }catch (JSONException e){
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks or onFinish from touching mBtnGetCode after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    ToastUtils.makeText(getApplicationContext(),"验证码获取成功,请等待接收短信！");
                    break;
                case 2:
                    ToastUtils.makeText(getApplicationContext(),"验证码获取失败,请稍后重新获取！");
                    break;
            }
        };
    };


    /**
     * Drives the resend button. While ticking, the button is unclickable and shows the seconds
     * left, with the fraction dropped by integer division, so 45999 ms shows 45. On finish it
     * becomes clickable again with the red selector background.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mBtnGetCode.setClickable(true);
            mBtnGetCode.setText("重新发送");
            mBtnGetCode.setTextColor(Color.WHITE);
            mBtnGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));


        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mBtnGetCode.setClickable(false);
            mBtnGetCode.setText(millisUntilFinished /1000+" 秒后重送");
            mBtnGetCode.setTextColor(0x90ffffff);
            mBtnGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_red_small_white));
        }
    }
}
