/*
 * Shows an order management screen as eight tabs, and holds the network calls that its order
 * fragments reach through the static instance. onCreate fills TITLE, stores the static instance
 * and binds a GoodsInfoTabAdapter. That adapter's getItem builds an OrderMainByRuser for each
 * status tab and an OrderReturnGoodsList for the last tab. updateRunnerCost, updateRunnerFresh and
 * sureOrder each post one request and report success to the caller's Handler as message 1.
 * Delivery confirmation runs in a fixed order: sureDeliveryByCode1 stores the order fields,
 * showPassWord opens the password dialog, inputComplete arms the confirm button, and onClick then
 * calls sureDeliveryByCode.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.SecurityPasswordEditText;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;

public class OrderInfoAcitivityByRuser extends BaseActivity implements SecurityPasswordEditText.OnEditTextListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    /**
     * Tab titles, set in onCreate before the adapter is built, because getCount and getPageTitle
     * read the length of this array.
     */
    private String[] TITLE;
    private String orderNo;
    private Context context;
    private AlertDialog alert;
    private Button mBtnOk;
    /**
     * Delivery code stored by sureDeliveryByCode1 and sent as the "code" parameter by
     * sureDeliveryByCode.
     */
    private String code;
    /**
     * Digits last reported by the password widget through inputComplete; sureDeliveryByCode hashes
     * this value before sending it.
     */
    private String passwords;
    public String goodsId;
    private ProgressDialog pd;
    /**
     * Fragment created by the most recent getItem call; each call replaces it, including the call
     * for the return-goods tab.
     */
    private OrderMainByRuser all;
    private boolean isHelper;
    private Handler handler;
    private String payOrder;

    /**
     * Ids of the six digit boxes in the password layout, listed from the sixth box down to the
     * first, so the loop in showPassWord requests focus on pwd_one last.
     */
    private int[] ids = {R.id.pwd_six, R.id.pwd_five, R.id.pwd_four, R.id.pwd_three,
            R.id.pwd_two, R.id.pwd_one};


    @Override
    public void onClick(View v) {
        // btn_cancel gets this listener in showPassWord, but btn_confirm only gets it from
        // inputComplete once six digits are in, so before that a tap on confirm does nothing here.
        switch (v.getId()) {
            case R.id.btn_cancel:
                alert.dismiss();
                break;
            case R.id.btn_confirm:
                // The dialog is closed before the request starts, and sureDeliveryByCode then
                // shows its own progress dialog on the stored context.
                alert.dismiss();
                sureDeliveryByCode();
                break;
        }
    }

    @Override
    public void inputComplete(int EditTextId, String str) {
        passwords = str;
        // Arming the listener only at six or more characters keeps sureDeliveryByCode from running
        // with a short or null password.
        if (passwords.length() >= 6) {
            mBtnOk.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        initTitle();
        setBaseTitle("销售管理");
        // The eight titles match getItem's positions 0 to 7, so getCount gives 8 and no position
        // falls outside the switch.
        TITLE = new String[]{"全部", "待确认", "待付款", "待取货", "待发货", "待收货", "待评价", "售后"};
        // Other classes reach this screen's request methods through getInstance, so the reference
        // must be stored before any fragment calls them.
        instance = this;

        setHideMenu();
        initViews();
        adapter = new GoodsInfoTabAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Null until the first onCreate, and afterwards it holds the most recently created instance of
     * this screen.
     */
    public static OrderInfoAcitivityByRuser instance;


    /**
     * Posts the new runner fee for orderno. Status 100 shows a toast and sends message 1 to the
     * caller's handler, 120 calls App.getKey, and 101 shows the server's message through
     * ErrorParser. Any other status shows a generic error, while bad JSON and network failures are
     * only logged.
     */
    public void updateRunnerCost(String orderno, String totalrunnercost, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("totalrunnercost", totalrunnercost);
        Http.post(App.getInstance(), Urls.UPDATE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                LogTool.i("修改订单跑路费" + data);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(data);
                    if (integer == 100) {
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "修改成功");
                        handler.sendEmptyMessage(1);
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(OrderInfoAcitivityByRuser.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    /**
     * Uses the same status handling as updateRunnerCost, but sends the amount under "totalfreight"
     * to UPDATE_FREIGHT, so the parameter named totalrunnercost carries the freight value here.
     */
    public void updateRunnerFresh(String orderno, String totalrunnercost, final Handler handler) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("totalfreight", totalrunnercost);
        Http.post(App.getInstance(), Urls.UPDATE_FREIGHT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("修改订单物流费" + str);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(str);
                    if (integer == 100) {
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "修改成功");
                        handler.sendEmptyMessage(1);
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, error.parseJSON(str));
                    } else {
                        // The error toast here uses the application context, while
                        // updateRunnerCost uses the activity.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    public static OrderInfoAcitivityByRuser getInstance() {
        return instance;
    }

    /**
     * Opens ConsumerOrderDetails for orderno and sets isHelper to true; only orderno goes into the
     * Intent.
     */
    public void startActivity(final int type, final int position, final String orderno, final int returngoodsid) {
        startActivity(new Intent(this, ConsumerOrderDetails.class)
                .putExtra("orderno", orderno)
                .putExtra("isHelper", true));
    }

    private GoodsInfoTabAdapter adapter;

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_order_manage);
        indicator = (TabPageIndicator) findViewById(R.id.order_manage_indicator);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Confirms orderno with a fixed type of "2". On status 100, flag 1 first rebuilds the current
     * tab through runsh, then a toast is shown and message 1 is sent. JSON errors and network
     * failures both show the generic error toast.
     */
    public void sureOrder(String orderno, Handler handler, int flag) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("type", "2");
        Http.post(App.getInstance(), Urls.SURE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("确认订单" + json);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(json);
                    if (integer == 100) {
                        LogTool.i("hehe");
                        // runsh runs before the handler message, so the caller's handler sees the
                        // pager after it has been re-attached.
                        if (flag == 1) {
                            runsh();
                        }
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, "确认订单成功");
                        handler.sendEmptyMessage(1);
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, error.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    // Re-attaches the adapter so the current page is rebuilt, keeping the selected tab
    public void runsh() {
        adapter.getItem(viewPager.getCurrentItem());
        // The index is read before setAdapter because re-attaching an adapter moves the pager back
        // to its first page.
        int index = viewPager.getCurrentItem();
        LogTool.i(viewPager.getCurrentItem() + "cureentitem");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    /**
     * This stores the order data in fields and then asks for the pay password, which submits.
     * sureDeliveryByCode and showPassWord read these fields, so context must be set here before
     * either runs.
     */
    public void sureDeliveryByCode1(Context context, String orderno, String code, Handler handler, String payOrder) {
        this.orderNo = orderno;
        this.code = code;
        this.handler = handler;
        this.payOrder = payOrder;
        this.context = context;
        showPassWord();

    }

    public void showPassWord() {
        // Inflates with the context stored by sureDeliveryByCode1 rather than this activity, so
        // the dialog appears over whichever screen passed that context in.
        View view = LayoutInflater.from(context).inflate(R.layout.password_dialog, null);
        TextView tv_pass = (TextView) view.findViewById(R.id.tv_pwd_title);
        tv_pass.setText("请输入支付密码");
        SecurityPasswordEditText editText = (SecurityPasswordEditText) view.findViewById(R.id.edit_pwd);
        // The widget reports the typed digits through inputComplete, which is what later arms the
        // confirm button.
        editText.setOnEditTextListener(this);
        mBtnOk = (Button) view.findViewById(R.id.btn_confirm);
        final Button mBtnClose = (Button) view.findViewById(R.id.btn_cancel);
        mBtnClose.setOnClickListener(this);
        alert = new AlertDialog.Builder(context).create();
        alert.show();
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, and that layout would replace a view set earlier.
        alert.getWindow().setContentView(view);
        // Lets the dialog's inputs bring up the soft keyboard
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        for (final int idstr : ids) {
            final EditText editText1 = (EditText) view.findViewById(idstr);

            // Each box in turn takes focus, so after the loop the last id in ids, pwd_one, holds
            // it.
            editText1.setFocusable(true);
            editText1.setFocusableInTouchMode(true);
            editText1.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) editText1.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            // An immediate request can arrive before the dialog window has input focus, so the
            // timer below asks again after 998 ms.
            inputManager.showSoftInput(editText1, 0);

            final Timer timer = new Timer();
            TimerTask tempTask = new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) editText1.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText1, 0);
                    // Each box starts its own Timer and cancels that timer after its single run,
                    // which ends that timer's thread; six timers are started per dialog.
                    timer.cancel();
                }

            };
            timer.schedule(tempTask, 998);
        }
    }

    /**
     * Sends the delivery code and the typed pay password for the order held in the fields. Message
     * 2 means success, and every other parsed outcome, including bad JSON, sends 5. On a network
     * failure the handler gets nothing and the progress dialog stays up. setCancelable(true) lets
     * the user back out.
     */
    public void sureDeliveryByCode() {
        // pd is a field and is replaced on each call; the callbacks below dismiss the dialog
        // stored at the moment they run.
        pd = new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderNo);
        params.put("code", code);
        // Sends the upper-case MD5 hex of the typed password, never the raw digits; the "" +
        // prefix makes the value a String.
        params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());
        params.put("szxOrderId", payOrder);
        // The pay parameters come from the stored fields and preferences, so sureDeliveryByCode1
        // must have run first for orderNo, code and payOrder to be set.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey() + "");
        LogTool.i("orderno   " + orderNo);
        LogTool.i("szxOrderId   " + payOrder);
        LogTool.i("szxHelpMeId   " + PrefUtils.getInstance().getInventeryKey());
        Http.post(App.getInstance(), Urls.SURE_DELIVERY_BYCODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String data = new String(bytes);
                LogTool.i("输入验证码" + data);
                StateParser parser = new StateParser();
                try {
                    Integer integer = parser.parseJSON(data);
                    if (integer == 100) {
                        handler.sendEmptyMessage(2);
                        pd.dismiss();
                    } else if (integer == 120) {
                        // Status 120 reports failure with 5 and also calls App.getKey, as the
                        // other request methods do.
                        handler.sendEmptyMessage(5);
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (integer == 101) {

                        ErrorParser parser1 = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivityByRuser.this, parser1.parseJSON(data));
                        handler.sendEmptyMessage(5);
                        pd.dismiss();
                    } else {
                        handler.sendEmptyMessage(5);
                        ToastUtils.makeTextError(getApplicationContext());
                        pd.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(5);
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    /**
     * Position selects the tab. Positions 0 to 6 get an OrderMainByRuser whose "type" argument
     * equals the position, and position 7 gets the return-goods list.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {
        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            Fragment fragment = null;
            // A new OrderMainByRuser is built and stored in all on every call before the switch,
            // even when position 7 returns a different fragment.
            all = new OrderMainByRuser();
            LogTool.i(position + "id");
            switch (position) {
                case 0:
                    bundle.putInt("type", 0);
                    all.setArguments(bundle);
                    fragment = all;
                    break;
                case 1:
                    bundle.putInt("type", 1);
                    all.setArguments(bundle);
                    fragment = all;
                    break;
                case 2:
                    bundle.putInt("type", 2);
                    all.setArguments(bundle);
                    fragment = all;

                    break;
                case 3:
                    bundle.putInt("type", 3);
                    all.setArguments(bundle);
                    fragment = all;

                    break;
                case 4:
                    bundle.putInt("type", 4);
                    all.setArguments(bundle);
                    fragment = all;

                    break;
                case 5:
                    bundle.putInt("type", 5);
                    all.setArguments(bundle);
                    fragment = all;

                    break;
                case 6:
                    bundle.putInt("type", 6);
                    all.setArguments(bundle);
                    fragment = all;

                    break;
                case 7:
                    // The return-goods tab gets no "type", only isHelper set to true.
                    bundle.putBoolean("isHelper", true);
                    OrderReturnGoodsList returnGoodsList = new OrderReturnGoodsList();
                    returnGoodsList.setArguments(bundle);
                    fragment = returnGoodsList;
                    break;
            }
            // The result is null for any position outside 0 to 7; getCount keeps the pager within
            // that range.
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE. With 8 titles, position 3 gives 3 % 8 = 3,
            // which is the fourth title.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
