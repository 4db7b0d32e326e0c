/*
 * Shows a merchant dashboard and starts collecting payment by scanning a code. onCreate binds the
 * views, starts a background "1110" request keyed by the factoryid extra, and loads label texts
 * stored under "10"/"1110". The scan button opens CaptureActivity, and the scanned string is sent
 * as a "1115" request. Both requests report back through the clsHandler callback
 * funThreadNoticNowData, which branches on the tag id: "1110" fills the picture and value fields,
 * and "1115" picks the result page. initViews must run before initData and initListener, since
 * both use the bound fields.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

/**
 * 商家订单管理
 */
public class HomePageManagerActivity extends AppCompatActivity{

    /**
     * Request code that identifies the scanner result in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private ImageView mHome_page_back;
    private TextView mHome_page_title_content;
    private TextView mSweep_code_collection;
    private ImageView mHome_page_image;
    private TextView mHome_page_name;
    private TextView mHome_page_people;
    private TextView mHome_page_wallet;
    private TextView mHome_page_wallet_balance;//钱包余额
    private TextView mHome_page_arrive;
    private TextView mHome_page_arrive_balance;
    private TextView mHome_page_data;
    private TextView mOrder_quantity;//订单数量
    private TextView mOrder_quantity_number;
    private TextView mSaleroom;//销售量
    private TextView mSaleroom_number;
    private TextView mAdd_saleroom;//月增销量
    private TextView mAdd_saleroom_number;//月增销量
    private String factoryid;
    private RelativeLayout mHome_page_title;
    private LinearLayout mActivity_home_page_manager;
    /**
     * Label texts split on "^"; fields 0 to 6 feed the seven label views.
     */
    private String[] sArrTmp1110;//1110完整信息
    private String[] sArr1115;
    /**
     * Last scanned string; it is read again when the "1115" response arrives, so it must be set
     * before that request starts.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_home_page_manager);
        // May be null; initData then sends an empty id.
        factoryid = getIntent().getStringExtra("factoryid");
        initViews();
        initData();
        initListener();
    }

    //按返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still lets the superclass handle the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // The scanner returns its decoded text under the "result" extra.
                        text = data.getExtras().getString("result");
                        // The response comes back asynchronously to funThreadNoticNowData with tag
                        // "1115".
                        new clsChildThread().funCurrentDataThreadStart(HomePageManagerActivity.this, Handler.mUIHandler, App.getInstance(), "", "1115", text);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 回调
     */
    public clsHandler Handler = new clsHandler(HomePageManagerActivity.this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String tagId, String picType, String picNm) {

        }

