/*
 * Shows the rows returned by function "1160" in a list that can load more pages, with three header
 * values read from a local text store. onCreate binds the views, starts a background request for
 * page "1" through clsChildThread and asks clsDataBase to load local text. Both results come back
 * through the clsHandler callback held in Handler. funThreadNoticNowData parses each reply into
 * str1170; it creates the adapter on the first page and appends later pages.
 * onBGARefreshLayoutBeginLoadingMore reads str1170 and page to decide whether to ask for the next
 * page.
 */
package com.caltevex.comehelpme.ui.center;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.List;

public class MyGeneEarningActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.image_back_findmyactivity)
    ImageView imageBackFindmyactivity;
    @Bind(R.id.rl_title)
    TextView rlTitle;
    @Bind(R.id.main_serch_text)
    ImageView mainSerchText;
    @Bind(R.id.rebate_gold)
    TextView rebateGold;
    @Bind(R.id.consumer_name)
    TextView consumerName;
    @Bind(R.id.accounting_date)
    TextView accountingDate;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.activity_my_gene_earning)
    LinearLayout activityMyGeneEarning;
    @Bind(R.id.view_empty)
    LinearLayout viewEmpty;

    /**
     * Set from the "title" intent extra and shown in the title text view.
     */
    private String title;
    /**
     * Starts at 1 to match the "1" passed in onCreate. Load-more asks for the next page and this
     * advances only when that page's rows are appended, so a failed page is asked for again.
     */
    private int page = 1;
    /**
     * Looked up by id in onCreate rather than bound. Only its load-more side does anything,
     * because the refresh callback is empty.
     */
    private BGARefreshLayout mQuick_refresh;
    private ListViewAdapter adapter;
    /**
     * Holds the locally stored text for "1160" split on "^". The first three entries fill the
     * header.
     */
    private String[] sArrTmp1160;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gene_earning);
        // Must run before any bound field is touched, since it fills the @Bind fields through the
        // generated binder.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        rlTitle.setText(title);
        mQuick_refresh=(BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        // The second argument enables the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(refreshViewHolder);
        mQuick_refresh.getChildAt(0).setVisibility(View.GONE);

        // Handler is an instance field initialised when the activity is constructed, so it already
        // exists here. The reply arrives later in funThreadNoticNowData.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1160", "1");
        clsDataBase db = new clsDataBase();
        // When this load ends, funThreadNoticTextview calls funLoadTextToCtr again, so the header
        // picks up newly stored values.
        db.funLoadText(this, null, Handler.mUIHandler, "", "", "10", "1160");
        // Fills the header at once from whatever is already stored, before the load above
        // finishes.
        funLoadTextToCtr();
        initListener();
    }

    /**
     * 将本地对应功能需要用到的本地数据加载到窗体控件
     **/
    private void funLoadTextToCtr() {
        clsDataBase db = new clsDataBase();
        String sStrDb = db.getLocalTextValue(this, "10", "1160");
        // Needs at least three parts, or the header is left as it is. For example, "a^b^c^d" puts
        // "a", "b" and "c" in the three header fields and ignores "d".
        sArrTmp1160 = clsBase.funSplitByString(sStrDb, "^");
        if (sArrTmp1160 == null)
            return;
        if (sArrTmp1160.length < 3)
            return;
        rebateGold.setText(sArrTmp1160[0]);
        consumerName.setText(sArrTmp1160[1]);
        accountingDate.setText(sArrTmp1160[2]);
    }

    private void initListener() {
        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bridge from the background work to the UI. Its mUIHandler is handed to clsChildThread and
     * clsDataBase so that their results run these callbacks.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bIsTrue, String[] sAryData) {
            try {
                // Ends the loading-more state first, so it closes even when the reply is rejected
                // or has no rows.
                if (mQuick_refresh != null)
                    mQuick_refresh.endLoadingMore();
                if (bIsTrue == true && sAryData != null) {
                    if ("1160".equals(sFunNumber)) {
                        // The first field of sAryData[0] must be "1" for the reply to be accepted.
                        // Only then is sAryData[1] converted into rows.
                        String[] sAryStr = clsBase.funSplitBychar(sAryData[0], 1);//解析第一组
                        if ("1".equals(sAryStr[0])) {
                            String[][] sAryR = clsBase.funConvertNetData(sAryData[1]);
                            // Holds only the latest page, so the load-more check looks at that
                            // page's size, not at the total shown.
                            str1170 = sAryR;
                            // An empty page shows the empty view while the list holds no rows,
                            // and returns, which also stops further load-more.
                            if (!(str1170 != null && str1170.length > 0)) {
                                if (adapter == null || adapter.getCount() == 0)
                                    viewEmpty.setVisibility(View.VISIBLE);
                                return;
                            }else {
                                viewEmpty.setVisibility(View.GONE);
                            }
                            // An existing adapter means this is a later page. For example, with 10
                            // rows shown, a reply of 10 rows gives 20 and page goes from 1 to 2,
                            // so the next request asks for page 3. A row with fewer than five
                            // entries throws, and the catch below drops the page without advancing
                            // page.
                            if (adapter != null) {
                                List<String[]> sArrL = new ArrayList<String[]>();
                                for (int i = 0;i<str1170.length;i++){
                                    sArrL.add(str1170[i]);
                                }

                                // The copy keeps only columns 0 to 4, so every row passed to
                                // addMore has exactly five entries.
                                str1170 = new String[sArrL.size()][5];
                                for (int i = 0;i<sArrL.size();i++){
                                    str1170[i][0] = sArrL.get(i)[0];
                                    str1170[i][1] = sArrL.get(i)[1];
                                    str1170[i][2] = sArrL.get(i)[2];
                                    str1170[i][3] = sArrL.get(i)[3];
                                    str1170[i][4] = sArrL.get(i)[4];
                                }
                                adapter.addMore(str1170);
                                adapter.notifyDataSetChanged();
                                page++;
                            } else {
                                // The first page is used as given and page stays 1, matching the
                                // "1" that onCreate requested.
                                adapter = new ListViewAdapter(str1170);
                                list.setAdapter(adapter);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any error while handling a reply is printed and the reply is dropped.
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {
        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {
            // 这里分别接收thread返回的对应功能使用本地通用数据表存放的简短数据
            // 加载本地数据成功，再进行赋值
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {
        }
    });

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    /**
     * Rows of the most recent reply. It is null until the first page arrives.
     */
    private String[][] str1170;
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        try {
            if (str1170 == null)
                return false;
            // Fewer than 10 rows in the last reply is taken as the final page, and false is
            // returned. For example, a last page of 7 rows stops load-more, while 10 rows request
            // page + 1.
            if (str1170.length == 0 || str1170.length < 10) {
                return false;
            }
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1160", (page + 1) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the footer in its loading state until funThreadNoticNowData calls
        // endLoadingMore.
        return true;
    }

    /**
     * sArr1170 holds every row shown. sArrL is only scratch space inside addMore and is emptied
     * after each call.
     */
    private class ListViewAdapter extends BaseAdapter {
        private String[][] sArr1170;
        private List<String[][]> sArrL = new ArrayList<String[][]>();
        public ListViewAdapter(String[][] str1170) {
            this.sArr1170 = str1170;
        }

        @Override
        public int getCount() {
            // Null data counts as zero rows, which the empty-view check in the reply handler
            // relies on.
            return sArr1170 != null ?  sArr1170.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return sArr1170 != null ? sArr1170[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyViewHolder viewHolder;

            if (convertView == null) {

                convertView = LayoutInflater.from(MyGeneEarningActivity.this).inflate(R.layout.list_earning_item, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            viewHolder.item_rebate_gold.setText(sArr1170[position][0]);
            viewHolder.item_consumer_name.setText(sArr1170[position][1]);
            viewHolder.accounting_date.setText(sArr1170[position][2]);

            // Only "1" hides the icon; any other value, null included, shows it.
            if ("1".equals(sArr1170[position][3]))
                viewHolder.item_new_icon.setVisibility(View.GONE);
            else
                viewHolder.item_new_icon.setVisibility(View.VISIBLE);
            // The label is hidden when column 4 is empty or null, and shown with that text
            // otherwise.
            if ("".equals(sArr1170[position][4]) || sArr1170[position][4] == null){
                viewHolder.item_label_name.setVisibility(View.GONE);
            }else {
                viewHolder.item_label_name.setVisibility(View.VISIBLE);
                viewHolder.item_label_name.setText(sArr1170[position][4]);
            }
            return convertView;
        }

        /**
         * 加载更多
         *
         * @param sArr
         */
        public void addMore(String[][] sArr) {

            try {
                if (sArr1170 != null) {
                    sArrL.add(sArr1170);
                    String str[][] = new String[sArrL.get(0).length + sArr.length][Math.max(sArrL.get(0)[0].length, sArr[0].length)];
                    for (int i = 0; i < sArrL.get(0).length; i++) {
                        for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                            str[i][j] = sArrL.get(0)[i][j];
                        }
                    }
                    for (int i = sArrL.get(0).length; i < sArrL.get(0).length + sArr.length; i++) {
                        for (int j = 0; j < sArr[0].length; j++) {
                            str[i][j] = sArr[i - sArrL.get(0).length][j];
                        }
                    }
                    sArr1170 = str;
                    sArrL.clear();
                } else {
                    // With no current rows, the new rows are used as the whole list.
                    sArr1170 = sArr;
                    sArrL.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

         /**
          * Caches a row's child views so that reused rows skip findViewById.
          */
         class MyViewHolder {
            private TextView item_rebate_gold;
            private TextView item_consumer_name;
            private TextView item_label_name;
            private TextView accounting_date;
            private ImageView item_new_icon;

            MyViewHolder(View view) {
                item_rebate_gold = (TextView) view.findViewById(R.id.item_rebate_gold);
                item_consumer_name = (TextView) view.findViewById(R.id.item_consumer_name);
                item_label_name = (TextView) view.findViewById(R.id.item_label_name);
                accounting_date = (TextView) view.findViewById(R.id.accounting_date);
                item_new_icon = (ImageView) view.findViewById(R.id.item_new_icon);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields through the generated binder's unbind.
        ButterKnife.unbind(this);
    }

}
