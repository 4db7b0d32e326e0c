/*
 * Drives an after-sales request for one order: a full refund, a refund-only request for one item,
 * or a return-and-refund for one item. onCreate picks the mode from intent extras, which also sets
 * the request code and endpoint, then binds the views, prepares the photo grid and asks the server
 * for the maximum refundable amount. That reply fills goodsPrice and maxPrice and shapes the form
 * for the mode. The user picks a reason from a popup list loaded on demand, may attach up to three
 * photos, and submits. applyReturnGoods posts the request and, on success, stores the returned id
 * and sends a chat card through App. If photos were chosen, it uploads them one at a time by
 * chaining handler messages through uploadEvaluImage, with files and paths kept index-aligned and
 * sort counting the uploads.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.ApplyReturnGoodsInfo;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ReturnDataParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交售后
 */
public class SubmitAfterSales extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutNum, mLayoutChooseReson;
    private ImageView mImageAdd, mImageSubstract;
    private ExpandGridView mGridUpImage;
    private TextView mTextType, mTextHint, mTextReson, mTextNum;
    private EditText mEdtMoney, mEdtMemo;
    /**
     * Reason id posted as returnreason; static and public, so it is shared by every instance and
     * outlives the activity. Within this class it is only read, when building the submit request.
     */
    public static Integer platbasevalueid;
    /**
     * Static reason text: the popup's confirm button copies it into mTextReson, and submit writes
     * the trimmed view text back into it.
     */
    public static String reson;
    private Button mBtnSubmit;
    /**
     * Set from the comeTheDoor extra; together with position 0 it switches refundrequest to 4.
     */
    private boolean comeTheDoor = false;
    /**
     * When true, the order number comes from the intent, goodsInfo is never loaded, and only
     * orderno, reason and memo are posted.
     */
    private boolean allReturn = false;  //默认false 单件的 不是全额的
    /**
     * Item being refunded, from the data extra; loaded only in modes 0 and 1 and null in
     * full-refund mode, so code that reads it must not run when allReturn is true.
     */
    private ApplyReturnGoodsInfo goodsInfo;
    /**
     * Chat card parsed from the hxData extra; its type is set per mode in onCreate, and its refund
     * amount, return id and buyer flag are filled after a successful submit before it is sent.
     */
    private ChatOrderCardData chatOrderCardData;
    /**
     * Raw reason list from the last successful reason request; getResonData maps it for the popup.
     */
    private List<Logistics> getResonDataList;
    private UploadAdapter adapter;
    private String returnMemo;
    /**
     * Mode from the position extra: 0 return and refund, 1 refund only, -1 when the extra is
     * absent. Inside the grid click listener, a parameter with the same name hides this field.
     */
    private int position;
    /**
     * files and paths are changed together at the same index, so a delete index from the preview
     * removes the matching upload.
     */
    private List<File> files;//待上传文件集合
    private ArrayList<String> paths;//显示文件集合
    /**
     * Appended with each accepted photo; the delete branch of onActivityResult leaves it
     * unchanged.
     */
    private ArrayList<String> deletepaths;//已添加的照片路径
    /**
     * Request code for the preview screen, which may return a delete_index; it differs from
     * REQUEST_CODE_CAMERA so onActivityResult can tell the replies apart.
     */
    private final int DELETE_IMAGE = 200;
    /**
     * Holds the maximum from getMaxMoney, which return-and-refund treats as a per-unit price.
     * getRefundAmount derives the posted amount from it.
     */
    private double goodsPrice;
    /**
     * Cap for the typed refund-only amount; it stays 0 until getMaxMoney succeeds, and until then
     * any positive input exceeds it.
     */
    private double maxPrice;
    /**
     * Units to return, from 1 up to goodsInfo.getAmount(); it acts as a multiplier only in
     * return-and-refund mode.
     */
    private int goodsNum = 1;
    private PopupWindow mPopupWindow;
    /**
     * Each request creates a new dialog and stores it here, dropping the previous reference;
     * callbacks dismiss whichever dialog is current at that moment.
     */
    private ProgressDialog pd;
    private LayoutInflater inflater;
    /**
     * Set once in onCreate and sent only by getMaxMoney.
     */
    private int refundrequest;
    /**
     * 1-based number of the next photo to upload, which also serves as the handler message code
     * for it. It is never reset, so it counts across the whole activity.
     */
    private int sort = 1;
    /**
     * Id returned by a successful submit outside full-refund mode; it stays 0 in full-refund mode
     * and is posted with every photo and put on the chat card.
     */
    private int returngoodsid;
    private ArrayList<GoodsArray> goodsArraysList;
    private String orderno;
    /**
     * Submit endpoint chosen in onCreate, with the user id appended; it stays null if neither
     * allReturn nor a known position was given.
     */
    private String url;

    /**
     * Single click router for submit, the reason row, the quantity buttons and the popup's confirm
     * text, which showFilter wires to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_after_sale_submit:   //提交审核
                // The reason must be non-empty. Only the popup confirm sets this view's text, so
                // the user must open the popup before submitting.
                if (!TextUtils.isEmpty(mTextReson.getText().toString().trim())) {
                    reson = mTextReson.getText().toString().trim();
                    // Only refund-only mode validates the amount; the other modes submit the
                    // loaded maximum without checks.
                    if (position == 1) {
                        if(TextUtils.isEmpty(mEdtMoney.getText().toString().trim())){
                            ToastUtils.makeText(SubmitAfterSales.this, "请输入退款金额");
                        } else {
                            // judgeInputMoney shows its own toast on failure, so nothing more is
                            // shown here.
                            if(judgeInputMoney(mEdtMoney.getText().toString().trim())){
                                double inputMoney = Double.parseDouble(mEdtMoney.getText().toString().trim());
                                // Example with a loaded maximum of 50: 50.00 passes, 50.01 is
                                // refused here, and 0 or 0.00 fall through to the next check.
                                if(inputMoney > maxPrice) {
                                    ToastUtils.makeText(SubmitAfterSales.this, "输入金额不能大于最多退款金额");

                                } else {
                                    if(inputMoney <= 0) {
                                        ToastUtils.makeText(SubmitAfterSales.this, "输入金额不能小于等于0元");

                                    } else {
                                        // From here goodsPrice holds the amount the user typed,
                                        // not the loaded maximum. It is sent as refundamount and
                                        // put on the chat card. In the other modes the maximum
                                        // from getMaxMoney is sent (times the count for a return).
                                        goodsPrice = inputMoney;
                                        returnMemo = mEdtMemo.getText().toString().trim();
                                        applyReturnGoods(); //申请退货
                                    }
                                }
                            }

                        }
                    } else {
                        // Full refund and return-and-refund post the amount from getRefundAmount;
                        // the memo may be empty.
                        returnMemo = mEdtMemo.getText().toString().trim();
                        applyReturnGoods(); //申请退货
                    }
                } else {
                    ToastUtils.makeText(SubmitAfterSales.this, "请选择申请原因");
                }
                break;
            case R.id.layout_after_sale_choose_reson:
                getApplyReson();
                break;
            case R.id.img_apply_return_add:  //数量增加
                // The upper bound is the item quantity from goodsInfo. The money box is recomputed
                // on each step with plain double multiplication, while the posted amount is
                // recomputed separately in getRefundAmount.
                if (goodsNum < goodsInfo.getAmount()) {  //当前小于最大数量 可添加
                    goodsNum++;
                    mTextNum.setText(goodsNum + "");
                    mEdtMoney.setText(CommonUtils.getDouble(goodsPrice * goodsNum));
                }
                break;
            case R.id.img_apply_return_substract:  //数量减小
                // The count never goes below 1, so a return always covers at least one unit.
                if (goodsNum > 1) {  //当前数量大于1 可减小
                    goodsNum--;
                    mTextNum.setText(goodsNum + "");
                    mEdtMoney.setText(CommonUtils.getDouble(goodsPrice * goodsNum));
                }
                break;
            case R.id.txt_select_ok:  //完成
                // Copies the static reson into the reason view, which is the text that submit
                // checks for emptiness.
                mTextReson.setText(reson);
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * getExtras() must be non-null and carry hxData, and the mode branches expect either allReturn
     * true or position 0 or 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_for_return);
        initTitle();
        setBaseTitle("申请退款");
        String sendText = getIntent().getExtras().getString("hxData");
        LogTool.d(sendText + "sendTextDDDD");
        chatOrderCardData = JSON.parseObject(sendText, ChatOrderCardData.class);
        comeTheDoor = getIntent().getBooleanExtra("comeTheDoor", false);
        allReturn = getIntent().getBooleanExtra("allReturn", false);  //是否是全额退款
        position = getIntent().getIntExtra("position", -1);   //0为退货退款，1为只退款
        // Full refund takes priority over position and reads orderno instead of a parcelable item.
        if (allReturn) {
            chatOrderCardData.setType(4);
            refundrequest = 1;  //全额退款的时候
            url = Urls.APPLY_FULL_RETURN_REFUND + PrefUtils.getInstance().getUserId();
            orderno = getIntent().getExtras().getString("orderno");
        } else if (position == 0) {   //退货退款
            refundrequest = 3;
            url = Urls.APPLY_RETURN_GOODS + PrefUtils.getInstance().getUserId();
            goodsInfo = getIntent().getParcelableExtra("data");
            setBaseTitle("申请退货退款");
            chatOrderCardData.setType(2);
        } else if (position == 1) {   //只退款
            refundrequest = 2;
            url = Urls.APPLY_ONLY_RETURN_REFUND + PrefUtils.getInstance().getUserId();
            goodsInfo = getIntent().getParcelableExtra("data");
            chatOrderCardData.setType(3);
        }
        // This runs after the mode branches, so it overrides whatever code was chosen, including 1
        // when allReturn is true and position is also 0; the chat card type set above is left as
        // it is.
        if (comeTheDoor && position == 0) {
            refundrequest = 4;
        }
        // Order matters: initView binds the views that initUpImage and the getMaxMoney callback
        // use.
        initView();  //初始化布局
        initUpImage();   //上传图片
        getMaxMoney();   //获取最大退款金额

    }


    /**
     * Binds the views and listeners; the quantity text starts at goodsNum, which is 1.
     */
    public void initView() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mLayoutNum = (LinearLayout) findViewById(R.id.layout_return_num);
        mLayoutChooseReson = (LinearLayout) findViewById(R.id.layout_after_sale_choose_reson);
        mTextType = (TextView) findViewById(R.id.txt_after_sale_type);
        mTextHint = (TextView) findViewById(R.id.txt_after_sale_hint);
        mTextReson = (TextView) findViewById(R.id.txt_after_sale_reson);
        mTextNum = (TextView) findViewById(R.id.txt_after_sale_num);
        mEdtMemo = (EditText) findViewById(R.id.edt_after_sale_memo);
        mEdtMoney = (EditText) findViewById(R.id.txt_after_sale_money);
        mImageAdd = (ImageView) findViewById(R.id.img_apply_return_add);
        mImageSubstract = (ImageView) findViewById(R.id.img_apply_return_substract);
        mBtnSubmit = (Button) findViewById(R.id.btn_after_sale_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutChooseReson.setOnClickListener(this);

        mGridUpImage = (ExpandGridView) findViewById(R.id.grid_after_sale_up_img);
        mImageAdd.setOnClickListener(this);
        mImageSubstract.setOnClickListener(this);
        mTextNum.setText(goodsNum + "");

    }

    /**
     * Handles the picker and preview replies; any result other than RESULT_OK is ignored,
     * including a cancelled preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {   //相机页面返回的数据
                List<ImageResultData> lists = new ArrayList<ImageResultData>();
                lists = data.getParcelableArrayListExtra("data");
                // Stops at three photos. For example, with two already shown and two returned, the
                // first is added and the second triggers the toast and ends the loop.
                for (ImageResultData photo : lists) {
                    LogTool.i("photo---->" + photo.getPhotoPath());
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(SubmitAfterSales.this, "只能选择3张照片");
                        return;
                    }
                    paths.add(photo.getPhotoPath());
                    deletepaths.add(photo.getPhotoPath());
                    files.add(new File(photo.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == DELETE_IMAGE) {
                if (data != null) {
                    // The default 0 means a reply without delete_index removes the first photo.
                    // Removing the same index from files and paths keeps the two lists aligned for
                    // uploads.
                    int index = data.getIntExtra("delete_index", 0);
                    files.remove(index);   //移除文件下标
                    paths.remove(index);   //移除显示照片下标
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }


    private final int REQUEST_CODE_CAMERA = 1000;

    /**
     * Creates the three photo lists before the adapter is built. It must run after initView
     * because it uses mGridUpImage.
     */
    public void initUpImage() {
        files = new ArrayList<File>();
        paths = new ArrayList<String>();
        deletepaths = new ArrayList<String>();
        adapter = new UploadAdapter(SubmitAfterSales.this, paths, true);
        mGridUpImage.setAdapter(adapter);
        mGridUpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Grid cells 0 to 2 map to photo indices. A cell that already has a file opens the
                // preview at that index and requests DELETE_IMAGE, while an empty cell opens the
                // picker. Here position is the cell, not the mode field.
                switch (position) {
                    case 0:
                        // 已有照片则预览，否则选择照片
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(
                                    new Intent(SubmitAfterSales.this,
                                            PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images",
                                                    paths)
                                            .putExtra("index", position),
                                    DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }

                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(
                                    new Intent(SubmitAfterSales.this,
                                            PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images",
                                                    paths)
                                            .putExtra("index", position),
                                    DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        // At most three photos are held, so a size of 3 is the only case with a
                        // third file.
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(
                                    new Intent(SubmitAfterSales.this,
                                            PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images",
                                                    paths)
                                            .putExtra("index", position),
                                    DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                }

            }
        });

    }


    /**
     * Copies each reason's basename and platbasevalueid into a new Logistics so the shared popup
     * adapter can show it; an empty list gives an empty popup. getApplyReson must have set
     * getResonDataList first.
     */
    private List<Logistics> getResonData() {
        List<Logistics> logistics = new ArrayList<>();
        for (int i = 0; i < getResonDataList.size(); i++) {
            Logistics logistic = new Logistics();
            logistic.setName(getResonDataList.get(i).getBasename());
            logistic.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
            logistics.add(logistic);
        }
        return logistics;
    }

    /**
     * Builds the reason popup and shows it at the bottom, half the screen tall; its confirm text
     * is routed to onClick.
     */
    private void showFilter() {
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView mTextReason = (TextView) view.findViewById(R.id.txt_filter_type);
        mTextReason.setText("请选择退款原因");
        TextView mTextOk = (TextView) view.findViewById(R.id.txt_select_ok);
        mTextOk.setOnClickListener(this);
        ListView mListLogisc = (ListView) view.findViewById(R.id.lv_order_logistics);
        // Mode 3 of the shared adapter; the list is rebuilt by getResonData each time the popup
        // opens.
        mListLogisc.setAdapter(new SubmitOrderWindowAdapter(SubmitAfterSales.this, getResonData(), 3));
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                App.screenH / 2,
                true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        // Dims the activity behind the popup. The dismiss listener restores alpha 1 and clears the
        // flag, which covers outside taps as well as the confirm button.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            }
        });
    }

    /**
     * Posts the request to the mode's url. Full refund sends only orderno; the other modes add the
     * buyer, shop, goods, inventory and guarantee ids and the amount from getRefundAmount.
     */
    private void applyReturnGoods() {  //点击提交按钮
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        if (allReturn) {
            params.put("orderno", orderno);
        } else {
            params.put("ruserid", "" + goodsInfo.getRuserid());
            params.put("refundamount", "" + getRefundAmount());//申请金额
            params.put("orderno", goodsInfo.getOrderno());//订单号
            params.put("goodsid", "" + goodsInfo.getGoodsid());//商品id
            params.put("shopid", "" + goodsInfo.getShopid());   //商品id和商铺id，唯一确定该商品
            params.put("inventoryID", "" + goodsInfo.getInventoryid());  //规格id
            params.put("serviceguarantee", "" + goodsInfo.getServiceguarantee());
        }
        // The reason id and memo go out in every mode; string concatenation sends a null value as
        // the text null.
        params.put("returnreason", "" + platbasevalueid);//退货原因ID
        params.put("mego", "" + returnMemo);   //备注信息

        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("申请售后-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    // State 100 is success, 120 calls App.getInstance().getKey() and leaves the
                    // form as it is, 101 opens outdayAfterSales, and anything else shows a generic
                    // error. No branch resubmits.
                    if (state == 100) {
                        // The static flags are raised first, so other screens reload even if a
                        // later photo upload fails.
                        ConsumerOrderDetails.isChangeStauts = true;  //刷新消费者订单状态
                        ApplicationForSale.isChangeStatus = true;   //刷新售后列表状态
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (!allReturn) {
                            // Only non-full submissions read the id from data; full refund keeps
                            // returngoodsid at its earlier value, which is 0 on a first submit.
                            JSONObject jsonObject = new JSONObject(data);
                            returngoodsid = jsonObject.getInt("data");  //申请退货商品ID
                        }
                        chatOrderCardData.setReturnMoney(getRefundAmount());
                        chatOrderCardData.setReturnid(returngoodsid);
                        // With photos, the handler starts the upload chain and the last upload
                        // finishes the screen. Without photos, the return detail opens (except for
                        // full refunds) and the screen finishes.
                        if (files.size() > 0) {   //如果传了图片 去上传图片
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.makeText(SubmitAfterSales.this, "申请成功");
                            if (!allReturn) {
                                startActivity(new Intent(SubmitAfterSales.this, ActivityReturnGoodsDetail.class)
                                        .putExtra("returngoodsid", returngoodsid).putExtra("isHelper", false));
                            }
                            finish();
                        }
                        // This runs after either branch, so the chat card is sent even while photo
                        // uploads are still pending or if they later fail.
                        chatOrderCardData.setIsbuyer("1");
                        App.getInstance().sendText(chatOrderCardData.getHxacount(), "售后消息", 2, chatOrderCardData);
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }

                        App.getInstance().getKey();


                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Intent intent = new Intent(SubmitAfterSales.this, outdayAfterSales.class);
                        startActivity(intent);

                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(SubmitAfterSales.this);
                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            // A network failure only dismisses the dialog; the form stays filled, so the user can
            // submit again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }


    /**
     * Uploads the file at index under the current returngoodsid; the handler supplies index from
     * the message code.
     */
    public void uploadEvaluImage(int index, int ismainly) {
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传第" + sort + "张图片");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        LogTool.i("returngoodsid" + returngoodsid);
        params.put("returngoodsid", "" + returngoodsid);
        if (files.size() > 0) {
            try {

                // RequestParams.put with a File throws if the file is missing; the catch ends the
                // chain without finishing the screen.
                params.put("file", new File(files.get(index).getPath()));

            } catch (Exception ex) {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(SubmitAfterSales.this, "图片不存在或损坏");
                return;
            }

        }
        Http.post(SubmitAfterSales.this, Urls.APPLY_RETURN_GOODS_IMAGE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("上传退款图片" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        // Advances to the next 1-based photo. Example with two files: message 1
                        // uploads index 0, sort becomes 2, and 2 >= 2 sends message 2 for index 1.
                        // Then sort becomes 3, which exceeds 2, so the screen finishes.
                        sort++;
                        if (files.size() >= sort) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            handler.sendEmptyMessage(sort);
                        } else {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            ToastUtils.makeText(SubmitAfterSales.this, "申请成功");
                            if (!allReturn) {
                                startActivity(new Intent(SubmitAfterSales.this, ActivityReturnGoodsDetail.class)
                                        .putExtra("returngoodsid", returngoodsid).putExtra("isHelper", false));
                            }


                            finish();
                        }
                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SubmitAfterSales.this, error.parseJSON(data));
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

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pd != null) {
                    pd.dismiss();
                }
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 获取申请退货理由
     */
    private void getApplyReson() {
        // Fetches the reason list again on each tap of the reason row; the popup opens only on
        // state 100.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("type", "1");   //   1请求退货退款原因
        Http.post(this, Urls.GET_RETURN_DATALIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取申请原因-->" + data);
                ReturnDataParaser paraser = new ReturnDataParaser();
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getResonDataList = paraser.parseJSON(data);  //解析退货理由
                        showFilter();   //显示退货理由选择框
                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SubmitAfterSales.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(SubmitAfterSales.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }


    // 依次上传退款图片

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code equals the 1-based photo number, and the photo index is that code
            // minus 1; codes outside 1 to 3 do nothing. The Handler is built without a Looper
            // argument, so it runs on the thread that created the activity.
            switch (msg.what) {
                case 1:
                    uploadEvaluImage(0, 1);
                    break;
                case 2:
                    uploadEvaluImage(1, 2);
                    break;
                case 3:
                    uploadEvaluImage(2, 2);
                    break;


            }

        }
    };

    /**
     * Return-and-refund multiplies the per-unit maximum by goodsNum in BigDecimal via
     * String.valueOf, so 0.1 times 3 gives 0.3 rather than the double product 0.30000000000000004.
     * The other modes return goodsPrice unchanged.
     */
    private double getRefundAmount() {
        if (!allReturn && position == 0) {
            return new BigDecimal(String.valueOf(goodsPrice)).multiply(new BigDecimal(goodsNum)).doubleValue();
        }
        return goodsPrice;
    }

    /**
     * 只退款输入金额判断
     */

    public boolean judgeInputMoney(String money) {
        // The pattern accepts digits with an optional dot followed by at least one digit, so 12.
        // and .5 are refused.
        boolean result = false;  //判断输入金额是否合法
        Pattern p = Pattern.compile("^[0-9]+([.]{1}[0-9]+){0,1}$");    //正则表达式
        Matcher m = p.matcher(money);
        if (m.matches()) {
            if (money.contains(".")) {  //包含这个点的
                int index = money.indexOf(".");  //获取小数点的下标
                // The substring keeps the dot, so a length over 3 means more than two decimals:
                // 12.345 gives .345 (length 4) and is refused, while 12.34 gives .34 (length 3)
                // and passes.
                String str = money.substring(index, money.length());  //截取小数点之后的数
                LogTool.i(str + "-------str");
                if (str.length() > 3) {
                    ToastUtils.makeText(SubmitAfterSales.this, "只能输入两位小数");
                } else {
                    result = true;   //可以进行接下来的操作
                }
            } else {
                result = true;   //可以进行接下来的操作
            }
        } else {
            ToastUtils.makeText(SubmitAfterSales.this, "输入金钱有误");
        }
        return result;
    }

    /**
     * 获取最多退款的金额
     */
    private void getMaxMoney() {
        // Runs once from onCreate; until it succeeds, goodsPrice and maxPrice are 0. setCancelable
        // lets the user close the dialog, since only the success callback dismisses it here.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // Non-full modes identify the item by inventory and order; full refund identifies it by
        // order alone.
        if (!allReturn) {
            params.put("inventoryID", "" + goodsInfo.getInventoryid());  //规格id
            params.put("orderno", goodsInfo.getOrderno());
        } else {
            params.put("orderno", orderno);
        }

        params.put("refundrequest", "" + refundrequest);//refundrequest 1全额退款、2只退款、3退货退款 4线下退款
        Http.post(this, Urls.GET_REFOUND_MAX_PRICE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取最大价格-->" + data);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        JSONObject maxPriceObject = new JSONObject(data).getJSONObject("data");
                        // maxprice is stored both as the working amount and as the cap; in
                        // refund-only mode, submit later replaces goodsPrice while maxPrice keeps
                        // the cap.
                        goodsPrice = maxPriceObject.getDouble("maxprice");
                        maxPrice = goodsPrice;
                        pd.dismiss();
                        mBtnSubmit.setEnabled(true);
                        // Full refund hides the photos and the quantity and locks the amount at
                        // the maximum.
                        if (allReturn) {
                            mGridUpImage.setVisibility(View.GONE);
                            mLayoutNum.setVisibility(View.GONE);
                            mTextReson.setHint("请选择退款原因");
                            mEdtMoney.setText(CommonUtils.getDouble(goodsPrice));
                            mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");
                            mTextType.setText("申请全额退款");
                            mEdtMoney.setEnabled(false);
                        } else {
                            // Return-and-refund locks the amount at the maximum. Refund-only
                            // leaves it editable and checks it against the loaded maximum on submit.
                            if (position == 0) {
                                mEdtMoney.setText(CommonUtils.getDouble(goodsPrice));
                                mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");
                                mEdtMoney.setEnabled(false);
                            } else if (position == 1) {  //只退款
                                mLayoutNum.setVisibility(View.GONE);
                                mTextReson.setHint("请选择退款原因");
                                mTextType.setText("申请退款");
                                mEdtMoney.setHint("请输入退款金额");
                                mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");

                            }
                        }

                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(SubmitAfterSales.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(SubmitAfterSales.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
}
