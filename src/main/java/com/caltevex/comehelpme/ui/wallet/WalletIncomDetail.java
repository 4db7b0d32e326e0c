/*
 * Requests the details of one income entry from Urls.INCOME_DETAILS, keyed by the order number
 * passed in the starting intent. onCreate binds the four detail TextViews, reads orderno and then
 * calls getIncomDetail, so one request goes out each time the activity is created. The response
 * handler reacts only to states other than 100. A state of 120 calls App.getInstance().getKey(),
 * 101 shows the message ErrorParser extracts, and other values show a generic error toast. A
 * JSONException is only printed.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 钱包界面
 */
public class WalletIncomDetail extends BaseActivity {
    private TextView mTextMoney;
    private TextView mTextOrderNo;
    private TextView mTextTime;
    private TextView mTextPayType;
    private String orderno="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_incom_detail);
        initTitle();
        setBaseTitle("收入详情");
        setHideMenu();
        mTextMoney = (TextView) findViewById(R.id.txt_detail_money);
        mTextOrderNo = (TextView) findViewById(R.id.txt_detail_orderno);
        mTextTime = (TextView) findViewById(R.id.txt_detail_time);
        mTextPayType = (TextView) findViewById(R.id.txt_detail_paytype);
        // getExtras() must not be null, so the starting intent needs at least one extra. A missing
        // orderno key falls back to an empty string, and that empty value is still sent.
        orderno = getIntent().getExtras().getString("orderno","");
        getIncomDetail();
    }

    private void getIncomDetail() {
        RequestParams parms = new RequestParams();
        parms.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        parms.put("nzxHelpMeType","1");
        // The order number is the only parameter specific to this screen; the id and type fields
        // match those in the freeze request.
        parms.put("szxPaymentOrderNo",orderno);
        Http.post(this, Urls.INCOME_DETAILS, parms, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取收益列表详情-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if(state != 100){
                        if(state == 120){
                            App.getInstance().getKey();
                        }else if(state == 101){
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(WalletIncomDetail.this,error.parseJSON(data));
                        }else{
                            ToastUtils.makeTextError(WalletIncomDetail.this);
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }
}
