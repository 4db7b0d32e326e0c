/*
 * Shows the details of one after-sales (refund or return) request and lets the consumer act on it.
 * onCreate reads returngoodsid and binds the views, then getEvaluations posts the id to the
 * server, stores the parsed ReturnGoodsInfo and calls setData. setData picks the header, buttons
 * and countdown first from customeruserisvalid, then from cstatus when a complaint exists, and
 * otherwise from status. Button clicks either open other screens or open confirmation dialogs; a
 * confirmed result comes back through onActivityResult and becomes a delayed handler message that
 * runs cancleReturn, agreeReturnGoods or confirmReceipt. A success in any of those three posts
 * REFRESH_PAGE, which resets the views and loads the request again, while the same handler runs a
 * one-second countdown over moments, gated by scallBle.
 */
package com.caltevex.comehelpme.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.ApplyReturnGoodsInfo;
import com.caltevex.comehelpme.entity.ReturnGoodsInfo;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ReturnGoodsInfoParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.RefundImageAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;

public class ActivityReturnGoodsDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Static flag checked in onResume: when true it is cleared, the countdown is stopped and
     * REFRESH_PAGE reloads the whole page.
     */
    public static boolean isChange = false;
    /**
     * Static and shared by all instances. setData sets it from refundrequest, true only for 4
     * (到门自退), and it is forwarded to SubmitAfterSales whenever the application is submitted again.
     */
    public static boolean comeTheDoor = false;
    /**
     * View references bound by initView and bound again on every REFRESH_PAGE; setData and
     * initDefault only change their text, images, visibility and style.
     */
    private ImageView mImageRefund;
    private TextView mTextTitle;
    private TextView mTextTimeClock, mTextRefundPrice, mTextRefundAmount;
    private TextView mTextHeadBtn1, mTextHeadBtn2, mTextHeadBtn3;
    private TextView mTextHeadMemo, mTextHeadBoxMemo1, mTextHeadBoxMemo2;
    private TextView mTextHeadBoxMemo3, mTextHeadBoxMemo4;
    private TextView mTextOverSaleType;
    private TextView mTextReceivePhone, mTextReceiveAddress, mTextReceiveInfo;
    private LinearLayout mLayoutCall;
    private TextView mTextReturnCode, mTextDiscription;
    private TextView mTextApplicationTime, mTextReturnReson;
    private TextView mTextImageFlag, mTextBusinessName, mTextPhone;
    private TextView mTextBoxTopMemo, mTextCompleId, mTextOrderNo;
    private LinearLayout mLayoutHeadBox;
    private LinearLayout mLayoutReceiveBox, mLayoutHeadBotom, mLayoutReturnGoodsDetail, mLayoutHead;
    private LinearLayout mLayoutComplets;
    private LinearLayout mLayoutHeadMain, mLayoutNegotiateDetail, mLayoutNum;
    private TextView mTextBottomMemo, mTextTopRedBox;
    private ExpandGridView mGridImage, mGridTopImg, mGridTopImg2;

    /**
     * Detail from the latest response with state 100, replaced on every reload. onClick and
     * setData read it with no null check, so they expect at least one load to have succeeded.
     */
    private ReturnGoodsInfo getReturnGoodsInfo;
    /**
     * Text placed before and after the red numbers in getDate; countDown sets both, and both go
     * through Html.fromHtml, so they may hold markup such as <br/>.
     */
    private String headMemoFront = "", headMemoBack;//倒计时说明
    /**
     * Carries the countdown ticks and the delayed server calls on the main thread; it is assigned
     * in onCreate and cleared in onDestroy.
     */
    private Handler handler;
    /**
     * CANCEL_RETURN, AGREE and RETURN_CODE are also used as startActivityForResult request codes,
     * so one value names both the dialog result and the handler message that makes the matching
     * server call.
     */
    private final int MOMENT_TIME = 0, MOMENT_SCROLL = 1, CANCEL_RETURN = 2, AGREE = 3, REFRESH_PAGE = 4, RETURN_CODE = 5;
    /**
     * Read from the launching intent and sent as the returngoodsid parameter in every request made
     * here.
     */
    private int returngoodsid;
    /**
     * One shared progress dialog reference: each new dialog replaces it, and every response path
     * dismisses whichever dialog it points to at that moment.
     */
    private ProgressDialog pd;
    /**
     * Remaining countdown time in milliseconds, set by countDown and reduced by 1000 on each
     * MOMENT_TIME message.
     */
    private long moments;
    /**
     * Read from the intent; when true, setData hides the action buttons at the end of every
     * branch.
     */
    private boolean isHelper = false;//判断是否是小伙伴
    /**
     * Gate for the countdown loop: when false, MOMENT_TIME neither renders nor schedules the next
     * tick. setData sets it true first, and statuses with a fixed final text set it false again.
     */
    private boolean scallBle = true;
    /**
     * Rebuilt in setData from the loaded detail and passed as the "data" extra whenever
     * SubmitAfterSales is opened.
     */
    private ApplyReturnGoodsInfo goodsInfo;//再次申请售后数据源
    /**
     * Label derived from refundrequest 1 to 4 in setData; for any other value it keeps its
     * previous value.
     */
    private String saleType;//售后类型
    /**
     * Code handed back by the ReturnCode screen and sent by confirmReceipt; it stays empty until
     * that screen returns RESULT_OK.
     */
    private String returncode = "";

    /**
     * Only RESULT_OK results lead to action. Each branch shows a progress dialog and posts the
     * matching message after 1000 ms, so the server call runs from the handler while the dialog
     * stays up until the response callback dismisses it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both confirmation dialogs that cancel the return from onClick use this request code.
            if (requestCode == CANCEL_RETURN) {
                pd = new ProgressDialog(this);
                pd.setMessage("正在取消...");
                pd.setCancelable(true);
                pd.show();
                handler.sendEmptyMessageDelayed(CANCEL_RETURN, 1000);
            }
            // Used by the dialog for accepting the merchant's changed refund amount in status 9.
            if (requestCode == AGREE) {
                pd = new ProgressDialog(this);
                pd.setMessage("请稍等...");
                pd.setCancelable(true);
                pd.show();
                handler.sendEmptyMessageDelayed(AGREE, 1000);
            }
            // Used by the ReturnCode screen. The code it hands back is kept in returncode for
            // confirmReceipt.
            if (requestCode == RETURN_CODE) {
                pd = new ProgressDialog(this);
                pd.setMessage("请稍等...");
                pd.setCancelable(true);
                pd.show();
                // The code must be read before the message is posted, because confirmReceipt takes
                // it from the field when the message arrives.
                returncode = data.getStringExtra("returncode");
                handler.sendEmptyMessageDelayed(RETURN_CODE, 1000);
            }
        }
    }

    /**
     * Dispatches by view id. The first bottom button acts by status; the second checks for a
     * complaint first and then checks status; the third acts by status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_return_detail_call://拨打商家客服电话
                // An empty service number makes the tap do nothing; setData also hides this row in
                // that case.
                if (!TextUtils.isEmpty(getReturnGoodsInfo.getCustervicetel())) {
                    Intent intent = new Intent();
                    // Intent.ACTION_CALL places the call directly instead of opening the dialer,
                    // which on Android needs the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + getReturnGoodsInfo.getCustervicetel()));
                    startActivity(intent);
                }
                break;
            case R.id.txt_order_head_botom_btn1:
                // Only statuses 2, 3, 5, 6, 9 and 12 give this button an action; taps under any
                // other status do nothing.
                switch (getReturnGoodsInfo.getStatus()) {
                    case 2://填写物流信息
                        startActivity(new Intent(ActivityReturnGoodsDetail.this, ActivityAddFreightInfo.class).putExtra("returngoodsid", returngoodsid));
                        break;
                    case 3://输入商家收货码
                        // The screen returns its code as the "returncode" extra, which
                        // onActivityResult stores before posting RETURN_CODE.
                        startActivityForResult(new Intent(this, ReturnCode.class), RETURN_CODE);//输入退货码
                        break;
                    case 5://上传凭证
                        startActivity(new Intent(ActivityReturnGoodsDetail.this, AddComplain.class).putExtra("complaintsid", getReturnGoodsInfo.getComplaintsid()).putExtra("complainBusiness", false).putExtra("returngoodsid", returngoodsid));
                        break;
                    case 6://商家拒绝退货退款
                        // With refundrequest 2 the consumer starts a new application; with 3 or 4
                        // the consumer complains about the merchant; with any other value the tap
                        // does nothing.
                        if (getReturnGoodsInfo.getRefundrequest() == 2) {//仅退款重新发起
                            startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class).putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
                        } else if (getReturnGoodsInfo.getRefundrequest() == 3 || getReturnGoodsInfo.getRefundrequest() == 4) {//退货退款投诉商家
                            startActivity(new Intent(ActivityReturnGoodsDetail.this, AddComplain.class).putExtra("returngoodsid", returngoodsid).putExtra("complainBusiness", true));
                        }
                        break;
                    case 12://重新提交售后申请
                        startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class).putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
                        break;
                    case 9://同意修改金额
                        // realityrefundamount must parse as a double here; the formatted value is
                        // put into a red-font HTML message for the confirmation dialog.
                        String memo = "商家已修改退款金额为<br/><font color=#ff0000>¥" + CommonUtils.getDouble(Double.parseDouble(getReturnGoodsInfo.getRealityrefundamount())) + "</font > <br/>是否确定同意?";
                        // Confirmation in this dialog returns with request code AGREE, and
                        // onActivityResult then posts AGREE so that agreeReturnGoods runs.
                        startActivityForResult(new Intent(ActivityReturnGoodsDetail.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", memo).putExtra("isBlue", true), AGREE);
                        break;
                }
                break;
            case R.id.txt_order_head_botom_btn2:
                // The complaint check comes before every status check, so any request under
                // complaint gets this warning and goes through the cancel confirmation, whatever
                // its status.
                if (getReturnGoodsInfo.getComplaintsid() != null) {//已进入投诉流程
                    String msg = "平台在根据所接收到的凭证进行最后的裁定，若在此阶段取消售后申请，可能会财物两空。取消后视为放弃此次售后，在7天无理由/协商退换货周期内可在此申请。";
                    startActivityForResult(new Intent(ActivityReturnGoodsDetail.this, DialogActivity.class).putExtra("title", "取消售后").putExtra("msg", msg).putExtra("isBlue", true), CANCEL_RETURN);
                } else if (getReturnGoodsInfo.getStatus() == 9) {//商家修改金额
                    // In status 9 this button reads 退货退款, so it opens a new application instead of
                    // cancelling.
                    startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class).putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
                } else if (getReturnGoodsInfo.getStatus() == 6 || getReturnGoodsInfo.getStatus() == 12) {//拒绝退款
                    // In statuses 6 and 12 this button reads 同意结果; accepting the merchant's
                    // refusal cancels the request with no confirmation dialog, 1000 ms after the
                    // progress dialog appears.
                    pd = new ProgressDialog(this);
                    pd.setMessage("请稍等...");
                    pd.setCancelable(true);
                    pd.show();
                    handler.sendEmptyMessageDelayed(CANCEL_RETURN, 1000);
                } else if (getReturnGoodsInfo.getStatus() == 1 || getReturnGoodsInfo.getStatus() == 2) {
                    String msg = "取消后视为放弃此次售后，在7天无理由/协商退换周期内可再次申请。";
                    startActivityForResult(new Intent(ActivityReturnGoodsDetail.this, DialogActivity.class).putExtra("title", "取消售后申请").putExtra("msg", msg).putExtra("isBlue", true), CANCEL_RETURN);
                } else {
                    String msg = "你已将退货发送给商家，若在此阶段取消售后申请，可能会财物两空。取消后视为放弃此次售后，在7天无理由/协商退换货周期内可再次申请。";
                    startActivityForResult(new Intent(ActivityReturnGoodsDetail.this, DialogActivity.class).putExtra("title", "取消售后").putExtra("msg", msg).putExtra("isBlue", true), CANCEL_RETURN);
                }
                break;
            case R.id.txt_order_head_botom_btn3:
                //状态2重新提交售后申请，其余投诉商家
                if (getReturnGoodsInfo.getStatus() == 2) {
                    startActivity(new Intent(ActivityReturnGoodsDetail.this, SubmitAfterSales.class).putExtra("data", goodsInfo).putExtra("position", 0).putExtra("comeTheDoor", comeTheDoor));
                } else {
                    startActivity(new Intent(ActivityReturnGoodsDetail.this, AddComplain.class).putExtra("returngoodsid", returngoodsid).putExtra("complainBusiness", true));
                }
                break;
            case R.id.layout_negotiate_item://查看协商详情
                // Opens the negotiation history for the same request id.
                startActivity(new Intent(this, ActivityNegotiateDetail.class).putExtra("returngoodsid", returngoodsid));
                break;
            default:
                break;
        }
    }

    /**
     * The anonymous Handler holds a reference to the activity; onDestroy removes its pending
     * messages so no tick or delayed call runs afterwards.
     */
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        initTitle();
        setBaseTitle("售后详情");
        // The activity must be started with extras; a missing returngoodsid reads as 0.
        returngoodsid = getIntent().getExtras().getInt("returngoodsid");
        isHelper = getIntent().getExtras().getBoolean("isHelper");
        initView();
        // The load starts before the handler exists, but its response callback can only run on the
        // main thread after onCreate returns, and by then setData can use the handler.
        getEvaluations();
        handler = new Handler() {
            // MOMENT_TIME renders and posts MOMENT_SCROLL at once, and MOMENT_SCROLL posts the
            // next MOMENT_TIME after 1000 ms. With moments 2500 the clock shows 2秒, then 1秒, then
            // 0秒; at -500 nothing is rendered and the loop stops.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MOMENT_TIME:
                        if (moments >= 0 && scallBle) {
                            mTextTimeClock.setText(Html.fromHtml(getDate(moments)));
                            handler.sendEmptyMessage(MOMENT_SCROLL);
                        }
                        // The decrement comes after rendering, so the first tick shows the full
                        // remaining time.
                        moments -= 1000;
                        break;

                    case MOMENT_SCROLL:
                        if (scallBle) {
                            handler.sendEmptyMessageDelayed(MOMENT_TIME, 1000);
                        }
                        break;
                    case CANCEL_RETURN:
                        cancleReturn();
                        break;
                    case AGREE:
                        agreeReturnGoods();
                        break;
                    // initDefault must run before setData because each setData branch sets only
                    // the views it needs and relies on the defaults for the rest; initView then
                    // makes mTextHeadMemo visible again after initDefault hid it.
                    case REFRESH_PAGE:
                        initDefault();
                        initView();
                        getEvaluations();
                        break;
                    case RETURN_CODE:
                        confirmReceipt();
                        break;
                }
            }
        };
    }

    /**
     * scallBle is set false before the reload so that the old countdown stops; setData sets it
     * true again once the new data arrives.
     */
    protected void onResume() {
        super.onResume();
        if (isChange) {
            isChange = false;
            scallBle = false;
            handler.sendEmptyMessage(REFRESH_PAGE);
        }
    }

    protected void onDestroy() {
        // Removes every pending tick and delayed server call so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /***
     * 重新刷新页面时还原页面
     */
    public void initDefault() {
        mTextHeadBtn1.setVisibility(View.VISIBLE);
        mTextHeadBtn2.setVisibility(View.VISIBLE);
        // The second button gets its red-border style back because statuses 6, 9, 11 and 12 turn
        // it into a filled red button with white text.
        mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_coners_red));
        mTextHeadBtn2.setTextColor(getResources().getColor(R.color.red));
        mTextHeadBtn3.setVisibility(View.GONE);
        mTextHeadBoxMemo1.setText("物流信息填写");
        mTextHeadBtn2.setText("取消售后");
        mTextHeadBtn3.setText("投诉");
        mLayoutNum.setVisibility(View.GONE);
        mTextImageFlag.setVisibility(View.GONE);
        mTextTopRedBox.setVisibility(View.GONE);
        mLayoutReceiveBox.setVisibility(View.GONE);
        mTextBottomMemo.setVisibility(View.GONE);
        mLayoutHeadBotom.setVisibility(View.GONE);
        mTextHeadBtn3.setVisibility(View.GONE);
        mLayoutHead.setVisibility(View.GONE);
        mTextHeadMemo.setVisibility(View.GONE);
        mTextBoxTopMemo.setVisibility(View.GONE);
        mGridTopImg.setVisibility(View.GONE);
        mTextHeadBoxMemo3.setVisibility(View.GONE);
        mTextHeadBoxMemo4.setVisibility(View.GONE);
        mGridTopImg2.setVisibility(View.GONE);
        // The clock is made visible again because several branches hide it.
        mTextTimeClock.setVisibility(View.VISIBLE);

    }

    /***
     * find view
     */
    public void initView() {
        mLayoutComplets = (LinearLayout) findViewById(R.id.layout_complets);
        mTextCompleId = (TextView) findViewById(R.id.txt_return_detail_compleid);
        mTextOrderNo = (TextView) findViewById(R.id.txt_return_detail_order_no);
        mLayoutHeadMain = (LinearLayout) findViewById(R.id.layout_return_head_main);
        mTextBoxTopMemo = (TextView) findViewById(R.id.txt_order_detail_head_box_top);
        mTextBottomMemo = (TextView) findViewById(R.id.txt_order_detail_top_light);
        mLayoutNegotiateDetail = (LinearLayout) findViewById(R.id.layout_negotiate_item);
        mGridTopImg = (ExpandGridView) findViewById(R.id.grid_order_detail_top);
        mGridTopImg2 = (ExpandGridView) findViewById(R.id.grid_order_detail_top2);
        mTextHeadBoxMemo3 = (TextView) findViewById(R.id.txt_order_detail_head_box_3);
        mTextHeadBoxMemo4 = (TextView) findViewById(R.id.txt_order_detail_head_box_4);
        mLayoutReturnGoodsDetail = (LinearLayout) findViewById(R.id.layout_return_goods_detail);
        mGridImage = (ExpandGridView) findViewById(R.id.grid_return_img);
        mTextReturnCode = (TextView) findViewById(R.id.txt_return_detail_code);
        mTextDiscription = (TextView) findViewById(R.id.txt_refund_discription);
        mTextApplicationTime = (TextView) findViewById(R.id.txt_return_detail_apply_time);
        mTextReturnReson = (TextView) findViewById(R.id.txt_refund_return_reson);
        mImageRefund = (ImageView) findViewById(R.id.img_consumer_order_detail_head_flag);
        mTextTitle = (TextView) findViewById(R.id.txt_consumer_order_detail_head_flag);
        mTextOverSaleType = (TextView) findViewById(R.id.txt_over_sale_type);
        mTextRefundPrice = (TextView) findViewById(R.id.txt_refund_price);
        mTextRefundAmount = (TextView) findViewById(R.id.txt_refund_ammount);
        mTextImageFlag = (TextView) findViewById(R.id.txt_return_img_flag);
        mTextBusinessName = (TextView) findViewById(R.id.txt_return_detail_business_name);
        mTextPhone = (TextView) findViewById(R.id.txt_return_detail_phone);
        mLayoutCall = (LinearLayout) findViewById(R.id.layout_return_detail_call);
        mTextTopRedBox = (TextView) findViewById(R.id.txt_order_detail_top_red_corners);
        mTextTimeClock = (TextView) findViewById(R.id.clock_consumer_order_detail);
        mLayoutReceiveBox = (LinearLayout) findViewById(R.id.layout_come_address);
        mTextReceivePhone = (TextView) findViewById(R.id.txt_order_detail_come_tel);
        mTextReceiveAddress = (TextView) findViewById(R.id.txt_order_detail_come_address);
        mTextReceiveInfo = (TextView) findViewById(R.id.txt_order_detail_come_info);
        mLayoutHeadBotom = (LinearLayout) findViewById(R.id.layout_order_head_bottom_btn);
        mTextHeadBtn1 = (TextView) findViewById(R.id.txt_order_head_botom_btn1);
        mTextHeadBtn2 = (TextView) findViewById(R.id.txt_order_head_botom_btn2);
        mTextHeadBtn3 = (TextView) findViewById(R.id.txt_order_head_botom_btn3);
        mLayoutHead = (LinearLayout) findViewById(R.id.layout_order_detail_head);
        mLayoutHeadBox = (LinearLayout) findViewById(R.id.layout_order_detail_head_box);
        mTextHeadBoxMemo1 = (TextView) findViewById(R.id.txt_order_detail_head_box_1);
        mTextHeadBoxMemo2 = (TextView) findViewById(R.id.txt_order_detail_head_box_2);
        mTextHeadMemo = (TextView) findViewById(R.id.txt_order_detail_head_memo);
        // setData puts text into this view in several branches, so it starts visible; on a reload
        // this line overrides the hiding done by initDefault.
        mTextHeadMemo.setVisibility(View.VISIBLE);
        mLayoutNum = (LinearLayout) findViewById(R.id.layout_order_refund_detail_num);
        mTextHeadBtn1.setOnClickListener(this);
        mTextHeadBtn2.setOnClickListener(this);
        mTextHeadBtn3.setOnClickListener(this);
        mTextTopRedBox.setOnClickListener(this);
        mLayoutCall.setOnClickListener(this);
        mLayoutNegotiateDetail.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData() {
        // Turns the countdown gate back on, since a reload or a cancel turned it off; terminal
        // branches below turn it off again.
        scallBle = true;//恢复倒计时
        // refundrequest 1 to 4 map to full refund, refund only, return and refund, and door
        // return. Types 3 and 4 both show the quantity row.
        if (getReturnGoodsInfo.getRefundrequest() == 1) {
            saleType = "全额退款";
        } else if (getReturnGoodsInfo.getRefundrequest() == 2) {
            saleType = "仅退款";
        } else if (getReturnGoodsInfo.getRefundrequest() == 3) {
            saleType = "退货退款";
            mLayoutNum.setVisibility(View.VISIBLE);
        } else if (getReturnGoodsInfo.getRefundrequest() == 4) {
            saleType = "退货退款";
            mLayoutNum.setVisibility(View.VISIBLE);
        }
        // A new ApplyReturnGoodsInfo is built on each load from the current detail, so
        // SubmitAfterSales always gets the latest order, goods, shop and inventory ids.
        goodsInfo = new ApplyReturnGoodsInfo();
        goodsInfo.setRuserid(getReturnGoodsInfo.getRuserid());
        goodsInfo.setOrderno(getReturnGoodsInfo.getOrderno());
        goodsInfo.setGoodsid(getReturnGoodsInfo.getGoodsid());
        goodsInfo.setShopid(getReturnGoodsInfo.getShopid());
        goodsInfo.setInventoryid(getReturnGoodsInfo.getInventoryID());
        goodsInfo.setServiceguarantee(getReturnGoodsInfo.getServiceguarantee());
        // Recomputed on every load from refundrequest, so the static value follows whichever
        // request was loaded last.
        if (getReturnGoodsInfo.getRefundrequest() == 4) {
            comeTheDoor = true;
        } else {
            comeTheDoor = false;
        }
        mTextOverSaleType.setText(saleType);
        mLayoutReturnGoodsDetail.setVisibility(View.VISIBLE);
        // The image size is a third of App.screenW less a margin, so three images fit on a row.
        mGridImage.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getReturngoodsimages(), App.screenW / 3 - 20));
        // The image label appears only when there is at least one image; a null or empty list
        // leaves it hidden.
        if (getReturnGoodsInfo.getReturngoodsimages() != null && getReturnGoodsInfo.getReturngoodsimages().size() > 0) {
            mTextImageFlag.setVisibility(View.VISIBLE);
        }
        mTextReturnCode.setText(getReturnGoodsInfo.getReturngoodsno());
        mTextRefundPrice.setText("¥" + getReturnGoodsInfo.getRealityrefundamount());
        mTextReturnReson.setText(getReturnGoodsInfo.getBasename());
        mTextDiscription.setText(getReturnGoodsInfo.getMego());
        mTextRefundAmount.setText(getReturnGoodsInfo.getReturnnum() + "");
        // Every time field here arrives as a string of epoch milliseconds, and Long.valueOf needs
        // it to be numeric.
        mTextApplicationTime.setText(DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getCreatedate())));
        mTextBusinessName.setText(getReturnGoodsInfo.getName());
        if (TextUtils.isEmpty(getReturnGoodsInfo.getCustervicetel())) {
            mLayoutCall.setVisibility(View.GONE);
        }
        mTextOrderNo.setText(getReturnGoodsInfo.getOrderno());
        mTextPhone.setText(getReturnGoodsInfo.getCustervicetel());
        mTextCompleId.setText(getReturnGoodsInfo.getComplaintsorderno());
        if (!TextUtils.isEmpty(getReturnGoodsInfo.getComplaintsorderno())) {
            mLayoutComplets.setVisibility(View.VISIBLE);
        }
        LogTool.i("customeruserisvalid------" + getReturnGoodsInfo.getCustomeruserisvalid());
        LogTool.i("complaintsid------" + getReturnGoodsInfo.getComplaintsid());
        LogTool.i("cstatus------" + getReturnGoodsInfo.getCstatus());
        LogTool.i("status------" + getReturnGoodsInfo.getStatus());
        //customeruserisvalid消费者退货是否有效，1已失效，0仍有效
        if (getReturnGoodsInfo.getCustomeruserisvalid() == 1) {
            mImageRefund.setImageResource(R.drawable.order_state_close);
            mTextTitle.setText("售后申请已关闭");
            mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>消费者取消售后申请<br/>关闭时间 " + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "</font>"));
        } else {
            //根据complaintsid是否为空来判断该售后是否已进入投诉
            //cstatus	最新的投诉状态
            if (getReturnGoodsInfo.getComplaintsid() != null) {
                // Both times are formatted as strings and then parsed back by sum. For example, if
                // serviceTime is 10:00:00 and the deadline 12:30:00 on the same day, moments is
                // 9,000,000 ms, shown as 0天2小时30分0秒.
                moments = sum(DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getServiceTime())), DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getTimeout())));
                // cstatus 1 is untreated, 2 is in progress, 3 is a ruling against the merchant and
                // 4 a ruling against the consumer; any other value leaves only the fields shared
                // by all cases.
                switch (getReturnGoodsInfo.getCstatus()) {
                    case 1://未处理
                        //1商家投诉，2消费者投诉
                        if (getReturnGoodsInfo.getType() == 1) {
                            mGridTopImg.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsShopImages(), App.screenW / 3 - 85));
                            mGridTopImg.setVisibility(View.VISIBLE);
                            mImageRefund.setImageResource(R.drawable.order_state_3);
                            mTextTitle.setText("商家拒收货物");
                            countDown(moments, "若在", "内未上传凭证平台将根据商家凭证做出裁定。");
                            mLayoutHeadBotom.setVisibility(View.VISIBLE);
                            mTextHeadBtn1.setText("上传凭证");
                            mLayoutHead.setVisibility(View.VISIBLE);
                            mTextHeadBoxMemo1.setText("投诉理由:" + getReturnGoodsInfo.getReasontext());
                            mTextHeadBoxMemo2.setText("投诉说明:" + getReturnGoodsInfo.getMessage());
                            mTextHeadMemo.setText("商家投诉时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) + "\n\n商家拒收货物并发起投诉，请在规定时间内上传凭证，平台将根据双方上传凭证进行裁定。\n");
                        } else if (getReturnGoodsInfo.getType() == 2) {
                            mGridTopImg.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsUserImages(), App.screenW / 3 - 100));
                            mGridTopImg.setVisibility(View.VISIBLE);
                            // moments has been computed, but no countdown starts in this branch,
                            // so the clock is hidden.
                            mTextTimeClock.setVisibility(View.GONE);
                            mImageRefund.setImageResource(R.drawable.order_state_3);
                            mTextTitle.setText("等待平台处理投诉");
                            mLayoutHeadBotom.setVisibility(View.VISIBLE);
                            mTextHeadBtn1.setVisibility(View.GONE);
                            mLayoutHead.setVisibility(View.VISIBLE);
                            mTextHeadBoxMemo1.setText("消费者投诉凭证\n\n" +
                                    "投诉理由：" + getReturnGoodsInfo.getReasontext());
                            mTextHeadBoxMemo2.setText("投诉说明：" + getReturnGoodsInfo.getMessage());
                            mTextHeadMemo.setText("消费者投诉时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) + "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");
                        }
                        break;
                    case 2://处理中

                        // While the platform decides, both sides' evidence is shown, merchant
                        // images in the first grid and consumer images in the second.
                        mGridTopImg.setVisibility(View.VISIBLE);
                        mGridTopImg2.setVisibility(View.VISIBLE);
                        mGridTopImg.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsShopImages(), App.screenW / 3 - 100));
                        mGridTopImg2.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsUserImages(), App.screenW / 3 - 100));
                        mTextTimeClock.setVisibility(View.GONE);
                        mImageRefund.setImageResource(R.drawable.order_state_3);
                        mTextTitle.setText("等待平台处理投诉");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextHeadBtn1.setVisibility(View.GONE);
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
                        mTextHeadBoxMemo4.setVisibility(View.VISIBLE);

                        // The merchant's side always fills memo 1 and 2 and the consumer's side
                        // memo 3 and 4; reasontext and message belong to whoever filed the
                        // complaint and contradictMessage to the other party, so the two branches
                        // swap them.
                        if (getReturnGoodsInfo.getType() == 1) {
                            mTextHeadBoxMemo1.setText("商家投诉凭证\n\n" +
                                    "投诉理由：" + getReturnGoodsInfo.getReasontext());
                            mTextHeadBoxMemo2.setText("投诉说明：" + getReturnGoodsInfo.getMessage());
                            mTextHeadBoxMemo3.setText("消费者投诉凭证\n");
                            mTextHeadBoxMemo4.setText("投诉说明：" + getReturnGoodsInfo.getContradictMessage());
                            mTextHeadMemo.setText("商家投诉时间：" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) + "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");
                        } else {
                            mTextHeadBoxMemo1.setText("商家投诉凭证\n\n");
                            mTextHeadBoxMemo2.setText("投诉说明：" + getReturnGoodsInfo.getContradictMessage());
                            mTextHeadBoxMemo3.setText("消费者投诉凭证\n\n" +
                                    "投诉理由：" + getReturnGoodsInfo.getReasontext());
                            mTextHeadBoxMemo4.setText("投诉说明：" + getReturnGoodsInfo.getMessage());
                            mTextHeadMemo.setText("消费者投诉时间：" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getComplaintstime())) + "\n\n平台会根据商家提供的凭证，以平台做出的裁定为最终的售后结果。平台处理时间为48小时内。\n");

                        }
                        break;
                    // A final ruling has no deadline, so the clock is hidden and the ruling text
                    // goes in the header memo.
                    case 3://平台裁定商家责任
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退货退款成功");
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutHeadBox.setVisibility(View.VISIBLE);
                        mTextBoxTopMemo.setVisibility(View.VISIBLE);
                        mTextBoxTopMemo.setText("平台裁定信息");
                        mTextHeadBoxMemo1.setText("处理结果：商家责任");
                        mTextHeadBoxMemo2.setText("处理行为：退货退款成功，款项退还消费者。");
                        mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
                        mTextHeadBoxMemo3.setText("处理说明：" + getReturnGoodsInfo.getJudgereason());
                        //handletime 处理时间
                        mTextHeadMemo.setText(Html.fromHtml("<font color=#ff0000> 平台裁定结果：商家责任,商家已默认确认收货</font><br/><br/>平台处理时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getHandletime())) + "<br/><br/>平台根据所得到的凭证，最终裁定为商家责任，消费者申请退货退款成功，款项将24小时内返还到消费者的钱包余额。"));
                        mTextTimeClock.setVisibility(View.GONE);
                        break;
                    case 4://平台裁定消费者责任
                        mImageRefund.setImageResource(R.drawable.order_state_close);
                        mTextTitle.setText("售后申请已关闭");
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mLayoutHeadBox.setVisibility(View.VISIBLE);
                        mTextBoxTopMemo.setVisibility(View.VISIBLE);
                        mTextBoxTopMemo.setText("平台裁定信息");
                        mTextHeadBoxMemo1.setText("处理结果：消费者责任");
                        mTextHeadBoxMemo2.setText("处理行为：售后取消。");
                        mTextHeadBoxMemo3.setVisibility(View.VISIBLE);
                        mTextHeadBoxMemo3.setText("处理说明：" + getReturnGoodsInfo.getJudgereason());
                        mTextHeadMemo.setText(Html.fromHtml("<font color=#ff0000> 平台裁定结果：消费者责任</font><br/><br/>平台处理时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getHandletime())) + "<br/><br/>平台根据所得到的凭证，最终裁定为消费者责任，消费者申请退货退款失败，售后申请取消。<br/>"));
                        mTextTimeClock.setVisibility(View.GONE);
                        break;
                }
            } else {
                moments = sum(DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getServiceTime())), DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getTimeouttime())));
                // Each status sets its own icon, title, clock text and buttons; statuses outside 1
                // to 19 keep the defaults from initDefault.
                switch (getReturnGoodsInfo.getStatus()) {
                    case 1://商家收到申请
                        mImageRefund.setImageResource(R.drawable.order_state_1);
                        mTextTitle.setText("等待商家处理中");
                        // The empty prefix makes the countdown start the sentence, followed by the
                        // text saying the merchant accepts by default.
                        countDown(moments, "", "内商家没有处理视为商家默认同意此售后申请");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextHeadBtn1.setVisibility(View.GONE);
                        mTextHeadBtn2.setText("取消售后申请");
                        break;
                    case 2://商家同意退货退款，消费者需填写物流信息
                        mImageRefund.setImageResource(R.drawable.order_state_2);
                        mTextTitle.setText("商家同意退货退款");
                        // The prefix uses <br/> rather than newlines because getDate's result goes
                        // through Html.fromHtml.
                        countDown(moments, "同意时间：" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getApprovetime())) + "<br/><br/>请在", "按照以下商家退货信息将货物退回给商家,若在规定时间内未填写物流信息,视为放弃此售后");
                        mLayoutReceiveBox.setVisibility(View.VISIBLE);
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextReceiveAddress.setText("退货地址：" + getReturnGoodsInfo.getDetailaddress());//退货地址
                        //退货说明
                        mTextReceiveInfo.setVisibility(View.VISIBLE);
                        mTextReceiveInfo.setText("退货说明：" + getReturnGoodsInfo.getShopmego());
                        mTextReceivePhone.setText("退货联系人：" + getReturnGoodsInfo.getReceiveruser() + "  " + getReturnGoodsInfo.getReceiverphone());//联系人电话
                        mTextHeadBtn1.setText("物流信息填写");
                        mTextHeadBtn3.setVisibility(View.GONE);
                        break;
                    case 3://等待商家确认收货
                        mImageRefund.setImageResource(R.drawable.order_state_2);
                        mTextTitle.setText("等待商家确认收货");
                        mLayoutReceiveBox.setVisibility(View.VISIBLE);
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        // For a door return (refundrequest 4) the consumer delivers the goods to
                        // the merchant and confirms with the merchant's code or complains. For a
                        // shipped return the tracking details are shown and the first button is
                        // hidden, since the merchant confirms.
                        if (getReturnGoodsInfo.getRefundrequest() == 4) {//到门自退
                            mTextReceiveAddress.setText("退货地址：" + getReturnGoodsInfo.getDetailaddress());//退货地址
                            //退货说明
                            mTextReceiveInfo.setVisibility(View.VISIBLE);
                            mTextReceiveInfo.setText("退货说明：" + getReturnGoodsInfo.getShopmego());
                            mTextReceivePhone.setText("退货联系人：" + getReturnGoodsInfo.getReceiveruser() + " " + getReturnGoodsInfo.getReceiverphone());//联系人电话
                            countDown(moments, "同意时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturngoodstime())) + "<br/>请在", "内按照以下商家退货信息将货物退回给商家，若在规定时间内未将货物退换商家，视为放弃此售后。<br/>");
                            mTextHeadBtn3.setVisibility(View.VISIBLE);
                            mTextHeadBtn3.setTextColor(getResources().getColor(R.color.white));
                            mTextHeadBtn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_selector));
                            mTextBottomMemo.setVisibility(View.VISIBLE);
                            mTextBottomMemo.setText("将货物退换商家后，将确保商家确认收货或填写商家提供的确认收货码。否则可能财物两空。\n\n若商家拒收货物，可上传相关凭证进行投诉，平台将根据双方凭证进行裁定");
                            mTextHeadBtn1.setText("输入商家收货码");
                        } else {
                            //退货寄回商家地址，显示物流信息
                            countDown(moments, "发货时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturngoodstime())) + "<br/><br/>请在", "内商家若没有处理视为默认确认收货");
                            mTextReceiveAddress.setText("物流公司:" + getReturnGoodsInfo.getLogisticscompany());//货物物流公司
                            if (!TextUtils.isEmpty(getReturnGoodsInfo.getLogisticsremark())) {
                                mTextReceivePhone.setText("物流编号:" + getReturnGoodsInfo.getLogisticsnum() + "\n退货说明：" + getReturnGoodsInfo.getLogisticsremark());//物流编号
                            } else {
                                mTextReceivePhone.setText("物流编号:" + getReturnGoodsInfo.getLogisticsnum());//物流编号
                            }
                            mTextHeadBtn1.setVisibility(View.GONE);
                        }
                        break;
                    case 4://退货退款成功
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退货退款成功");
                        // Terminal statuses turn the gate off and write fixed text into the clock;
                        // any tick still queued then neither renders nor schedules another, so
                        // this text stays.
                        scallBle = false;
                        mTextTimeClock.setText("同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "\n\n商家已同意退货退款,若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中若使用的信用卡支付，款项将原卡返回。");
                        break;
                    case 5://商家拒收货物
                        mImageRefund.setImageResource(R.drawable.order_state_3);
                        mTextTitle.setText("商家拒收货物");
                        countDown(moments, "若在", "内未上传凭证平台将根据商家凭证做出裁定。");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextHeadBtn1.setText("上传凭证");
                        mLayoutHead.setVisibility(View.VISIBLE);
                        mTextHeadBoxMemo1.setText("投诉理由:" + getReturnGoodsInfo.getReasontext());
                        mTextHeadBoxMemo2.setText("投诉说明:" + getReturnGoodsInfo.getMessage());
                        // The complaint time shown in this status is approvetime, not
                        // complaintstime.
                        mTextHeadMemo.setText("商家投诉时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getApprovetime())) + "\n\n商家拒收货物并发起投诉，请在规定时间内上传凭证，平台将根据双方上传凭证进行裁定。\n");
                        mGridTopImg.setVisibility(View.VISIBLE);
                        mGridTopImg.setAdapter(new RefundImageAdapter(this, getReturnGoodsInfo.getComplaintsShopImages(), App.screenW / 3 - 100));
                        break;
                    // The merchant refused the request: the countdown says the result counts as
                    // accepted when it runs out, and the first button's action depends on the
                    // request type, as in onClick.
                    case 6://商家拒绝退货退款，消费者需重新发起退款退货申请，或上传相关凭证投诉商家

                        mImageRefund.setImageResource(R.drawable.order_state_error);
                        mTextTitle.setText("商家拒绝退货退款");
                        countDown(moments, "若在", "内未操作，视为默认同意商家处理结果。");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        //refundrequest售后类型   1.全额退款，2退款，3退货退款，4到门自退
                        if (getReturnGoodsInfo.getRefundrequest() == 2) {
                            mTextHeadBtn1.setText("退货退款");
                        } else if (getReturnGoodsInfo.getRefundrequest() == 3 || getReturnGoodsInfo.getRefundrequest() == 4) {
                            mTextHeadBtn1.setText("投诉商家");
                        }
                        // This button is restyled as the main action, and onClick cancels the
                        // request at once when it is tapped in this status.
                        mTextHeadBtn2.setText("同意结果");
                        mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
                        mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_selector));
                        break;
                    case 7://退款成功
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturntime())) + "<br/><br/>商家已同意退款,若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中;若使用的信用卡支付款项将原卡返回。</font>"));//returntime 客户同意操作协商时间
                        break;
                    case 8://退款成功
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getReturntime())) + "<br/><br/>商家已同意退货退款，款项将退还到钱包余额中。</font>"));
                        break;
                    case 9://商家修改退款金额 消费者需同意
                        // The price field shows refundamount, and the header memo shows the
                        // merchant's changed realityrefundamount next to it.
                        mTextRefundPrice.setText("¥" + getReturnGoodsInfo.getRefundamount());
                        mImageRefund.setImageResource(R.drawable.order_state_4);
                        mTextTitle.setText("商家修改退款金额");
                        mLayoutHead.setVisibility(View.VISIBLE);
                        // This status shows only the header memo, so the reason box is hidden.
                        mLayoutHeadBox.setVisibility(View.GONE);
                        //shopmodifytime 	商家修改时间
                        //realityrefundamount 	实际金额
                        mTextHeadMemo.setText(Html.fromHtml("商家修改时间：" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getShopmodifytime())) + "<br/><br/>修改退款金额：<font color='#ff0000'> ¥" + getReturnGoodsInfo.getRealityrefundamount() + "</font><br/><br/>若同意商家的退款价格，将退款成功;若对商家修改价格不满意可申请退货退款。"));
                        // When the countdown runs out, the changed amount counts as accepted; the
                        // first button accepts it now, the second opens a new return application.
                        countDown(moments, "若消费者在", "内未处理，将视为同意此修改金额，并将退款金额退货到消费者的钱余额当中");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextHeadBtn1.setText("同意");
                        mTextHeadBtn2.setText("退货退款");
                        mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
                        mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_selector));
                        break;
                    case 10://该状态为消费者同意商家修改退款金额
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "<br/><br/>消费者已同意商家修改退款金额，已退款成功。请至钱包余额查看。<br/><br/>商家实际退款金额:</font><font color=#ff0000>¥" + getReturnGoodsInfo.getRealityrefundamount() + "</font>"));
                        break;
                    case 11://售后关闭（消费者拒绝同意商家修改退款金额）
                        mImageRefund.setImageResource(R.drawable.order_state_close);
                        mTextTitle.setText("售后申请已关闭");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>关闭时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getApprovetime())) + "<br/><br/>消费者拒绝接受商家修改的退款金额，售后关闭。同时消费者发起退货退款的售后申请。</font>"));
                        mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
                        mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_selector));
                        break;
                    case 12://商家拒绝退款
                        mImageRefund.setImageResource(R.drawable.order_state_error);
                        mTextTitle.setText("商家拒绝退款");
                        countDown(moments, "若在", "内未操作，视为默认同意商家处理结果。");
                        mLayoutHeadBotom.setVisibility(View.VISIBLE);
                        mTextHeadBtn1.setText("退货退款");
                        mTextHeadBtn2.setText("同意结果");
                        mTextHeadBtn2.setTextColor(getResources().getColor(R.color.white));
                        mTextHeadBtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_corners_selector));
                        break;
                    case 13://退款成功 该状态是商家同意退款
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "<br/><br/>商家同意退款，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中，若使用的信用卡支付金额将原卡返回。</font>"));
                        break;
                    case 14://售后申请取消 消费者取消售后申请
                        mImageRefund.setImageResource(R.drawable.order_state_close);
                        mTextTitle.setText("售后申请已关闭");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>消费者取消售后申请<br/>关闭时间 " + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "</font>"));
                        break;
                    case 15://退款成功 商家处理超时
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        // Statuses 15 and 19 relabel the request as refund only and hide the
                        // quantity row, whatever refundrequest was.
                        mTextOverSaleType.setText("仅退款");
                        mLayoutNum.setVisibility(View.GONE);
                        mTextTimeClock.setText("同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "\n\n由于处理时间截止而商家未作出相关操作，来帮我将视商家同意部分退款。\n售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中若使用的信用卡支付，款项将原卡返回。");
                        break;
                    case 16://售后申请关闭 商家同意退货退款，消费者超时未退货。
                        mImageRefund.setImageResource(R.drawable.order_state_close);
                        mTextTitle.setText("售后申请已关闭");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>商家同意退货退款，消费者超时未退货。<br/>关闭时间 " + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "</font>"));
                        break;
                    case 17://退货退款成功 商家处理超时
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退货退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "<br/><br/>由于处理时间截止而商家未作出相关操作，来帮我将视商家默认收货。<br/><br/>售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中若使用的信用卡支付，款项将原卡返回。</font>"));
                        break;
                    case 18://退货退款成功 消费者处理超时
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退货退款成功");
                        scallBle = false;
                        mTextTimeClock.setText(Html.fromHtml("<font color=#919191 size='10sp'>同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "<br/><br/>由于处理时间截止而消费者未作出相关操作，来帮我将视消费者默认同意商家修改的金额。<br/><br/>商家实际退款金额:<font color=#ff0000>¥" + getReturnGoodsInfo.getRealityrefundamount() + "</font>"));
                        break;
                    case 19://退款成功 商家处理超时
                        mImageRefund.setImageResource(R.drawable.order_state_success);
                        mTextTitle.setText("退款成功");
                        scallBle = false;
                        mTextTimeClock.setText("同意退款时间:" + DateFormat.getStringDate(Long.valueOf(getReturnGoodsInfo.getEndtime())) + "\n\n由于处理时间截止而商家未作出相关操作，来帮我将视商家同意部分退款。\n售后成功，若使用的储蓄卡或钱包余额支付，款项将退还到钱包余额中若使用的信用卡支付，款项将原卡返回。");
                        mTextOverSaleType.setText("仅退款");
                        mLayoutNum.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // This check runs after every branch, so a helper never sees the action buttons, whatever
        // the status.
        if (isHelper) {//小伙伴不显示操作按钮
            mLayoutHeadBotom.setVisibility(View.GONE);
            mTextTopRedBox.setVisibility(View.GONE);
        }
    }

    /***
     * 倒计时显示
     *
     * @param moments 剩余毫秒数
     * @param ahead   倒计时前的说明
     * @param behind  倒计时后的说明
     */
    public void countDown(long moments, String ahead, String behind) {
        mTextTimeClock.setVisibility(View.VISIBLE);
        if (moments <= 0) {
            moments = 0;
        }
        headMemoFront = ahead;
        headMemoBack = behind;
        // The parameter hides the field, so the clamped value is copied into the field here for
        // the handler to use.
        this.moments = moments;
        handler.removeMessages(MOMENT_TIME);
        handler.removeMessages(MOMENT_SCROLL);
        handler.sendEmptyMessage(MOMENT_TIME);
    }

    /***
     * 时长
     *
     * @param date 毫秒数
     * @return 带说明的天、小时、分、秒
     */
    public String getDate(long date) {
        long diffSeconds = date / 1000 % 60;
        long diffMinutes = date / (60 * 1000) % 60;
        long diffHours = date / (60 * 60 * 1000) % 24;
        long diffDays = date / (24 * 60 * 60 * 1000);
        // Converting through a string keeps each part as an int; hours, minutes and seconds are
        // below 24 or 60, and days must fit in an int.
        int d = Integer.parseInt(diffDays + "");
        int m = Integer.parseInt(diffMinutes + "");
        int h = Integer.parseInt(diffHours + "");
        int s = Integer.parseInt(diffSeconds + "");
        // Only the numbers are red; the text set by countDown goes around them, so the whole
        // string must be valid input for Html.fromHtml.
        return headMemoFront + "<font color=#ff0000 size='10sp'>" + d + "</font>" + "天"
                + "<font color=#ff0000 size='10sp'>" + h + "</font>" + "小时"
                + "<font color=#ff0000 size='10sp'>" + m + "</font>" + "分"
                + "<font color=#ff0000 size='10sp'>" + s + "</font>" + "秒" + headMemoBack;
    }

    /***
     * 获取订单详情
     */
    public void getEvaluations() {
        pd = new ProgressDialog(ActivityReturnGoodsDetail.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        //必要参数，退货申请id
        params.put("returngoodsid", returngoodsid + "");
        Http.post(App.getInstance(), Urls.GET_RETURN_GOODS_INFO, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // new String(byte[]) decodes with the platform default charset.
                String data = new String(responseBody);
                ReturnGoodsInfoParser paraser = new ReturnGoodsInfoParser();
                LogTool.i("查询售后商品详情" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // The detail is stored before setData because setData and later clicks
                        // read it from the field.
                        getReturnGoodsInfo = paraser.parseJSON(data);
                        setData();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 120) {
                        // Nothing in this method retries the request after getKey, so the page
                        // stays without data until something loads it again.
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityReturnGoodsDetail.this, error.parseJSON(data));
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(ActivityReturnGoodsDetail.this);
            }
        });
    }

    /***
     * 取消售后
     */
    public void cancleReturn() {
        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid + "");
        Http.post(App.getInstance(), Urls.CANCEL_RETURN_GOODS, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("取消售后" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // The countdown stops before the delayed reload so the old deadline no
                        // longer ticks while the request is being cancelled.
                        scallBle = false;
                        handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
                        OrderReturnGoodsList.ischange = true;
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityReturnGoodsDetail.this, error.parseJSON(data));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(ActivityReturnGoodsDetail.this);
            }
        });
    }

    /***
     * 同意商家修改退款金额
     */
    public void agreeReturnGoods() {
        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid + "");
        Http.post(App.getInstance(), Urls.AGREE_RETURNGOODS, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("同意商家修改退款金额" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // No explicit stop of the countdown is needed here: setData's countDown,
                        // or a terminal status, replaces the old loop after the reload.
                        handler.sendEmptyMessage(REFRESH_PAGE);
                        OrderReturnGoodsList.ischange = true;
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityReturnGoodsDetail.this, error.parseJSON(data));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(ActivityReturnGoodsDetail.this);
            }
        });
    }


    /**
     * 上传退货码确认收货
     */
    public void confirmReceipt() {
        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid + "");
        // returncode is filled in onActivityResult before the RETURN_CODE message that calls this
        // method is posted.
        params.put("returncode", returncode);
        Http.post(App.getInstance(), Urls.CONFIRM_RECEIPT + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("上门自退通过收货码确认收货" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        handler.sendEmptyMessage(REFRESH_PAGE);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityReturnGoodsDetail.this, error.parseJSON(data));
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(ActivityReturnGoodsDetail.this);
            }
        });
    }

    /***
     * 获取日期相差的时长
     *
     * @param time1 开始时间
     * @param time2 结束时间
     * @return 相差毫秒数，解析失败为0
     */
    public long sum(String time1, String time2) {
        String dateStart = time1;
        String dateStop = time2;
        long diff = 0;
        //时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);
            //毫秒相差
            diff = d2.getTime() - d1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogTool.i("diff+++++" + diff);
        return diff;

    }
}
