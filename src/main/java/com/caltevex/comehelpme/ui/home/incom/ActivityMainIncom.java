/*
 * Wallet screen that posts a profit query when it opens, lets the user pick a start date and an
 * end date, and links to the daily earnings list. A single DatePickerDialog serves both date
 * fields. onClick shows the dialog and sets falg to record which field the confirm button should
 * fill: true means start and false means end. The picker's range runs from five months ago up to
 * the present moment. The query reply is sorted by status code: 100 is only logged, 120 calls
 * App.getKey, 101 shows the server's error text, and any other code shows a generic error toast.
 */
package com.caltevex.comehelpme.ui.home.incom;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetTreatTaskDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *钱包主界面
 *
 */
public class ActivityMainIncom extends BaseActivity implements View.OnClickListener {

    private LinearLayout start_layout;
    private LinearLayout end_layout;
    private DatePickerDialog dateDialog;
    private TextView starDate;
    private TextView starTime;
    private TextView endTime;
    /**
     * Set by onClick before the user can confirm, and read by the positive button: true fills the
     * start field, false fills the end field.
     */
    private boolean falg;
    private Calendar mCalendar;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_incom);
        initTitle();
        setBaseTitle("查看收益");
        init();
        openWallete();
    }

    private void init(){
        LinearLayout look_incom_layout= (LinearLayout) findViewById(R.id.look_incom_layout);
        look_incom_layout.setOnClickListener(this);
        start_layout= (LinearLayout) findViewById(R.id.star_layout);
        end_layout= (LinearLayout) findViewById(R.id.end_layout);
        starDate= (TextView) findViewById(R.id.star_date);
        starDate.setOnClickListener(this);
        TextView endDate= (TextView) findViewById(R.id.end_date);
        endDate.setOnClickListener(this);
        starTime= (TextView) findViewById(R.id.star_time);
        starTime.setOnClickListener(this);
        endTime= (TextView) findViewById(R.id.end_time);
        endTime.setOnClickListener(this);



        mCalendar = Calendar.getInstance();

        // The date-set listener passed here is null, so the picked date is handled only by the
        // positive button set below; the picker opens on today's year, month and day.
        dateDialog = new DatePickerDialog(this, null, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("");
        // The positive button reads the picker's current values directly instead of relying on a
        // callback.
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml("<font color='#dc2d13'>确认</font>"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = dateDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        // Whichever branch runs hides that field's placeholder layout and shows
                        // its time text instead. DatePicker months are zero-based, so month index
                        // 2 is shown as 3月.
                        if (falg){
                            start_layout.setVisibility(View.GONE);
                            starTime.setVisibility(View.VISIBLE);
                            starTime.setText(year + "年" + (month +1) + "月" + day+"日");
                        }else {
                            end_layout.setVisibility(View.GONE);
                            endTime.setVisibility(View.VISIBLE);
                            endTime.setText(year + "年" + (month +1) + "月" + day+"日");

                        }
                    }
                });
        dateDialog.setCancelable(true);
        dateDialog.setCanceledOnTouchOutside(true);
        //获取DatePicker
        DatePicker picker = dateDialog.getDatePicker();
        Date date =  new Date();
        long time = date.getTime();
        //设置当前时间
        picker.setMaxDate(time);
        try {
            //设置最小时间
            Calendar cc = Calendar.getInstance();
            // Goes five calendar months back from today. The month is written as get(MONTH)+1
            // because Calendar months are zero-based; getdaytime then turns the string back into
            // the millis of that day's start.
            cc.add(Calendar.MONTH , -5);
            picker.setMinDate(getdaytime(cc.get(Calendar.YEAR)+"/"+(cc.get(Calendar.MONTH)+1)+"/"+ cc.get(Calendar.DAY_OF_MONTH)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
        /**
         * Parses a year/month/day string split by slashes with the pattern yyyy/MM/dd and returns
         * epoch millis for midnight of that day in the default time zone. Because the fields are
         * separated, single-digit months and days such as "/3/" still parse. A
         * java.text.ParseException is not caught by the handler here; it reaches the caller, and
         * init catches it.
         */
        public static long getdaytime(String date) throws ParseException
        {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
            Date dt2 = null;
            try {
                dt2 = sdf.parse(date);
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            return dt2.getTime();
        }


    @Override
    public void onClick(View v) {
        // Both the date placeholder and the time text of a side open the same dialog; only the
        // value given to falg differs.
        switch (v.getId()){
            case R.id.look_incom_layout:
                startActivity(new Intent(ActivityMainIncom.this,ActivityLookIncom.class));
                break;
            case R.id.star_date:
                // show() returns at once, so falg is already set by the time the user can press
                // confirm.
                dateDialog.show();
                falg=true;
                break;
            case R.id.star_time:
                // Tapping a date already shown selects that same field for the confirm button.
                dateDialog.show();
                falg=true;
                break;
            case R.id.end_date:
                dateDialog.show();
                falg=false;
                break;
            case R.id.end_time:
                dateDialog.show();
                falg=false;
                break;

        }
    }
    DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            if (falg){
                start_layout.setVisibility(View.GONE);
                starTime.setVisibility(View.VISIBLE);
                starTime.setText(year + "年" + (month +1) + "月" + dayOfMonth+"日");
            }else {
                end_layout.setVisibility(View.GONE);
                endTime.setVisibility(View.VISIBLE);
                endTime.setText(year + "年" + (month +1) + "月" + dayOfMonth+"日");

            }
        }
    };
    /**
     * 打开钱包
     *
     */
    public void openWallete(){
        // No parameters are added; the request sends nothing from this screen.
        RequestParams params=new RequestParams();

        Http.post(this, Urls.QUERY_PROFIT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset before it is logged and
                // parsed.
                String data = new String(responseBody);
                GetTreatTaskDao dao=new GetTreatTaskDao();
                LogTool.i("钱包"+data);
                StateParser sp=new StateParser();
                try {
                    // The Integer result is unboxed for each == comparison with the int codes
                    // below.
                    Integer errorCode= sp.parseJSON(data);
                    if(errorCode==100){
                        LogTool.i("成功");
                    }else if(errorCode==120){
                        // Code 120 only calls App.getKey; this request is not sent again here and
                        // the user sees no message.
                        App.getInstance().getKey();
                    }else if(errorCode==101){
                        ErrorParser ep=new ErrorParser();
                        ToastUtils.makeText(ActivityMainIncom.this,ep.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed, and the screen stays as it is.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network or HTTP failure is only logged; no toast is shown.
                LogTool.i("ComeHelpMe",error.toString());

            }
        });
    }
}
