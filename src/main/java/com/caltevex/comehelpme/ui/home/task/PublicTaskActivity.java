/*
 * Collects a help task of type 1, 2 or 3 (from the intent extras), then publishes it. The user
 * picks a reward, a deadline in a popup date/time picker, a delivery or service address and the
 * task details, the last two in child activities. Results come back through onActivityResult,
 * which fills the detail fields and the flags in booleans; the publish button becomes usable once
 * the flags allow it. Publishing validates the inputs, opens a ProgressDialog and posts the task
 * with releaseTask. When the server returns a task id, the chosen images are uploaded one at a
 * time: each success in upImage increments sort and posts it to handler, which starts the next
 * upload. sum is shared by the picker listeners and the publish check; it returns whole days until
 * the deadline and leaves the leftover hours, minutes and seconds in fields.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.TaskHorizontalPicker;
import com.caltevex.comehelpme.entity.TaskInputData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.UserAdressManager;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布任务
 */
public class PublicTaskActivity extends BaseActivity implements View.OnClickListener, TaskHorizontalPicker.OnItemSelected {

    private TextView mTextType;//任务类型 信息详情
    /**
     * Hidden for type 3, so the reward picker cannot be used for that type.
     */
    private LinearLayout mLayoutMoney;//赏金布局
    /**
     * Rebuilt from the paths returned by each detail screen. Its size decides whether releaseTask
     * starts image uploads; upImage reads entries by index and deletes the files after the last
     * upload.
     */
    private List<File> fileList;//文件集合
    private TextView mTextAddressType;//收货地址 服务地址布局
    /**
     * Selections arrive in onItemSelected, which turns the index into the reward string.
     */
    private TaskHorizontalPicker monyPicker;//选择金额
    private LinearLayout mLayoutResult1;
    private LinearLayout mLayoutResult2;
    private TextView mTxtResultName;
    private TextView mTxtResultDiscript;
    /**
     * Looked up with the same id as sendTime, so both fields hold one view. Its text is what the
     * publish check tests for an empty deadline.
     */
    private TextView mTextTimePicker;//选择时间控件
    private TextView mTxtSend;//发布地址
    private TextView mTextReceive;//收货地址
    private LinearLayout mLayoutSend;//发布地址布局
    private LinearLayout mLayoutReceive;//收货地址布局
    private ProgressDialog pd;//加载条

