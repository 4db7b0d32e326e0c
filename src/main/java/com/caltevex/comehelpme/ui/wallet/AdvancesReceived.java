/*
 * Shows the advance-payment (预收款) list. onCreate sets up an ExpandableListView with an inflated
 * header that holds the total, then getAdvanceReceived posts one request. On a state-100 reply,
 * AdvanceDao parses it into advanceRecived. Each date group becomes one ExpandarBallItem in
 * category, its records become the child list at the same index in list, and both go to
 * AdvanceReceiveAdapter. sum gives the whole-day gap between a group date and today, which picks
 * the 今天/昨天 label, and pd is dismissed on every reply branch and on failure.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.AdvanceItem;
import com.caltevex.comehelpme.entity.AdvanceRecived;
import com.caltevex.comehelpme.entity.PriaryBase;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.AdvanceDao;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.ExpandarBallItem;
import com.caltevex.comehelpme.ui.wallet.adapter.AdvanceReceiveAdapter;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 预收款
 */

public class AdvancesReceived extends BaseActivity implements View.OnClickListener {
    private ProgressDialog pd;
    private ExpandableListView mList;
    private int page = 1; //分页
    private TextView mText, mTextMoney, mText2; //文字 金额 文字2
    private LinearLayout mLayoutTop; //顶部
    private AdvanceRecived advanceRecived; //预收款实体类
    private AdvanceReceiveAdapter adapter;
    /**
     * Group rows for the adapter. Entry i describes the same date group as list.get(i), so the two
     * lists must be filled in step. They are never cleared, so running getAdvanceReceived again
     * would append the groups a second time.
     */
    List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
    private List<List<ExpandarBallItem>> list = new ArrayList<List<ExpandarBallItem>>();
    private LinearLayout mLayoutMoney;


    @Override
    public void onClick(View v) {


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advances_received);
        initTitle();
        setBaseTitle("预收款");
        setHideMenu();
        mList = (ExpandableListView) findViewById(R.id.lv_advances_reveived);
        // Inflated with no parent so it can be added as a list header. Its TextViews are kept in
        // fields so the response handler can fill in the total later.
        View view = LayoutInflater.from(this).inflate(R.layout.advance_receive_item, null);
        mText = (TextView) view.findViewById(R.id.txt_advance_type);
        mText.setText("预收款(元)");
        mTextMoney = (TextView) view.findViewById(R.id.wallet_payoff1);
        mLayoutMoney = (LinearLayout) view.findViewById(R.id.layout_advance_receive);
        mText2 = (TextView) view.findViewById(R.id.text2);

        // Added here, before setAdapter runs in the response handler, because older ListView
        // versions require header views to be added first.
        mList.addHeaderView(view);
        //去除group的指示器 group indicator
        mList.setGroupIndicator(null);
        //去除child的指示器child indicator
        mList.setChildIndicator(null);

