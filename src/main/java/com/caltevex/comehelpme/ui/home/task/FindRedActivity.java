/*
 * Shows a paged list of nearby shops for the position held in App and the modelid from the
 * launching Intent. The refresh layout drives every load: the first beginRefreshing or a pull
 * resets page to 1 and clears the adapter, while load-more advances page. Both wait 500 ms off the
 * main thread before initData builds the request and getNearShop sends it. The response handler
 * appends results to the adapter, shows the empty view when the first page is empty, or briefly
 * shows a prompt on the home fragment when a later page comes back empty.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetNearShopClassify;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.NearShopPareser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.FragmentHome;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.adapter.NearShopAdapter;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *  附近小店和周边小区列表
 */
public class FindRedActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private String title;
    /**
     * 1-based page number sent with each request; refresh resets it to 1 and only load-more
     * advances it.
     */
    private int page = 1;
    private ImageView mBack;
    public BGARefreshLayout mRefreshLayout;
    private NearShopAdapter adapter;
    private RecyclerView mListView;
    private View emptyView;
    /**
     * Read from the launching Intent's "modelid" extra, 0 when absent, and sent unchanged with
     * every request.
     */
    private int modelid;
    private TextView mTitle;
    private ImageView mainSearchText;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * screen while it is alive, or null otherwise.
     */
    public static FindRedActivity instance;
    /**
     * Holds the batch parsed from the latest response; after a non-empty batch is appended it is
     * pointed at the adapter's full list, and load-more checks its size to decide whether to
     * advance the page.
     */
    private List<NearShopEntity> listNearShop=new ArrayList<>();
    private List<GetNearShopClassify> getNearShopClassifyList=new ArrayList<>();
    /**
     * Counts the empty-page prompts started; each prompt thread copies the value when it starts
     * and only runs the hide steps if no newer prompt has begun since.
     */
    private int mubp;
    private LinearLayout rlhasDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_red);
        title = getIntent().getStringExtra("title");
        modelid = getIntent().getIntExtra("modelid", 0);
        mRefreshLayout = ((BGARefreshLayout) findViewById(R.id.rl_modulename_refresh));
        /**
         * 设置刷新监听
         */
        mRefreshLayout.setDelegate(this);
        /**
         * 设置刷新样式
         */
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Triggers onBGARefreshLayoutBeginRefreshing for the first load; its 500 ms wait runs off
        // the main thread and its result is posted back, so the adapter and views assigned below
        // exist before initData runs.
        mRefreshLayout.beginRefreshing();
        instance=this;
        mBack=((ImageView)findViewById(R.id.image_back_findmyactivity));
        mTitle=((TextView) findViewById(R.id.rl_title));
        rlhasDate=((LinearLayout)findViewById(R.id.ll_has_date));
        emptyView=findViewById(R.id.empty_view);
        // The title extra is optional; the layout's own text stays when it is missing or empty.
        if (!TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }
        mainSearchText=(ImageView) findViewById(R.id.main_serch_text);
        mListView = ((RecyclerView) findViewById(R.id.lv_near_shop));
        // Created with the field lists, which start empty; later results reach it through addMore.
        adapter = new NearShopAdapter(this, listNearShop, getNearShopClassifyList);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        initListener();
    }

    public static  FindRedActivity getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this screen, so destroying an
        // older screen after a newer one was created does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initListener() {
        /**
         * 搜索
         */
        mainSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindRedActivity.this,HomeSerch.class));
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindRedActivity.this.finish();
            }
        });
    }

    /**
     * 防止刷新一直转圈
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mRefreshLayout!=null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Fixed 500 ms pause off the main thread; the data reset and request happen in
                    // onPostExecute on the main thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                // A refresh always restarts from the first page and empties the adapter before the
                // request, so new results are never appended to an old list.
                page = 1;
                if (adapter!=null){
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
            }
        }.execute();
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                // The page only advances when the previous batch had items; after an empty later
                // page the same page number is requested again.
                if (listNearShop.size() != 0) {
                    page = page + 1;
                }
                initData();
            }
        }.execute();
        // Returning true keeps the layout in its loading-more state until getNearShop calls
        // endLoadingMore.
        return true;
    }

    /**
     * 获取数据
     */
    private void initData() {
        RequestParams parms = new RequestParams();
        // Coordinates, page and modelid all go out as strings; page 3, for example, is sent as
        // "3".
        parms.put("lon",App.getInstance().lontitude+"");
        parms.put("lat", App.getInstance().latitude+"");
        parms.put("page",""+page);
        parms.put("modelid",modelid+"");
        getNearShop(parms);
    }

    /**
     * 获取附近店铺数据
     */
    private void getNearShop(RequestParams parms ) {
        Http.post(this, Urls.GET_NEAR_SHOP, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset and read twice:
                // StateParser gets the status code, and only on 100 does NearShopPareser read the
                // shop list.
                String data = new String(responseBody);
                LogTool.i("获取店铺信息-->"+data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // Status 100 is success, 120 asks App for a new key, 101 shows the server's
                    // message, and any other code or any exception while parsing shows a generic
                    // error toast.
                    if (state == 100) {
                        NearShopPareser nearShopPareser=new NearShopPareser();
                        listNearShop = nearShopPareser.parseJSON(data);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Three outcomes: an empty first page hides the list container and shows
                        // the empty view, any non-empty page is appended, and an empty later page
                        // only triggers the prompt below.
                        if (listNearShop.size() == 0 && page == 1){
                            rlhasDate.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }else if(listNearShop.size()!=0) {
                            if (adapter == null) {
                                adapter = new NearShopAdapter(FindRedActivity.this, listNearShop, getNearShopClassifyList);
                                mListView.setLayoutManager(new LinearLayoutManager(FindRedActivity.this));
                                mListView.setAdapter(adapter);
                            } else {
                                // addMore appends the batch, then the field is pointed at the
                                // adapter's whole list, so the next load-more sees a non-empty
                                // list and advances the page.
                                adapter.addMore(listNearShop);
                                listNearShop = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // Runs only while App.isShowRemingView is set: it makes more_shop on
                            // the home fragment visible through MainActivity's UI thread, waits 3
                            // s, plays rotate_address_t, and hides the view 250 ms later.
                            if (App.isShowRemingView!=false){
                                mubp++;
                                final Runnable r  = new Runnable()
                                {
                                    // Copy of mubp for this prompt. Example: empty pages at 0 s
                                    // and 1 s start threads holding 1 and 2; at 3 s the first sees
                                    // mubp 2 and returns, leaving the second to animate and hide
                                    // at 4 s.
                                    int mub= mubp;
                                    public void run()
                                    {
                                        try {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Each UI step catches and prints its own
                                                        // exceptions, so a failure inside one step does not
                                                        // stop the thread's later steps.
                                                        if (FragmentHome.getInstance().more_shop.getVisibility()== View.VISIBLE){
                                                            FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                        }
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.VISIBLE);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                 /*
                                 * 设置3秒延时执行
                                 */
                                            Thread.sleep(3000);
                                            if (mub!=mubp){
                                                return;
                                            }else{
                                                MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Skips the animation if the view was already hidden
                                                            // in the meantime; it is still set GONE after the
                                                            // 250 ms pause.
                                                            if (FragmentHome.getInstance().more_shop.getVisibility()!=View.GONE) {
                                                                Animation animationt = AnimationUtils.loadAnimation(FindRedActivity.this, R.anim.rotate_address_t);
                                                                FragmentHome.getInstance().more_shop.startAnimation(animationt);
                                                            }
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                Thread.sleep(250);
                                                MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                // A separate thread keeps the 3 s and 250 ms sleeps off the main
                                // thread.
                                new Thread(r).start();
                            }
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(FindRedActivity.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(FindRedActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(FindRedActivity.this);
                } finally {
                    // Runs on every outcome of onSuccess, including error codes and parse
                    // failures, so the indicators stop after any response.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every transport failure shows the same fixed toast text, whatever the status
                // code or error.
                ToastUtils.makeText(FindRedActivity.this, "连接超时");
                if (mRefreshLayout!=null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }
}
