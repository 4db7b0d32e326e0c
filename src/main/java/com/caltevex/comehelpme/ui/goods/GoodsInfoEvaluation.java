/*
 * Lists a product's reviews page by page in a pull-to-refresh ListView. Opening the view starts a
 * refresh, and the layout then calls onBGARefreshLayoutBeginRefreshing. That callback waits one
 * second, resets page to 1 and calls intData. Load-more waits half a second and moves to the next
 * page only if the last batch had rows. intData sends the goods id and page to getEvaluations. Its
 * reply handler fills or extends the adapter, and page, evaluationList and adapter are the state
 * these steps share.
 */
package com.caltevex.comehelpme.ui.goods;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.Evaluation;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetEvaluationDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.goods.adapter.EvaluationAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class GoodsInfoEvaluation extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView mListView;

    /**
     * Page number sent with each request, starting at 1.
     */
    private int page= 1;
    /**
     * Holds only the last batch received, not every row shown; load-more sets it to null before
     * each request.
     */
    private List<Evaluation> evaluationList;
    /**
     * Created on the first successful reply and reused for every later page.
     */
    private EvaluationAdapter adapter;
    public BGARefreshLayout mRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.listvew_border,container,false);
        mListView=(ListView)v.findViewById(R.id.lv_border);
        mRefreshLayout=(BGARefreshLayout)v.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder=new BGANormalRefreshViewHolder(getActivity(),true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This triggers the delegate's refresh callback, which loads the first page.
        mRefreshLayout.beginRefreshing();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Posts the request. On state 100 the parsed list replaces the rows on page 1 and is appended
     * on later pages. Every reply and a network failure end both indicators.
     */
    public void getEvaluations(RequestParams params) {
        Http.post(App.getInstance(), Urls.GET_EVALUATION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset.
                String data = new String(responseBody);
                GetEvaluationDao dao = new GetEvaluationDao();
                // 打印返回的信息
                LogTool.i("获取累计评价" + data);
                StateParser stateParser = new StateParser();
                try {
                    // 调用解析类，进行解析
                    Integer state = stateParser.parseJSON(data);
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        evaluationList = dao.parseJSON(data);
                        // The first successful reply builds the adapter from the batch as it is,
                        // whatever the page number.
                        if (adapter == null) {
                            adapter = new EvaluationAdapter(getActivity(),
                                    evaluationList);
                            mListView.setAdapter(adapter);
                        } else {
                            /**加载更多 **/
                            if (page == 1) {
                                // On a refresh (page 1) the old rows are removed before the new
                                // batch is added.
                                adapter.clear();
                            }
                            adapter.addMore(evaluationList);
                            adapter.notifyDataSetChanged();
                            mListView.setAdapter(adapter);
                            /**加载更多后光标显示位置 **/
                            if (page != 1) {
                                // Selects the first new row: with 20 rows already shown and a
                                // batch of 10, getCount is 30 and row 20 is selected.
                                mListView.setSelection(mListView.getCount() - evaluationList.size());
                            }
                        }
                    } else if (state == 120) {
                        // 关闭刷新
                        mRefreshLayout.endRefreshing();
                        // After a 120 state the app is asked for a new key, but this request is
                        // not sent again here.
                        mRefreshLayout.endLoadingMore();
                        // key失效，重新获取key
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        // 关闭刷新
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                    } else {
                        // Any other state only ends the indicators, with no message.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // A network failure ends both indicators and only logs the error.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // With no network a toast is shown and the refresh ends without a request.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The delay runs off the main thread; onPostExecute then runs on the main
                        // thread, so page is changed and the request is started there.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Resetting page first makes the reply handler clear the old rows.
                    page = 1;
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // page grows only when the last batch had rows. If page 2 returned 10 rows,
                    // page 3 is requested; if page 3 then returns none, page 3 is asked for again.
                    if (evaluationList != null && evaluationList.size() != 0) {
                        page++;
                    }
                    // Clearing it means a failed or empty request leaves nothing here, so the next
                    // load-more asks for the same page again.
                    evaluationList = null;
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endLoadingMore();
        }
        // Returns true both online and offline; the offline path has already ended loading-more.
        return true;
    }

    public void intData() {
        // 初始化请求参数
        RequestParams params = new RequestParams();
        // The goods id comes from the static instance of GoodsDetailsActivity, not from this
        // fragment's arguments, so that activity must already exist.
        params.put("goodsid", GoodsDetailsActivity.getInstance().goodsId);
        LogTool.i("goodsId:::"+ GoodsDetailsActivity.getInstance().goodsId);
        // The page number is sent as a decimal string, for example "2".
        params.put("page", page + "");
        getEvaluations(params);
    }
}
