/*
 * Shows one tab of a ranking of goods, shops or brands, chosen by the index argument and filtered
 * by the topId classification. onCreateView reads both arguments, sizes a header band and picks
 * the endpoint URL from index. onActivityCreated installs a pull-to-refresh listener and starts a
 * refresh, which calls serchData after one second. serchData posts the classification, a fixed
 * status and the app's stored location. It then parses the reply with the parser that matches
 * index, stores the result in topMainData and replaces the list adapter.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class TopFragment extends Fragment {

    private int index;
    private String topId;
    private ListView mListTop;
    /**
     * Only the list for this fragment's index is ever filled; the other two stay unset.
     */
    private TopMainData topMainData = new TopMainData();
    private String url;
    private List<GoodsList> goodsList;
    private List<ShopList> shopLists;
    private List<BrandList> brandLists;
    private FrameLayout mFlEmptyView;
    private FrameLayout mLayoutRefresh;
    private FrameLayout mLayoutTop;
    private PtrClassicFrameLayout mPtrLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.top_fram, container, false);
        // getArguments() must not be null; TopInfo sets a bundle with index and topId before
        // handing out this fragment.
        index = getArguments().getInt("index");
        topId = getArguments().getString("topId");
        mLayoutRefresh = (FrameLayout) v.findViewById(R.id.layout_top_fram_refrshe);
        mPtrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.ptr_layout);
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mListTop = (ListView) v.findViewById(R.id.list_top_fram);
        mLayoutTop = (FrameLayout) v.findViewById(R.id.layout_top_fram_bg);
        // The header band is two fifths of the screen width tall; with App.screenW 1080 that is
        // 432 px.
        mLayoutTop.setLayoutParams(new FrameLayout.LayoutParams(App.screenW, App.screenW * 2 / 5));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mLayoutRefresh.getLayoutParams());
        // The refresh area begins 100 px above the band's bottom edge, so it overlaps the band.
        // With the same 1080 width its top margin is 332 px, with 20 px on each side.
        lp.setMargins(20, App.screenW * 2 / 5 - 100, 20, 0);
        mLayoutRefresh.setLayoutParams(lp);
        // Only indexes 0 to 2 set url; any other value leaves it null for the request.
        switch (index) {
            case  0:
                url = Urls.GET_HOT_GOODS_TOP_RANKING;
                break;
            case  1:
                url = Urls.GET_HOT_SHOP_TOP_RANKING;
                break;
            case  2:
                url = Urls.GET_HOT_BRAND_TOP_RANKING;
                break;
        }

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {



            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The load is posted to a Handler on the calling thread's looper one second after
                // the pull begins; the refresh header stays up until the response handler
                // completes it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serchData();
                    }
                }, 1000);
            }
        });
        // autoRefresh fires the listener above, so the first load happens without a user gesture.
        mPtrLayout.autoRefresh();
    }

    private void serchData() {
        RequestParams params = new RequestParams();
        LogTool.i("topid" + topId);
        params.put("classifyid", topId);
        // status is always the string 2; lat and lon are read from App's static fields at the
        // moment of the call.
        params.put("status", "2");
        params.put("lat", App.latitude + "");
        params.put("lon", App.lontitude +"");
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
                // The refresh header is completed before parsing, so it closes whatever state
                // comes back.
                mPtrLayout.onRefreshComplete();
                try {
                    Integer state = parser.parseJSON(data);
                    // The parsed lists are used only in branch 100. The index switch mirrors the
                    // one in onCreateView, so the parser matches the endpoint that was called.
                    if (state==100) {
                        switch (index) {
                            case  0:
                                goodsList = goodsParser.parseJSON(data);
                                topMainData.setGoodslist(goodsList);
                                // An empty result shows the no-data view over this fragment's
                                // root, but an adapter is still installed below it.
                                if (goodsList.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case  1:
                                shopLists = shopParser.parseJSON(data);
                                topMainData.setShoplist(shopLists);
                                if (shopLists.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                            case  2:
                                brandLists = brandParser.parseJSON(data);
                                topMainData.setBrandlist(brandLists);
                                if (brandLists.size() == 0) {
                                    EmptyViewUtils.showNoDataEmpty(getView());
                                }
                                break;
                        }
                        // A new adapter replaces the old one on every such response, so results
                        // from successive refreshes are never merged.
                        mListTop.setAdapter(new TopFramAdapter(getActivity(), index, topMainData, true));
                    } else if (state==120) {
                        // Branch 120 only calls App.getKey(); nothing is shown and the request is
                        // not repeated.
                        App.getInstance().getKey();
                    } else if (state==101) {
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
                super.onFailure(statusCode, headers, responseBody, error);
                mPtrLayout.onRefreshComplete();
                ToastUtils.makeTextError(App.getInstance());
            }
        });
    }


}