    private TextView sendDate1;//发布日期 日期标题
    private TextView sendDate2;//发布日期 日期
    private TextView sendTime;//发布时间
    /**
     * Chooses the labels in init, the detail activity and request code in onClick, and is sent as
     * tasktypeid.
     */
    private int typeId;//任务类型ID 1购物 2 服务 3个性
    /**
     * Request codes. The three detail codes equal the typeId they serve, and onActivityResult
     * dispatches on them.
     */
    private int GET_GOODS_INFO = 1;//申请请求码
    private int GET_LIFE_INFO = 2;//服务信息
    private int GET_SPEC_INFO = 3;//个性信息
    private int GET_ADDRESS_INFO = 4;//选择地址请求码
    /**
     * Kept as the raw extra objects; releaseTask concatenates them with "", so a missing extra is
     * sent as the text "null".
     */
    private Object lat;//当前城市经纬坐标纬度
    private Object lon;//当前城市经纬坐标经度
    private String name;//物品名称
    /**
     * Shown as the publish address and sent as publishaddress.
     */
    private String locationName;
    /**
     * Sent as tasknum; only the goods result overwrites it, so service and personal tasks send
     * "1".
     */
    private String number = "1";//物品数量
    private String brand;
    private String memo;
    private LinearLayout showGoodsTime;
    private Button goodsSendTask;
    private LinearLayout setGoodsTaskTime;
    /**
     * Replaced by the "deletefile" list of every detail result.
     */
    private List<String> deletefile;//修改上次 需要删除的原图
    /**
     * Parsed from the "data" field of a successful publish reply; every image upload refers to it.
     */
    private int taskid;//上传之后返回的任务ID
    private ImageView taskGoodsAddDetail;
    /**
     * Date part of the deadline, built as year-month-day without zero padding. The picker
     * listeners append the TimePicker's hour and minute to it.
     */
    private String time;
    /**
     * Set from DateFormat.convert in the date listener. 0, 1 and 2 pick the 今天/明天/后天 label, and
     * above 2 the picker is reset to today. If convert throws, the previous value stays.
     */
    private int timeLimits;//所选日期距今天数
    /**
     * hours, minuts and secondes are overwritten by every sum call with the remainder after whole
     * days, and are read right after that call.
     */
    private int hours;//小时
    private int minuts;//分钟
    private int secondes;
    /**
     * Sent as moneyrewardset. It stays "" when index 0 is chosen or the picker is never touched.
     */
    private String mony = "";//赏金金额
    /**
     * 1-based number of the image being uploaded. It doubles as the handler message code and the
     * "sort" request parameter, and releaseTask resets it to 1 before the first upload.
     */
    private int sort = 1;//上传图片数量统计
    /**
     * Built by the picker listeners as time plus " H:m:s" and parsed back by sum with "yyyy-MM-dd
     * HH:mm:ss".
     */
    private String taskvalidtime;//截止日期
    /**
     * Taken from the "taskid" extra of the address result and sent as takedeliveryaddress.
     */
    private String taskAddressid;//地址Id
    /**
     * Accumulates the details, so tapping the result row can reopen the detail screen prefilled.
     */
    private TaskInputData taskInputData = new TaskInputData();//任务详情实体
    /**
     * Index 0 means goods details are set, 1 means an address is set, 2 means the deadline popup
     * was opened. Each setter enables the publish button when all three are true.
     */
    private Boolean[] booleans = {false, false, false};//判断按钮显示

