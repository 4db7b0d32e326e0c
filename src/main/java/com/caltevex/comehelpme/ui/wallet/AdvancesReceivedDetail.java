/*
 * Shows one advance-payment record, passed in the intent under "list" as an ExpandarBallItem,
 * together with a shop name fetched from the server. onCreate binds the views and calls
 * getShopInfo, which posts the item's seller number as orderno. The shop name and all the item's
 * fields are written to the views only when the reply state is 100. On any other reply the screen
 * stays blank apart from a toast.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.caltevex.comehelpme.ui.home.mystore.ExpandarBallItem;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预收款详情
 */

public class AdvancesReceivedDetail extends BaseActivity {
    private ProgressDialog pd;
    private ExpandarBallItem expandarBallItem; //传过来的实体类
    private TextView mTextMoney, mTextPayNumber, mTextSellerNumber, mTextProductName, mTextShopName,mTextConfirmTime; //金额 付款单号 挂卖单号 商品名 商家名称 确认时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_receive_detail);
        initTitle();
        setBaseTitle("预收款详情");
        setHideMenu();
        // Must be present: getShopInfo dereferences it with no null check.
        expandarBallItem = getIntent().getParcelableExtra("list");
        mTextMoney = (TextView) findViewById(R.id.txt_adv_detail_money);
        mTextPayNumber = (TextView) findViewById(R.id.txt_adv_detail_paynumber);
        mTextSellerNumber = (TextView) findViewById(R.id.txt_adv_detail_sellernumber);
        mTextProductName = (TextView) findViewById(R.id.txt_adv_detail_product);
        mTextShopName = (TextView) findViewById(R.id.txt_adv_detail_shopname);
        mTextConfirmTime = (TextView) findViewById(R.id.txt_adv_detail_confirtime);


        getShopInfo();//获取商家名称
    }

    /**
     * 根据付款单号(订单号)获取商家信息(名字)
     */
    private void getShopInfo() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("orderno",expandarBallItem.getSzxSellerNumber());
        Http.post(this, Urls.GET_ORDER_SHOPINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                final String data = new String(responseBody);
                LogTool.i("获取商家信息-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {

                        // The body is parsed a second time, now as a JSONObject. A missing data
                        // object or name key throws JSONException, which the catch below handles.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jo = jsonObject.getJSONObject("data");
                        String shopname = jo.getString("name");

                        mTextShopName.setText(shopname);
                        // The list screen passes a missing money as the text "null".
                        if(!TextUtils.isEmpty(expandarBallItem.getMoney()) && !"null".equals(expandarBallItem.getMoney())) {
                        // The amount text is parsed to a double, formatted by
                        // CommonUtils.getDouble and prefixed with a plus sign; for example, "12.5"
                        // is parsed to 12.5 before formatting.
                        mTextMoney.setText("+"+ CommonUtils.getDouble(Double.parseDouble(expandarBallItem.getMoney())));
                        }else{
                            // Placeholder shown when the money is empty or the text "null".
                            mTextMoney.setText("-.--");
                        }
                        mTextPayNumber.setText(expandarBallItem.getSzxSellerNumber());
                        mTextSellerNumber.setText(expandarBallItem.getSzxPayNumber());
                        mTextProductName.setText(expandarBallItem.getName());
                        // The confirm time is passed through DateFormat.getStringDate4 rather than
                        // shown as received.
                        mTextConfirmTime.setText(DateFormat.getStringDate4(expandarBallItem.getSzxConfirmTime()));


                        // Dismissed only after every view is filled. If a JSONException is thrown
                        // earlier, the catch dismisses it instead.
                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        // As in the list screen, state 120 only asks App for a new key, and the
                        // details are not shown.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(AdvancesReceivedDetail.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        // The toast uses the application context here, while the 101 branch uses
                        // the activity.
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

}
