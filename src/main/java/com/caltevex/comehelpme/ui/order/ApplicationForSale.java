/*
 * Shows the after-sale screen for one order line. onCreate reads an order-line id and a JSON chat
 * card from the intent extras and adds an inflated header view to the list. initView binds the
 * header's widgets, and then the id is posted to the server. On a success state, the parsed
 * return-goods info feeds both the list adapter and setData, which fills the header's texts,
 * guarantee labels and image. The info field is shared by the response handler, setData and the
 * call button's listener. A static flag checked in onResume lets other code close this screen on
 * its next resume.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.ApplyReturnGoodsInfo;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ReturnGoodsInfoParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.ApplicationForSaleAdapter;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class ApplicationForSale extends BaseActivity {

    private ListView mListSale;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout mLayoutGoodsInfo;
    private int orderlistId;
    private ProgressDialog pd;
    private ApplyReturnGoodsInfo getGoodsInfo;
    private ChatOrderCardData chatOrderCardData;
    private ImageView mImageGoods;
    private TextView mTextAddress, mTextGoodsName, mTextPhone, mTextTime, mTextType, mTextSeven, mTextSevenNo;
    private LinearLayout mLayoutCall;
    private static ApplicationForSale instance;
    public static boolean isChangeStatus = false;//用于控制，外部改变时，关闭此activity


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_for_sale);
        initTitle();
        setBaseTitle("申请售后");
        setHideMenu();
        // Both extras are read from getExtras(), so the starting intent must carry a bundle; a
        // missing int extra yields 0 as the id.
        orderlistId = getIntent().getExtras().getInt("orderlistId");
        String sendText = getIntent().getExtras().getString("hxData");
        LogTool.d(sendText + "sendTextDDDD");
        // The parsed card is not used here except to be handed unchanged to the adapter once the
        // server responds.
        chatOrderCardData = JSON.parseObject(sendText, ChatOrderCardData.class);
        // Keeps the most recently created instance for getInstance(). onDestroy clears it when this
        // instance is destroyed.
        instance = this;
        inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        mListSale = (ListView) findViewById(R.id.lv_application_for_sale);
        // Inflated with no parent and added as a list header before any adapter is set, which
        // older ListView versions require for addHeaderView.
        view = inflater.inflate(R.layout.aplly_after_sals_goods_item, null);
        mLayoutGoodsInfo = (LinearLayout) view.findViewById(R.id.layout_goods_after_sale_info);
        mListSale.addHeaderView(view);
        // Must run after the header is inflated, because initView looks up its widgets inside that
        // header view, not in the activity layout.
        initView();
        getGoodsReturnGoodsInfo();
    }

    /**
     * Returns null before any instance is created or after the last one is destroyed.
     */
    public static ApplicationForSale getInstance() {

        return instance;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after finishing so a later instance of this screen is not closed as
        // soon as it resumes.
        if(ApplicationForSale.isChangeStatus){
            finish();
            isChangeStatus =false;
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older instance's destroy from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 获取一个商品的售后信息
     */

    private void getGoodsReturnGoodsInfo() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        // A cancelable dialog only hides the progress; the request keeps running and its response
        // is still handled.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        LogTool.i("orderlistId" + orderlistId);
        // The id is sent as a string under the key orderlistid.
        params.put("orderlistid", orderlistId + "");
        Http.post(this, Urls.GET_GOODS_RETURN_GOODS_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取一个商品的售后信息-->" + data);
                StateParser parser = new StateParser();
                ReturnGoodsInfoParaser paraser = new ReturnGoodsInfoParaser();
                try {
                    // State 100 loads the data, 120 calls App's getKey, 101 shows the server's
                    // error message, and any other state shows a generic error; every branch
                    // dismisses the dialog.
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getGoodsInfo = paraser.parseJSON(data);
                        if (getGoodsInfo == null) {
                            // The adapter and setData both read the info.
                            pd.dismiss();
                            ToastUtils.makeTextError(ApplicationForSale.this);
                            return;
                        }
                        mListSale.setAdapter(new ApplicationForSaleAdapter(ApplicationForSale.this, getGoodsInfo, chatOrderCardData));
                        // Only a custervice value of 2 shows the goods-info block; any other value
                        // leaves the visibility set by the layout.
                        if (getGoodsInfo != null && getGoodsInfo.getCustervice() == 2) {
                            mLayoutGoodsInfo.setVisibility(View.VISIBLE);
                        }
                        setData();
                        pd.dismiss();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ApplicationForSale.this, error.parseJSON(data));
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(ApplicationForSale.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    ToastUtils.makeTextError(ApplicationForSale.this);
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView() {
        mTextAddress = (TextView) view.findViewById(R.id.txt_goods_after_sale_address);
        mTextGoodsName = (TextView) view.findViewById(R.id.txt_goods_after_sale_name);
        mTextPhone = (TextView) view.findViewById(R.id.txt_goods_after_sale_phone);
        mTextSeven = (TextView) view.findViewById(R.id.txt_goods_seven);
        mTextSevenNo = (TextView) view.findViewById(R.id.txt_goods_seven_noreason);
        mTextTime = (TextView) view.findViewById(R.id.txt_goods_after_sale_time);
        mTextType = (TextView) view.findViewById(R.id.txt_goods_after_sale_type);
        mImageGoods = (ImageView) view.findViewById(R.id.img_goods_after_sale);
        mLayoutCall = (LinearLayout) view.findViewById(R.id.layout_after_sale_call);
        mLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty service number makes the tap do nothing; otherwise ACTION_CALL
                // dials at once, which needs the CALL_PHONE permission.
                if (!TextUtils.isEmpty(getGoodsInfo.getCustervicetel())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getGoodsInfo.getCustervicetel()));
                    startActivity(intent);
                }
            }
        });
    }

    public void setData() {
        mTextAddress.setText(getGoodsInfo.getCusterviceadd());
        mTextPhone.setText(getGoodsInfo.getCustervicetel());
        mTextGoodsName.setText(getGoodsInfo.getName());
        // The time is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException, and a null value would throw as well.
        mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getGoodsInfo.getCustervicetime())));
        // A guarantee of 1 shows the no-reason notice and 2 shows the negotiated notice; null or
        // any other value leaves the type text and both notices as the layout set them.
        if (getGoodsInfo.getServiceguarantee() != null) {
            if (getGoodsInfo.getServiceguarantee() == 1) {
                mTextType.setText("7天无理由退换");
                mTextSevenNo.setText("该商品支持7天无理由退货");
                mTextSevenNo.setVisibility(View.VISIBLE);
            } else if (getGoodsInfo.getServiceguarantee() == 2) {
                mTextType.setText("7天协商退换");
                mTextSeven.setVisibility(View.VISIBLE);
                mTextSeven.setText("该商品支持7天协商退货");
            }
        }

        // The image is requested only for a non-empty URL, using the square display options from
        // UIUtils.
        if (!TextUtils.isEmpty(getGoodsInfo.getImg())) {
            App.getInstance().getImageLoader().displayImage(getGoodsInfo.getImg(), mImageGoods, UIUtils.getDisplayImageSquare());
        }
    }


}
