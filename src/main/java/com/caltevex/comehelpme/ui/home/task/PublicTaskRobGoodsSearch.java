/*
 * Lets the user pick goods from their own shop's warehouse for a task. The goods appear in a paged
 * grid, and the screen returns how many were chosen. Intent extras set the mode: flag picks the
 * 8-item adapter and messages over the 4-item ones, sb's ids are dropped from every page, and
 * recomendtype narrows the request by goodsStyle. A refresh or a search waits a second, drops the
 * adapter and reloads page 1 through intData and getMyWareHouse. Loading more waits half a second
 * and appends the next page. The static instance lets other classes reach notifys, alert,
 * clearAdapter and intDataAll.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyWareHouseDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.comehelpme.ui.home.task.adapter.PublicTaskRobGoodsSearchAdapter;
import com.caltevex.comehelpme.ui.home.task.adapter.PublicTaskRobGoodsSearchAdapter2;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Acts as its own refresh delegate, so the BGARefreshLayout drives the first load, every reload
 * and every page load.
 */
public class PublicTaskRobGoodsSearch extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Button mBtnSearch;
    private ClearEditText mEdtSearch;
    public BGARefreshLayout mRefreshLayout;
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Page number sent with each request. It is reset to 1 on refresh and by clearAdapter and
     * intDataAll, and only load-more advances it.
     */
    private int page = 1;
    private GridView mGridView;
    private int myshopid;
    /**
     * Sent as namekeyword. Each search click sets it to the trimmed search text, and intDataAll
     * empties it.
     */
    private String nameKeyWord = "";
    public boolean myGoodsSerch = false;
    /**
     * Sent as classifyid by intData. It is public, and intDataAll resets it to empty.
     */
    public String classifyid = "";
    private Button taskRobSerchOk;
    private TextView taskSearchFilter;
    /**
     * Set at the end of onCreate, so getInstance returns null until an instance of this screen has
     * been created.
     */
    public static PublicTaskRobGoodsSearch instance;
    private int size;
    private int size2;
    /**
     * True uses PublicTaskRobGoodsSearchAdapter with a limit of 8; false uses
     * PublicTaskRobGoodsSearchAdapter2 with a limit of 4. Only the adapter that matches this flag
     * is ever created, so every adapter call must go to that one.
     */
    private boolean flags = false;
    public PublicTaskRobGoodsSearchAdapter adapter;
    public PublicTaskRobGoodsSearchAdapter2 adapter2;
    private int num;
    private CheckBox cb;
    /**
     * sb holds the preselected goods ids. containsId reads any non-digit as a separator, so
     * "12,35" excludes goods 12 and 35.
     */
    private String sb, sb2;
    /**
     * A value of 3 sends goodsStyle 1 and 4 sends goodsStyle 2; any other value sends no
     * goodsStyle.
     */
    private int recomendtype;
    /**
     * Size of the last successful page before preselected goods were removed, or 0 until the first
     * page arrives.
     */
    private int lastPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_rob_goods_serch);
        initTitle();
        setBaseTitle("我的商品列表");
        // getExtras() is used directly, so the starting intent must carry extras or this line
        // throws. size has no default and reads 0 when absent.
        size = getIntent().getExtras().getInt("size");
        flags = getIntent().getExtras().getBoolean("flag", false);
        sb = getIntent().getExtras().getString("sb", "");
        size2 = size;
        sb2 = sb;
        recomendtype = getIntent().getExtras().getInt("recomendtype", 0);
        // The stored shop id must be a decimal integer string, or parseInt throws and the screen
        // fails to open.
        myshopid = Integer.parseInt(PrefUtils.getInstance().getAppshopid());
        setHideMenu();
        intentView();
        // The text must keep the form "确认添加(n/max)" with a one-digit n, because the confirm
        // listener reads the count from a fixed position in it.
        if (flags) {
            taskRobSerchOk.setText("确认添加(0/8)");
        } else {
            taskRobSerchOk.setText("确认添加(0/4)");
        }
        // Published after the views exist, but the adapters stay null until the first response
        // arrives.
        instance = this;
    }

    public static PublicTaskRobGoodsSearch getInstance() {

        return instance;
    }


    /**
     * The adapter of the current mode must already exist, or this throws.
     */
    public void notifys() {
        if (flags) {
            adapter.notifyDataSetChanged();
        } else {
            adapter2.notifyDataSetChanged();
        }

    }

    /**
     * Shows DialogActivity with no title and the limit for the current mode.
     */
    public void alert() {
        if (flags) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("msg", "最多只能添加8个商品").putExtra("title", "").putExtra("istitle", false));
        } else {
            startActivity(new Intent(this, DialogActivity.class).putExtra("msg", "最多只能添加4个商品").putExtra("title", "").putExtra("istitle", false));
        }

    }

    private void intentView() {
        mBtnSearch = (Button) this.findViewById(R.id.btn_myshop_goods_search);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mEdtSearch is assigned below, but this only runs on a click, after intentView
                // has finished.
                nameKeyWord = mEdtSearch.getText().toString().trim();
                if (flags && adapter != null) {
                    adapter.clear2(size, sb);
                    adapter.notifyDataSetChanged();
                } else if (!flags && adapter2 != null) {
                    adapter2.clear2(size, sb);
                    adapter2.notifyDataSetChanged();
                }
                // Fires onBGARefreshLayoutBeginRefreshing, which drops the adapter just cleared
                // and sends the request with the new keyword.
                mRefreshLayout.beginRefreshing();
            }
        });
        mEdtSearch = (ClearEditText) this.findViewById(R.id.edt_mygoods_search);
        taskSearchFilter = (TextView) this.findViewById(R.id.task_serch_filter);
        taskSearchFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myGoodsSerch = true;
                startActivity(new Intent(PublicTaskRobGoodsSearch.this, MyStroeSelfGodsSearch.class)
                        .putExtra("myshopid", myshopid)
                        .putExtra("robserch", true)
                );
            }
        });
        taskRobSerchOk = (Button) this.findViewById(R.id.task_rob_serch_ok);
        mGridView = (GridView) this.findViewById(R.id.task_rob_goods_serch);
        taskRobSerchOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected count is the single digit inside "(n/max)" of the button text
                setResult(RESULT_OK, new Intent(PublicTaskRobGoodsSearch.this, PublicTaskRobGoodsAddInfo.class)
                        .putExtra("btnText", Integer.parseInt(((String) taskRobSerchOk.getText()).substring(5, 6))));
                finish();
            }
        });

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which lets
        // onBGARefreshLayoutBeginLoadingMore fire.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load as soon as the views are built.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Same precondition as notifys: the adapter for the current mode must already exist. The
     * next request starts again at page 1.
     */
    public void clearAdapter() {
        // Only the page and the adapter change here; no request is sent.
        page = 1;
        if (flags) {
            adapter.clear2(size, sb);
        } else {
            adapter2.clear2(size, sb);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // When offline, a toast is shown and the indicator is stopped at once, so the layout does
        // not stay in the refreshing state.
        if (CommonUtils.isNetWorkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The sleep runs on a background thread, so it delays the reload without
                        // blocking the UI.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the main thread. Nulling the adapter makes
                    // getMyWareHouse build a new one for page 1 instead of appending.
                    page = 1;
                    if (flags) {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            adapter = null;
                        }
                    } else {
                        if (adapter2 != null) {
                            adapter2.clear();
                            adapter2.notifyDataSetChanged();
                            adapter2 = null;
                        }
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
        // Returns true when a load starts and false when offline, which tells the layout whether
        // to show loading.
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
                    // lastPageCount is the number of goods in the last page before preselected
                    // goods were removed, so a page whose goods were all preselected still
                    // advances the page number.
                    if (lastPageCount != 0) {
                        // Example: page 2 returns 10 goods, all listed in sb. Nothing new is
                        // shown, but lastPageCount is 10, so the next load asks for page 3. If
                        // page 3 returns no goods, lastPageCount becomes 0, and each later
                        // load-more asks for page 3 again.
                        page = page + 1;
                    }

                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endRefreshing();
            return false;
        }
        return true;
    }


    /**
     * Routes each successful response by the state code. Code 100 shows the goods, 120 calls
     * App.getKey, and 101 toasts the server's error text. Any other code, or a JSON error, shows a
     * generic error toast.
     */
    private void getMyWareHouse(RequestParams pamas) {
        Http.post(PublicTaskRobGoodsSearch.this, Urls.GET_MY_WAREHOUSE,

                pamas,

                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String data = new String(responseBody);
                        LogTool.i("获取我的商品库-->" + data);
                        GetMyWareHouseDao getMyWareHouseDao = new GetMyWareHouseDao();
                        StateParser stateParser = new StateParser();
                        // The refresh and load-more indicators are ended for every response.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        try {
                            Integer code = stateParser.parseJSON(data);
                            if (code == 100) {
                                getMyWareHouseList = getMyWareHouseDao.parseJSON(data);
                                // Taken before filtering, so load-more can tell a page that was
                                // empty on the server from one emptied by sb below.
                                lastPageCount = getMyWareHouseList.size();
                                // Drop goods that were already chosen before opening this screen
                                Iterator<GetMyWareHouse> ite = getMyWareHouseList.iterator();
                                while (ite.hasNext()) {
                                    GetMyWareHouse getMyWareHouse = ite.next();
                                    if (containsId(sb, getMyWareHouse.getId() + "")) {
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException, which removing from the
                                        // list inside this loop would cause.
                                        ite.remove();
                                    }
                                }
                                if (flags) {
                                    // A null adapter means the first load or page 1 after a
                                    // refresh. The new adapter gets this list, the confirm button
                                    // and size, and is attached to the grid. Otherwise the page is
                                    // appended with addMore.
                                    if (adapter == null) {
                                        adapter = new PublicTaskRobGoodsSearchAdapter(PublicTaskRobGoodsSearch.this, taskRobSerchOk, getMyWareHouseList, size);
                                        mGridView.setAdapter(adapter);
                                    } else {
                                        adapter.addMore(getMyWareHouseList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (adapter2 == null) {
                                        adapter2 = new PublicTaskRobGoodsSearchAdapter2(PublicTaskRobGoodsSearch.this, taskRobSerchOk, getMyWareHouseList, size);
                                        mGridView.setAdapter(adapter2);
                                    } else {
                                        adapter2.addMore(getMyWareHouseList);
                                        adapter2.notifyDataSetChanged();
                                    }
                                }

                            } else if (code == 120) {
                                // No retry is made here; the grid stays as it was until the next
                                // refresh or load-more.
                                App.getInstance().getKey();
                            } else if (code == 101) {
                                ErrorParser errorParser = new ErrorParser();
                                String errors = errorParser.parseJSON(data);
                                ToastUtils.makeText(PublicTaskRobGoodsSearch.this, errors);
                            } else {
                                ToastUtils.makeTextError(PublicTaskRobGoodsSearch.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.makeTextError(PublicTaskRobGoodsSearch.this);
                        }
                    }

                });
    }


    /**
     * Clears the keyword and category filters and requests page 1 again. Unlike intData,
     * goodsStyle is never sent. The adapter for the current mode must already exist.
     */
    public void intDataAll() {
        page = 1;
        if (flags) {
            adapter.clear2(size, sb);
        } else {
            adapter2.clear2(size, sb);
        }
        nameKeyWord = "";
        classifyid = "";
        RequestParams requestParams = new RequestParams();
        requestParams.put("lon", "" + App.lontitude);
        requestParams.put("lat", "" + App.latitude);
        requestParams.put("myshopid", "" + myshopid);
        requestParams.put("page", "" + page);
        requestParams.put("saleflag", "1");
        requestParams.put("namekeyword", "");
        requestParams.put("classifyid", "");
        requestParams.put("goodsstatus", "1");
        // The adapter is kept rather than nulled, so this page 1 response is appended through
        // addMore onto whatever clear2 left.
        getMyWareHouse(requestParams);
    }


    /**
     * Matching is on whole numbers. With ids "12,35", the id "3" is not found but "35" is.
     */
    private boolean containsId(String ids, String id) {
        for (String s : ids.split("\\D+")) {
            if (s.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getMyWareHouse decides from whether the adapter is null if this result replaces the grid or
     * extends it.
     */
    public void intData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("lon", "" + App.lontitude);
        requestParams.put("lat", "" + App.latitude);
        requestParams.put("myshopid", "" + myshopid);
        requestParams.put("page", "" + page);
        requestParams.put("saleflag", "1");
        requestParams.put("namekeyword", nameKeyWord);
        requestParams.put("classifyid", classifyid);
        requestParams.put("goodsstatus", "1");
        // goodsStyle is added only here, never by intDataAll.
        if (recomendtype == 3) {
            requestParams.put("goodsStyle", "1");
        } else if (recomendtype == 4) {
            requestParams.put("goodsStyle", "2");
        }
        getMyWareHouse(requestParams);
    }


}