        getAdvanceReceived(); //预收款

    }


    // 获取预收款
    private void getAdvanceReceived() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        // The request sends the key stored in PrefUtils plus fixed values. szxCurrentPage is
        // always "0", so only that one page is ever requested.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxClientType", "0");
        params.put("nzxHelpMeType", "1");
        params.put("szxQueryType", "7");
        params.put("szxCurrentPage", "0");
        Http.post(this, Urls.PRE_MAKE_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                final String data = new String(responseBody);
                LogTool.i("获取预收款-->" + data);
                StateParser parser = new StateParser();
                AdvanceDao dao = new AdvanceDao();

                try {
                    // StateParser reads only the status code. Depending on that code, the same
                    // text is parsed again by AdvanceDao or ErrorParser.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        pd.dismiss();
                        advanceRecived = dao.parseJSON(data);
                        LogTool.i("money"+advanceRecived.getSzxYsyMoney());
                        //总钱数
                        if(!TextUtils.isEmpty(advanceRecived.getSzxYsyMoney()) && Double.parseDouble(advanceRecived.getSzxYsyMoney()) >0) {
                            mLayoutMoney.setBackgroundColor(getResources().getColor(R.color.yellow3));
                            mTextMoney.setText(advanceRecived.getSzxYsyMoney());
                            mText.setText("共计");
                            mText2.setVisibility(View.VISIBLE);

                        }

                        //group
                        for (int i = 0; i < advanceRecived.getPriaryBase().size(); i++) {
                            ExpandarBallItem expandarBallItem = new ExpandarBallItem();
                            // Today's date as text, recomputed for each group and passed to sum as
                            // the end date.
                            String endtime = DateFormat.getStringDate3(System.currentTimeMillis());
                            String starttime = advanceRecived.getPriaryBase().get(i).getSzxDate();
                            LogTool.i("天数" + sum(starttime, endtime));

                            // A gap of 0 days labels the group 今天 and 1 day labels it 昨天. Any
                            // other value, negative or larger, shows the raw szxDate.
                            if (sum(starttime, endtime) == 0) {
                                expandarBallItem.setName("今天");
                            } else if (sum(starttime, endtime) == 1) {
                                expandarBallItem.setName("昨天");
                            } else {
                                expandarBallItem.setName(advanceRecived.getPriaryBase().get(i).getSzxDate());
                            }

                            expandarBallItem.setWugong("合计" + advanceRecived.getPriaryBase().get(i).getSzxAllMoney() + "元");
                            category.add(expandarBallItem);

                            //子item
                            List<ExpandarBallItem> mlist = new ArrayList<>();
                            // Each record in this group's getClsServerMain120 list becomes one
                            // child row. The constructor takes confirm time, pay number, seller
                            // number, product and money, in that order.
                            for (int j = 0; j < advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().size(); j++) {
                                // Appending "" turns a null money into the text "null", which
                                // AdvancesReceivedDetail checks for.
                                ExpandarBallItem ebl1 = new ExpandarBallItem(advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxConfirmTime(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxPayNumber(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxSellerNumber(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxProduct(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxMoney() + "");
                                mlist.add(ebl1);
                            }

                            // Added even when empty, so the indices of list keep matching
                            // category.
                            list.add(mlist);
                        }

                        //填充adapter
                        adapter = new AdvanceReceiveAdapter(AdvancesReceived.this, list, category);
                        //添加adapter
                        mList.setAdapter(adapter);

                    } else if (state == 120) {
                        pd.dismiss();
                        // Only asks App for a new key; this request is not repeated, so the list
                        // stays empty.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(AdvancesReceived.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(AdvancesReceived.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(AdvancesReceived.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(AdvancesReceived.this);
            }
        });
    }


    /**
     * Returns the whole days from date_start to date_stop, both parsed as yyyy-MM-dd. Example: a
     * start one day before the stop gives diff 86,400,000 ms, so diffDays is 1. Division truncates
     * partial days, a start after the stop gives a negative count, and a parse failure is caught
     * and leaves the result at 0.
     */
    public int sum(String date_start, String date_stop) {
        String date1 = date_start;
        String date2 = date_stop;
        int sum = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = simpleDateFormat.parse(date1);
            d2 = simpleDateFormat.parse(date2);

            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();

            // The seconds, minutes and hours parts are only printed and logged; only diffDays
            // feeds the result.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            sum += Integer.parseInt(diffDays + "");

            System.out.print("两个时间相差：");
            System.out.print(diffDays + " 天, ");
            System.out.print(diffHours + " 小时, ");
            System.out.print(diffMinutes + " 分钟, ");
            System.out.print(diffSeconds + " 秒.");
            LogTool.i("两个时间相差：");
            LogTool.i(diffDays + " 天, ");
            LogTool.i(diffHours + " 小时, ");
            LogTool.i(diffMinutes + " 分钟, ");
            LogTool.i(diffSeconds + " 秒.");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;


    }
}
