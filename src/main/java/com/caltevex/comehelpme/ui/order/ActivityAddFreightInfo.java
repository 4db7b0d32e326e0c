/*
 * Collects return-shipment details for one return order and posts them to the server. Tapping the
 * add icon fetches the company list and shows it in a bottom popup, and the popup's OK button
 * copies the static companyName into the company field. Submitting validates the fields and stores
 * them, then opens DialogActivity for confirmation with request code 10. Only a RESULT_OK return
 * from it triggers addLogitsInfo. Both server calls share one ProgressDialog field and branch on
 * the status from StateParser.
 */
package com.caltevex.comehelpme.ui.order;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ReturnDataParaser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ActivityAddFreightInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Required extra read in onCreate and sent as a string with the logistics submission.
     */
    private int returngoodsid;
    /**
     * Filled only after validation in onClick and read by addLogitsInfo once the confirmation
     * returns; the views are not read again at submit time.
     */
    private String logisticscompany, logisticsnum, logisticsremark;
    private LinearLayout mLayoutCompanyName;
    private EditText mEdtExpressName, mEdtMemo;
    private ImageView mImageGetReson;
    private ProgressDialog pd;
    private InputMethodManager imm;
    private LinearLayout mLayoutAddLogists;
    private TextView mTextLogisCompany;
    private LayoutInflater inflater;
    /**
     * Replaced on each showFilter call; the OK handler dismisses whichever one is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set by getCompany just before showFilter runs; getResonData iterates it, so it must be
     * non-null by then.
     */
    private List<Logistics> getResonDataList;
    private InputMethodManager imm2;

    /**
     * Public and static; this class only initialises it to empty and reads it when OK is pressed,
     * so its value outlives any one instance.
     */
    public static String companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_info);
        initTitle();
        setHideMenu();
        setBaseTitle("物流信息填写");
        // getExtras() must be non-null, so the launching intent needs extras; a missing key gives
        // 0.
        returngoodsid = getIntent().getExtras().getInt("returngoodsid");
        inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        mLayoutAddLogists = (LinearLayout) findViewById(R.id.layout_add_logists);
        mLayoutAddLogists.setOnClickListener(this);
        mTextLogisCompany = (TextView) findViewById(R.id.edt_freight_company_name);
        mTextLogisCompany.setOnClickListener(this);
        mEdtExpressName = (EditText) findViewById(R.id.edt_express_company_name);
        mEdtMemo = (EditText) findViewById(R.id.edt_return_memo);
        mImageGetReson = (ImageView) findViewById(R.id.img_add_freight);
        mImageGetReson.setOnClickListener(this);
        imm = (InputMethodManager) ActivityAddFreightInfo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_freight:
                // Hides the keyboard from each input before requesting the company list that opens
                // the popup.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mEdtExpressName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mEdtMemo.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(mTextLogisCompany.getWindowToken(), 0);
                }

                getCompany();
                break;
            // Checks run in order: company set, tracking number present, then
            // CommonUtils.checkAZ09 on it. Any failure shows a toast and the break leaves the
            // switch before the request fields are stored.
            case R.id.layout_add_logists:
                if (TextUtils.isEmpty(mTextLogisCompany.getText().toString())) {
                    ToastUtils.makeText(this, "物流公司不能为空");
                    break;
                } else {
                    logisticscompany = mTextLogisCompany.getText().toString();
                }

                if (TextUtils.isEmpty(mEdtExpressName.getText().toString())) {
                    ToastUtils.makeText(this, "运单号不能为空");
                    break;
                } else if (CommonUtils.checkAZ09(mEdtExpressName.getText().toString())) {
                    logisticsnum = mEdtExpressName.getText().toString();
                    logisticsremark = mEdtMemo.getText().toString();
                    // Request code 10 must match the check in onActivityResult, where only
                    // RESULT_OK submits.
                    startActivityForResult(new Intent(this, DialogActivity.class)
                            .putExtra("title", "提示")
                            .putExtra("msg", "物流信息提交后不可修改，请确认填写的信息无误")
                            .putExtra("isAddFreight", true), 10);
                } else {
                    ToastUtils.makeText(this, "运单号有误");
                    break;
                }

                break;
            // OK inside the popup: copies companyName into the company field and dismisses the
            // popup, which also runs the dismiss listener that undoes the dimming.
            case R.id.txt_select_ok:
                mTextLogisCompany.setText(companyName);
                mPopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                addLogitsInfo();
            }
        }
    }

    /**
     * Posts the stored company, number and remark with the return id. On status 100 it shows
     * success, sets the change flags on OrderReturnGoodsList and ActivityReturnGoodsDetail, and
     * finishes. 120 calls App.getKey(), 101 shows the ErrorParser message, and any other status
     * shows a generic error. The dialog is closed on every parsed path and on JSONException.
     */
    public void addLogitsInfo() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        // Appending to an empty string sends the int as its decimal text.
        params.put("returngoodsid", returngoodsid + "");
        params.put("logisticscompany", logisticscompany);
        params.put("logisticsnum", logisticsnum);
        params.put("logisticsremark", logisticsremark);
        Http.post(App.getInstance(), Urls.ADD_LOGISTICS_INFOMATION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("添加物流--》" + data);

                StateParser parser = new StateParser();
                try {
                    Integer i = parser.parseJSON(data);
                    if (i == 100) {
                        ToastUtils.makeText(ActivityAddFreightInfo.this, "填写成功");
                        if (pd != null)
                            pd.dismiss();
                        OrderReturnGoodsList.ischange = true;
                        ActivityReturnGoodsDetail.isChange = true;
                        finish();
                    } else if (i == 120) {
                        if (pd != null) pd.dismiss();
                        App.getInstance().getKey();

                    } else if (i == 101) {
                        if (pd != null) pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityAddFreightInfo.this, error.parseJSON(data));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(ActivityAddFreightInfo.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a fresh list for the adapter, copying each entry's basename into name and keeping its
     * platbasevalueid; an empty server list gives an empty list.
     */
    private List<Logistics> getResonData() {
        List<Logistics> logis = new ArrayList<>();
        for (int i = 0; i < getResonDataList.size(); i++) {
            Logistics logistics = new Logistics();
            logistics.setName(getResonDataList.get(i).getBasename());
            logistics.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
            logis.add(logistics);
        }
        return logis;
    }

    /**
     * 获取物流公司
     */
    private void getCompany() {

        // Posts type 2 to the return data list. On 100 it stores the parsed list and opens the
        // popup, then closes the dialog; the other statuses are handled as in addLogitsInfo.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();

        RequestParams params = new RequestParams();
        params.put("type", "2");
        Http.post(this, Urls.GET_RETURN_DATALIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取申请原因-->" + data);

                ReturnDataParaser paraser = new ReturnDataParaser();
                StateParser parser = new StateParser();
                try {
                    Integer i = parser.parseJSON(data);
                    if (i == 100) {

                        getResonDataList = paraser.parseJSON(data);
                        showFilter();
                        if (pd != null) pd.dismiss();
                    } else if (i == 120) {
                        if (pd != null) pd.dismiss();
                        App.getInstance().getKey();

                    } else if (i == 101) {
                        if (pd != null) pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(ActivityAddFreightInfo.this, error.parseJSON(data));
                    } else {
                        if (pd != null) pd.dismiss();
                        ToastUtils.makeTextError(ActivityAddFreightInfo.this);
                    }

                } catch (JSONException e) {
                    if (pd != null) pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the company popup, binds the list through SubmitOrderWindowAdapter with mode 3, and
     * routes the OK button back to this activity's onClick. The popup fills the width and half of
     * App.screenH in height.
     */
    private void showFilter() {
        View mPopupWindowView = inflater.inflate(R.layout.submit_order_window, null);
        TextView mTextType = (TextView) mPopupWindowView.findViewById(R.id.txt_filter_type);
        mTextType.setText("下面是常用的快递公司");
        TextView mTextOk = (TextView) mPopupWindowView.findViewById(R.id.txt_select_ok);
        mTextOk.setOnClickListener(this);
        ListView listLogisc = (ListView) mPopupWindowView.findViewById(R.id.lv_order_logistics);
        listLogisc.setAdapter(new SubmitOrderWindowAdapter(this, getResonData(), 3));
        // 创建PopupWindow对象
        mPopupWindow = new PopupWindow(mPopupWindowView, RelativeLayout.LayoutParams.MATCH_PARENT, App.screenH / 2, true);
        // 需要设置一下此参数，点击外边可消失
        mPopupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity window to alpha 0.2 while the popup shows; the dismiss listener
        // restores alpha 1 and clears FLAG_DIM_BEHIND, whether the popup closes from OK or from an
        // outside tap.
        WindowManager.LayoutParams lp = ActivityAddFreightInfo.this.getWindow().getAttributes();
        lp.alpha = 0.2f;
        ActivityAddFreightInfo.this.getWindow().setAttributes(lp);
        ActivityAddFreightInfo.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置点击popWindow外部，popWindow消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置popwindow出现和消失动画
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变化
                WindowManager.LayoutParams lp = ActivityAddFreightInfo.this.getWindow().getAttributes();
                lp.alpha = 1f;
                ActivityAddFreightInfo.this.getWindow().setAttributes(lp);
                ActivityAddFreightInfo.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }
}
