/*
 * A place search screen that returns the chosen spot's latitude and longitude to its caller. Each
 * edit in the search field starts a Baidu POI search within a small box around the map centre that
 * PublicMap holds. The result listener fills the list and the infos list together. A row click
 * maps the row position back into infos and finishes with the coordinates. Layout resizes pass
 * through InputHandler, which shows either the result list or the bottom layout depending on
 * whether the field holds text.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.customview.ResizeLayout;
import com.caltevex.comehelpme.ui.home.PublicMap;
import com.caltevex.comehelpme.ui.home.task.adapter.AdddressAdapter;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图地点搜索，返回所选地点的经纬度
 */
public class PublicMapSerch extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Message code for resize events; arg1 carries BIGGER or SMALLER to tell the handler which way
     * the height changed.
     */
    private static final int MSG_RESIZE = 0x1;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private static final int HEIGHT_THREADHOLD = 30;
    private LinearLayout mViewBack;
    private ClearEditText mTextSearch;
    private PoiSearch mPoiSearch;
    private ListView serchList;
    /**
     * Rows shown by the adapter. They are cleared on every text change and on every successful
     * result, so only the latest search is listed.
     */
    ArrayList<Pois> arrayList = null;
    AdddressAdapter adapter;
    private TextView nowLocationTitle;//定位的省市区标签
    private TextView nowLocationContent;//定位的详细地址
    Pois pois = null;
    private PoiBoundSearchOption option;
    /**
     * Coordinates for the listed rows. Each successful result replaces this list, and it stays
     * null until the first one arrives.
     */
    private List<PoiInfo> infos;
    private Double lat;
    private Double lon;
    /**
     * Copied from PublicMap's static centre once in onCreate, so later changes to that centre
     * don't move the search box for this screen.
     */
    private double latitude;
    private double longitude;
    /**
     * Created during field initialisation, so it is tied to the looper of the thread that builds
     * the activity.
     */
    private InputHandler mHandler = new InputHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_map);
        ResizeLayout layout = (ResizeLayout) findViewById(R.id.root_layout);
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h,  int oldw, int oldh) {
                // A smaller new height counts as SMALLER; an equal or larger height counts as
                // BIGGER.
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }

                // The change is queued to mHandler rather than applied here, so handleMessage does
                // the visibility switch later, as a separate message.
                Message msg = new Message();
                msg.what = MSG_RESIZE;

                msg.arg1 = change;

                mHandler.sendMessage(msg);
            }
        });
        nowLocationTitle = (TextView) findViewById(R.id.now_location_title);
        nowLocationContent = (TextView) findViewById(R.id.now_location_content);
        // The "nowlocation" extra becomes the detailed address text under the location title.
        if(getIntent() !=null){
            String nowLocation = getIntent().getExtras().getString("nowlocation");
            nowLocationContent.setText(nowLocation);
        }
        // 在地图中心附近检索（PublicMap 记下的中心）
        latitude = PublicMap.latitude;
        longitude = PublicMap.lontitude;
        mViewBack = (LinearLayout) findViewById(R.id.map_back);
        mTextSearch = (ClearEditText) findViewById(R.id.map_search);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mViewBack.setOnClickListener(this);
        serchList = (ListView) findViewById(R.id.serch_result_list);
        serchList.setOnItemClickListener(this);
        arrayList = new ArrayList<>();
         adapter = new AdddressAdapter(this,arrayList);
        serchList.setAdapter(adapter);
        mTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text brings back the bottom layout and hides the list; any text does the
                // reverse. Both branches make the two location labels' backgrounds fully
                // transparent (alpha 0x00).
                if(s.equals("")||TextUtils.isEmpty(s)){
                    nowLocationTitle.setBackgroundColor(0x00FFFFFF);
                    nowLocationContent.setBackgroundColor(0x00FFFFFF);
                    serchList.setVisibility(View.GONE);
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);

                }else {
                    nowLocationTitle.setBackgroundColor(0x00FFFFFF);
                    nowLocationContent.setBackgroundColor(0x00FFFFFF);
                    serchList.setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);

                }
                // Old rows are dropped before the new search, so the list stays empty until its
                // result arrives.
                arrayList.clear();
                adapter.changeData(arrayList);
                option = new PoiBoundSearchOption();
                //设置POI检索对象搜索的区界范围
                LatLng southwest = new LatLng(latitude - 0.01, longitude - 0.012);
                LatLng northeast = new LatLng(latitude + 0.01, longitude + 0.012);
                LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
                        .include(northeast).build();
               option.bound(bounds);
                option.keyword(s.toString());
                // The search is asynchronous, and its result arrives in
                // poiListener.onGetPoiResult.
                mPoiSearch.searchInBound(option);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.map_back:
                finish();
                break;
        }
    }
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> allPoi = result.getAllPoi();
                arrayList.clear();
                adapter.changeData(arrayList);
                // A fresh list is made for each result, so row positions from an earlier search
                // can't point into it.
                infos = new ArrayList<>();
                for (int i = 0; i <allPoi.size() ; i++) {
                    PoiInfo info = allPoi.get(i);
                    // Only POINT-type results are added, to both arrayList and infos, so their
                    // positions match.
                    if(info.type== PoiInfo.POITYPE.POINT){
                        infos.add(info);
                        LogTool.i(info.address + "--"+ info.location+"--"+info.name);
                        Log.i("lzk" , info.address + "--"+ info.location+"--"+info.name);
                        pois = new Pois();
                        pois.setAddress(info.address);
                        pois.setTitle(info.name);
                        arrayList.add(pois);
                    }
                  adapter.changeData(arrayList);
                    for(Pois s:arrayList){
                        Log.i("lzk" , ""+s);
                    }
                }
            }
        }
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch instance created in onCreate; no search may be started after
        // this.
        mPoiSearch.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The BaseActivity handling runs first, then this screen reads the coordinates and
        // finishes.
        super.onItemClick(parent, view, position, id);
            // The coordinates come from infos, the point entries of the last result, indexed by the
            // clicked row's position.
            lat = infos.get(position).location.latitude;
            lon = infos.get(position).location.longitude;
        // The coordinates go back as boxed Double extras under "lat" and "lon" with RESULT_OK, so
        // the caller reads them in its activity result callback.
        setResult(RESULT_OK,new Intent().putExtra("lat",lat).putExtra("lon",lon));
            finish();
    }
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // For both BIGGER and SMALLER, the outcome depends only on whether the field holds
            // text. With text, the list shows and the bottom layout hides; otherwise the reverse.
            // In both cases the labels' backgrounds are reset to transparent.
            switch (msg.what) {
                case MSG_RESIZE:
                    if (msg.arg1 == BIGGER) {
                        if (mTextSearch.getText().length() > 0) {
                            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                            serchList.setVisibility(View.VISIBLE);}else {
                            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                            serchList.setVisibility(View.GONE);
                        }
                        nowLocationTitle.setBackgroundColor(0x00FFFFFF);
                        nowLocationContent.setBackgroundColor(0x00FFFFFF);
                    } else {
                        if (mTextSearch.getText().length() > 0) {
                            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                            serchList.setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                            serchList.setVisibility(View.GONE);
                        }
                        nowLocationTitle.setBackgroundColor(0x00FFFFFF);
                        nowLocationContent.setBackgroundColor(0x00FFFFFF);
                    }
                    break;
                default:
                    break;
            }

            // Passes the message on to Handler's own handling after the resize case has been dealt
            // with.
            super.handleMessage(msg);
        }
    }

}
