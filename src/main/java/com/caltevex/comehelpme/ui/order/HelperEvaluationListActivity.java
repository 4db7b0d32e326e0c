/*
 * Shows the helper-side evaluations for one order. It works like EvaluationListActivity: it reads
 * "orderno" from the extras, reloads in onCreate and every onResume, and binds the parsed list to
 * mListView. The differences are that it posts to GET_HELP_EVALUATION_ORDER and binds through
 * HelperEvaluationGoodsAdapter.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetEvaluationList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetEvaluationListDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.HelperEvaluationGoodsAdapter;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class HelperEvaluationListActivity extends BaseActivity implements View.OnClickListener{

    private String orderno;
    /**
     * Holds the list from the latest reply with state 100; it backs the current adapter.
     */
    private List<GetEvaluationList> getEvaluationLists;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the consumer list layout, so the list view is found under the same lv_evaluation
        // id.
        setContentView(R.layout.activity_evaluation_list);
        initTitle();
        setBaseTitle("评价");
        // The intent must carry extras with "orderno", or getExtras() returns null here.
        orderno=getIntent().getExtras().getString("orderno");
        mListView=(ListView)findViewById(R.id.lv_evaluation);
        getEvaluationList();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back to the foreground. On first launch this follows
        // the onCreate request, so two loads are sent.
        getEvaluationList();
    }
    /**
     * 获取帮助者评论列表
     */
    public void getEvaluationList(){
        RequestParams params = new RequestParams();
        params.put("orderno",orderno);
        // Same request shape as the consumer list: only orderno is posted.
        Http.post(App.getInstance(), Urls.GET_HELP_EVALUATION_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String JsonDate = new String(responseBody);

                GetEvaluationListDao dao = new GetEvaluationListDao();
                LogTool.i("获取" + App.CITYHELP + "评价列表" + JsonDate);
                Integer state = null;
                StateParser parser = new StateParser();
                try {
                    // Only state 100 rebuilds the list; 120 and 101 trigger their side calls and
                    // leave the current adapter in place.
                    state = parser.parseJSON(JsonDate);
                    if (state == 100) {
                        getEvaluationLists = dao.parseJSON(JsonDate);
                        // Each successful reply swaps in a new adapter over the newly parsed list.
                        mListView.setAdapter(new HelperEvaluationGoodsAdapter(HelperEvaluationListActivity.this, getEvaluationLists));
                    } else if (state == 120) {
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        new ErrorParser();

                    }
                } catch (JSONException e) {
                    // Unlike EvaluationListActivity, a parse error here shows no toast; it is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure is logged and the list keeps its previous contents.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }
}
