/*
 * Bounty settings screen for the user's shop. When it opens, it fetches the stored reward from the
 * server and shows it in whole yuan. Tapping the cost row opens a bottom popup listing fixed
 * amounts. The done button dismisses the popup, turns the chosen label held in the static money
 * field into an integer and posts it back. Both requests send the shop id from PrefUtils, and both
 * sort the reply by the same status codes: 100 shows the returned reward, 120 calls App.getKey,
 * 101 shows the server's text, and any other code shows a generic error.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.comehelpme.ui.home.DepositDescription;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CostSet extends BaseActivity implements View.OnClickListener{
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private List<Logistics> logistics;
    /**
     * Holds the chosen label: either "无" or a yen sign followed by an amount with two decimals, as
     * built in showFilter. It is static, so every instance shares the one value.
     */
    public static String money;
    private TextView mTextCost;
    private TextView mTextDescription;
    private LinearLayout mLayoutCost ;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_cost:
                showFilter();
                break;
            case R.id.txt_cost_description:
                startActivity(new Intent(CostSet.this, DepositDescription.class).putExtra("flag", true));
                break;
            case R.id.txt_select_ok:
                // Dismissing also runs the dismiss listener set in showFilter, which restores the
                // window's full alpha and removes the dim.
                mPopupWindow.dismiss();

                int cost=0;
                // Worked example: "¥10.00" becomes "10.00" after substring(1), the dot is at index
                // 2, the substring before it is "10", and cost is 10. "无" keeps cost at 0. This
                // relies on the label having a decimal point, as every option except "无" does.
                if (!money.equals("无")) {
                    // The label shows the two-decimal text right away, such as "10.00元"; a
                    // successful reply to setDefaultMoney replaces it with the whole-yuan value
                    // the server returns.
                    mTextCost.setText(money.substring(1) + "元");
                    String moneys=money.substring(1);
                    int index=moneys.indexOf(".");
                    String pricesss = moneys.substring(0,index);
                    cost=Integer.parseInt(pricesss);
                }else {
                    mTextCost.setText("0元");
                }
                    //设置赏金
                LogTool.i("cost::"+cost);
                // Posts the chosen reward as whole yuan, so any fraction after the dot is dropped.
                setDefaultMoney(cost);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost);
        initTitle();
        setBaseTitle("赏金设置");
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        mLayoutCost = (LinearLayout) findViewById(R.id.layout_cost);
        mLayoutCost.setOnClickListener(this);
        mTextCost = (TextView) findViewById(R.id.txt_cost);
        mTextDescription = (TextView) findViewById(R.id.txt_cost_description);
        mTextDescription.setOnClickListener(this);
        // Loads the reward currently stored for the shop so the label is filled when the screen
        // opens.
        getDefaultMoney();

    }

    /**
     * Builds a new popup view and list on each call. The five options run from "无" to ¥30.00.
     * Every entry gets the same price of 20.00; only the names differ.
     */
    private void showFilter() {
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView mTextOk = (TextView) view.findViewById(R.id.txt_select_ok);
        TextView mTextType = (TextView) view.findViewById(R.id.txt_filter_type);
        mTextType.setText("请选择跑路金额");
        mTextOk.setText("完成");
        mTextOk.setOnClickListener(this);
        String[] type = new String[1];
        type[0] = "";
        logistics = new ArrayList<Logistics>();
        String[] retrunMoney = new String[]{"无","\u00a55.00","\u00a510.00","\u00a520.00","\u00a530.00"};//返还的金额

        for (int i=0;i<retrunMoney.length ;i++ ){
            Logistics logistics1=new Logistics();
            logistics1.setName(retrunMoney[i]);
            logistics1.setPrice(20.00);
            logistics.add(logistics1);
        }
        ListView mListLogisc = (ListView) view.findViewById(R.id.lv_order_logistics);
        mListLogisc.setAdapter(new SubmitOrderWindowAdapter(CostSet.this, logistics, 3));
        // Passing true makes the popup focusable. The transparent background drawable is what lets
        // outside touches dismiss it on older Android versions.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the activity window to 20% alpha with dim-behind while the popup is shown; the
        // dismiss listener sets both back.
        lp.alpha = 0.2f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTextOk, Gravity.BOTTOM, 0, 0);
        // The listener is attached after showAtLocation, which is still in time because it runs
        // only when the popup is later dismissed.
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
     * 获取默认赏金
     */
    public void getDefaultMoney(){
        RequestParams params=new RequestParams();
        // The shop id is joined to an empty string so the parameter is sent as text.
        params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
        LogTool.i("cost::" + PrefUtils.getInstance().getAppshopid());

        Http.post(this, Urls.GET_DEFAULT_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取默认赏金-->" + data);
                StateParser sp = new StateParser();
                try {
                    Integer errorCode = sp.parseJSON(data);
                    // On 100, data.rewardmoney is read as an int. If that key is missing, getInt
                    // throws a JSONException, which the catch below prints.
                    if (errorCode == 100) {
                        JSONObject jsonObject=new JSONObject(data);
                        int money=jsonObject.getJSONObject("data").getInt("rewardmoney");
                    mTextCost.setText(money+"元");


                    } else if (errorCode == 120) {
                        App.getInstance().getKey();
                    } else if (errorCode == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(CostSet.this, ep.parseJSON(data));
                    } else {
                        // Any code other than 100, 120 and 101 gets a generic error toast.
                        ToastUtils.makeTextError(CostSet.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public void setDefaultMoney(int money){
        RequestParams params=new RequestParams();
        params.put("appmyshopid", "" + PrefUtils.getInstance().getAppshopid());
        // The amount is sent as a plain decimal string, such as "10" or "0".
        params.put("rewardmoney",""+money);
        Http.post(this, Urls.SET_DEFAULT_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取默认赏金-->" + data);
                StateParser sp = new StateParser();
                try {
                    Integer errorCode = sp.parseJSON(data);
                    // The reply returns the saved reward, and that value is shown in place of the
                    // label set by the done button.
                    if (errorCode == 100) {
                        JSONObject jsonObject=new JSONObject(data);
                        int money=jsonObject.getJSONObject("data").getInt("rewardmoney");
                        mTextCost.setText(money+"元");


                    }else if (errorCode == 120) {
                        App.getInstance().getKey();
                    } else if (errorCode == 101) {
                        ErrorParser ep = new ErrorParser();
                        ToastUtils.makeText(CostSet.this, ep.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(CostSet.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike getDefaultMoney, a parse failure here also shows the generic error
                    // toast, so the user learns the save may not have worked.
                    ToastUtils.makeTextError(CostSet.this);
                }

            }
        });
    }
}
