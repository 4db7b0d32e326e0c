/*
 * Shows a pull-to-refresh, paged list of nearby postings for one module, with a countdown running
 * beside each item. onCreate reads the module title and id, and init wires the views and starts a
 * refresh. Each refresh or load-more callback waits briefly, sets the page and calls intData,
 * which posts the location, page and shop id through getNearRecuitMent. The response handler fills
 * the adapter, switches to the empty view when page one is empty, and appends one NearClockData
 * per listed item before starting the handler's one-second tick. Other screens reach the live
 * activity through the static instance field and request a reload by setting the static flag,
 * which onResume consumes.
 */
package com.caltevex.comehelpme.ui.home.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetNearRecuitMent;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearRecuitMentDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.PublicMap;
import com.caltevex.comehelpme.ui.home.adapter.NearClockData;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own click listener for the city label and the hint image, and as the refresh
 * layout's delegate for pull-down and load-more.
 */
public class HelperMainActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    public HelPerMainListAdapter adapter;
    private String title;
    private RelativeLayout rlhasDate;
    /**
     * Set in init and cleared in onDestroy only while it still refers to this activity, so
     * getInstance returns null once that activity is gone.
     */
    public static HelperMainActivity instance;

    private ImageView helper_near;
    public TextView helperShowCity;
    /**
     * Module id from the launching intent; 0 means the extra was absent, and intData then omits
     * the modelid parameter.
     */
    private int modelid;

    /**
     * 蒙板
     */
    private View emptyView;

    /*true 时在 onResume 中重新刷新列表，刷新后置为 false */
    public static boolean flag = false;


    /**
     * 该界面listview
     */
    private ListView mList;

    /**
     * 获取附近的帮客
     */
    public List<GetNearRecuitMent> getNearRecuitMentList = new ArrayList<>();
    /**
     * 通过刷新控件
     */
    public BGARefreshLayout mRefreshLayout;
    private Button helperUnder;
    /**
     * One-based page sent to the server; reset to 1 on pull-down, and advanced on load-more only
     * when the last list was non-empty.
     */
    private int page = 1;
    /**
     * Gates starting the countdown. The first tick that finds an entry above one second clears it,
     * so later loads do not post a second tick loop alongside the running one. onDestroy also
     * clears it.
     */
    private boolean isNeedCountTime = true;
    /**
     * Countdown entries in milliseconds, one appended per listed item after each successful load;
     * the handler lowers them every second.
     */
    private List<NearClockData> nearClockDatas = new ArrayList<>();

    private ImageView address_image;
    private int mubp;//用于判断提示图片的动画是否已被新的请求取代

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_main);/** 招人主界面 */
        // 接收首页传来的模块名字 title 以及模块 id
        title = getIntent().getStringExtra("title");
        modelid = getIntent().getIntExtra("modelid", 0);


        init();// 界面初始化
    }

    public static HelperMainActivity getInstance() {
        return instance;
    }


    /**
     * 界面初始化
     */
    public void init() {
        // Published first so getInstance works for the rest of this activity's life.
        instance = this;
        address_image = (ImageView) findViewById(R.id.after_image);
        address_image.setOnClickListener(this);

        helperUnder = (Button) findViewById(R.id.helper_under);


        helperShowCity = (TextView) findViewById(R.id.help_city);
        rlhasDate = (RelativeLayout) findViewById(R.id.rl_has_date);
        emptyView = findViewById(R.id.empty_view);
        // TextUtils.isEmpty treats null as empty, so an unset street shows the placeholder text.
        if (!TextUtils.isEmpty(App.jiedao)) {
            // 显示城市街道
            helperShowCity.setText(App.jiedao);
        } else {
            helperShowCity.setText("请选择");
        }
        helperShowCity.setOnClickListener(this);
        mList = (ListView) findViewById(R.id.lv_helper_main);

		/*刷新控件初始化*/
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // Set before beginRefreshing below, because the layout reports the start of a refresh
        // through this delegate, and that callback issues the first request.
        mRefreshLayout.setDelegate(this);
        /*刷新样式设置*/
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        /*设置下拉刷新和上拉加载更多的风格*/
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        /*上来就可以刷新*/
        mRefreshLayout.beginRefreshing();


        LinearLayout helperTitleBack = (LinearLayout) findViewById(R.id.helper_title_back);

        helperTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        helper_near = (ImageView) findViewById(R.id.helper_near);
        helper_near.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(HelperMainActivity.this,
                        ProxySerch.class));
            }
        });


        // Built here with the countdown list and the current result list, before any request has
        // finished.
        adapter = new HelPerMainListAdapter(nearClockDatas, new TextView(this),
                false, this, false, getNearRecuitMentList);
        mList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // flag is static and reset right after use, so one setting triggers one extra refresh on
        // the next resume.
        if (flag) {
            mRefreshLayout.beginRefreshing();
            flag = false;
        }

    }

    /**
     * onPause 时取消适配器中的定时器
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's timer may not exist, hence the null check before cancelling.
        if (adapter.timer != null) {
            adapter.timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNeedCountTime = false;
        // Drops pending tick messages so the self-rescheduling countdown stops with the activity.
        handler.removeCallbacksAndMessages(null);
        // A newer activity may already have replaced the static reference, so it is cleared only
        // if it still points here.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_city:
                // 跳到选择地址界面
                Intent i = new Intent(this, PublicMap.class)
                        .putExtra("assets", false)
                        .putExtra("helper", true);
                // Opens the map picker with assets set to false and helper set to true.
                startActivity(i);
                break;
            case R.id.after_image://校正图片
                if (address_image != null) {
                    // Tapping the hint hides it. A pending hint thread then finds it gone and
                    // skips the rotation, though it still sets it to gone afterwards.
                    address_image.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取附近的帮客
     */

    public void getNearRecuitMent(final RequestParams params) {
        // Posts the params and handles the reply. Every outcome, including a parse exception and a
        // network failure, ends both the refresh and load-more indicators, so the layout does not
        // stay spinning.
        Http.post(this, Urls.GET_NEAR_RECRUITMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("获取附近的帮客" + data);

                GetNearRecuitMentDao dao = new GetNearRecuitMentDao();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State codes: 100 carries the list, 120 calls App.getKey, 101 carries a
                    // message shown as a toast, and any other value shows a generic error toast. A
                    // parse exception falls to the catch below.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        getNearRecuitMentList = dao.parseJSON(data);
                        // An empty first page means nothing was found. It hides the list area,
                        // shows the empty view, and replaces the street text with the module
                        // title, without its drawables.
                        if (getNearRecuitMentList.size() == 0 && page == 1) {

                            // 显示放鸡蛋视图
                            rlhasDate.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            // 如果更新地址为空则 更新首页模块名字
                            helperShowCity.setText(title);
                            helperShowCity.setCompoundDrawables(null, null, null, null);

                        } else {

                            // Reached with an empty list only on a later page. If
                            // App.isShowRemingView is set, the hint image is flashed.
                            if (getNearRecuitMentList != null && getNearRecuitMentList.size() == 0 && App.isShowRemingView) {

                                // Each qualifying response bumps the counter before the thread
                                // captures it. A thread started for an older response then sees
                                // mub != mubp after its sleep and leaves the image to the newer
                                // one. For example, two empty pages one second apart capture 1 and
                                // 2. After three seconds the first thread sees 1 != 2 and skips
                                // its animation.
                                mubp++;
                                new Thread(new Runnable() {
                                    int mub = mubp;

                                    @Override
                                    public void run() {
                                        try {
                                            // Views are touched only inside runOnUiThread, here
                                            // reached through MainActivity's instance. The
                                            // background thread itself only sleeps and compares
                                            // counters.
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    try {
                                                        if (address_image.getVisibility() == View.VISIBLE) {
                                                            address_image.setVisibility(View.GONE);
                                                        }
                                                        // Hiding and then showing leaves the image visible
                                                        // whether or not it was already shown.
                                                        address_image.setVisibility(View.VISIBLE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // Keeps the hint on screen for three seconds before
                                            // the exit rotation.
                                            Thread.sleep(3000);
                                            if (mub == mubp) {
                                                MainActivity.getInstance()
                                                        .runOnUiThread(
                                                                new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            if (address_image.getVisibility() != View.GONE) {
                                                                                Animation animationt = AnimationUtils
                                                                                        .loadAnimation(HelperMainActivity.this,
                                                                                                R.anim.rotate_address_t);
                                                                                address_image
                                                                                        .startAnimation(animationt);
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                // Waits 250 ms after starting the rotation, then
                                                // hides the image.
                                                Thread.sleep(250);
                                                MainActivity.getInstance()
                                                        .runOnUiThread(
                                                                new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            address_image.setVisibility(View.GONE);

                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                            if (adapter == null) {
                                adapter = new HelPerMainListAdapter(
                                        nearClockDatas, new TextView(
                                        HelperMainActivity.this), false,
                                        HelperMainActivity.this, false,
                                        getNearRecuitMentList);
                                mList.setAdapter(adapter);
                            } else {
                                // On page 1 the old rows are cleared before the new ones are
                                // appended. On later pages the new rows go after the existing
                                // ones.
                                if (page == 1) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.addMore(getNearRecuitMentList, false);
                                // From here the field holds what adapter.getList returns rather
                                // than just this page. That is what the countdown loop below and
                                // the load-more page check then see.
                                getNearRecuitMentList = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }
                            if (getNearRecuitMentList.size() != 0) {
                                for (int i = 0; i < getNearRecuitMentList.size(); i++) {
                                    NearClockData nearClockData = new NearClockData();
                                    // Each new entry starts at 1,000,000 ms, that is 1000 seconds
                                    // of countdown.
                                    nearClockData.setMoments(1000000);
                                    nearClockDatas.add(nearClockData);
                                }
                                // Only the first load starts the tick. Once the handler is running
                                // it clears isNeedCountTime, and later loads just extend
                                // nearClockDatas, which the same loop then picks up.
                                if (isNeedCountTime) {
                                    handler.sendEmptyMessage(1);
                                }

                            }
                        }

                    } else if (state == 120) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        // Only ends the indicators and asks for a key. The list is left as it was
                        // and the request is not retried here.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(HelperMainActivity.this,
                                error.parseJSON(data));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils
                                .makeTextError(getApplicationContext());
                    }
                } catch (Exception e) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Only logged; the list keeps its previous content.
                LogTool.i("ComeHelpMe", error.toString());
            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network it shows a toast and ends the refresh at once. Otherwise a one-second
        // background sleep delays the reload. onPostExecute runs on the main thread, where the
        // page is reset and the adapter cleared before intData is called.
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
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Same pattern with a 500 ms delay. Returning true tells the layout a load is in progress;
        // it is ended by the response handler, or at once when offline.
        if (CommonUtils.isNetWorkConnected(this)) {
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
                    // If the last response was empty, the same page is requested again instead of
                    // moving past it.
                    if (getNearRecuitMentList.size() != 0) {
                        page++;
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
        }
        return true;
    }

    /**
     * 服务器请求数据
     */
    public void intData() {
        // Coordinates are sent as strings built from App's static fields, classify is always
        // empty, and the shop id comes from PrefUtils.
        RequestParams params = new RequestParams();
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        params.put("classify", "");
        params.put("page", "" + page);
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());//店铺的id
        if (modelid != 0) {
            params.put("modelid", "" + modelid);
        }
        getNearRecuitMent(params);

    }

    /**
     * 招聘倒计时
     */

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each message 1 lowers every entry by 1000 ms and clamps at zero. After one tick
        // 1,000,000 becomes 999,000, while an entry at 1000 or below becomes 0 instead of going
        // negative. It then redraws and posts itself again after one second, so the loop runs
        // until onDestroy removes its messages.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < nearClockDatas.size(); i++) {
                        long moments = nearClockDatas.get(i).getMoments();
                        if (moments > 1000) {
                            // Any entry still above one second marks the countdown as running,
                            // which stops the success handler from sending a second start message.
                            isNeedCountTime = false;
                            nearClockDatas.get(i).setMoments(moments - 1000);
                        } else {
                            nearClockDatas.get(i).setMoments(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(1, 1000);

                    break;
            }
        }
    };

}
