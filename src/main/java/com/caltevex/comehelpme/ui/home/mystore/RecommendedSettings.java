/*
 * Shows the shop's four recommendation slots in a grid. getRecomendGoods posts the shop id, and on
 * state 100 builds one placeholder per type 1 to 4, copies each server entry into the slot for its
 * type, and only then creates the adapter through intentView. The static instance is set in
 * onCreate and cleared in onDestroy, so getInstance returns null once the screen is gone.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetRecomendGoodsDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.RecomendAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class RecommendedSettings extends BaseActivity {
    private GridView mGridRecomend;
    private RecomendAdapter adapter;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private List<GetRecomendGoods> mListRecomendGoods;
    /**
     * Cleared in onDestroy only while it still points to this screen, so destroying an older
     * screen does not clear a newer one.
     */
    private static RecommendedSettings instance=null;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_recomend_set);
        initTitle();
        setBaseTitle("推荐商品设置");
        setHideMenu();
        getRecomendGoods();
        instance=this;

    }
    public static RecommendedSettings getInstance(){
        return instance;
    }
    @Override
    protected void onDestroy() {
        if(instance==this){
            instance=null;
        }
        super.onDestroy();
    }
    /**
     * Runs only after a successful load, so until then the grid has no adapter.
     */
    private void intentView(){
        mGridRecomend=(GridView)findViewById(R.id.grid_recomend);
        adapter=new RecomendAdapter(RecommendedSettings.this,mListRecomendGoods);
        mGridRecomend.setAdapter(adapter);
    }
    public void getRecomendGoods(){
        RequestParams params=new RequestParams();
        pd=new ProgressDialog(RecommendedSettings.this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        params.put("myshopid",""+ PrefUtils.getInstance().getAppshopid());
        Http.post(RecommendedSettings.this, Urls.GET_RECOMMEND_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("获取推荐商品" + data);
                GetRecomendGoodsDao dao = new GetRecomendGoodsDao();
                 StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(data);
                    if (state == 100) {
                        getRecomendGoodsList=dao.parseJSON(data);
                        mListRecomendGoods=new ArrayList<GetRecomendGoods>();
                        // Always four slots, index j holding type j+1, each with an empty goods
                        // list and empty goodsid, so the grid shows every type even when the
                        // server returns none.
                        for(int j=0;j<4;j++){
                            GetRecomendGoods getRecomendGoods=new GetRecomendGoods();
                            List<GetRecomendGoodsMore> s=new ArrayList<GetRecomendGoodsMore>();
                            getRecomendGoods.setGoods(s);
                            getRecomendGoods.setGoodsid("");
                            getRecomendGoods.setRecommendtype(j+1);
                            mListRecomendGoods.add(getRecomendGoods);
                        }
                        // Each server entry lands at index recommendtype-1, so its type must be 1
                        // to 4; the record id is always copied, goods and goodsid only when goods
                        // is non-empty. Example: a single type 3 entry with two goods fills index
                        // 2 and leaves the other three empty. A later entry of the same type
                        // overwrites an earlier one.
                        for(int k=0;k<getRecomendGoodsList.size();k++){
                            mListRecomendGoods.get(getRecomendGoodsList.get(k).getRecommendtype()-1).setAppgoodsrecommendid(getRecomendGoodsList.get(k).getAppgoodsrecommendid());

                            if(getRecomendGoodsList.get(k).getGoods().size()>0){
                                mListRecomendGoods.get(getRecomendGoodsList.get(k).getRecommendtype()-1).setGoods(getRecomendGoodsList.get(k).getGoods());
                                mListRecomendGoods.get(getRecomendGoodsList.get(k).getRecommendtype()-1).setGoodsid(getRecomendGoodsList.get(k).getGoodsid());
                                    }
                            }
                        intentView();
                        pd.dismiss();
                    }else if(state==120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }
                    else if(state==101){
                        pd.dismiss();
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(RecommendedSettings.this,error.parseJSON(data));
                    }else
                    {        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            // On network failure the placeholders are never built, so the grid stays without an
            // adapter.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }
}
