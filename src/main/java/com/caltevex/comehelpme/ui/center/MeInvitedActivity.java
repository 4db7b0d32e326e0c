/*
 * Shows a titled, paged list of rows fetched with request code 1170, with an empty-state view and
 * pull-up loading of more pages. onCreate requests page 1 through clsChildThread, and replies come
 * back through the callback of the clsHandler field. That callback either builds the
 * ListViewAdapter or appends to it and advances page. onBGARefreshLayoutBeginLoadingMore asks for
 * page + 1 while the last batch was full, and the callback ends the loading-more state whenever
 * data is delivered.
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
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.List;

public class MeInvitedActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mQuick_refresh;
    @Bind(R.id.activity_me_invited)
    LinearLayout activityMeInvited;
    @Bind(R.id.image_back_findmyactivity)
    ImageView imageBackFindmyactivity;
    @Bind(R.id.rl_title)
    TextView rlTitle;
    @Bind(R.id.main_serch_text)
    ImageView mainSerchText;
    @Bind(R.id.view_empty)
    LinearLayout viewEmpty;
    @Bind(R.id.list)
    ListView list;
    /**
     * Number of the last page appended. It starts at 1 for the request made in onCreate and is
     * raised only after a later page has been appended.
     */
    private int page = 1;
    private String title;
    /**
     * Rows of the most recent accepted reply; after an append this is a copy cut to five columns.
     * Its size decides whether more pages are requested, and it holds null or no rows when the
     * last reply had none.
     */
    private String[][] inviteData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_invited);
        ButterKnife.bind(this);
        mQuick_refresh = (BGARefreshLayout) this.findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(refreshViewHolder);
        mQuick_refresh.getChildAt(0).setVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        rlTitle.setText(title);
        // Starts the first request, for page 1. The Handler field is already set here because
        // field initializers run when the activity object is constructed, before onCreate.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1170", "1");
        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives request results. Only the data callback does any work; the other four callbacks are
     * empty.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {
            try {
                // The loading-more indicator is ended before any check, so a reply that the checks
                // below reject still stops it.
                if (mQuick_refresh != null) {
                    mQuick_refresh.endLoadingMore();
                }
                if (bTrue && sArrData != null) {
                    if ("1170".equals(sFunNumber)) {
                        // Rows are taken only when the first field of sArrData[0], as returned by
                        // clsBase.funSplitBychar, is "1". Any other value leaves the list as it
                        // is.
                        if ("1".equals(clsBase.funSplitBychar(sArrData[0], 1)[0])) {
                            inviteData = clsBase.funConvertNetData(sArrData[1]);
                            if (inviteData != null && inviteData.length > 0) {
                                viewEmpty.setVisibility(View.GONE);
                                if (adapter != null) {
                                    // Later pages are rebuilt as rows of exactly five columns.
                                    // Extra columns are dropped, and a row shorter than five
                                    // throws. The outer catch only prints that error, so the page
                                    // is not appended.
                                    ArrayList<String[]> listArr = new ArrayList<String[]>();
                                    for (int i = 0; i < inviteData.length; i++) {
                                        listArr.add(inviteData[i]);
                                    }
                                    inviteData = new String[listArr.size()][5];
                                    for (int i = 0; i < listArr.size(); i++) {
                                        inviteData[i][0] = listArr.get(i)[0];
                                        inviteData[i][1] = listArr.get(i)[1];
                                        inviteData[i][2] = listArr.get(i)[2];
                                        inviteData[i][3] = listArr.get(i)[3];
                                        inviteData[i][4] = listArr.get(i)[4];
                                    }
                                    adapter.addMore(inviteData);
                                    adapter.notifyDataSetChanged();
                                    // page rises only here. A first reply that creates the adapter
                                    // keeps page at 1, so the next load-more asks for page 2. Once
                                    // page 2 is appended, page becomes 2 and the following request
                                    // asks for page 3.
                                    page += 1;
                                } else {
                                    // First non-empty reply: the adapter wraps the parsed array
                                    // directly, and page stays unchanged.
                                    adapter = new ListViewAdapter(inviteData);
                                    list.setAdapter(adapter);
                                }
                            } else if (adapter != null && adapter.getCount() > 0) {
                                viewEmpty.setVisibility(View.GONE);
                            } else {
                                viewEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        public void funThreadNoticTextview(TextView view, String sTagId, String sPicType, String sPicNm) {

        }

        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }
    });

    private ListViewAdapter adapter;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            // Returning false refuses the load when the last batch was null, empty or short.
            // Returning true leaves the layout loading until funThreadNoticNowData calls
            // endLoadingMore.
            if (inviteData == null || inviteData.length == 0) {
                return false;
            }
            // a page with fewer than 10 rows is the last one
            if (inviteData.length < 10) {
                return false;
            }
            // Requests the page after the last appended one. page itself changes only when that
            // reply is appended, so a rejected reply leaves the next request asking for the same
            // page.
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1170", (page + 1) + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Holds every row shown so far in items, and addMore grows that array by copying. Each row is
     * read by column: 0 and 1 go to the image loader, 2 and 3 to the two text views, and 4 decides
     * the icon.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<String[][]> pendingL = new ArrayList<>();
        private String[][] items;

        public ListViewAdapter(String[][] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return (items != null ? items.length : 0);
        }

        @Override
        public Object getItem(int position) {
            // With no items this returns the Integer 0 rather than a row.
            return (items != null ? items[position] : 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder = null;
            // Row views are reused. A new view gets a MyViewHolder stored as its tag, and a
            // recycled view hands its holder back, so findViewById runs once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(MeInvitedActivity.this).inflate(R.layout.list_invited_item, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            // The image load starts on every bind, recycled views included, using columns 0 and 1
            // and the activity's handler.
            new clsDataBase().funLoadImage(MeInvitedActivity.this, viewHolder.near_people_head, Handler.mUIHandler, "", "", items[position][0], items[position][1]);
            viewHolder.item_consumer_name.setText(items[position][2]);
            viewHolder.accounting_date.setText(items[position][3]);
            // Column 4 equal to "1" hides the new icon; any other value, null included, shows it.
            // Visibility is set in both cases because the view may be recycled.
            if ("1".equals(items[position][4])) {
                viewHolder.item_new_icon.setVisibility(View.GONE);
            } else {
                viewHolder.item_new_icon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class MyViewHolder {
            private CircleImageView near_people_head;
            private TextView item_consumer_name, accounting_date;
            private ImageView item_new_icon;

            MyViewHolder(View view) {
                near_people_head = (CircleImageView) view.findViewById(R.id.near_people_head);
                item_consumer_name = (TextView) view.findViewById(R.id.item_consumer_name);
                accounting_date = (TextView) view.findViewById(R.id.accounting_date);
                item_new_icon = (ImageView) view.findViewById(R.id.item_new_icon);
            }
        }

        // appends the rows of results after the current items
        public void addMore(String[][] results){
            try {
                if(null!=items){
                    pendingL.add(items);
                    // The width is the wider of the old rows' width and results[0]'s width, so
                    // both copies below fit. For example, 20 old rows plus 10 new give 30 rows of 5. Empty results
                    // throw here and leave items unchanged.
                    String[][] strings = new String[pendingL.get(0).length+results.length][Math.max(pendingL.get(0)[0].length, results[0].length)];
                    // Old rows are copied using the width of the first old row, so each old row
                    // must be at least that wide.
                    for (int i = 0; i < pendingL.get(0).length ; i++) {
                        for (int j = 0 ; j < pendingL.get(0)[0].length; j++){
                            strings[i][j]=pendingL.get(0)[i][j];
                        }
                    }

                    // New rows start at the old length. For example, with 20 old rows, results[0]
                    // lands at index 20 and results[9] at index 29.
                    for(int i = pendingL.get(0).length; i <pendingL.get(0).length+results.length ;i++){
                        for(int j = 0 ;j < results[0].length ; j++){
                            strings[i][j]=results[i-pendingL.get(0).length][j];
                        }
                    }
                    items = strings;
                    pendingL.clear();
                }else{
                    // When there are no items yet, results becomes items directly, with no copy.
                    items = results;
                    pendingL.clear();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields back to null through the view binder, so they can't be used
        // after this.
        ButterKnife.unbind(this);
    }
}
