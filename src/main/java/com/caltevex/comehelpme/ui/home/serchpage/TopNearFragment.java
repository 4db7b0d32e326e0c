/*
 * Shows one ranking list of goods, shops or brands, picked by the "index" argument. onCreateView
 * reads the arguments, binds the views and chooses the endpoint. onActivityCreated installs a
 * pull-to-refresh listener and starts an automatic refresh, which after one second runs serchData.
 * serchData posts the classify id and location. Its handler reads a state code, parses the list
 * that matches index into the shared TopMainData and sets a fresh TopFramAdapter. Other state
 * codes request a key, show the server's message or show a generic error.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.BrandList;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.TopMainData;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.BrandParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GoodsParser;
import com.caltevex.comehelpme.jsonparse.ShopParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.TopFramAdapter;
import com.caltevex.comehelpme.utils.EmptyViewUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Description: 热门商品商店品牌排行榜
 */
public class TopNearFragment extends Fragment {
    /**
     * Selects both the endpoint and the parsing branch: 0 for goods, 1 for shops, 2 for brands.
     * The two switches must stay in step.
     */
    private int index;      //请求接口
    private PtrClassicFrameLayout mPtrLayout;
    private ListView mListTop;  //显示内容列表
    private FrameLayout mFlEmptyView;   //缺省页面
    private ImageView mImageTopNear;    //头部图片显示
    /**
     * Set only when index is 0, 1 or 2; any other value leaves it null.
     */
    private String url;
    private List<ShopList> shopLists;   //商店列表
    private List<GoodsList> goodsList;  //商品列表
    private List<BrandList> brandLists; //品牌列表
    /**
     * Created once per fragment and reused on every refresh; each refresh replaces only the list
     * for the current index.
     */
    private TopMainData topMainData = new TopMainData();
    private String topId;   //分类id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.top_near_fram, container, false);
        // Needs an arguments bundle carrying "index" and "topId"; without one, getArguments()
        // returns null and this line throws.
        index = getArguments().getInt("index");
        topId = getArguments().getString("topId");

        mPtrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_layout);
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mListTop = (ListView) v.findViewById(R.id.list_top_fram);
        mImageTopNear = (ImageView) v.findViewById(R.id.img_top_near_head);
        // The header spans the screen width at two fifths of it in height, using integer math: a
        // 1080 px wide screen gives 1080 * 2 / 5 = 432 px.
        mImageTopNear.setLayoutParams(new LinearLayout.LayoutParams(App.screenW, App.screenW * 2 / 5));

        switch (index) {
            case 0:
                url = Urls.GET_HOT_GOODS_TOP_RANKING;
                break;
            case 1:
                url = Urls.GET_HOT_SHOP_TOP_RANKING;
                break;
            case 2:
                url = Urls.GET_HOT_BRAND_TOP_RANKING;
                break;
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The Handler is created on the thread calling onRefreshBegin and runs the request
                // there after a fixed 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serchData();
                    }
                }, 1000);
            }
        });
        // Called after the listener is set, so the first load reaches it without the user pulling.
        mPtrLayout.autoRefresh();
    }

    /**
     * 发送请求
     */
    private void serchData() {
        RequestParams params = new RequestParams();
        LogTool.i("topid" + topId);
        params.put("classifyid", topId);
        // Status is always sent as "1"; lat and lon are turned into strings by appending an empty
        // string.
        params.put("status", "1");
        params.put("lat", App.latitude + "");
        params.put("lon", App.lontitude + "");
        Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取热门商品排行列表-->" + data);
                StateParser parser = new StateParser();
                GoodsParser goodsParser = new GoodsParser();
                ShopParser shopParser = new ShopParser();
                BrandParser brandParser = new BrandParser();
                // Closing the refresh indicator before parsing means it also stops when parsing
                // throws a JSONException.
                mPtrLayout.onRefreshComplete();
                try {
                    Integer state = parser.parseJSON(data);
                    // 100 means success. 120 calls getKey but does not repeat this request. 101
                    // shows the error text parsed from the body. Any other code shows a generic
                    // error.
                    if (state == 100) {
                        switch (index) {
                            case 0:
                                goodsList = goodsParser.parseJSON(data);
                                topMainData.setGoodslist(goodsList);
                                // An empty list shows the no-data view, but the code still falls
                                // through and sets the adapter below.
                                if (goodsList.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case 1:
                                shopLists = shopParser.parseJSON(data);
                                topMainData.setShoplist(shopLists);
                                if (shopLists.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case 2:
                                brandLists = brandParser.parseJSON(data);
                                topMainData.setBrandlist(brandLists);
                                if (brandLists.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                        }

                        // A new adapter is built on every successful refresh and reads from
                        // topMainData the list that matches index.
                        mListTop.setAdapter(new TopFramAdapter(getActivity(), index, topMainData, false));
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(App.getInstance(), error.parseJSON(data));
                    } else {
                        ToastUtils.makeTextError(App.getInstance());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(App.getInstance());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure path also closes the indicator, so a network error does not leave
                // the list in its refreshing state.
                mPtrLayout.onRefreshComplete();
                ToastUtils.makeTextError(App.getInstance());
            }
        });
    }
}
