/*
 * Lists notifications of one type, either from rows passed in the intent or, when isJP is set,
 * from paged 1020 requests that carry the type, the page number and an optional factory id.
 * Replies come back through the clsHandler: page 1 replaces the adapter contents and later pages
 * append, pull-to-refresh resets page to 1, and load-more asks for the next page only after a
 * batch of 20 or more rows. Deletion goes through setDelect, which opens a confirmation dialog,
 * and setNotiPar, which sends request 1030; a 1030 reply whose first field is "1" drops the
 * adapter's current row and rebuilds the list. The static instance gives other classes a handle on
 * the live screen.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.TwoArray;
import com.caltevex.comehelpme.ui.center.adapter.AllNotificationAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;

public class AllNotificationActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout mActivity_all_notification;
    private ListView mAll_notification_list;
    private AllNotificationAdapter adapter;
    /**
     * Sent as the first field of every 1020 request.
     */
    private String notificationtype;
    private String notificationtitle;
    private ImageView imageView;
    private TextView title_content;
    private String bundletitle;
    private BGARefreshLayout mQuick_refresh;
    /**
     * Fields of the last 1030 reply, split on char 1; index 0 equal to "1" triggers the row
     * removal.
     */
    private String[] sArr;
    private TextView empty;
    private String[][] sArr1020; // 第一个列表
    private String[][] srr1020;//删除后第一个列表
    private String data;
    /**
     * When true the list is fetched from the server in onCreate; when false the rows have to
     * arrive in the sArr1020 extra.
     */
    private boolean isJP;
    /**
     * Appended as a third request field only when non-empty.
     */
    private String factoryId1020;
    /**
     * Page number sent with each 1020 request, starting at 1; load-more raises it before sending
     * and refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Overwritten by each new instance in onCreate and cleared in onDestroy while it still points
     * at the screen being destroyed.
     */
    public static AllNotificationActivity instance;

    public static AllNotificationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notification);
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // Values come from the extras bundle when there is one; the else branch covers an intent
        // without extras, where the getters fall back to null and false.
        if (bundle != null) {
            notificationtype = bundle.getString("notificationtype");
            notificationtitle = bundle.getString("notificationtitle");
            isJP = bundle.getBoolean("isJP", false);
            factoryId1020 = bundle.getString("factoryId1020");
        } else {
            notificationtype = getIntent().getStringExtra("notificationtype");
            notificationtitle = getIntent().getStringExtra("notificationtitle");
            isJP = getIntent().getBooleanExtra("isJP", false);
            factoryId1020 = getIntent().getStringExtra("factoryId1020");
        }
        if (isJP) {
            // Example payload: type "N", page 1, factory "F" gives "N", char 1, "1", char 1, "F";
            // without a factory id the last field is left off. The 1020 reply fills the list
            // later, so initData meanwhile sees sArr1020 as null and shows the empty text.
            if (factoryId1020 != null && !"".equals(factoryId1020)) {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page + (char) 1 + factoryId1020);
            } else {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page);
            }
        } else {
            // Rows passed in directly are shown at once by initData; this path needs the sArr1020
            // extra.
            TwoArray towArray = (TwoArray) getIntent().getExtras().get("sArr1020");
            sArr1020 = towArray.getStrs();
        }

        initView();
        initData();

    }

    /**
     * Created during construction, so mUIHandler exists before onCreate starts the first 1020
     * request.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                // Both indicators are stopped on every reply, success or not, so neither spinner
                // is left running.
                if (mQuick_refresh != null) {
                    mQuick_refresh.endLoadingMore();
                    mQuick_refresh.endRefreshing();
                }
                if (bTrue) {
                    if ("1020".equals(sFunNumber)) {
                        // These null checks cover a reply arriving before initView has looked the
                        // views up, since the first request is sent before initView runs.
                        if (sArrData != null && mAll_notification_list != null && sArrData.length > 1) {
                            if ("1".equals(sArrData[0])) {
                                // sArr1020 is overwritten with just this batch, and that batch is
                                // what the 20-row test in load-more looks at.
                                sArr1020 = clsBase.funConvertNetData(sArrData[1]);
                                if (sArr1020 != null && sArr1020.length > 0) {
                                    empty.setVisibility(View.GONE);
                                    if (adapter != null) {
                                        // Page 1 comes from onCreate or a refresh, so the old rows
                                        // are cleared first; any later page is appended.
                                        if (page == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addMore(sArr1020);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new AllNotificationAdapter(AllNotificationActivity.this, sArr1020);
                                        mAll_notification_list.setAdapter(adapter);
                                    }
                                } else {
                                    // A null or empty batch shows the empty text and leaves rows
                                    // already in the adapter in place.
                                    empty.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if ("1030".equals(sFunNumber)) {
                        if (sArrData != null && sArrData.length > 0) {
                            sArr = clsBase.funSplitBychar(sArrData[1], 1);
                            if ("1".equals(sArr[0])) {
                                if (adapter != null && adapter.getsArr1020() != null && adapter.getsArr1020().length > 0) {
                                    // The adapter's rows are copied into nested lists so the
                                    // selected row can be removed by index, then copied back into
                                    // srr1020 keeping columns 0 to 5 of each row; for three rows
                                    // with current position 1, rows 0 and 2 remain.
                                    ArrayList<ArrayList<String>> arrayList = clsBase.funCovertArrayListByArrTwo(adapter.getsArr1020());
                                    String s = adapter.getsArr1020()[adapter.getCurrentPos()][1];
                                    if (adapter.getCurrentPos() != -1) {
                                        arrayList.remove(adapter.getCurrentPos());
                                        srr1020 = new String[arrayList.size()][];
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            ArrayList<String> arrayList1 = arrayList.get(i);
                                            String[] q = {arrayList1.get(0), arrayList1.get(1), arrayList1.get(2), arrayList1.get(3), arrayList1.get(4), arrayList1.get(5)};
                                            srr1020[i] = q;
                                        }
                                    }
                                    adapter.clear();
                                    adapter.addMore(srr1020);
                                    adapter.clearMapById();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The selection goes back to -1 after every 1030 reply, whether or not
                            // a row was removed.
                            adapter.setCurrentPos(-1);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }
    });

    private void initData() {
        // sArr1020 is null here when isJP has started a server request or when the passed rows
        // were null; the empty text then shows until a 1020 reply with rows hides it.
        if (sArr1020 == null) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.addMore(sArr1020);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new AllNotificationAdapter(AllNotificationActivity.this, sArr1020);
                mAll_notification_list.setAdapter(adapter);
            }

        }
    }

    private void initView() {
        mActivity_all_notification = (LinearLayout) findViewById(R.id.activity_all_notification);
        mAll_notification_list = (ListView) findViewById(R.id.all_notification_list);
        title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        imageView = (ImageView) findViewById(R.id.notification_merchant_back);
        empty = (TextView) findViewById(R.id.search_empty);
        // Hidden at first; initData and the 1020 reply decide whether it shows.
        empty.setVisibility(View.GONE);
        mQuick_refresh = (BGARefreshLayout) this.findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        // The true argument turns on the library's load-more footer, which is what calls
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(refreshViewHolder);

        if (notificationtitle != null) {
            title_content.setText(notificationtitle);
        }
        // Applied after notificationtitle, so bundletitle wins when both are set.
        if (bundletitle != null) {
            title_content.setText(bundletitle);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network the spinner is ended at once; with one, page goes back to 1 so the
        // reply clears the adapter before adding. A refresh always asks the server, even when the
        // first rows came from the intent.
        if (CommonUtils.isNetWorkConnected(this)) {
            page = 1;
            if (factoryId1020 != null && !"".equals(factoryId1020)) {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page + (char) 1 + factoryId1020);
            } else {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page);
            }
        } else {
            bgaRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        boolean flg = false;
        // Only a batch of at least 20 rows leads to another request: after 20 rows on page 1, page
        // becomes 2 and returning true keeps the loading footer until the handler ends it; after
        // 12 rows nothing is sent and false is returned.
        if (sArr1020 != null && sArr1020.length != 0 && sArr1020.length >= 20) {
            page++;
            if (factoryId1020 != null && !"".equals(factoryId1020)) {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page + (char) 1 + factoryId1020);
            } else {
                new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1020",
                        notificationtype + (char) 1 + page);
            }
            flg = true;
        }
        return flg;
    }

    public void setDelect(String xqnm) throws Exception {
        // Opens the confirmation dialog with no title, the delete prompt and the item id under
        // "notification"; nothing is deleted here.
        Intent intent = new Intent(AllNotificationActivity.this, DialogActivity.class)
                .putExtra("istitle", false)
                .putExtra("msg", "是否删除")
                .putExtra("isNotification", true)
                .putExtra("notification", xqnm);
        startActivity(intent);
    }

    public void setNotiPar(String xqnm) throws Exception {
        // The reply handler removes the row at the adapter's current position, so that position
        // has to point at the row for xqnm before the reply arrives.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1030", xqnm);
    }

    @Override
    protected void onDestroy() {
        // A newer screen's onCreate can run before this one's onDestroy, so the reference is
        // cleared only when it still points at this screen.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
