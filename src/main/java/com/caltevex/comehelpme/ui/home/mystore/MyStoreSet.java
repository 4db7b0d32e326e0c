/*
 * Screen for the current user's shop settings. findShopSetInfo loads the settings on create and on
 * every resume, and intData shows them through applyShopStatus. The open/closed switch is checked
 * against the goods and proxy counts passed in the intent. A permitted change updates the label,
 * records mRequestedOpen and posts it through setShopStatus, which puts the switch back to the
 * other state if the request fails or the reply state is not 100. The mApplyingInfo flag keeps
 * changes made from code from being handled as user toggles. The other rows open separate settings
 * screens.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.SwitchButton;
import com.caltevex.comehelpme.entity.GetMyShopSetInfo;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 描述:帮城设置
 */
public class MyStoreSet extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private TextView mTextStaus;
    private TextView mTextNotice;
    private TextView mTextRecomendGoods;
    private TextView mTextRecomendNum;
    private SwitchButton switchButton;
    private LinearLayout mLayoutSign;
    private LinearLayout mLayoutPreview;
    private LinearLayout mLayoutQrocde;
    private LinearLayout mLayoutRecomend;
    private LinearLayout mLayoutShopWindow;
    private LinearLayout mLayoutShopNotice;
    private LinearLayout mLayoutMoney;
    private LinearLayout mLayoutClassify;

    /**
     * Last settings loaded by findShopSetInfo; null until the first state 100 reply, so clicks
     * that need it do nothing before then.
     */
    private GetMyShopSetInfo getMyShopSetInfo;

    /**
     * True while the switch is set from code, so onCheckedChanged takes no action.
     */
    private boolean mApplyingInfo;

    /**
     * The open state last sent to the server by onCheckedChanged.
     */
    private boolean mRequestedOpen;

    /**
     * 商品数量
     */
    private int goodsNum;
    /**
     * 代理商家数目
     */
    private int ProxyNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_set);
        initTitle();
        setBaseTitle("帮城设置");

        intentView();
        findShopSetInfo();

        // Read after the first request is posted; the reply arrives later through the handler, and
        // only onCheckedChanged uses these counts.
        goodsNum=getIntent().getIntExtra("goodsNum", 0);
        ProxyNum = getIntent().getIntExtra("ProxyNum", 0);
    }

    @Override
    protected void onResume() {
        // Android calls onResume after onCreate as well, so the first opening posts two requests,
        // and returning from a settings screen reloads the values it may have changed.
        findShopSetInfo();
        super.onResume();
    }

    /**
     * Wires the switch to onCheckedChanged and every row to onClick; all of these views are
     * assumed present in the layout.
     */
    private void intentView(){
        mTextStaus= (TextView) findViewById(R.id.txt_mystore_open_statuse);
        mTextNotice= (TextView) findViewById(R.id.txt_notice_set);
        mTextRecomendGoods= (TextView) findViewById(R.id.txt_recomended_set);
        mTextRecomendNum= (TextView) findViewById(R.id.txt_recomended_num);

        switchButton= (SwitchButton) findViewById(R.id.switch_shop_status);
        switchButton.setOnCheckedChangeListener(this);

        mLayoutSign= (LinearLayout) findViewById(R.id.layout_shop_sign);
        mLayoutSign.setOnClickListener(this);

        mLayoutPreview= (LinearLayout) findViewById(R.id.layout_shop_preview);
        mLayoutPreview.setOnClickListener(this);

        mLayoutQrocde= (LinearLayout) findViewById(R.id.layout_Qcrode);
        mLayoutQrocde.setOnClickListener(this);

        mLayoutRecomend= (LinearLayout) findViewById(R.id.layout_recommend);
        mLayoutRecomend.setOnClickListener(this);

        mLayoutShopWindow= (LinearLayout) findViewById(R.id.layout_shop_window);
        mLayoutShopWindow.setOnClickListener(this);

        mLayoutShopNotice= (LinearLayout) findViewById(R.id.layout_shop_notice);
        mLayoutShopNotice.setOnClickListener(this);

        mLayoutMoney= (LinearLayout) findViewById(R.id.layout_money);
        mLayoutMoney.setOnClickListener(this);

        mLayoutClassify= (LinearLayout) findViewById(R.id.layout_classify_set);
        mLayoutClassify.setOnClickListener(this);
    }

    /**
     * Does nothing before settings have loaded; otherwise the notice label reads "未设置" when
     * shopsignset is null or empty and "已设置" otherwise.
     */
    public void intData(){
        if(getMyShopSetInfo!=null){

            //判断开店通知是否为空
            if(TextUtils.isEmpty(getMyShopSetInfo.getShopsignset())){

                mTextNotice.setText("未设置");
            }else {
                mTextNotice.setText("已设置");
            }

            //判断是开业还是闭店
            if(getMyShopSetInfo.getIscloseshop()==0){
                // Mapping used throughout: iscloseshop 0 means switch off and "已闭店"; 1 means
                // switch on and "已开店". The state is applied here without running the toggle
                // logic in onCheckedChanged.
                applyShopStatus(false);
            }else {
                // Any iscloseshop value other than 0 is shown as open.
                applyShopStatus(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            //开店通知
            case R.id.layout_shop_sign:


                // The sign and notice screens receive the current values as extras, so they are
                // opened only after settings have loaded.
                if(getMyShopSetInfo!=null){
                    startActivity(new Intent(this,SetShopSigne.class).putExtra("img", getMyShopSetInfo.getShopsignset()));
                }

                break;

            //设置我的推荐商品
            case R.id.layout_recommend:


                startActivity(new Intent(this,RecommendedSettings.class));

                break;

            //设置橱窗
            case R.id.layout_shop_window:


                startActivity(new Intent(this,SetShopShowGoods.class));

                break;

            //设置公告
            case R.id.layout_shop_notice:


                if(getMyShopSetInfo!=null){
                    startActivity(new Intent(this,SetShopNotice.class).putExtra("notice", getMyShopSetInfo.getShopnotice()));
                }

                break;

            //设置收费标准
            case R.id.layout_money:

                startActivity(new Intent(this,CostSet.class));


                break;

            //设置商品分类
            case R.id.layout_classify_set:

                startActivity(new Intent(this,CursorDSLV.class));

                break;

            //扫描设置
            case R.id.layout_Qcrode:


                startActivity(new Intent(this,SetShopQrcode.class));

                break;

            //帮城预览
            case R.id.layout_shop_preview:

                // Opens the shop detail screen for the logged-in user's own shop, using the user
                // id and shop id from PrefUtils.
                startActivity(new Intent(this, MyStoreSelfDetail.class)
                        .putExtra("userid", PrefUtils.getInstance().getUserId())
                        .putExtra("appmyshopid", PrefUtils.getInstance().getAppshopid())
                        .putExtra("flag",false)
                        .putExtra("fromMystore",5));

                break;
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Set only inside applyShopStatus; without this check, applying loaded or rolled-back
        // state would send a new status request.
        if(mApplyingInfo){
            return;
        }

        // With no goods, switching on is refused and switching off is ignored; a shop with goods
        // but no proxy shops is treated the same way below.
        if(goodsNum==0){

            if(b){
                AlertDialog.Builder build = new AlertDialog.Builder(this);
                build.setMessage("你帮城里目前没有商品，有商品才可以开店！");
                build.setTitle("提示");
                build.setPositiveButton("确认", null);
                build.create().show();

                // Forces the switch back off. If SwitchButton reports this to the listener, the
                // call returns here with b false, which neither branch acts on, so no request is
                // sent.
                compoundButton.setChecked(false);
            }


        }else {
            //没有代理商家
            if(ProxyNum==0){
                //开店
                if(b){

                    AlertDialog.Builder build=new AlertDialog.Builder(this);
                    build.setMessage("你还没有帮销商家哦，有商品才可以开店。快去“帮销招募”帮销商家吧");
                    build.setTitle("提示");
                    build.setPositiveButton("确认", null);
                    build.create().show();

                    compoundButton.setChecked(false);

                }


            //开启闭店都正常
            }else {

                // Maps the switch to the server field: on sends iscloseshop 1 and off sends 0,
                // matching how intData reads it back.
                int isCloseShop;

                //开店
                if(b){
                    //开关状态
                    isCloseShop=1;
                    // The label changes before the server answers. It is rolled back if the
                    // request fails.
                    mTextStaus.setText("已开店");
                    //闭店
                }else {
                    //开关状态
                    isCloseShop=0;
                    mTextStaus.setText("已闭店");
                }

                RequestParams params=new RequestParams();
                params.put("iscloseshop", isCloseShop+"");
                // Recorded for setShopStatus, which copies it at once so a later toggle cannot
                // change which state a pending reply rolls back from.
                mRequestedOpen = b;
                setShopStatus(params);
            }
        }


    }

    /**
     * Sets both switch and label with the listener guard raised, so onCheckedChanged returns early
     * and nothing is posted.
     */
    private void applyShopStatus(boolean open) {
        mApplyingInfo = true;
        switchButton.setChecked(open);
        mTextStaus.setText(open ? "已开店" : "已闭店");
        mApplyingInfo = false;
    }

    public void setShopStatus(RequestParams params) {
        // Example: a user turns the switch on and then off before the first reply fails; this
        // request still holds true and restores "off", not the later value.
        final boolean requestedOpen = mRequestedOpen;
        Http.post(this, Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure shows the opposite of the requested state; no message is shown
                // here.
                applyShopStatus(!requestedOpen);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("设置小店是否开店" + data);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(data);
                    // Only state 100 keeps the new state. Every other state rolls back before the
                    // 120, 101 and fallback branches below run.
                    if (state != 100) {
                        applyShopStatus(!requestedOpen);
                        if (state == 120) {
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            ErrorParser errorParser = new ErrorParser();
                            // For state 101 the text extracted by ErrorParser is shown as a toast.
                            ToastUtils.makeText(MyStoreSet.this, errorParser.parseJSON(data));
                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts an empty body, with the user id appended to the URL; only a state 100 reply updates
     * getMyShopSetInfo and the views.
     */
    public void findShopSetInfo() {
        Http.post(this, Urls.FIND_SHOP_SETINFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取小店设置信息" + data);
                GetMyShopSetInfoDao getMyShopSetInfoDao = new GetMyShopSetInfoDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(data);
                    if (state == 100) {
                        getMyShopSetInfo = getMyShopSetInfoDao.parseJSON(data);

                        // Redraws the labels and switch from the new settings; the switch is set
                        // through applyShopStatus, so no status request is sent.
                        intData();

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreSet.this, errorParser.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