        @Override
        public void funThreadNoticeLoadView(String tagId) {

        }
        @Override
        public void funThreadNoticTextview(TextView tv, String tagId, String picType, String picNm) {
            // Arguments are ignored; the labels are simply re-read from local storage and applied
            // again.
            funLoadTextToCtr();
        }
        @Override
        public void funThreadNoticNowData(String tagId, boolean bResult, String[] sArr) {
            // Failed requests and missing payloads leave the screen unchanged.
            if (!bResult) return;
            if (null==sArr) return;
            try {
                if ("1110".equals(tagId)) {
                    // sArr[1] is split on the character with code 1 into at least ten fields:
                    // fields 0 and 1 go to the image loader, and fields 2 to 9 fill the value
                    // views in order.
                    String[] sArrTmp = clsBase.funSplitBychar(sArr[1], (char) 1);
                    new clsDataBase().funLoadImage(HomePageManagerActivity.this, mHome_page_image, Handler.mUIHandler, "", "", sArrTmp[0], sArrTmp[1]);
                    mHome_page_name.setText(sArrTmp[2]);
                    mHome_page_people.setText(sArrTmp[3]);
                    mHome_page_wallet_balance.setText(sArrTmp[4]);
                    mHome_page_arrive_balance.setText(sArrTmp[5]);
                    mHome_page_data.setText(sArrTmp[6]);
                    mOrder_quantity_number.setText(sArrTmp[7]);
                    mSaleroom_number.setText(sArrTmp[8]);
                    mAdd_saleroom_number.setText(sArrTmp[9]);
                }
                if ("1115".equals(tagId)) {
                    sArr1115 = clsBase.funSplitBychar(sArr[1], (char) 1);
                    // Only a 32-character scan is handled as a code; any other length opens
                    // HomePageNoEmptyActivity.
                    if (text.length()==32) {
                        if (sArr1115!=null) {
                            // A first field of "1" opens the success page with the code, passing
                            // the second field as isShowBtn only when it is "0" or "1"; a first
                            // field of "0" opens the empty page, and any other value opens
                            // nothing.
                            if ("1".equals(sArr1115[0])) {
                                String MsgReturnID = sArr1115[1];
                                if ("0".equals(MsgReturnID)) {
                                    startActivity(new Intent(HomePageManagerActivity.this, HomePageSuccessActivity.class).putExtra("code", text).putExtra("isShowBtn", MsgReturnID));
                                } else if ("1".equals(MsgReturnID)) {
                                    startActivity(new Intent(HomePageManagerActivity.this, HomePageSuccessActivity.class).putExtra("code", text).putExtra("isShowBtn", MsgReturnID));
                                }

                            } else if ("0".equals(sArr1115[0])) {
                                startActivity(new Intent(HomePageManagerActivity.this, HomePageNoEmptyActivity.class));
                            }
                        }
                    }else {
                        startActivity(new Intent(HomePageManagerActivity.this, HomePageNoEmptyActivity.class));
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as a response with fewer fields than are indexed, is only
                // printed and no page opens.
                ex.printStackTrace();
            }
        }
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean oItem) {
        }
    });

    private void initListener() {
        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSweep_code_collection.setOnClickListener(new View.OnClickListener() {//扫一扫收费
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra tells CaptureActivity which screen started it, and CLEAR_TOP removes
                // activities above an existing instance.
                intent.setClass(HomePageManagerActivity.this,CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });
    }

    private void initData() {
        // A null or empty factoryid both lead to an empty id being sent.
        if (factoryid != null && factoryid.length() > 0) {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1110", factoryid);
        } else {
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1110", "");
        }
        // Passing a null view requests the label texts for storage; funLoadTextToCtr applies
        // whatever is already stored, and the text callback applies them again later.
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "1110");
        funLoadTextToCtr();
    }

    private void funLoadTextToCtr() {
        sArrTmp1110 = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(this, "10", "1110"), "^");//完整字符串
        // If fewer than seven fields are stored, the labels keep their layout defaults.
        if (sArrTmp1110 == null || sArrTmp1110.length < 7) return;
        mHome_page_title_content.setText(sArrTmp1110[0]);
        mSweep_code_collection.setText(sArrTmp1110[1]);
        mHome_page_wallet.setText(sArrTmp1110[2]);
        mHome_page_arrive.setText(sArrTmp1110[3]);
        mOrder_quantity.setText(sArrTmp1110[4]);
        mSaleroom.setText(sArrTmp1110[5]);
        mAdd_saleroom.setText(sArrTmp1110[6]);
    }

    private void initViews() {
        mActivity_home_page_manager = (LinearLayout) findViewById(R.id.activity_home_page_manager);
        mHome_page_title = (RelativeLayout) findViewById(R.id.home_page_title);
        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mHome_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        mHome_page_image = (ImageView) findViewById(R.id.home_page_image);
        mHome_page_name = (TextView) findViewById(R.id.home_page_name);
        mHome_page_people = (TextView) findViewById(R.id.home_page_people);
        mHome_page_wallet = (TextView) findViewById(R.id.home_page_wallet);
        mHome_page_wallet_balance = (TextView) findViewById(R.id.home_page_wallet_balance);
        mHome_page_arrive = (TextView) findViewById(R.id.home_page_arrive);
        mHome_page_arrive_balance = (TextView) findViewById(R.id.home_page_arrive_balance);
        mHome_page_data = (TextView) findViewById(R.id.home_page_data);
        mOrder_quantity = (TextView) findViewById(R.id.order_quantity);
        mOrder_quantity_number = (TextView) findViewById(R.id.order_quantity_number);
        mSaleroom = (TextView) findViewById(R.id.saleroom);
        mSaleroom_number = (TextView) findViewById(R.id.saleroom_number);
        mAdd_saleroom = (TextView) findViewById(R.id.add_saleroom);
        mAdd_saleroom_number = (TextView) findViewById(R.id.add_saleroom_number);
    }
}
