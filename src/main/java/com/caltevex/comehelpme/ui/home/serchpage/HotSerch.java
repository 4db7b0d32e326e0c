/*
 * Shows a ranking screen with three grids (goods, businesses, brands) filled from one ranking
 * request, plus a two-way toggle between a buy-nearby ranking (status 1) and a sales-nearby
 * ranking (status 2). onCreate builds the views, gives the grids their layout managers, and fires
 * the status 1 ranking request and a classification request. Each successful ranking response
 * rebuilds all three adapters and asks for the classification list again. The type field is shared
 * by the toggle, the adapters and the detail screen and records which ranking is shown. Tapping a
 * section opens TopInfo with the section index, type and the classification data, which must have
 * arrived first.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.HomeSerchData;
import com.caltevex.comehelpme.entity.TopClassifyData;
import com.caltevex.comehelpme.entity.TopMainData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.HomeSerchParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.jsonparse.TopClassifyParser;
import com.caltevex.comehelpme.ui.home.adapter.HomeSerchGoodsAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 热门搜索的主体界面
 */

public class HotSerch extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerviewGoods;

    private RecyclerView mRecyclerviewBusines;

    private RecyclerView mRecyclerviewBrand;

    private LinearLayout mLayoutGoods;

    private LinearLayout mLayoutShop;

    private LinearLayout mLayoutBrand;

    /**
     * A new dialog replaces this on every serchData call, and the response handlers dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog pd;

    private LinearLayout mLayoutMain;

    private LinearLayout mLayoutTop;

    public TextView mTextBuyCloser;

    public TextView mTextSaleCloser;

    /**
     *进入界面时默认为附近购买，true表示附近购买的产品，false表示附近销量的产品
     */
    private boolean type = true;

    /**
     * Last parsed ranking response, shared by all three grid adapters.
     */
    private HomeSerchData homeSerchData;

    private List<TopClassifyData> topClassifyDataList;

    /**
     * Set only when the classification request returns state 100. While it is null, the section
     * taps retry that request instead of opening TopInfo.
     */
    private TopMainData topMainData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_serch_hot);
        initTitle();
        setBaseTitle("热门排行榜");
        initView();
        // The request is asynchronous, so setData below runs before any response arrives and the
        // grids already have layout managers when adapters are attached.
        serchData(1);
        setData();
        // The classification list is also requested again after each successful ranking load.
        getClassify();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_buy_closer:
                // setNearBuyOrInfo reads type before it is flipped. The call is made only when the
                // choice really changes, so a repeat tap on the selected tab sends no request.
                if (type == false){
                    setNearBuyOrInfo(1);
                }
                type  = true;
                break;
            case R.id.txt_sale_closer:
                if (type == true){
                    setNearBuyOrInfo(2);
                }
                type  =false;
                break;
            case R.id.layout_hot_serch_goods:
                if (topMainData == null){
                    getClassify();
                    ToastUtils.makeText(HotSerch.this,"请重试...");
                }else {
                    // Indexes 0, 1 and 2 in these three cases match the adapter index used for the
                    // goods, business and brand grids in serchData.
                    startActivity(new Intent(HotSerch.this,TopInfo.class)
                            .putExtra("index",0)
                            .putExtra("type",type)
                            .putExtra("data",topMainData)
                    );
                }
                break;
            case R.id.layout_hot_serch_shop:
                if (topMainData == null){
                    getClassify();
                    ToastUtils.makeText(HotSerch.this,"请重试...");
                }else {
                    startActivity(new Intent(HotSerch.this,TopInfo.class)
                            .putExtra("index",1)
                            .putExtra("type",type)
                            .putExtra("data",topMainData)
                    );
                }
                break;
            case R.id.layout_brand:
                if (topMainData == null){
                    getClassify();
                    ToastUtils.makeText(HotSerch.this,"请重试...");
                }else {
                    startActivity(new Intent(HotSerch.this,TopInfo.class)
                            .putExtra("index",2)
                            .putExtra("type",type)
                            .putExtra("data",topMainData)
                    );
                }
                break;
        }
    }

    /**
     * status goes straight into the ranking request: 1 from the buy-nearby tab, 2 from the
     * sales-nearby tab. The caller still holds the old type, so the false branch styles the buy
     * tab as the one being selected and the true branch styles the sales tab.
     */
    public void setNearBuyOrInfo(int status){
        /*设置底色，附近购买或附近销量*/
        if (type == false){
            mTextBuyCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_small_radio_bg_red));
            mTextSaleCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_small_radio_bg_wight));
            mTextBuyCloser.setTextColor(getResources().getColor(R.color.text_deepest_color));
            mTextSaleCloser.setTextColor(getResources().getColor(R.color.white));
        }else {
            mTextBuyCloser.setTextColor(getResources().getColor(R.color.white));
            mTextSaleCloser.setTextColor(getResources().getColor(R.color.text_deepest_color));
            mTextBuyCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_small_radio_bg_wite));
            mTextSaleCloser.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_small_radio_bg_red));
        }
        serchData(status);
    }

    public void initView() {
        mLayoutTop = (LinearLayout) findViewById(R.id.layotu_hot_serch_top);
        mLayoutGoods = (LinearLayout) findViewById(R.id.layout_hot_serch_goods);
        mLayoutShop = (LinearLayout) findViewById(R.id.layout_hot_serch_shop);
        mLayoutMain = (LinearLayout) findViewById(R.id.layout_hot_serch_main);
        mTextBuyCloser = (TextView) findViewById(R.id.txt_buy_closer);
        mTextSaleCloser = (TextView) findViewById(R.id.txt_sale_closer);
        mTextBuyCloser.setOnClickListener(this);
        mTextSaleCloser.setOnClickListener(this);

        mLayoutBrand = (LinearLayout) findViewById(R.id.layout_brand);
        mRecyclerviewBusines = (RecyclerView) findViewById(R.id.rcycle_home_serch_business);
        mRecyclerviewGoods = (RecyclerView) findViewById(R.id.rcycle_home_serch_goods);
        mRecyclerviewBrand = (RecyclerView) findViewById(R.id.rcycle_home_serch_brand);

        mLayoutBrand.setOnClickListener(this);
        mLayoutGoods.setOnClickListener(this);
        mLayoutShop.setOnClickListener(this);

        // The top bar is a quarter of the screen width tall; for example, 1080 px wide gives 270
        // px.
        mLayoutTop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW,App.screenW / 4));
    }

    public void setData() {
        // Each grid has three columns and its own manager, because a RecyclerView layout manager
        // can be attached to only one RecyclerView.
        mRecyclerviewGoods.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerviewBusines.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerviewBrand.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void serchData(int status) {
//        加载进度条
            pd = new ProgressDialog(this);
            pd.setCancelable(true);
            pd.setMessage("请稍等...");
            pd.show();

            RequestParams params = new RequestParams();

            // myshopid is sent only when a shop id is stored. The other fields are always sent,
            // with the coordinates turned into strings by concatenation.
            if(!TextUtils.isEmpty(PrefUtils.getInstance().getAppshopid())) {
                params.put("myshopid", PrefUtils.getInstance().getAppshopid());
            }
            params.put("status",""+ status);
            params.put("datastatus","1");
            params.put("lon",""+ App.lontitude);
            params.put("lat", ""+App.latitude);

            Http.post(this, Urls.GET_TOP_RANKING, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String data = new String(responseBody);
                    LogTool.i("获取搜索界面热门排行榜-->" + data);
                    StateParser parser = new StateParser();
                    HomeSerchParser homeSerchParser = new HomeSerchParser();
                    try {
                        Integer state = parser.parseJSON(data);
                        // 100 is the success code. 120 calls App's getKey, 101 shows the server's
                        // message through ErrorParser, and any other code shows a generic error.
                        // Every branch, and the JSON failure path, dismisses the dialog.
                        if (state == 100) {
                            pd.dismiss();
                            mLayoutMain.setVisibility(View.VISIBLE);
                            homeSerchData = homeSerchParser.parseJSON(data);

                            // The adapters are built when the response arrives. By then onClick
                            // has already set type to the tab just chosen, so they get the new
                            // value.
                            mRecyclerviewGoods
                                    .setAdapter(new HomeSerchGoodsAdapter(HotSerch.this, 0,homeSerchData,type));
                            mRecyclerviewBusines
                                    .setAdapter(new HomeSerchGoodsAdapter(HotSerch.this, 1,homeSerchData,type));
                            mRecyclerviewBrand
                                    .setAdapter(new HomeSerchGoodsAdapter(HotSerch.this, 2,homeSerchData,type));
                            // Refreshing the classification data here gives a failed first
                            // classification request another chance.
                            getClassify();
                        } else if (state == 120) {
                            pd.dismiss();
                            App.getInstance().getKey();
                        } else if ((state == 101)) {
                            pd.dismiss();
                            ErrorParser error = new ErrorParser();
                            ToastUtils.makeText(HotSerch.this, error.parseJSON(data));
                        } else {
                            pd.dismiss();
                            ToastUtils.makeTextError(HotSerch.this);
                        }
                    } catch (JSONException e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    pd.dismiss();
                    ToastUtils.makeTextError(HotSerch.this);
                }
            });
    }

    private void getClassify() {
        // There is no failure handler, so on a network error topMainData keeps its previous value,
        // which is null if it has never loaded.
        Http.post(this, Urls.GET_CLASSIFY_LIST, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取排行的分类-->" + data);
                StateParser parser = new StateParser();
                TopClassifyParser parser1 = new TopClassifyParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        topClassifyDataList = parser1.parseJSON(data);
                        // The list is wrapped in a new TopMainData so it can travel in the TopInfo
                        // intent as a single extra.
                        topMainData = new TopMainData();
                        topMainData.setTopClassifyDataList(topClassifyDataList);

                    }else if (state == 120) {
                        App.getInstance().getKey();
                    } else if ((state == 101)) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(HotSerch.this, error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(HotSerch.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
