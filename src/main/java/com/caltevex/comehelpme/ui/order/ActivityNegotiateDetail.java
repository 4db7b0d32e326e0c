/*
 * Shows the after-sale negotiation timeline for one return order. onCreate reads returngoodsid,
 * sets the title and list, then calls getfoundTimeLinRecod at once. That method posts the id and,
 * on status 100, fills the ListView with a ListNegotiateAdapter over the parsed records. The other
 * statuses and network failures close the progress dialog without filling the list.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.TimeLinkRecordData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.TimeLinkRecordParser;
import com.caltevex.comehelpme.ui.order.adapter.ListNegotiateAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ActivityNegotiateDetail extends BaseActivity {

    /**
     * Boxed from the required int extra; appending it to an empty string sends it as a text
     * parameter.
     */
    private Integer returngoodsid;
    private ListView mListView;
    private List<TimeLinkRecordData> timeLinkRecordDataList;
    private ProgressDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.negotiate_detail);
        returngoodsid = getIntent().getExtras().getInt("returngoodsid");
        initTitle();
        setBaseTitle("售后流程详情");
        mListView = (ListView) findViewById(R.id.list_negotiate_detail);
        getfoundTimeLinRecod();
    }


    /**
     * Every path through onSuccess and onFailure closes the progress dialog it opens.
     */
    public void getfoundTimeLinRecod() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();


        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid + "");
        Http.post(App.getInstance(), Urls.GET_REFOUND_TIME_LINRECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("售后协商时间轴记录列表" + data);


                StateParser parser = new StateParser();
                TimeLinkRecordParser parsers = new TimeLinkRecordParser();
                try {
                    Integer i = parser.parseJSON(data);
                    if (i == 100) {
                        // The dialog is closed before parsing, so a JSONException from
                        // TimeLinkRecordParser only logs the stack trace and leaves the list
                        // without an adapter.
                        if (pd != null) pd.dismiss();

                        timeLinkRecordDataList = parsers.parseJSON(data);

                        mListView.setAdapter(new ListNegotiateAdapter(ActivityNegotiateDetail.this, timeLinkRecordDataList));
                    } else if (i == 120) {
                        // Status 120 calls App.getKey() and does not retry the request here.
                        App.getInstance().getKey();
                        if (pd != null) pd.dismiss();

                    } else if (i == 101) {
                        if (pd != null) pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityNegotiateDetail.this, error.parseJSON(data));
                    } else {
                        // Unrecognised statuses show no message, unlike a network failure, which
                        // shows a generic error.
                        if (pd != null) pd.dismiss();
                    }
                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }

            // A network failure is logged, the dialog is closed and a message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) pd.dismiss();
                ToastUtils.makeTextError(ActivityNegotiateDetail.this);
            }
        });
    }
}
