/*
 * Lets the shop owner edit one of four recommendation lists, chosen by the "recommendtype" extra
 * (1 to 4). onCreate loads the saved goods for that type from the server into getMyWareHouseList
 * and into sb, a comma-separated id string. The list changes in two ways: deleteReconmend removes
 * an item, and alert opens the search screen whose picks onActivityResult merges through
 * getMapGoodsId. After either change sb is rebuilt from the list, the grid is redrawn and intData
 * posts the whole id string. Every path that reaches intData first creates and shows pd, because
 * the response handlers dismiss it.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetRecomendMore;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.mystore.adapter.MyStoreTuiJianGridAdapter;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class RecommendedGoods extends BaseActivity {
    private TextView mTextSetRecomendOk;
    private GridView myStoreTuiJianGrid;
    /**
     * Set in onCreate and read through getInstance; this class never resets it, so it keeps
     * pointing at the last created screen.
     */
    public static RecommendedGoods instance=null;
    /**
     * Goods waiting to be merged into the list: alert clears it, getMapGoodsId reads its values,
     * and deleteReconmend removes by list position used as the key.
     */
    public Map<Integer,GetMyWareHouse> mapGoodsId=new HashMap<Integer, GetMyWareHouse>();
    /**
     * Toast text shown when the save request returns state 100; set to the delete or add message
     * just before each save.
     */
    private String txt;
    private int getItemCount=1;
    private MyStoreTuiJianGridAdapter adapter;
    /**
     * Ids of getMyWareHouseList, each followed by a comma, e.g. "12,5,"; this is what intData
     * sends as goodsid and what the grid adapter receives.
     */
    private StringBuffer sb=new StringBuffer();
    private List<GetMyWareHouse> getMyWareHouseList;
    private int id;
    /**
     * Recreated before each request; the response handlers dismiss whichever dialog this field
     * holds when the reply arrives.
     */
    private ProgressDialog pd;
    private GetRecomendGoods getRecomendGoods;
    private int recommendType;
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_recomend_gods);
        getMyWareHouseList=new ArrayList<GetMyWareHouse>();
        initTitle();
        instance=this;
     // getExtras() must be non-null; types 1 to 4 set a title here, any other value sets none.
     recommendType=getIntent().getExtras().getInt("recommendtype");
    switch (recommendType){
        case 1:
            setBaseTitle("我推荐的商品");
            break;
        case 2:
            setBaseTitle("我了解的商品");
            break;
        case 3:
            setBaseTitle("我提供服务的商品");
            break;
        case 4:
            setBaseTitle("我提供跑腿的商品");
            break;
    }
        LogTool.i("recommendType:LJDFJSDLF"+recommendType);
        setHideMenu();
        // Attaches an adapter over the still empty list so the grid exists before the load below
        // fills it.
        intentView();
        getMyRecomendGoodsData();
    }
    public static RecommendedGoods getInstance(){
        return instance;
    }
    //删除商品方法
    public void deleteReconmend(int i){
        txt="删除成功";
        for(int f=0;f<getMyWareHouseList.size();f++){
            if(f==i){
                getMyWareHouseList.remove(f);
                // The map is keyed by Integer, so this removes the entry whose key equals position
                // f.
                mapGoodsId.remove(f);
            }
        }
        // A fresh buffer is needed because the old one still holds the removed id.
        sb=new StringBuffer();
        for(int k=0;k<getMyWareHouseList.size();k++){
        sb.append(getMyWareHouseList.get(k).getId()+",");
            LogTool.i("listgoodsid"+getMyWareHouseList.get(k).getId());
        }
        LogTool.i("sb"+sb.toString());
        LogTool.i(getMyWareHouseList.size()+"哈舒服哈送到了房间");
        adapter=new MyStoreTuiJianGridAdapter(RecommendedGoods.this,getMyWareHouseList,true,sb.toString());
        myStoreTuiJianGrid.setAdapter(adapter);
        // pd must be shown before intData, since every response branch of addRecommendGoods
        // dismisses it.
        pd=new ProgressDialog(RecommendedGoods.this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        intData();
    }
    /**
     * Merges the mapGoodsId values into the list without duplicates, then rewrites sb to match the
     * list.
     */
    public void getMapGoodsId(){
        LogTool.i("start"+sb.toString());
        if(!TextUtils.isEmpty(sb.toString())) {
            // The id string loaded from the server may lack a trailing comma; adding one makes
            // every id end in "," for the match below.
            if (!sb.toString().substring(sb.toString().length() - 1, sb.toString().length()).equals(",")) {
                sb.append(",");
            }
        }
        LogTool.i("end"+sb.toString());
        // Example: sb "12,5," is tested as ",12,5,"; id 5 matches ",5," and is skipped, id 2 does
        // not match ",2," and is appended, whereas a plain search for "2," would wrongly hit
        // "12,".
        for(GetMyWareHouse s:mapGoodsId.values()){
            if(s!=null){
                if(s.getId()!=0) {
                    // match whole comma-separated ids only
                    if (!("," + sb.toString()).contains("," + s.getId() + ",")) {
                        getMyWareHouseList.add(s);
                    }
                }
            }
        }
        // Rebuilding from the list keeps sb in list order and in the same form deleteReconmend
        // produces.
        sb=new StringBuffer();
        for(int k=0;k<getMyWareHouseList.size();k++){
            sb.append(getMyWareHouseList.get(k).getId()+",");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void intentView(){
        mTextSetRecomendOk=(TextView)findViewById(R.id.txt_setrecomend_ok);
        mTextSetRecomendOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd=new ProgressDialog(RecommendedGoods.this);
                pd.setMessage("请稍等..");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                intData();
            }
        });
        myStoreTuiJianGrid=(GridView)findViewById(R.id.mystore_tuijian_grid);

        adapter=new MyStoreTuiJianGridAdapter(RecommendedGoods.this,getMyWareHouseList,true,sb.toString());
        myStoreTuiJianGrid.setAdapter(adapter);
    }
    /**
     * Opens the goods search with request code 10, passing the current count, the id string and
     * the type; clearing mapGoodsId first means the merge on return sees only entries put there
     * after this call.
     */
    public void alert(String sbs){
        mapGoodsId.clear();
        startActivityForResult(new Intent(RecommendedGoods.this,PublicTaskRobGoodsSearch.class).putExtra("size",getMyWareHouseList.size()).putExtra("flag",true).putExtra("sb",sb.toString()).putExtra("recomendtype",recommendType),10);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with data to request 10 merges and saves; a cancelled search
        // changes nothing.
        if(data!=null&&resultCode==RESULT_OK){
            switch (requestCode){
                case 10:
                    txt="添加成功";
                    getMapGoodsId();
                    LogTool.i("sb:::"+sb.toString());
                    adapter=new MyStoreTuiJianGridAdapter(RecommendedGoods.this,getMyWareHouseList,true,sb.toString());
                    myStoreTuiJianGrid.setAdapter(adapter);
                    pd=new ProgressDialog(RecommendedGoods.this);
                    pd.setMessage("请稍等..");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();

                    intData();
                    break;
                default:break;
            }
        }
    }
    /**
     * Posts the edited list and reports the outcome: state 100 shows txt, 120 calls App.getKey,
     * 101 shows the server's error text, any other state a generic error. Every branch, the JSON
     * failure and onFailure dismiss pd, so pd must be non-null.
     */
    private void addRecommendGoods(RequestParams pamas){
        Http.post(RecommendedGoods.this,Urls.ADD_RECOMMEND_GOODS,pamas,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("设置推荐商品-->"+data);
                StateParser parser=new StateParser();
                try {
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        pd.dismiss();
                        ToastUtils.makeText(RecommendedGoods.this,txt);
                    }else if(state==120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }
                    else if(state==101){
                        pd.dismiss();
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(RecommendedGoods.this,error.parseJSON(data));
                    }else
                    {   pd.dismiss();
                        ToastUtils.makeTextError(RecommendedGoods.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(RecommendedGoods.this,"链接超时");
                LogTool.i("ComeHelpMe", String.valueOf(error));
                pd.dismiss();
            }

        });
    }

    /**
     * Builds the save request from the shop id in preferences, the whole id string as goodsid
     * (empty when the list is empty) and the type, so the server receives the full list each time.
     */
    public void intData(){

        RequestParams params=new RequestParams();
        params.put("myshopid",""+PrefUtils.getInstance().getAppshopid());
        if(!TextUtils.isEmpty(sb.toString())) {
            params.put("goodsid", sb.toString());
        }else{
            params.put("goodsid","");
        }
        LogTool.i("goodsid"+sb);
        params.put("recommendtype",""+recommendType);
        addRecommendGoods(params);
    }

    /**
     * Loads this type's saved goods. On state 100 the server's id string is appended to sb and its
     * goods to the list, then the grid is rebuilt; other states are handled as in
     * addRecommendGoods.
     */
    private void getMyRecomendGoods(RequestParams pamas){
        Http.post(RecommendedGoods.this,Urls.GET_RECOMMEND_TYPE_GOODS,pamas,new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data=new String(responseBody);
                LogTool.i("获取指定推荐商品-->"+data);
                GetRecomendMore dao=new GetRecomendMore();
                StateParser parser=new StateParser();
                try {
                    Integer state=parser.parseJSON(data);
                    if(state==100){
                        getRecomendGoods=dao.parseJSON(data);
                        if(getRecomendGoods!=null) {
                            if(!TextUtils.isEmpty(getRecomendGoods.getGoodsid())) {
                                sb.append(getRecomendGoods.getGoodsid());
                            }
                            LogTool.i("初始化"+sb.toString());
                            addMore(getRecomendGoods);
                            adapter=new MyStoreTuiJianGridAdapter(RecommendedGoods.this,getMyWareHouseList,true,sb.toString());
                            myStoreTuiJianGrid.setAdapter(adapter);
                        }
                        pd.dismiss();
                    }
                    else if(state==120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }else if(state==101){
                        pd.dismiss();
                        ErrorParser error=new ErrorParser();
                        ToastUtils.makeText(RecommendedGoods.this,error.parseJSON(data));
                    }else
                    {   pd.dismiss();
                        ToastUtils.makeTextError(RecommendedGoods.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(RecommendedGoods.this,"链接超时");
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
            }
        });
    }
/**
 * Shows pd and requests the goods for the current shop and type; called from onCreate after
 * intentView has created the grid the response fills.
 */
public void getMyRecomendGoodsData(){

    pd=new ProgressDialog(RecommendedGoods.this);
    pd.setMessage("请稍等..");
    pd.setCanceledOnTouchOutside(false);
    pd.show();
    RequestParams params=new RequestParams();
    params.put("myshopid",""+ PrefUtils.getInstance().getAppshopid());
    params.put("recommendtype",recommendType+"");
    getMyRecomendGoods(params);

}

/**
 * Copies image, price, name and id of each returned goods item into a GetMyWareHouse and appends
 * it; the list is not cleared first, so this should run once per load.
 */
public void addMore(GetRecomendGoods getRecomendGoods){

    if(getRecomendGoods!=null) {
        List<GetRecomendGoodsMore> getRecomendGoodsMoreList = getRecomendGoods.getGoods();
        for (int j = 0; j < getRecomendGoodsMoreList.size(); j++) {
            GetRecomendGoodsMore getRecomendGoodsMore = getRecomendGoodsMoreList.get(j);
            GetMyWareHouse getMyWareHouse = new GetMyWareHouse();
            getMyWareHouse.setImg(getRecomendGoodsMore.getImg());
            getMyWareHouse.setPrice(getRecomendGoodsMore.getPrice());
            getMyWareHouse.setName(getRecomendGoodsMore.getName());
            getMyWareHouse.setId(getRecomendGoodsMore.getId());
            getMyWareHouseList.add(getMyWareHouse);

        }
    }

}
}
