/*
 * Shows the consumer's orders in seven tabs (a ViewPager with a TabPageIndicator) and runs the
 * confirm-receipt payment flow. Callers reach the activity through getInstance() and call
 * showPassWord, which stores the order data, handler, flag and context in fields and opens either
 * a password-reset screen or a PasswordWindow for result. onActivityResult takes the returned
 * password and calls sureDelivery, which posts the order and the hashed password to the server. On
 * a state of 100 it may refresh the pages, may send a chat message, shows a toast and sends
 * message 1 to the stored handler. sureMoney is a separate request with the same handling of
 * states 100, 120 and 101.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.PasswordWindow;
import com.caltevex.comehelpme.ui.home.mystore.GuidePage;
import com.caltevex.comehelpme.ui.wallet.ResetLoginPassword;
import com.caltevex.comehelpme.ui.wallet.WalletOpenCard;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Of the listener callbacks, only onClick does anything; the three page-change callbacks are
 * empty, so switching tabs triggers no work here.
 */
public class OrderInfoAcitivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private TabPageIndicator indicator;

    private ViewPager viewPager;

    private GoodsInfoTabAdapter adapter;

    /**
     * Holds the tab labels. Its length is the page count and getPageTitle indexes it, so it must
     * be built in onCreate before the adapter is attached.
     */
    private String[] TITLE;

    /**
     * Request code for the DialogActivity prompt started by alert(); a RESULT_OK reply opens
     * WalletOpenCard.
     */
    private final int OPENWALLETE = 0;


    /**
     * Request code for PasswordWindow; a RESULT_OK reply carries the "password" extra that
     * sureDelivery hashes.
     */
    private final int SURE_MONEY = 10;


    private Button mBtnOk;

    /**
     * Filled only in onActivityResult from the PasswordWindow result, just before sureDelivery is
     * called there.
     */
    private String passwords;

    /**
     * Order number stored by showPassWord and sent as "orderno" by sureDelivery.
     */
    private String order;

    /**
     * Stored by showPassWord and sent as "szxOrderId" by sureDelivery.
     */
    private String payOrder;

    private String url;

    /**
     * Progress dialog for the confirm request; every response branch of sureDelivery dismisses it.
     */
    private ProgressDialog pd;

    public String goodsId;

    /**
     * Handler supplied by the caller of showPassWord; sureDelivery sends it empty message 1 after
     * a state of 100.
     */
    private Handler handler;

    /**
     * Set by showPassWord; a value of 1 makes a successful confirm call runsh to rebuild the
     * pages.
     */
    private int flag;


    private final int SURE_ORDER = 12;

    //是否是服务者
    private boolean isHelper;

    /**
     * Context passed to showPassWord; sureDelivery builds its ProgressDialog from it instead of
     * from the activity.
     */
    private Context context;

    /**
     * Static handle to the last created instance, set in onCreate and handed out by getInstance.
     */
    private static OrderInfoAcitivity instance;


    //!显示聊天室返回的订单的相关的信息
    private ChatOrderCardData justForChatOrderCardData;

    /**
     * Chat recipient for the receipt message; only the seven-argument showPassWord sets it, and
     * sendShouHuoMessage sends nothing while it is null.
     */
    private String hanXnum;
    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; it calls sureDelivery with whatever order, password
        // and context the fields already hold.
        switch (v.getId()) {
            case R.id.btn_confirm:
                sureDelivery();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);

        initTitle();
        setBaseTitle("消费订单");

        // Seven titles, so the adapter serves positions 0 to 6.
        TITLE = new String[]{"全部", "待确认", "待付款", "待发货", "待收货", "待评价", "售后"};
        instance = this;
        setHideMenu();

        initViews();

        // Created after TITLE is set, because getCount and getPageTitle read it as soon as the
        // pager and indicator bind.
        adapter = new GoodsInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

    }

    /**
     * Returns null until onCreate has run at least once.
     */
    public static OrderInfoAcitivity getInstance() {
        return instance;
    }

    /**
     * Only orderno is used; state, position and returngoodsid are ignored, and the details screen
     * always gets isHelper false.
     */
    public void startActivity(int state, int position, String orderno, int returngoodsid) {
        startActivity(new Intent(this, ConsumerOrderDetails.class).putExtra("orderno", orderno).putExtra("isHelper", false));

    }

    /**
     * 初始化页面View控件
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_order_manage);
        indicator = (TabPageIndicator) findViewById(R.id.order_manage_indicator);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    /**
     * Asks through DialogActivity whether to open a wallet; the answer comes back to
     * onActivityResult under OPENWALLETE.
     */
    public void alert() {
        startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "您还没有开通钱包，是否开通？"), OPENWALLETE);
    }

    /**
     * The handler and flag parameters shadow the fields of the same names, so this request uses
     * only the values passed in. It posts the order number with type "1". State 100 refreshes the
     * pages when flag is 1, shows a toast and sends message 1. State 120 calls getKey, 101 shows
     * the server's parsed error message, and anything else shows the generic error toast.
     */
    public void sureMoney(final String orderno, final Handler handler, final int flag) {
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        params.put("type", "1");
        Http.post(App.getInstance(), Urls.SURE_RUNNERCOST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("同意赏金" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (flag == 1) {
                            runsh();
                        }
                        ToastUtils.makeText(OrderInfoAcitivity.this, "同意赏金成功");
                        handler.sendEmptyMessage(1);
                    } else if (state == 120) {
                        // State 120 only calls getKey; it shows no toast and sends no handler
                        // message.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                ToastUtils.makeTextError(getApplicationContext());
            }
        });


    }


    /**
     * 往聊天室发送买家已经收货的消息
     */
    private void sendShouHuoMessage() {
        // The message needs both the card data and the recipient, which only the seven-argument
        // showPassWord supplies; otherwise this only logs.
        if (justForChatOrderCardData == null || hanXnum == null) {
            LogTool.d("消息666", "开始判断 ");
        } else {
            LogTool.d("消息666", "不是空 ");
            ChatOrderCardData justShouHuoData = new ChatOrderCardData();
            // The new object is discarded here, so setOrderstate writes onto the card object that
            // was passed to showPassWord.
            justShouHuoData = justForChatOrderCardData;
            justShouHuoData.setOrderstate("嘿!买家已经收货啦");
            App.getInstance().sendText(hanXnum, "订单消息", Integer.valueOf(2), justShouHuoData);
        }
    }



    /**
     * 确认收货
     */
    public void sureDelivery() {

        // Relies on showPassWord having stored the context, order number and payment order id
        // first.
        pd = new ProgressDialog(context);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", order);
        // The payment password is sent as its MD5 digest in upper case, never as plain text.
        params.put("szxPayPwd", "" + CommonUtils.md5(passwords).toUpperCase());//钱包密码
        params.put("szxOrderId", payOrder);
        // The account id comes from PrefUtils.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("sRemark", "");
        Http.post(App.getInstance(), Urls.SURE_DELIVERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("确认收货OrderInfoAcitivity" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // On success the steps run in this order: optional page refresh when flag is
                    // 1, dialog dismissal, the chat message only when App.isDingDan is set, the
                    // toast, and then handler message 1.
                    if (state == 100) {
                        if (flag == 1) {
                            runsh();
                        }
                        if (pd != null)
                            pd.dismiss();
                        if (App.isDingDan) {
                            sendShouHuoMessage();
                        }
                        ToastUtils.makeText(OrderInfoAcitivity.this, "收货成功");

                        handler.sendEmptyMessage(1);

                    } else if (state == 120) {
                        if (pd != null)
                            pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null)
                            pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(OrderInfoAcitivity.this, error.parseJSON(data));
                    } else {
                        if (pd != null)
                            pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());

                    }
                } catch (JSONException e) {
                    // A JSON parse failure dismisses the dialog and logs, without a toast, unlike
                    // sureMoney.
                    if (pd != null)
                        pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure only dismisses the dialog and logs; no toast and no handler
                // message.
                if (pd != null)
                    pd.dismiss();

                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so closing PasswordWindow without a password
        // never confirms the order.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPENWALLETE) {
                // GuidePage.setInstance is called only when GuidePage currently has an instance,
                // before the wallet screen opens.
                if (GuidePage.getInstance() != null) {
                    GuidePage.setInstance();

                }
                startActivity(new Intent(this, WalletOpenCard.class));
            } else if (requestCode == SURE_MONEY) {
                // Expects the result Intent to carry the "password" extra; the confirm request
                // follows immediately.
                passwords = data.getStringExtra("password");

                sureDelivery();


            }
        }

    }


    //确认收货刷新
    public void runsh() {
        // The fragment returned here is discarded; the refresh happens by reattaching the adapter
        // below.
        adapter.getItem(viewPager.getCurrentItem());
        // The current tab is saved before setAdapter, so the user stays on it afterwards. For
        // example, a confirm done on tab 4 saves index 4 and restores it.
        int index = viewPager.getCurrentItem();
        LogTool.i(viewPager.getCurrentItem() + "cureentitem");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }


    /**
     * 单纯的确认收货
     */
    public void showPassWord(Context context, String orderno, Handler handler, int flag, String payOrder) {
        this.order = orderno;
        this.handler = handler;
        this.flag = flag;
        this.payOrder = payOrder;
        this.context = context;

        //取出当前密码模式
        String sType = PrefUtils.getInstance().getResetPaw();
        if (sType != null) {


            if (sType.equals("1")) {
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
            } else {
                startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), SURE_MONEY);
            }
        }


    }

    /**
     * 确认收货+往聊天室发
     *
     * @param context
     * @param orderno
     * @param handler
     * @param flag
     * @param payOrder
     * @param justForChatOrderCardData
     * @param hanXnum
     */
    public void showPassWord(Context context, String orderno, Handler handler, int flag, String payOrder, ChatOrderCardData justForChatOrderCardData, String hanXnum) {
        this.order = orderno;
        this.handler = handler;
        this.flag = flag;
        this.payOrder = payOrder;
        this.context = context;
        //聊天室返回消息的数据
        this.justForChatOrderCardData = justForChatOrderCardData;
        this.hanXnum = hanXnum;

        //取出当前密码模式
        String sType = PrefUtils.getInstance().getResetPaw();
        if (sType != null) {


            if (sType.equals("1")) {
                startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
            } else {
                startActivityForResult(new Intent(this, PasswordWindow.class).putExtra("title", "请输入支付密码"), SURE_MONEY);
            }
        }


    }


    /**
     * Positions 0 to 5 each get a new OrderMain whose "type" argument equals the position.
     * Position 6 gets an OrderReturnGoodsList with isHelper false. Any other position returns
     * null.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {

        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int id) {
            OrderMain fragment = new OrderMain();
            Bundle bundle = new Bundle();
            LogTool.i("id:s:" + id);
            switch (id) {
                case 0:
                    LogTool.i("id:ss:" + id);
                    bundle.putInt("type", 0);
                    fragment.setArguments(bundle);


                    break;
                case 1:

                    bundle.putInt("type", 1);
                    fragment.setArguments(bundle);
                    break;

                case 2:

                    bundle.putInt("type", 2);
                    fragment.setArguments(bundle);
                    break;

                case 3:

                    bundle.putInt("type", 3);
                    fragment.setArguments(bundle);
                    break;

                case 4:

                    bundle.putInt("type", 4);
                    fragment.setArguments(bundle);
                    break;

                case 5:
                    bundle.putInt("type", 5);
                    fragment.setArguments(bundle);
                    break;

                case 6:
                    bundle.putBoolean("isHelper",false);
                    OrderReturnGoodsList fragmentReturn = new OrderReturnGoodsList();
                    fragmentReturn.setArguments(bundle);
                    return fragmentReturn;

                default:
                    return null;
            }
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index inside the array. toUpperCase leaves these Chinese titles
            // unchanged.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            // Seven, the length of TITLE, matching the cases 0 to 6 in getItem.
            return TITLE.length;
        }

    }
}
