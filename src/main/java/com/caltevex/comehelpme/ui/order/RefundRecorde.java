/*
 * Loads the after-sales records for one order item and shows them in a list. onCreate reads the
 * "orderno" and "inventoryID" extras and then calls getReturnRecode. That method shows a progress
 * dialog and posts both values to GET_REFOUND_RECORD, with the user id appended to the URL. The
 * response body is parsed twice: StateParser reads a status code, and only code 100 makes
 * RefoundRecordParser build the records bound to the ListView. Every outcome closes the dialog,
 * including each status code, a JSON error and a network failure.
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
import com.caltevex.comehelpme.entity.RefoundRecordData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.RefoundRecordParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.RefundRecodeAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Description: 售后记录
 */
public class RefundRecorde extends BaseActivity {
    private List<RefoundRecordData> refoundRecordDatas;
    private String orderno;
    private Integer inventoryID;
    private ListView mListRecode;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_recorde);
        initTitle();
        setBaseTitle("售后记录");
        orderno = getIntent().getExtras().getString("orderno");
        // getInt returns 0 when the key is missing, and that 0 is boxed into the Integer field.
        inventoryID = getIntent().getExtras().getInt("inventoryID");
        mListRecode = (ListView) findViewById(R.id.list_refund_recode);
        getReturnRecode();
    }

    private void getReturnRecode() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // The user can close the dialog with back. No cancel listener is set, so the request keeps
        // running and the callbacks below still run.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("orderno", orderno);
        // The id is sent as text, so a missing extra is sent as "0".
        params.put("inventoryID", inventoryID + "");
        Http.post(this, Urls.GET_REFOUND_RECORD + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The bytes are decoded with the platform default charset.
                String data = new String(responseBody);
                LogTool.i("获取售后记录-->" + data);
                RefoundRecordParser parsers = new RefoundRecordParser();
                StateParser parser = new StateParser();
                try {
                    // Only the status field is read here. The same string is parsed again for the
                    // records only when the status is 100.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        refoundRecordDatas = parsers.parseJSON(data);
                        mListRecode.setAdapter(new RefundRecodeAdapter(RefundRecorde.this, refoundRecordDatas));
                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(RefundRecorde.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(RefundRecorde.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(RefundRecorde.this);
            }
        });
    }
}
