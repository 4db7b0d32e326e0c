/*
 * Shows the detail of one order, identified by the "code" extra, and lets the user confirm its
 * consumption or scan another code. initData sends the 1130 (payment summary) and 1120 (goods
 * list) requests through clsChildThread. Their replies come back into the Handler callback, which
 * matches on the same function number and fills the views. Field titles come from locally stored
 * dictionary text. Confirming opens DialogActivity; on RESULT_OK, onActivityResult sends 1140, and
 * a "1" reply switches the screen to its success state. Scanning sends 1115 with the scanned text
 * and then reopens this screen or moves to HomePageNoEmptyActivity. The fields sArr1140, msg and
 * text carry state between the click handlers, onActivityResult and the callback.
 */
package com.caltevex.comehelpme.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.scanner.CaptureActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

public class HomePageSuccessActivity extends AppCompatActivity {

    /**
     * Request code for the scanner; onActivityResult tells it apart from the confirm dialog, which
     * uses 13.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private ImageView mHome_page_back;
    private RelativeLayout mHome_page_title;
    private ImageView mHome_page_icon;
    private TextView mHome_page_result;
    private TextView mHome_page_title_content;
    private TextView mSweep_code_collection;
    private LinearLayout mSettle_accounts_operator;
    private TextView mSettle_accounts_operator_title;
    private TextView mName;
    private LinearLayout mConfirm_consume_time;
    private TextView mConfirm_consume_time_title;
    private TextView mTime;
    private ExpandListView mLv_order_goods;
    private LinearLayout mEarnnings;
    private LinearLayout mCustomer;
    private TextView mCustomer_title;
    private TextView mCustomer_name;
    private LinearLayout mCommission;
    private TextView mCommission_title;
    private TextView mCommission_name;
    private LinearLayout mBusiness_income;
    private TextView mBusiness_income_title;
    private TextView mBusiness_incomename;
    private LinearLayout mConsumer_list;
    private LinearLayout mConsumer;
    private TextView mConsumer_title;
    private TextView mConsumer_name;
    private LinearLayout mConsumer_phone;
    private TextView mConsumer_phone_title;
    private TextView mConsumer_phone_name;
    /**
     * Order code from the intent; it is the argument of the 1130, 1120 and 1140 requests.
     */
    private String code;
    /**
     * Only "1" changes anything: initViews then starts in the success state.
     */
    private String isShowBtn;
    /**
     * Latest scan result, set in onActivityResult just before 1115 is sent; the 1115 reply reads
     * it back.
     */
    private String text;
    private String[] sArr1115;
    private String[] sArr1140;
    /**
     * Goods rows from the 1120 reply, one inner array per row, handed to HomePageGoodsAdapter.
     */
    private String[][] sArr1120;
    private String[] sArr1130;
    /**
     * Dictionary titles split from local text; at least 9 entries are needed before any title is
     * set.
     */
    private String[] sArrTmp1130;
    /**
     * Text of the last failed reply, for any function number; the confirm click clears it before
     * opening the dialog.
     */
    private String msg;
    private LinearLayout mActivity_home_page_success;
    private TextView mHelper_name;
    private LinearLayout mOrder_number;
    private TextView mOrder_number_title;
    private TextView mOrder_number_name;
    private LinearLayout mTrade_order_no;
    private TextView mTrade_order_no_title;
    private TextView mTrade_order_no_name;
    private LinearLayout mPayment_time;
    private TextView mPayment_time_name;
    private TextView mPayment_time_title;
    private LinearLayout mBtn;
    private Button mBtn_again;
    private TextView mHelper_title;
    private LinearLayout mHelper;
    private LinearLayout mIndent;

    /**
     * Every network and dictionary reply ends up in one of these callbacks. Views are written
     * here, so initViews must have run before any request is started.
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        /**
         * 用户控制一些要动态显示到textview中特定控件的数据
         */
        @Override
        public void funThreadNoticTextview(TextView ctr, String sTagId, String sDataType, String sData) {
            // The arguments are ignored; the titles are simply re-read from local storage, so text
            // saved after the first funLoadTextToCtr call still reaches the labels.
            funLoadTextToCtr();
        }

