/*
 * Shows the evaluations for one order. The order number from the "orderno" extra is posted to
 * GET_BYUSER_EVALUATION_LIST, and the parsed GetEvaluationList entries are bound to the list view
 * through EvaluationGoodsAdapter. The request is sent from onCreate and again from every onResume.
 * On first launch both callbacks run, so two requests go out, and each reply that parses replaces
 * the adapter.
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
import com.caltevex.comehelpme.ui.order.adapter.EvaluationGoodsAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class EvaluationListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order number taken from the launching intent; it is the only parameter sent to the server.
     */
    private String orderno;
    /**
     * Holds the list from the most recent reply with state 100, so it backs the adapter currently
     * set on the list view.
     */
    private List<GetEvaluationList> getEvaluationLists;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        initTitle();
        setBaseTitle("评价");
        // getExtras() returns null when the intent carries no extras, so the caller must always
        // supply the "orderno" extra.
        orderno=getIntent().getExtras().getString("orderno");
        mListView=(ListView)findViewById(R.id.lv_evaluation);
        // Sends the first load as soon as the list view is bound, because the response handler
        // writes straight into mListView.
        getEvaluationList();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made on other screens show up
        // without a manual refresh.
        getEvaluationList();
    }
    /**
     * 获取消费者评论列表
     */
    public void getEvaluationList(){
        RequestParams params = new RequestParams();
        params.put("orderno",orderno);
        // loopj delivers callbacks on the thread that built the handler, here the UI thread, which
        // lets onSuccess set the adapter directly.
        Http.post(App.getInstance(), Urls.GET_BYUSER_EVALUATION_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The response bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                String JsonDate = new String(responseBody);
                GetEvaluationListDao dao = new GetEvaluationListDao();
                LogTool.i("获取消费者评价列表" + JsonDate);
                Integer state = null;
                StateParser parser = new StateParser();
                try {
                    // StateParser reads the state first. Only 100 parses the list; 120 calls
                    // App.getKey(), 101 creates an ErrorParser, and any other value leaves the
                    // screen unchanged.
                    state = parser.parseJSON(JsonDate);
                    if (state == 100) {
                        getEvaluationLists = dao.parseJSON(JsonDate);
                        // A new adapter is built from the freshly parsed list on every successful
                        // load, discarding the previous one.
                        mListView.setAdapter(new EvaluationGoodsAdapter(EvaluationListActivity.this,getEvaluationLists));
                    } else if (state == 120) {
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        new ErrorParser();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from either parser shows a toast, and the last good list
                    // stays on screen.
                    ToastUtils.makeText(EvaluationListActivity.this, "获取评价列表失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A transport failure is only logged, so the list keeps whatever it showed before.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }
}
