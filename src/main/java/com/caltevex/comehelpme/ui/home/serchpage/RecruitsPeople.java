/*
 * Shows a paged, pull-to-refresh list of the people in one recruitment, using the recruitment id
 * and total count from the launching intent's extras. onCreate makes this activity the refresh
 * layout's delegate and starts a refresh at once. A refresh resets page to 1 and empties the
 * adapter, while load-more advances page; both call getRecruitsPeople after a short background
 * sleep. getRecruitsPeople posts recruitmentId and page, and its handler creates the adapter on
 * the first response and appends to it afterwards. These callbacks share page, adapter and
 * personListList, and each response outcome ends both the refreshing and loading-more states.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.caltevex.comehelpme.entity.PersonList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.PersonListDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class RecruitsPeople extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private int page = 1;//页数
    public BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private int recruitmentId;
    private RecruitsPepleAdapter adapter;
    /**
     * Holds only the rows of the latest response; load-more checks its size to decide whether to
     * advance page, so an empty last page leaves page unchanged.
     */
    private List<PersonList> personListList;
    private int totalPeopleNum;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Without a network the refresh is ended at once, so the header does not stay spinning.
        if (CommonUtils.isNetWorkConnected(RecruitsPeople.this)) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The one-second sleep runs off the main thread; onPostExecute then runs
                        // on the main thread, where the adapter and views may be touched.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Clearing the existing adapter instead of dropping it sends the next
                    // successful response down the addMore branch, so the refreshed first page is
                    // appended to an empty list.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    getRecruitsPeople();

                }

            }.execute();
        } else {
            ToastUtils.makeTextWifi(RecruitsPeople.this);
            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (CommonUtils.isNetWorkConnected(RecruitsPeople.this)) {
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
                    // Example: after page 1 returned 10 rows, page becomes 2; if page 2 then
                    // returned none, page stays 2 and the same page is requested again.
                    if (personListList.size() != 0) {
                        page++;
                    }

                    getRecruitsPeople();


                }

            }.execute();
        } else {
            ToastUtils.makeTextWifi(RecruitsPeople.this);
            mRefreshLayout.endRefreshing();
            // Returning false tells the layout that no load-more is under way; true is returned
            // once the delayed request has been scheduled.
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruits_peple);
        initTitle();
        setHideMenu();
        // Both values come from getExtras(), so the launching intent must carry an extras bundle;
        // getInt yields 0 for a missing key.
        this.recruitmentId = getIntent().getExtras().getInt("recruitmentId");
        this.totalPeopleNum = getIntent().getExtras().getInt("totalPeopleNum");
        // The title shows the total count passed in by the caller, not the number of rows loaded.
        setBaseTitle("已招募" + totalPeopleNum + "人");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mListView = (ListView) findViewById(R.id.list_recruits_people);
        mRefreshLayout.setDelegate(this);
        // The second argument true enables the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(RecruitsPeople.this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This triggers onBGARefreshLayoutBeginRefreshing, which performs the first load.
        mRefreshLayout.beginRefreshing();


    }

    private void getRecruitsPeople() {
        RequestParams params = new RequestParams();
        // Both values are sent as strings. page is read when the request is built, so a later
        // refresh or load-more does not change a request already in flight.
        params.put("recruitmentId", recruitmentId + "");
        LogTool.i("recruitmentId" + recruitmentId);
        params.put("page", page + "");
        Http.post(this, Urls.GETRECRUITMENT_PERSONLIST, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取帮销人数列表-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // state is parsed from the same body. Every branch ends both refreshing and
                    // loading-more, so whichever gesture started the request is stopped.
                    if (state == 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        PersonListDao nearPeopleParser = new PersonListDao();
                        personListList = nearPeopleParser.parseJSON(data);
                        // The first response's list becomes the adapter's backing list. Later
                        // pages are copied into it by addMore, so personListList and the adapter's
                        // list are the same object only right after that first response.
                        if (adapter == null) {
                            adapter = new RecruitsPepleAdapter(RecruitsPeople.this, personListList);
                            mListView.setAdapter(adapter);

                        } else {
                            adapter.addMore(personListList);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (state == 120) {
                        // Branch 120 only calls App.getKey() and stops the indicators; this
                        // request is not sent again until the user refreshes.
                        App.getInstance().getKey();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (state == 101) {
                        // Branch 101 shows the message that ErrorParser takes from the body.
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(RecruitsPeople.this, error.parseJSON(data));
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else {
                        ToastUtils.makeTextError(RecruitsPeople.this);
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (JSONException e) {
                    // A body that fails to parse gets the same generic error toast as an unlisted
                    // state.
                    e.printStackTrace();
                    ToastUtils.makeTextError(RecruitsPeople.this);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport or HTTP failure also stops both indicators, so another pull can
                // start a new request.
                ToastUtils.makeTextError(RecruitsPeople.this);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
        });
    }

}
