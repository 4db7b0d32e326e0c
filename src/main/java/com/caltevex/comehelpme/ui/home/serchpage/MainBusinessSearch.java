/*
 * Lists shops near the device's location that match a keyword, with pull-to-refresh and load-more
 * from a BGARefreshLayout. The keyword comes from the launching intent. initView starts a refresh
 * at once; after a short delay this resets to page 1, clears the list and calls initData, which
 * builds the request and passes it to getNearShop. Load-more follows the same path with the next
 * page number. The page field, the last page's list and a single ShopAdapter are shared between
 * these callbacks: the first non-empty page creates the adapter and later pages are appended to
 * it.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.NearShopPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.ShopAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class MainBusinessSearch extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView businessLv;
    private AutoCompleteTextView mTextSerch;
    public BGARefreshLayout mRefreshLayout;
    /**
     * Holds only the most recent page, not the whole list. The load-more callback reads its size.
     */
    private List<NearShopEntity> listNearShop;
    private ShopAdapter adapter;
    /**
     * Defaults to an empty string when the extra is missing, and is sent as the keyword on every
     * page request.
     */
    private String namekeyword;
    /**
     * Page number sent to the server, starting at 1. A refresh resets it and load-more advances
     * it.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_business_search);
        namekeyword = getIntent().getExtras().getString("namekeyword","");
        initView();
    }

    private void initView() {
        LinearLayout buisBack = (LinearLayout)findViewById(R.id.business_back);
        buisBack.setOnClickListener(this);
        App.getInstance().addActivity(this);
        businessLv = (ListView)findViewById(R.id.business_lv);
        mTextSerch = (AutoCompleteTextView) findViewById(R.id.self_gods_serch3);
        mTextSerch.setText(namekeyword);
        mTextSerch.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多的效果
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers onBGARefreshLayoutBeginRefreshing, which makes the first request.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.business_back:
                finish();
                break;
            // Tapping the keyword field finishes the screen just like the back button, returning
            // to the previous activity.
            case R.id.self_gods_serch3:
                    finish();
                break;
        }
    }

    private void getNearShop(RequestParams parms){

        Http.post(this, Urls.GET_NEAR_SHOP, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取商品信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Each branch ends both the refresh and the load-more indicator, since either
                    // action may have started this request.
                    if(state == 100){
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        NearShopPareser nearShopPareser = new NearShopPareser();
                        listNearShop = nearShopPareser.parseJSON(data);
                        // An empty page leaves the list as it is. The load-more callback then sees
                        // the empty list and requests the same page again next time.
                        if(listNearShop.size()!=0){
                            // A refresh clears the adapter but keeps it, so after the first
                            // creation every page goes through addMore.
                            if (adapter == null) {
                                adapter = new ShopAdapter(MainBusinessSearch.this, listNearShop, false);
                                businessLv.setAdapter(adapter);
                            } else {
                                adapter.addMore(listNearShop);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else if(state == 120){
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }else if ((state == 101)) {
                        ErrorParser error = new ErrorParser();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.makeText(MainBusinessSearch.this, error.parseJSON(data));
                    }else{
                        ToastUtils.makeTextError(MainBusinessSearch.this);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The refresh first waits one second off the main thread. onPostExecute runs on the main
        // thread, so page and the adapter are changed there.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Starting over with page 1 and an empty adapter means the response fills the
                    // list from scratch.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns true to tell the layout the load is under way. Without a network it shows the
        // toast and returns false.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // A half-second delay before the next page request is built.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // page advances only when the last page had items. After an empty page, or
                    // before any page has come, the same page number is requested again.
                    if (listNearShop != null && listNearShop.size() != 0) {
                        page = page + 1;
                    }
                    initData();
                }

            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }

    private void initData(){
        // lon and lat are read at call time, so each page uses the current location. page and
        // keyword come from the fields.
        RequestParams parms = new RequestParams();
        parms.put("lon", ""+App.getInstance().lontitude);
        parms.put("lat", ""+App.getInstance().latitude);
        parms.put("page",""+page);
        parms.put("keyword",namekeyword);
        getNearShop(parms);
    }

}