        // 刷新ui界面，由各个activiy来实现这个方法，来刷新界面
        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bResult, String[] sArrData) {
            // Any parse or index error is printed and the rest of that reply is dropped. For
            // example, a 1130 reply of only 5 fields fills indices 0 to 4, throws at index 5, and
            // leaves the remaining views unchanged.
            try {
                if (bResult) {
                    if (sArrData != null) {
                        // 接收结款明细数据
                        if ("1130".equals(sFunNumber)) {
                            // Fields 0 to 2 are amounts: each is parsed as a double, passed
                            // through CommonUtils.getDouble and prefixed with "￥". For example
                            // "12.5" is shown as "￥" followed by getDouble(12.5). Fields 3 to 8
                            // match the titles set in funLoadTextToCtr. Fields 9 and 10 go to the
                            // operator and confirm-time rows.
                            sArr1130 = clsBase.funSplitBychar(sArrData[1], 1);
                            mCustomer_name.setText("￥" + CommonUtils.getDouble(Double.parseDouble(sArr1130[0])));
                            mCommission_name.setText("￥" + CommonUtils.getDouble(Double.parseDouble(sArr1130[1])));
                            mBusiness_incomename.setText("￥" + CommonUtils.getDouble(Double.parseDouble(sArr1130[2])));
                            mConsumer_name.setText(sArr1130[3]);
                            mConsumer_phone_name.setText(sArr1130[4]);
                            mHelper_name.setText(sArr1130[5]);
                            mOrder_number_name.setText(sArr1130[6]);
                            mTrade_order_no_name.setText(sArr1130[7]);
                            mPayment_time_name.setText(sArr1130[8]);
                            mName.setText(sArr1130[9]);
                            mTime.setText(sArr1130[10]);
                        }
                        // 接收商品 明细
                        if ("1120".equals(sFunNumber)) {
                            sArr1120 = clsBase.funConvertNetData(sArrData[1]);
                            // An empty or null reply leaves the list as it was; no adapter is set.
                            if (sArr1120 != null && sArr1120.length > 0) {
                                mLv_order_goods.setAdapter(new HomePageGoodsAdapter(HomePageSuccessActivity.this, sArr1120));
                            }
                        }
                        // 结算功能
                        if ("1140".equals(sFunNumber)) {
                            // The request is sent from onActivityResult case 13 once the confirm
                            // dialog returns RESULT_OK; the result is stored and shown here.
                            sArr1140 = clsBase.funSplitBychar(sArrData[1], 1);
                            // Same success state that initViews sets for isShowBtn "1": the button
                            // row is hidden and the operator and time rows are shown. Any other
                            // first field shows field 1 as a toast.
                            if (sArr1140 != null) {
                                if ("1".equals(sArr1140[0])) {
                                    mBtn.setVisibility(View.GONE);
                                    mSettle_accounts_operator.setVisibility(View.VISIBLE);
                                    mConfirm_consume_time.setVisibility(View.VISIBLE);
                                    mHome_page_icon.setBackgroundResource(R.drawable.order_state_success);
                                    mHome_page_result.setText("交易成功");
                                } else {
                                    ToastUtils.makeText(HomePageSuccessActivity.this, sArr1140[1]);
                                }
                            }
                        }
                        // 扫描二维码
                        if ("1115".equals(sFunNumber)) {
                            sArr1115 = clsBase.funSplitBychar(sArrData[1], 1);
                            // If the scan is not 32 characters long, the reply is not read at all,
                            // and the else branch goes to HomePageNoEmptyActivity. A reply whose
                            // first field is neither "1" nor "0" does nothing.
                            if (text.length() == 32) {
                                if (sArr1115 != null) {
                                    if ("1".equals(sArr1115[0])) {
                                        // The new instance gets only the "code" extra, so its
                                        // isShowBtn is null and the confirm button stays. Unlike
                                        // the other two branches, this one does not call finish()
                                        // itself.
                                        startActivity(new Intent(HomePageSuccessActivity.this, HomePageSuccessActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("code", text));
                                    } else if ("0".equals(sArr1115[0])) {
                                        startActivity(new Intent(HomePageSuccessActivity.this, HomePageNoEmptyActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                }
                            } else {
                                // Started without FLAG_ACTIVITY_CLEAR_TOP, unlike the "0" branch
                                // above.
                                startActivity(new Intent(HomePageSuccessActivity.this, HomePageNoEmptyActivity.class));
                                finish();
                            }
                        }
                    }
                } else {
                    //网络访问失败，所做的事
                    if (sArrData.length > 0) {
                        // Stored for any function number, but shown at once only for 1140.
                        // onActivityResult case 13 shows a stored msg instead of sending 1140.
                        msg = sArrData[0];
                        if ("1140".equals(sFunNumber)) {
                            ToastUtils.makeText(HomePageSuccessActivity.this, msg);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StatusBarCompat tints the status bar; this runs before setContentView.
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_home_page_success);
        // Both extras may be null when absent. A null code is passed on to the requests as it is.
        code = getIntent().getStringExtra("code");
        isShowBtn = getIntent().getStringExtra("isShowBtn");
        // Views are bound first, since initViews' isShowBtn check and every later callback write
        // to them. Then requests are sent, then the listeners are attached.
        initViews();
        initData();
        initListener();
    }

    /**
     * The 1130 and 1120 requests are started one after the other. Each reply is handled on its own
     * in the callback, so neither depends on the other arriving first. funLoadText is given the
     * same "10"/"1130" pair that funLoadTextToCtr reads back. The direct call at the end shows any
     * text already stored; funThreadNoticTextview repeats it later.
     */
    private void initData() {
        // 请求数据
        new clsChildThread().funCurrentDataThreadStart(HomePageSuccessActivity.this,
                Handler.mUIHandler, App.getInstance(), "", "1130", code);
        new clsChildThread().funCurrentDataThreadStart(HomePageSuccessActivity.this,
                Handler.mUIHandler, App.getInstance(), "", "1120", code);
        // 将字典数据获取本地
        new clsDataBase().funLoadText(HomePageSuccessActivity.this, null, Handler.mUIHandler, "", "", "10", "1130");
        //显示字典翻译
        funLoadTextToCtr();
    }

    /**
     * Reads the stored dictionary text under "10"/"1130" and cuts it at "^". For example
     * "A^B^C^D^E^F^G^H^I" gives 9 parts and sets all nine titles. Eight parts, or no stored text,
     * leave every title untouched.
     */
    private void funLoadTextToCtr() {
        // 订单支付明细
        sArrTmp1130 = clsBase.funSplitByString(new clsDataBase().getLocalTextValue(HomePageSuccessActivity.this, "10", "1130"), "^");
        if (sArrTmp1130 != null && sArrTmp1130.length >= 9) {
            mCustomer_title.setText(sArrTmp1130[0]);//消费金额
            mCommission_title.setText(sArrTmp1130[1]);//佣金
            mBusiness_income_title.setText(sArrTmp1130[2]);//商家收入
            mConsumer_title.setText(sArrTmp1130[3]);//消费者
            mConsumer_phone_title.setText(sArrTmp1130[4]);//消费者电话
            mHelper_title.setText(sArrTmp1130[5]);//助手名称
            mOrder_number_title.setText(sArrTmp1130[6]);//订单号
            mTrade_order_no_title.setText(sArrTmp1130[7]);//交易号
            mPayment_time_title.setText(sArrTmp1130[8]);//付款时间
        }
    }

    /**
     * Three click handlers: back closes the screen, scan opens the scanner, and confirm opens the
     * dialog.
     */
    private void initListener() {
        //返回
        mHome_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //扫一扫
        mSweep_code_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开扫描界面扫描条形码或二维码
                Intent openCameraIntent = new Intent();
                // The "HomePageManagerActivity" extra is sent with value "1"; how CaptureActivity
                // reads it is not shown here.
                openCameraIntent.setClass(HomePageSuccessActivity.this, CaptureActivity.class).putExtra("HomePageManagerActivity", "1");
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result comes back to onActivityResult under SCANNIN_GREQUEST_CODE.
                startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
            }
        });
        //确认消费
        mBtn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结算
                sArr1140 = null;
                msg = null;
                // Request code 13 must match the case in onActivityResult. The dialog only returns
                // a result; the settlement itself is sent after it.
                startActivityForResult(new Intent(HomePageSuccessActivity.this, DialogActivity.class).putExtra("istitle", false).putExtra("isWaitManager", "isWaitManager").putExtra("msg", "确认该笔订单消费?"), 13);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mActivity_home_page_success = (LinearLayout) findViewById(R.id.activity_home_page_success);
        mHome_page_title = (RelativeLayout) findViewById(R.id.home_page_title);
        mHome_page_back = (ImageView) findViewById(R.id.home_page_back);
        mHome_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        mSweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);
        mHome_page_icon = (ImageView) findViewById(R.id.home_page_icon);
        mHome_page_result = (TextView) findViewById(R.id.home_page_result);
        mSettle_accounts_operator = (LinearLayout) findViewById(R.id.settle_accounts_operator);
        mSettle_accounts_operator_title = (TextView) findViewById(R.id.settle_accounts_operator_title);
        mName = (TextView) findViewById(R.id.name);
        mConfirm_consume_time = (LinearLayout) findViewById(R.id.confirm_consume_time);
        mConfirm_consume_time_title = (TextView) findViewById(R.id.confirm_consume_time_title);
        mTime = (TextView) findViewById(R.id.time);
        mLv_order_goods = (ExpandListView) findViewById(R.id.lv_order_goods);
        mEarnnings = (LinearLayout) findViewById(R.id.earnnings);
        mCustomer = (LinearLayout) findViewById(R.id.customer);
        mCustomer_title = (TextView) findViewById(R.id.customer_title);
        mCustomer_name = (TextView) findViewById(R.id.customer_name);
        mCommission = (LinearLayout) findViewById(R.id.commission);
        mCommission_title = (TextView) findViewById(R.id.commission_title);
        mCommission_name = (TextView) findViewById(R.id.commission_name);
        mBusiness_income = (LinearLayout) findViewById(R.id.business_income);
        mBusiness_income_title = (TextView) findViewById(R.id.business_income_title);
        mBusiness_incomename = (TextView) findViewById(R.id.business_incomename);
        mConsumer_list = (LinearLayout) findViewById(R.id.consumer_list);
        mConsumer = (LinearLayout) findViewById(R.id.consumer);
        mConsumer_title = (TextView) findViewById(R.id.consumer_title);
        mConsumer_name = (TextView) findViewById(R.id.consumer_name);
        mConsumer_phone = (LinearLayout) findViewById(R.id.consumer_phone);
        mConsumer_phone_title = (TextView) findViewById(R.id.consumer_phone_title);
        mConsumer_phone_name = (TextView) findViewById(R.id.consumer_phone_name);
        mHelper = (LinearLayout) findViewById(R.id.helper);
        mHelper_title = (TextView) findViewById(R.id.helper_title);
        mHelper_name = (TextView) findViewById(R.id.helper_name);
        mIndent = (LinearLayout) findViewById(R.id.indent);
        mOrder_number = (LinearLayout) findViewById(R.id.order_number);
        mOrder_number_title = (TextView) findViewById(R.id.order_number_title);
        mOrder_number_name = (TextView) findViewById(R.id.order_number_name);
        mTrade_order_no = (LinearLayout) findViewById(R.id.trade_order_no);
        mTrade_order_no_title = (TextView) findViewById(R.id.trade_order_no_title);
        mTrade_order_no_name = (TextView) findViewById(R.id.trade_order_no_name);
        mPayment_time = (LinearLayout) findViewById(R.id.payment_time);
        mPayment_time_title = (TextView) findViewById(R.id.payment_time_title);
        mPayment_time_name = (TextView) findViewById(R.id.payment_time_name);
        mBtn = (LinearLayout) findViewById(R.id.btn);
        mBtn_again = (Button) findViewById(R.id.btn_again);
        // Same visible state as a "1" reply to 1140, plus a toast. The views must already be bound
        // above.
        if ("1".equals(isShowBtn)) {
            mBtn.setVisibility(View.GONE);
            mSettle_accounts_operator.setVisibility(View.VISIBLE);
            mConfirm_consume_time.setVisibility(View.VISIBLE);
            mHome_page_icon.setBackgroundResource(R.drawable.order_state_success);
            mHome_page_result.setText("交易成功");
            ToastUtils.makeText(this, "该订单已确认消费");
        }
    }

    /**
     * Both branches run only on RESULT_OK. The scanner branch starts 1115, and the dialog branch
     * either reuses stored state or starts 1140.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancelling the scanner or the dialog does nothing here,
        // and no 1140 request is sent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The scanned string is read from the "result" extra and kept in text, so
                        // the 1115 reply can check its length.
                        Bundle bundle = data.getExtras();
                        text = bundle.getString("result");
                        new clsChildThread().funCurrentDataThreadStart(HomePageSuccessActivity.this, Handler.mUIHandler, App.getInstance(), "", "1115", text);
                    }
                    break;
                // 确认消费
                case 13:
                    if (resultCode == Activity.RESULT_OK) {
                        // Three outcomes follow. If a 1140 reply is stored, "1" switches to the
                        // success state and any other first field shows field 1 as a message. If
                        // there is no reply yet but an earlier failure text exists, that text is
                        // shown. Otherwise the request is sent; its reply is shown by the handler
                        // when it arrives.
                        if (sArr1140 != null) {
                            if ("1".equals(sArr1140[0])) {
                                mBtn.setVisibility(View.GONE);
                                mSettle_accounts_operator.setVisibility(View.VISIBLE);
                                mConfirm_consume_time.setVisibility(View.VISIBLE);
                                mHome_page_icon.setBackgroundResource(R.drawable.order_state_success);
                                mHome_page_result.setText("交易成功");
                            } else {
                                ToastUtils.makeText(HomePageSuccessActivity.this, sArr1140[1]);
                            }
                        } else {
                            if (msg != null) {
                                ToastUtils.makeText(HomePageSuccessActivity.this, msg);
                            } else {
                                // Reached only after a confirm click, because the click cleared
                                // both sArr1140 and msg.
                                new clsChildThread().funCurrentDataThreadStart(HomePageSuccessActivity.this, Handler.mUIHandler, App.getInstance(), "", "1140", code);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Binds each row of sArr1120 to an item_goods view. Columns 0 and 1 go to funLoadImage, 2 is
     * the name, 3 the SKU, 4 the price and 5 the quantity.
     */
    private class HomePageGoodsAdapter extends BaseAdapter {
        private Context mContext;
        private String[][] sArr1120;

        public HomePageGoodsAdapter(Context context, String[][] sArr1120) {
            this.mContext = context;
            this.sArr1120 = sArr1120;
        }

        @Override
        public int getCount() {
            // A null array gives zero rows, so getView is not reached for it.
            return sArr1120 != null ? sArr1120.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return sArr1120 != null ? sArr1120[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when there is no recycled one; the ViewHolder is kept as the
            // tag, so findViewById runs once per inflated view.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_goods, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image load runs on every bind, so a recycled row is given this row's image
            // arguments, not the ones from its earlier position.
            new clsDataBase().funLoadImage(HomePageSuccessActivity.this, holder.image, Handler.mUIHandler, "", "", sArr1120[position][0], sArr1120[position][1]);
            holder.goodsname.setText(sArr1120[position][2]);
            // For example, a row {a, b, "Tea", "Large", "8", "2"} shows "Tea", "Large", "￥" with
            // getDouble(8.0), and "x2". A non-numeric price makes parseDouble throw here.
            holder.goodsprice.setText("￥" + CommonUtils.getDouble(Double.parseDouble(sArr1120[position][4])));
            holder.goodssku.setText(sArr1120[position][3]);
            holder.goodsnum.setText("x" + sArr1120[position][5]);
            return convertView;
        }

        /**
         * Holds the five item views that getView fills on each bind.
         */
        class ViewHolder {
            ImageView image;
            TextView goodsname;
            TextView goodsprice;
            TextView goodssku;
            TextView goodsnum;

            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.img_order_goods);
                goodsname = (TextView) view.findViewById(R.id.txt_order_name);
                goodsprice = (TextView) view.findViewById(R.id.txt_order_price);
                goodssku = (TextView) view.findViewById(R.id.order_sku_values);
                goodsnum = (TextView) view.findViewById(R.id.txt_order_num);
            }
        }
    }
}
