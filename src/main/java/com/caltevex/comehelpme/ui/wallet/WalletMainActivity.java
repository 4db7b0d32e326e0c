/*
 * Shows the wallet home screen: a grid of wallet actions, plus the balance, today's income,
 * advance receipts and the withdrawal deposit total loaded from the server. onCreate builds the
 * grid list without the quick-pay entry and starts a quick-pay status request, which may insert
 * that entry back at index 2. onItemClick maps grid positions according to sOpenQuick, so the list
 * and that field must stay in step. The wallet data request runs behind a progress dialog, and
 * dismissing that dialog through onDismiss may open the wallet tutorial once.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.DepositDescription;
import com.caltevex.comehelpme.ui.wallet.adapter.WalletMainGridAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnDismissListener {
    private GridView mGrid;
    private WalletMainGridAdapter walladapter;
    /**
     * Parallel to txt: grid entry i uses img[i] and txt[i], so both arrays must keep the same
     * length and order. Index 2 is the quick-pay entry, which onCreate drops and fungetOpenQuick
     * restores.
     */
    private int[] img = {R.drawable.btn_wallet_pwd_selector, R.drawable.btn_wallet_bills_selector, R.drawable.btn_wallet_pay_selector, R.drawable.btn_wallet_withdrawal_selector};
    private String[] txt = {"密码管理", "账单", "快捷支付", "提现"};

    private ScrollView mScrollView;
    private View title_income;
    private LinearLayout walletYue;
    private TextView mTextBalance;// 可用余额
    private TextView text;// 财务明细
    private LinearLayout mLayoutAdvance;
    private LinearLayout mLayoutDeposite;
    private LinearLayout mLayoutFinshDoc;
    private TextView mTextPayOff1;// 今日预收款
    private TextView mTextdPickDeposit;// 提现押金总额
    private TextView mTextPayoff;//今日收入
    private LinearLayout mLayoutAdvanceReceive;
    private ProgressDialog pd;
    private TextView mTextAdavance;
    private TextView mTextDeposit;

    //是否完善资料
    public static boolean isPerfectData = false;
    /**
     * Set from the nisDataPerfect field of the last wallet data response with state 100.
     */
    private String nisDataPerfect;

    /**
     * Backing data shared with walladapter. Each map holds an "img" drawable id and a "txt" label,
     * and fungetOpenQuick edits this same list before notifying the adapter.
     */
    private List<Map<String, Object>> list;
    /**
     * Scratch reference reused while building entries in onCreate and fungetOpenQuick. The list
     * keeps its own references, so reassigning this field does not change entries already added.
     */
    private Map<String, Object> map;
    /**
     * Quick-pay status, "0" until fungetOpenQuick sees status "1". onItemClick picks its position
     * mapping from this value, and any other value makes grid taps do nothing.
     */
    private String sOpenQuick = "0";

    /**
     * Runs whenever the progress dialog is dismissed, either by a response branch or by the user
     * cancelling it. The preference flag is cleared before WalleteTeach starts, so later
     * dismissals skip the tutorial.
     */
    public void onDismiss(DialogInterface dialog) {
        if (PrefUtils.getInstance().getIsShowTeachAnim()) {
            PrefUtils.getInstance().setShowTeachAnim(false);
            startActivity(new Intent(this, WalleteTeach.class));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is filled before fungetOpenQuick is called so that its callback can insert into
        // it. Starting with four entries, removing index 2 leaves password, bills and withdrawal
        // at positions 0, 1 and 2.
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < img.length; i++) {
            map = new HashMap<String, Object>();
            map.put("img", img[i]);
            map.put("txt", txt[i]);
            list.add(map);
        }
        // 快捷支付入口仅在开通后加入
        list.remove(2);

        // Started before the adapter exists. Its callback checks walladapter for null and, on
        // status "1", adds the quick-pay entry to the same list the adapter shows.
        fungetOpenQuick();
        setContentView(R.layout.activity_wallet_main_none);
        // Reset on each creation because the field is static and would otherwise carry a value
        // from an earlier instance.
        isPerfectData = false;
        initTitle();
        setBaseTitle("钱包");
        App.getInstance().exit();
        mLayoutDeposite = (LinearLayout) findViewById(R.id.layout_deposit_wallete);
        mLayoutAdvance = (LinearLayout) findViewById(R.id.layout_adavance);
        // When getIsHaveShop() returns 1, the deposit and advance layouts are hidden; any other
        // value shows them.
        if (PrefUtils.getInstance().getIsHaveShop()==1){
            mLayoutDeposite.setVisibility(View.GONE);
            mLayoutAdvance.setVisibility(View.GONE);
        }else{
            mLayoutDeposite.setVisibility(View.VISIBLE);
            mLayoutAdvance.setVisibility(View.VISIBLE);
        }
        mTextAdavance= (TextView) findViewById(R.id.txt_advance_type);
        mTextAdavance.setText("预收款(元)");
        mTextPayOff1 = (TextView) findViewById(R.id.wallet_payoff1);
        mTextdPickDeposit = (TextView) findViewById(R.id.txt_dpick_deposit);
        mTextDeposit = (TextView) findViewById(R.id.txt_deposit_wallete);
        mTextDeposit.setOnClickListener(this);
        mLayoutAdvanceReceive = (LinearLayout) findViewById(R.id.layout_advance_receive);
        mLayoutAdvanceReceive.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view_wallete);
        title_income = findViewById(R.id.wallet_title_incom);
        text = (TextView) findViewById(R.id.text);// 标题栏右侧
        mTextPayoff = (TextView) findViewById(R.id.wallet_payoff);
        mTextBalance = (TextView) findViewById(R.id.wallet_balance);
        walletYue = (LinearLayout) findViewById(R.id.wallet_yue);
        mGrid = (GridView) findViewById(R.id.main_grid);

        walladapter = new WalletMainGridAdapter(this, mGrid, list);
        mGrid.setAdapter(walladapter);
        mGrid.setOnItemClickListener(this);


        text.setOnClickListener(this);
        walletYue.setOnClickListener(this);

        title_income.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(WalletMainActivity.this, WalletProfitListActivity.class).putExtra("flag", false));
            }
        });
        // Puts the scroll position at the top; the success branch of getWalletIndexData repeats
        // this after filling the texts.
        mScrollView.smoothScrollTo(0, 0);

        // The runnable is posted straight back to the UI thread. getWalletIndexData therefore runs
        // there, where the ProgressDialog and views must be touched, after the current onCreate
        // message completes.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        getWalletIndexData();
                    }
                });
            }
        }).start();
    }

    protected void onResume() {
        super.onResume();
        LogTool.i("isPerfectData" + isPerfectData);
        if (isPerfectData) {

        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions depend on whether quick pay was inserted. With sOpenQuick "0" the grid has
        // three entries and position 2 is withdrawal. With "1" it has four: quick pay at 2 and
        // withdrawal at 3.
        if (sOpenQuick.equals("0")) {
            switch (position) {
                case 0:
                    // A getResetPaw() value of "1" opens ResetLoginPassword with isNew true and
                    // flag 2 in place of the password manager. equals is called on the returned
                    // value, so it must not be null.
                    if (PrefUtils.getInstance().getResetPaw().equals("1")) {
                        startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
                    } else {
                        startActivity(new Intent(this, WalletPwdManager.class));
                    }
                    break;
                case 1:
                    // flag true separates this bills entry from the income title tap, which opens
                    // the same list with flag false.
                    startActivity(new Intent(this, WalletProfitListActivity.class).putExtra("flag", true));
                    break;
                case 2:
                    startActivity(new Intent(this, DepositeMain.class));
                    break;
                default:
                    break;
            }
        } else if (sOpenQuick.equals("1")) {
            switch (position) {
                case 0:
                    if (PrefUtils.getInstance().getResetPaw().equals("1")) {
                        startActivity(new Intent(this, ResetLoginPassword.class).putExtra("isNew", true).putExtra("flag", 2));
                    } else {
                        startActivity(new Intent(this, WalletPwdManager.class));
                    }
                    break;
                case 1:
                    startActivity(new Intent(this, WalletProfitListActivity.class).putExtra("flag", true));
                    break;
                case 2:
                    if ("1".equals(sOpenQuick)) {
                        startActivity(new Intent(this, QuicklyPayAddBankCard.class));
                    } else {
                        ToastUtils.makeText(this, "暂不支持快捷支付");
                    }
                    break;
                case 3:
                    startActivity(new Intent(this, DepositeMain.class));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each case opens one wallet screen chosen by view id; ids without a case fall to default and
     * do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_finish_doc:
                startActivity(new Intent(this, WalletOpenCard.class));
                break;
            case R.id.wallet_yue://收支明细
                startActivity(new Intent(this, WalletProfitExpenditure.class));
                break;
            case R.id.txt_deposit_wallete://预收款详情说明
                startActivity(new Intent(this, DepositDescription.class).putExtra("flag", false));
                break;
            case R.id.layout_advance_receive://预收款钱包
                startActivity(new Intent(this, AdvancesReceived.class));
                break;
            default:
                break;
        }

    }

    /**
     * 获取钱包首页数据
     */
    private void getWalletIndexData() {
        // A new dialog is created on every call and replaces pd. It is cancelable, so a back press
        // also dismisses it and triggers onDismiss, even before the response arrives.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        // the first time the page has loaded, onDismiss opens the wallet guide (WalleteTeach)
        pd.setOnDismissListener(this);
        pd.show();
        RequestParams params = new RequestParams();
        // The user is identified to the server by the stored getInventeryKey() value, sent as
        // szxHelpMeId.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(this, Urls.WALLET_PAGE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取钱包首页数据-->" + data);
                StateParser parser = new StateParser();
                try {
                    // State codes: 100 is success with a data object, 120 calls App.getKey(), 101
                    // carries an error message that is only logged, and any other code shows a
                    // generic error toast. Every branch dismisses the dialog first.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A missing key among those read below throws JSONException, which the
                        // catch handles by dismissing the dialog. Because every setText comes
                        // after all the reads, the views then stay untouched.
                        JSONObject json = new JSONObject(data)
                                .getJSONObject("data");
                        nisDataPerfect = json.getString("nisDataPerfect");
                        LogTool.i("nisDataPerfect" + nisDataPerfect);
                        if (nisDataPerfect.equals("0")) {

                        }
                        Double todayearnings = json.getDouble("todayearnings");
                        Double balance = json.getDouble("balance");//可用余额
                        Double dtoDayYsyMoney = json.getDouble("dtoDayYsyMoney");
                        Double dPickDeposit = json.getDouble("dPickDeposit");// 提现押金总额
                        // Only positive amounts replace the layout text and recolour the tile. For
                        // example, todayearnings 12.5 shows CommonUtils.getDouble(12.5) on a green
                        // title, while 0 keeps the layout's default text and background. The
                        // deposit total and balance below are written in every success case.
                        if (todayearnings != null && todayearnings > 0) {
                            mTextPayoff.setText("" + CommonUtils.getDouble(todayearnings));
                            title_income.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                        if (dtoDayYsyMoney != null && dtoDayYsyMoney > 0) {
                            mTextPayOff1.setText("" + CommonUtils.getDouble(dtoDayYsyMoney));
                            mLayoutAdvanceReceive.setBackgroundColor(getResources().getColor(R.color.yellow3));
                        }
                        mTextdPickDeposit.setText("" + CommonUtils.getDouble(dPickDeposit));
                        mTextBalance.setText("" + CommonUtils.getDouble(balance));
                        mScrollView.smoothScrollTo(0, 0);
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        String errorMsg = error.parseJSON(data);
                        // The error text goes only to the log; the user sees nothing for state
                        // 101.
                        Log.d("WalletMainActivity", errorMsg);
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK opens the card-opening screen; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            startActivity(new Intent(this, WalletOpenCard.class));
        }
    }

    // 获取是否开通快捷支付
    protected void fungetOpenQuick() {
        // Sends no parameters. A status of "1" inside the data object means quick pay is open.
        Http.post(this, Urls.QUERY_QUICK_OPENSTATUs, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        String sStatus = new JSONObject(data).getJSONObject("data").getString("status");
                        if ("1".equals(sStatus)) {
                            sOpenQuick = "1";
                            map = new HashMap<String, Object>();
                            map.put("img", img[2]);
                            map.put("txt", txt[2]);
                            // Reinserting at index 2 restores the img/txt order and moves
                            // withdrawal to position 3, which is what onItemClick expects once
                            // sOpenQuick is "1".
                            list.add(2, map);
                            if (walladapter != null) {
                                walladapter.notifyDataSetChanged();
                            }
                        } else {
                            // A status other than "1", any other state code, and any exception all
                            // leave the three-entry grid with sOpenQuick "0". That matches the
                            // three-position branch of onItemClick.
                            sOpenQuick = "0";
                            if (walladapter != null) {
                                walladapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        sOpenQuick = "0";
                        if (walladapter != null) {
                            walladapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    sOpenQuick = "0";
                    if (walladapter != null) {
                        walladapter.notifyDataSetChanged();
                    }
                    e.printStackTrace();
                }
            }
        });

    }
}
