/*
 * Shows the service agreement text. onCreate sets the title and calls initData, which shows a
 * progress dialog and posts an empty request to Urls.ServicesProtocol. On state 100 the reply's
 * top-level "data" string goes into the TextView. State 120 calls App.getInstance().getKey().
 * Every other state, any parsing exception and any network failure close the dialog and show the
 * generic error toast.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 服务协议
 */
public class ServicesProtocolActivity extends BaseActivity {
    private TextView textView;
    /**
     * Created on each initData call; every success, error and failure path below dismisses it.
     */
    private ProgressDialog pd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_protocol);

        textView = (TextView) findViewById(R.id.service_protocol_textview);

        initTitle();
        setBaseTitle("服务协议");

        initData();
    }

    private void initData() {
        pd2 = new ProgressDialog(this);
        pd2.setMessage("请稍等...");
        pd2.setCancelable(true);
        pd2.show();
        RequestParams rp = new RequestParams();
        // The request carries no parameters.
        Http.post(ServicesProtocolActivity.this, Urls.ServicesProtocol, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                StateParser state = new StateParser();
                try {
                    Integer stateValue = state.parseJSON(result);
                    if (stateValue == 100) {
                        pd2.dismiss();
                        // The reply is parsed twice: once by StateParser for the state, then as a
                        // JSONObject to read the agreement text.
                        JSONObject jb = new JSONObject(result);
                        String persionCenterContent = jb.getString("data");
                        textView.setText(persionCenterContent);
                        LogTool.i("服务协议-->" + persionCenterContent);
                    } else if (stateValue == 120) {
                        pd2.dismiss();
                        App.getInstance().getKey();
                    } else if (stateValue == 101) {
                        pd2.dismiss();
                        ToastUtils.makeTextError(ServicesProtocolActivity.this);
                    } else {
                        pd2.dismiss();
                        ToastUtils.makeTextError(ServicesProtocolActivity.this);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    pd2.dismiss();
                    ToastUtils.makeTextError(ServicesProtocolActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure is handled like a bad state: the dialog is closed and
                // the generic error toast is shown.
                pd2.dismiss();
                ToastUtils.makeTextError(ServicesProtocolActivity.this);
            }
        });
    }
}