    /**
     * Message code n uploads fileList index n-1. Image 1 is sent with ismainly 1 and images 2 and
     * 3 with 2; other codes do nothing. Code 1 comes from releaseTask, later codes from upImage
     * after each success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    upImage(0, 1);
                    break;
                case 2:
                    upImage(1, 2);
                    break;
                case 3:
                    upImage(2, 2);
                    break;
            }
        }
    };

    /**
     * Maps picker positions to reward amounts in steps of 5: index 3 gives "15". Positions outside
     * 0..5 keep the previous value.
     */
    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0:
                mony = "";
                break;
            case 1:
                mony = "5";
                break;
            case 2:
                mony = "10";
                break;
            case 3:
                mony = "15";
                break;
            case 4:
                mony = "20";
                break;
            case 5:
                mony = "25";
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_publish_task);
        // Extras are read before init because init uses typeId and locationName. getExtras() must
        // return a bundle here.
        typeId = getIntent().getExtras().getInt("tasktype");
        lat = getIntent().getExtras().get("lat");
        lon = getIntent().getExtras().get("lon");
        locationName = getIntent().getExtras().getString("location");
        initTitle();
        // Default title for type 1; init replaces it for types 2 and 3.
        setBaseTitle("购物商品");
        init();
    }

    //实例化所有控件
    private void init() {

        mTextType = (TextView) findViewById(R.id.txt_add_task_type);
        mLayoutMoney = (LinearLayout) findViewById(R.id.layout_task_money);
        mTextAddressType = (TextView) findViewById(R.id.txt_task_address_type);
        monyPicker = (TaskHorizontalPicker) findViewById(R.id.task_goods_money_picker);
        monyPicker.setOnItemSelectedListener(this);
        mTxtResultName = (TextView) findViewById(R.id.task_txt_result_name);
        mTxtResultDiscript = (TextView) findViewById(R.id.task_txt_result_discript);
        mLayoutResult1 = (LinearLayout) findViewById(R.id.task_goods_layout_result1);
        mLayoutResult2 = (LinearLayout) findViewById(R.id.task_goods_layout_result);
        // Tapping the filled result row reopens the detail screen with the current taskInputData
        // (see onClick).
        mLayoutResult2.setOnClickListener(this);
        mTextTimePicker = (TextView) findViewById(R.id.send_time);
        mTxtSend = (TextView) findViewById(R.id.txt_send_address);
        mTxtSend.setText(locationName);
        mTextReceive = (TextView) findViewById(R.id.txt_receive_address);
        mLayoutSend = (LinearLayout) findViewById(R.id.send_address);
        mLayoutReceive = (LinearLayout) findViewById(R.id.receive_address);
        mLayoutSend.setOnClickListener(this);
        mLayoutReceive.setOnClickListener(this);
        sendDate1 = (TextView) findViewById(R.id.send_date1);
        sendDate2 = (TextView) findViewById(R.id.send_date2);
        sendTime = (TextView) findViewById(R.id.send_time);
        showGoodsTime = (LinearLayout) findViewById(R.id.show_goods_task_time);
        // After the first pick, this row reopens the popup.
        showGoodsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
        goodsSendTask = (Button) findViewById(R.id.goods_send_task);
        goodsSendTask.setOnClickListener(this);

        setGoodsTaskTime = (LinearLayout) findViewById(R.id.set_goods_task_time);
        // On the first tap, the "set time" row is swapped for the row that shows the chosen time,
        // and then the popup opens.
        setGoodsTaskTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGoodsTaskTime.setVisibility(View.GONE);
                showGoodsTime.setVisibility(View.VISIBLE);
                showWindow();
            }
        });
        taskGoodsAddDetail = (ImageView) findViewById(R.id.task_goods_add_detail);
        taskGoodsAddDetail.setOnClickListener(this);

        // Starts empty so the field is non-null before any detail result arrives.
        deletefile = new ArrayList<String>();

        //根据任务类型 传入布局样式或标题
        switch (typeId) {
            // Type 1 keeps the layout's own text for mTextType and the reward row.
            case 1:
                mTextAddressType.setText("收货地址");
                mTextReceive.setHint("请添加收货地址");
                break;
            case 2:
                mTextAddressType.setText("服务地址");
                mTextType.setText("填写服务详情");
                mTextReceive.setHint("请添加服务地址");
                setBaseTitle("生活服务");
                break;
            // Hiding the reward row leaves mony at "", so personal tasks are published without a
            // reward.
            case 3:
                mTextAddressType.setText("任务地址");
                mLayoutMoney.setVisibility(View.GONE);
                mTextType.setText("填写任务详情");
                mTextReceive.setHint("请添加接受地址");
                setBaseTitle("个性需求");
                break;
        }
    }

    /**
     * Parses the string form Build.VERSION.SDK. Non-numeric text gives 0, which takes the
     * below-HONEYCOMB branch in showWindow.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    //有效期选择器初始化
    private void showWindow() {

        // Each call inflates a fresh picker popup, presets the deadline to two hours and five
        // minutes from now, and sets the deadline flag.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.data_time_picker, null);
        final DatePicker dp = (DatePicker) mView.findViewById(R.id.date);
        final TimePicker tp = (TimePicker) mView.findViewById(R.id.time);
        tp.setIs24HourView(true);
        // Full width and a quarter of App.screenH tall, anchored at the bottom. Focusable,
        // outside-touchable and with a background drawable, so a tap outside can close it.
        PopupWindow pw = new PopupWindow(mView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                App.screenH / 4);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAtLocation(setGoodsTaskTime, Gravity.BOTTOM, 0, 0);
        pw.setContentView(mView);
        // Labels start at today's date; the date listener updates them later.
        sendDate1.setText("今天");
        sendDate2.setText(dp.getMonth() + 1 + "月" + dp.getDayOfMonth() + "日");
        time = dp.getYear() + "-" + ((dp.getMonth() + 1)) + "-" + dp.getDayOfMonth();
        // mmc is fixed when the popup opens. Its seconds go into every taskvalidtime the listeners
        // build, and its hour and minute are the reset target when the deadline reaches two days.
        final Calendar mmc = Calendar.getInstance();
        final Calendar cc = Calendar.getInstance();
        // Adding to the Calendar rolls over midnight: at 22:30 this gives 00:35 of the next day.
        cc.add(Calendar.MINUTE, 5);
        cc.add(Calendar.HOUR_OF_DAY, 2);
        tp.setCurrentMinute(cc.get(Calendar.MINUTE));
        tp.setCurrentHour(cc.get(Calendar.HOUR_OF_DAY));
        // Overwrites the value from the date picker with cc's own date, so a rollover past
        // midnight moves the deadline to the next day.
        time = cc.get(Calendar.YEAR) + "-" + (cc.get(Calendar.MONTH) + 1) + "-" + cc.get(Calendar.DATE);
        String time1 = tp.getCurrentHour() + ":" + tp.getCurrentMinute() + ":" + mmc.get(Calendar.SECOND);
        taskvalidtime = time + " " + time1;
        mTextTimePicker.setText(tp.getCurrentHour() + ":" + tp.getCurrentMinute());

        tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                String time1 = tp.getCurrentHour() + ":" + tp.getCurrentMinute() + ":" + mmc.get(Calendar.SECOND);
                taskvalidtime = time + " " + time1;
                mTextTimePicker.setText(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute());
                // end is now as text, so sum(end, taskvalidtime) measures the deadline minus the
                // current time.
                String end = DateFormat.getStringDate(DateFormat.getNow().getTime());
                sum(end, taskvalidtime);

                // Example: at 14:30, picking 15:00 gives days 0 and hours 0, so the picker snaps
                // back to 16:35. A time earlier than now gives a negative difference that
                // truncates to days 0 and hours of 0 or less, so it is snapped as well.
                if (sum(end, taskvalidtime) == 0 && hours < 2) {
                    Calendar cc = Calendar.getInstance();
                    cc.add(Calendar.MINUTE, 5);
                    cc.add(Calendar.HOUR_OF_DAY, 2);
                    time = cc.get(Calendar.YEAR) + "-" + (cc.get(Calendar.MONTH) + 1) + "-" + cc.get(Calendar.DATE);
                    tp.setCurrentMinute(cc.get(Calendar.MINUTE));
                    tp.setCurrentHour(cc.get(Calendar.HOUR_OF_DAY));
                }
                // When the deadline is two whole days away, the time resets to the popup's opening
                // hour and minute. Example: opened at 14:30 with a pick of 2 days and 3 hours
                // ahead, the time becomes 14:30.
                if (sum(end, taskvalidtime)==2&&hours>=0) {
                    tp.setCurrentHour(mmc.get(Calendar.HOUR_OF_DAY));
                    tp.setCurrentMinute(mmc.get(Calendar.MINUTE));
                }
            }
        });


        // Hides a nested child of the DatePicker; the path to that child depends on the API level.
        // From HONEYCOMB through ICE_CREAM_SANDWICH nothing is hidden.
        int SDKVersion = getSDKVersionNumber();
        System.out.println("SDKVersion = " + SDKVersion);
        if (dp != null) {
            if (SDKVersion < Build.VERSION_CODES.HONEYCOMB) {
                ((ViewGroup) dp.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
            } else if (SDKVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
                        .getChildAt(0).setVisibility(View.GONE);
            }


        }
        // Starts the picker at today; the listener recomputes the deadline on every date change.
        dp.init(mmc.get(Calendar.YEAR), mmc.get(Calendar.MONTH), mmc
                .get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                Calendar mmc = Calendar.getInstance();
                // Reads dp rather than the callback arguments; both refer to the same picker.
                time = dp.getYear() + "-" + ((dp.getMonth() + 1)) + "-" + dp.getDayOfMonth();
                String time1 = tp.getCurrentHour() + ":" + tp.getCurrentMinute() + ":" + mmc.get(Calendar.SECOND);
                taskvalidtime = time + " " + time1;
                String end = DateFormat.getStringDate(DateFormat.getNow().getTime());
                // start is the picked date alone, used only for the day offset from
                // DateFormat.convert.
                String start = DateFormat.getStringDate(DateFormat.strToDateShort(time).getTime());
                sum(end, taskvalidtime);

                // Unlike the time listener, this has no hours condition: any difference under one
                // whole day in either direction snaps the time to now plus 2 h 5 min.
                if (sum(end, taskvalidtime) == 0) {
                    Calendar cc = Calendar.getInstance();
                    cc.add(Calendar.MINUTE, 5);
                    cc.add(Calendar.HOUR_OF_DAY, 2);
                    time = cc.get(Calendar.YEAR) + "-" + (cc.get(Calendar.MONTH) + 1) + "-" + cc.get(Calendar.DATE);
                    tp.setCurrentMinute(cc.get(Calendar.MINUTE));
                    tp.setCurrentHour(cc.get(Calendar.HOUR_OF_DAY));
                }


                if(sum(end, taskvalidtime)==2){
                    tp.setCurrentHour(mmc.get(Calendar.HOUR_OF_DAY));
                    tp.setCurrentMinute(mmc.get(Calendar.MINUTE));
                }

                // A failing convert is swallowed, so the label switch below uses the last stored
                // offset.
                try {
                    timeLimits = DateFormat.convert(start, end);
                } catch (Exception e) {

                }
                LogTool.i("timeLimits" + timeLimits);

                // Dates more than two days out are pulled back to today.
                if (timeLimits > 2) {
                    Calendar mCalendar = Calendar.getInstance();
                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), this);
                }

                // A date that is not after now, or one in a later year than the opening time, also
                // resets the picker to today.
                if (!isDateAfter(view) || dp.getYear() > mmc.get(Calendar.YEAR)) {
                    Calendar mCalendar = Calendar.getInstance();
                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), this);


                }
                // Reads dp after any reset, so the label shows the date actually in the picker.
                sendDate2.setText(dp.getMonth() + 1 + "月" + dp.getDayOfMonth() + "日");
                switch (timeLimits) {
                    case 0:
                        sendDate1.setText("今天");
                        break;
                    case 1:
                        sendDate1.setText("明天");
                        break;
                    case 2:
                        sendDate1.setText("后天");
                        break;
                }

            }

            // The first test holds when midnight of the picked day lies after now. When the second
            // holds, the first holds too, so the result is true only for tomorrow or later.
            // Example: at 14:30, today gives false and tomorrow gives true.
            private boolean isDateAfter(DatePicker tempView) {
                Calendar mCalendar = Calendar.getInstance();
                Calendar tempCalendar = Calendar.getInstance();
                Calendar tempCalendar1 = Calendar.getInstance();
                tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
                tempCalendar1.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth() - 2, 0, 0, 0);
                return tempCalendar.after(mCalendar) || tempCalendar1.after(mCalendar);
            }

        });

        // Marks the deadline as chosen; the button turns on only if details and address are
        // already set.
        booleans[2] = true;
        boolean falg = true;
        for (int i = 0; i < booleans.length; i++) {
            if (booleans[i] == false) {
                falg = false;
                break;
            }

        }
        if (falg) {
            goodsSendTask.setEnabled(true);
            goodsSendTask.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Edit path: passes the current data so the detail screen opens prefilled.
            case R.id.task_goods_layout_result:
                switch (typeId) {
                    case 1:
                        startActivityForResult(new Intent(this, PublishTaskAddGoodInfo.class).putExtra("taskData", taskInputData), GET_GOODS_INFO);
                        break;
                    case 2:
                        startActivityForResult(new Intent(this, PublishTaskAddLifeInfo.class).putExtra("taskData", taskInputData), GET_LIFE_INFO);
                        break;
                    case 3:
                        startActivityForResult(new Intent(this, PublishTaskAddSpecialInfo.class).putExtra("taskData", taskInputData), GET_SPEC_INFO);
                        break;
                }
                break;
            // Add path: the detail screen starts without prior data.
            case R.id.task_goods_add_detail:
                switch (typeId) {
                    case 1:
                        startActivityForResult(new Intent(this, PublishTaskAddGoodInfo.class), GET_GOODS_INFO);
                        break;
                    case 2:
                        startActivityForResult(new Intent(this, PublishTaskAddLifeInfo.class), GET_LIFE_INFO);
                        break;
                    case 3:
                        startActivityForResult(new Intent(this, PublishTaskAddSpecialInfo.class), GET_SPEC_INFO);
                        break;
                }

                break;
            case R.id.receive_address:
                // The "flag" extra asks the address manager to return a choice; it arrives as
                // GET_ADDRESS_INFO.
                startActivityForResult(new Intent(PublicTaskActivity.this, UserAdressManager.class).putExtra("flag", true), GET_ADDRESS_INFO);
                break;
            case R.id.goods_send_task:


                // Each failed check shows a toast and leaves through break before any request is
                // made.
                if (TextUtils.isEmpty(mTxtSend.getText().toString())) {
                    ToastUtils.makeText(this, "发布地址不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mTextReceive.getText().toString())) {
                    ToastUtils.makeText(PublicTaskActivity.this, "收货地址不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mTextTimePicker.getText().toString())) {
                    ToastUtils.makeText(PublicTaskActivity.this, "请选择时间");
                    break;
                }
                // Rechecked against the current time, because the deadline may have come closer
                // since it was picked.
                String end = DateFormat.getStringDate(DateFormat.getNow().getTime());
                sum(end, taskvalidtime);
                LogTool.i("hour"+hours);
                LogTool.i("munitte"+minuts);
                LogTool.i("day"+sum(end,taskvalidtime));
                // Rejects a same-day deadline less than two hours ahead. Example: 1 h 30 min gives
                // days 0 and hours 1, so it is refused. 1 h 59 min is refused as well.
                if (sum(end, taskvalidtime) == 0 && hours < 2) {
                    ToastUtils.makeText(this, "任务有效期最小不能低于2小时，请修改任务有效期");
                    break;
                }
                // Must be created before releaseTask, because both network callbacks and upImage
                // update or dismiss pd.
                pd = new ProgressDialog(this);
                pd.setMessage("正在发布请稍等..");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                releaseTask();
                break;

        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled child screen leaves all state as it was.
        if (resultCode == RESULT_OK) {

            if (requestCode == GET_ADDRESS_INFO) {
                mTextReceive.setText(data.getExtras().getString("address"));
                // Concatenation turns a missing "taskid" extra into the text "null".
                taskAddressid = data.getExtras().get("taskid") + "";
                booleans[1] = true;
                boolean falg = true;
                for (int i = 0; i < booleans.length; i++) {
                    if (booleans[i] == false) {
                        falg = false;
                        break;
                    }

                }
                if (falg) {
                    goodsSendTask.setEnabled(true);
                    goodsSendTask.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                }
            }
            // Every extra read here must be present, since toString() on a missing one throws.
            if (requestCode == GET_GOODS_INFO) {
                Bundle bundle = data.getExtras();
                name = bundle.get("name").toString();
                number = bundle.get("number").toString();
                brand = bundle.get("brand").toString();
                memo = bundle.get("memo").toString();

                // Example: name "Milk", number "2" and an empty brand give "Milk,数量2".
                if (TextUtils.isEmpty(brand)) {
                    mTxtResultName.setText(name + ",数量" + number);
                } else {
                    mTxtResultName.setText(name + ",数量" + number + ",品牌" + brand);
                }
                taskInputData.setName(name);
                taskInputData.setNum(number);
                taskInputData.setBrand(brand);
                taskInputData.setDiscription(memo);
                mTxtResultDiscript.setText(memo);
                new ArrayList<String>();
                // Replaces the previous image selection rather than adding to it.
                fileList = new ArrayList<File>();

                // Stored on taskInputData so the edit path reopens the screen with these images.
                ArrayList<String> paths = (ArrayList<String>) bundle.get("file");
                taskInputData.setPaths(paths);
                LogTool.i("lisetapasth" + taskInputData.getPaths());
                deletefile = (ArrayList<String>) bundle.get("deletefile");

                for (String path : paths) {
                    fileList.add(new File(path));
                }
                mLayoutResult1.setVisibility(View.GONE);
                mLayoutResult2.setVisibility(View.VISIBLE);
                booleans[0] = true;
                boolean falg = true;
                for (int i = 0; i < booleans.length; i++) {
                    if (booleans[i] == false) {
                        falg = false;
                        break;
                    }

                }
                if (falg) {
                    goodsSendTask.setEnabled(true);
                    goodsSendTask.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
                }
            }

            // Service results enable the button directly without checking booleans, and set
            // neither number nor brand.
            if (requestCode == GET_LIFE_INFO) {
                Bundle bundle = data.getExtras();
                name = bundle.get("name").toString();
                memo = bundle.get("memo").toString();

                taskInputData.setName(name);
                taskInputData.setDiscription(memo);

                mTxtResultName.setText(bundle.get("name").toString());
                mTxtResultDiscript.setText(memo);
                new ArrayList<String>();
                fileList = new ArrayList<File>();

                List<String> paths = (ArrayList<String>) bundle.get("file");
                deletefile = (ArrayList<String>) bundle.get("deletefile");

                for (String path : paths) {
                    fileList.add(new File(path));
                }
                mLayoutResult1.setVisibility(View.GONE);
                mLayoutResult2.setVisibility(View.VISIBLE);

                goodsSendTask.setEnabled(true);
                goodsSendTask.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
            }

            // Personal results follow the same path as service results.
            if (requestCode == GET_SPEC_INFO) {
                Bundle bundle = data.getExtras();
                name = bundle.get("name").toString();
                memo = bundle.get("memo").toString();

                taskInputData.setName(name);
                taskInputData.setDiscription(memo);

                mTxtResultName.setText(bundle.get("name").toString());
                mTxtResultDiscript.setText(memo);
                new ArrayList<String>();
                fileList = new ArrayList<File>();

                List<String> paths = (ArrayList<String>) bundle.get("file");
                deletefile = (ArrayList<String>) bundle.get("deletefile");

                for (String path : paths) {
                    fileList.add(new File(path));
                }
                mLayoutResult1.setVisibility(View.GONE);
                mLayoutResult2.setVisibility(View.VISIBLE);

                goodsSendTask.setEnabled(true);
                goodsSendTask.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_small_corners_selector));
            }
        }
    }

    public void releaseTask() {

        // Sends the fields gathered by the pickers and result handlers; nothing here checks that
        // they are filled.
        RequestParams params = new RequestParams();
        params.put("publishaddress", locationName);
        params.put("moneyrewardset", mony);
        params.put("taskvalidtime", taskvalidtime);
        params.put("tasktypeid", typeId + "");
        params.put("lon", lon + "");
        params.put("lat", lat + "");
        params.put("taskname", name);
        params.put("tasknum", number);
        params.put("taskbrand", brand);
        params.put("memo", memo);
        params.put("takedeliveryaddress", taskAddressid);

        // The user id from PrefUtils is appended to the publish URL.
        Http.post(PublicTaskActivity.this, Urls.RELEASE_TASK + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        String data = new String(responseBody);
                        LogTool.i("发布任务" + data);
                        StateParser parser = new StateParser();
                        try {
                            // Codes 100 (success), 120 (login prompt, per the comment) and 101
                            // (server message) are handled; any other code shows a generic error.
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                JSONObject jsonObject = new JSONObject(data);
                                taskid = jsonObject.getInt("data");

                                // With images chosen, the chain starts at sort 1 through handler;
                                // otherwise the success screen opens at once.
                                if (fileList.size() > 0) {
                                    sort = 1;
                                    handler.sendEmptyMessage(1);
                                } else {
                                    pd.dismiss();
                                    startActivity(new Intent(PublicTaskActivity.this, TaskSendSucsess.class));
                                    finish();
                                }
                            } else if (state == 120) {
                                //提示登录
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                //数据没有或接口异常
                                pd.dismiss();
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(PublicTaskActivity.this, error.parseJSON(data));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // pd is checked for null only here; the other branches assume it was
                        // created in onClick.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                }
        );
    }

    /**
     * index is the fileList position and ismainly is sent as given. The dialog text shows sort,
     * the 1-based image number.
     */
    public void upImage(int index, final int ismainly) {
        pd.setMessage("正在上传第" + sort + "张图片");
        RequestParams params = new RequestParams();
        params.put("taskid", taskid + "");
        params.put("Imagetype", "1");
        File file;
        // fileList.get throws when index is out of range, and RequestParams.put with a File throws
        // FileNotFoundException for a missing file. Either case ends the upload with a toast.
        try {
            file = new File(fileList.get(index).getPath());
            if (file != null) {
                params.put("file", file);
            }
        } catch (Exception e) {
            ToastUtils.makeText(this, "图片不存在或损坏");
            pd.dismiss();
            return;
        }

        params.put("ismainly", "" + ismainly);
        params.put("sort", sort + "");
        Http.post(PublicTaskActivity.this, Urls.ADD_TASKIMG, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        String data = new String(responseBody);
                        LogTool.i("发布任务图片" + data);
                        StateParser parser = new StateParser();
                        try {
                            Integer state = parser.parseJSON(data);
                            if (state == 100) {
                                // Example with two files: sort 1 uploads index 0. Its success
                                // makes sort 2, and 2 >= 2 posts message 2 for index 1. That
                                // success makes sort 3, which fails the test, so the files are
                                // deleted and the success screen opens.
                                sort++;
                                if (fileList.size() >= sort) {
                                    handler.sendEmptyMessage(sort);
                                } else {
                                    // Local image files are deleted only after the last upload
                                    // succeeds.
                                    for (File file : fileList) {
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    pd.dismiss();
                                    startActivity(new Intent(PublicTaskActivity.this, TaskSendSucsess.class));
                                    finish();
                                }
                            } else if (state == 120) {
                                pd.dismiss();
                                //提示登录
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                //数据没有或接口异常
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(PublicTaskActivity.this, error.parseJSON(data));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                }
        );
    }

    /**
     * Parses both strings with one pattern and returns whole days from dateStart to dateStop. The
     * remainder is stored in hours, minuts and secondes.
     */
    public int sum(String dateStart, String dateStop) {
        int days = 0;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Integer division truncates toward zero, so a negative difference under a day returns
            // 0 with negative remainder fields.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            days = Integer.parseInt(diffDays + "");
            minuts = Integer.parseInt(diffMinutes + "");
            hours = Integer.parseInt(diffHours + "");
            secondes = Integer.parseInt(diffSeconds + "");

            System.out.print("两个时间相差：");
            System.out.print(diffDays + " 天, ");
            System.out.print(diffHours + " 小时, ");
            System.out.print(diffMinutes + " 分钟, ");
            System.out.print(diffSeconds + " 秒.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
