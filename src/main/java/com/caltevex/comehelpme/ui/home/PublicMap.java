/*
 * Lets the user pick a place on a map shown as a window under a top bar, and pushes the chosen
 * city and coordinates back to the screen that opened it. A location client reports fixes every
 * second; the first fix centres the map, and each time the map stops moving its centre is
 * reverse-geocoded. That result fills the address line, the static coordinates and the caller's
 * city label, chosen by the homeSerch, helper and assets extras, then stops the client. Confirming
 * copies the pick into App and refreshes the caller; leaving any other way restores App.city on
 * that label.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.home.helper.HelperMainActivity;
import com.caltevex.comehelpme.ui.home.serchpage.HomeSerch;
import com.caltevex.comehelpme.ui.home.task.PublicMapSerch;
import com.caltevex.comehelpme.utils.LogTool;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class PublicMap extends BaseActivity implements OnGetGeoCoderResultListener,
        View.OnClickListener, BaiduMap.OnMapDrawFrameCallback,
        BaiduMap.OnMapStatusChangeListener, View.OnFocusChangeListener {

    private LinearLayout location_layout;
    private ProgressBar location_animation;
    private TextView location_content;
    private ImageView taskLocationNow;
    private LinearLayout taskAdressInfo;
    /**
     * One caller is targeted each time: homeSerch is checked first, then helper, then assets, and
     * with none set the home fragment's label is used.
     */
    private boolean assets;
    private boolean homeSerch;
    private boolean helper;
    GeoCoder mSearch = null;
    BaiduMap mBaiduMap = null;
    MapView mMapView = null;
    /**
     * Stays true until the confirm button runs; onDestroy resets the caller's city label to
     * App.city only while it is true.
     */
    private boolean ok = true;
    // UI相关
    private ArrayAdapter<String> sugAdapter = null;
    private int load_Index = 0;
    //结果地址
    public static double latitude;
    public static double lontitude;
    //右上角按钮
    private LinearLayout addLatudiLayout;
    private LinearLayout dismisLayou;
    private RelativeLayout publicMapTop;
    //当前定位地址
    private String nowLocation;
    //截取的地理位置
    private String citys;
    private String cityss;
    private String city;
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * While true, every fix recentres the map and the next displayed reverse-geocode result is
     * stored as nowLocation; the location icon sets it back to true.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_popwindow);
        assets = getIntent().getBooleanExtra("assets", false);
        helper = getIntent().getBooleanExtra("helper", false);
        homeSerch = getIntent().getBooleanExtra("homeSerch", false);
        addLatudiLayout = (LinearLayout) findViewById(R.id.add_latudi_layout);
        dismisLayou = (LinearLayout) findViewById(R.id.dismis_layout);
        dismisLayou.setOnClickListener(this);
        addLatudiLayout.setOnClickListener(this);
        //顶部布局
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        publicMapTop = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_helper_main, null).findViewById(R.id.public_map_top);
        publicMapTop.measure(w, h);
        //窗口布局参数
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: screenH 1920, status bar 72 and top bar 144 give a height of 1704 and y = 216;
        // on a device whose model is M351 the status bar is subtracted three times, giving 1560.
        lp.width = App.screenW;
        // With dimAmount 0, the FLAG_DIM_BEHIND added below leaves the content behind undimmed.
        lp.dimAmount = 0f;
        if (Build.MODEL.equals("M351")) {
            lp.height = App.screenH - getStatusBarHeight(PublicMap.this) * 3 - publicMapTop.getMeasuredHeight();
        } else {
            lp.height = App.screenH - getStatusBarHeight(PublicMap.this) - publicMapTop.getMeasuredHeight();
        }

        lp.gravity = Gravity.TOP;
        lp.y = publicMapTop.getMeasuredHeight() + getStatusBarHeight(PublicMap.this);

        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setWindowAnimations(R.style.PopupAnimationTop);  //设置窗口弹出动画效果
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.public_location_map);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mBaiduMap.setOnMapDrawFrameCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Starts at zoom level 20 until the first fix moves the camera.
        MapStatus mapStatus = new MapStatus.Builder().zoom(20).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        //初始化视图
        init();
        //开启定位
        myGpsLocation();
    }

    /**
     * Reads the status bar height by reflecting on the platform's internal dimen class for its
     * status_bar_height resource id, then resolves that id to pixels; any failure in this chain is
     * logged and yields 0, so the window is then sized as if there were no status bar.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = 0;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }
        return statusBarHeight;
    }

    private void init() {

        location_layout = (LinearLayout) findViewById(R.id.public_layout);
        location_animation = (ProgressBar) findViewById(R.id.public_animation);
        location_content = (TextView) findViewById(R.id.public_content);
        taskLocationNow = (ImageView) findViewById(R.id.public_location_now);
        taskAdressInfo = (LinearLayout) findViewById(R.id.public_address_info);

        taskLocationNow.setOnClickListener(this);
        taskAdressInfo.setOnClickListener(this);
    }

    /**
     * Builds a new client on every call, because stopListener drops the old one; GPS is on,
     * coordinates are requested as bd09ll, and a fix arrives every 1000 ms until stopListener
     * runs.
     */
    private void myGpsLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * stopListener runs first so no fix arrives while the geocoder and map view are torn down.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        stopListener();
        // Unless confirm cleared ok, the caller's label is reset to App.city, undoing any preview
        // set by reverse-geocode results; the caller's static instance must still be set here, as
        // it is dereferenced without a check.
        if (ok) {
            if (homeSerch) {
                HomeSerch.getInstance().mTextLocation.setText(App.city);
            } else if (helper) {
                HelperMainActivity.instance.helperShowCity.setText(App.city);
            } else if (assets) {
                FragmentTask.instance.mTextCity.setText(App.city);

            } else {
                FragmentHome.instance.mTextCity.setText(App.city);
            }

        }
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Clears map overlays and shows the found address, while a null or failed result only shows a
     * toast.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(PublicMap.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        mBaiduMap.clear();

        location_content.setText("" + result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The whole handler is wrapped so any exception is logged instead of escaping the
        // callback.
        try {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(PublicMap.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            mBaiduMap.clear();
            List<PoiInfo> list = null;
            // The coordinates of an error-free result are stored before the address check, so they
            // change even when the label update below is skipped.
            if (!TextUtils.isEmpty(result.getLocation().latitude + "")) {
                latitude = result.getLocation().latitude;
                lontitude = result.getLocation().longitude;
            }
            if (result.getPoiList() != null) {
                list = result.getPoiList();
            }
            // An empty POI list has no first place to check, so the address alone is used.
            if (list != null && !TextUtils.isEmpty(result.getAddress())
                    && (list.isEmpty() || !TextUtils.isEmpty(list.get(0).name))) {
                location_content.setText(result.getAddress() + "   ");
                //返回地址
                String[] addresss = result.getAddress().split("市");
                for (String part : addresss) {
                    LogTool.i("citys---------------" + part);
                }
                // The street detail is preferred; the split address is only the fallback.
                citys = result.getAddressDetail().street;
                // Without the city separator citys stays empty, and the labels show App.city.
                if (TextUtils.isEmpty(citys) && addresss.length > 1) {
                    citys = addresss[1];
                }
                LogTool.i("citys1---------------" + citys);
                // Previews the picked place on the caller's label; onDestroy puts App.city back
                // unless the user confirms.
                if (homeSerch) {
                    if (TextUtils.isEmpty(citys)) {
                        HomeSerch.getInstance().mTextLocation.setText(App.city);
                    } else {
                        HomeSerch.getInstance().mTextLocation.setText(citys);
                    }
                } else if (helper) {
                    if (TextUtils.isEmpty(citys)) {
                        HelperMainActivity.instance.helperShowCity.setText(App.city);
                    } else {
                        HelperMainActivity.instance.helperShowCity.setText(citys);
                    }
                } else if (assets) {
                    if (TextUtils.isEmpty(citys)) {
                        FragmentTask.instance.mTextCity.setText(App.city);
                    } else {
                        FragmentTask.instance.mTextCity.setText(citys);
                    }
                } else {
                    if (TextUtils.isEmpty(citys)) {
                        FragmentHome.instance.mTextCity.setText(App.city);
                    } else {
                        FragmentHome.instance.mTextCity.setText(citys);
                    }

                }
                // Only the first displayed result becomes nowLocation, the starting text for the
                // search page; later drags leave it unchanged until the location icon is tapped.
                if (isFirstLoc) {
                    nowLocation = null;
                    nowLocation = result.getAddress();
                    isFirstLoc = false;
                }
                // Swaps back what onMapStatusChangeStart did, then stops the client, so no further
                // fixes arrive until the location icon restarts it.
                location_layout.setVisibility(View.VISIBLE);
                location_animation.setVisibility(View.GONE);
                stopListener();    //关闭监听
            }
        }catch (Exception e){
            e.printStackTrace();
            LogTool.i("citys2---------------"+e);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.public_location_now:
                //点击图标刷新当前位置
                isFirstLoc = true;
                stopListener();
                myGpsLocation();
                break;
            case R.id.public_address_info:
                //搜索页面
                if (nowLocation != null) {
                    startActivityForResult(new Intent(PublicMap.this, PublicMapSerch.class)
                            .putExtra("nowlocation", nowLocation), 10);

                }

                break;
            // Confirm: a non-empty citys replaces App.city, the coordinates are copied to App, and
            // ok = false keeps onDestroy from overwriting the caller's label; the caller then
            // refreshes, except with homeSerch, where nothing is refreshed.
            case R.id.add_latudi_layout:
                if (!TextUtils.isEmpty(citys)) {
                    App.city = citys;
                }
                ok = false;
                App.latitude = latitude;
                App.lontitude = lontitude;

                if (!homeSerch) {
                    if (helper) {
                        HelperMainActivity.instance.mRefreshLayout.beginRefreshing();
                    } else if (assets) {

                        FragmentTask.instance.mRefreshLayout.beginRefreshing();

                    } else {
                        NearPeople.instance.mRefreshLayout.beginRefreshing();
                        NearPeople.instance.returnTop();
                        if (NearShop.instance != null) {
                            NearShop.instance.returnTop();
                        }
                    }
                }

                finish();
                break;
            // Dismiss restores App.city on the caller's label, except for homeSerch, whose label
            // onDestroy restores instead because ok is still true.
            case R.id.dismis_layout:
                if (!homeSerch) {
                    if (helper) {
                        HelperMainActivity.instance.helperShowCity.setText(App.city);

                    } else if (assets) {
                        FragmentTask.instance.mTextCity.setText(App.city);

                    } else {
                        FragmentHome.instance.mTextCity.setText(App.city);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * Each time the map stops moving, its new centre is reverse-geocoded, and the answer arrives
     * in onGetReverseGeoCodeResult.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().
                location(mapStatus.target));
    }

    /**
     * Hides the address row and shows the spinner while the map moves; a displayed reverse-geocode
     * result swaps them back.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        location_layout.setVisibility(View.GONE);
        location_animation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }


    /**
     * 接收搜索页面返回的经纬度并移动地图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (resultCode == RESULT_OK
                && requestCode == 10) {
            Bundle b = intent.getExtras();
            double latitude = b.getDouble("lat");
            double lontitude = b.getDouble("lon");
            // The returned lat and lon only move the camera; the static latitude and lontitude are
            // not set here.
            LatLng latLng = new LatLng(latitude, lontitude);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate);

        }


    }

    /**
     * Feeds each fix to the map's my-location layer and moves the camera only while isFirstLoc is
     * true, which lasts until a reverse-geocode result is displayed, so early fixes can recentre
     * the map several times.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || mMapView == null)
                return;
            // The direction is fixed at 100 instead of being read from the fix, and the accuracy
            // uses the fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                city = location.getCity();
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Stops and drops the client only when it is running, so repeated calls, such as from
     * onDestroy after a displayed result already stopped it, do nothing.
     */
    public void stopListener() {
        // 退出时销毁定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
    }

    /**
     * Looks up the locality of a point with the platform Geocoder, asking for one match; the
     * result is that locality plus a newline, or an empty string when there is no match or any
     * exception such as a geocoder I/O failure.
     */
    public String getAddressbyGeoPoint(double lat, double lEn) {
        try {
            String strReturn = "";
            Geocoder gc = new Geocoder(this, Locale.getDefault());
            LogTool.i("lat" + lat);
            LogTool.i("lon" + lEn);

            List<Address> lstAddress = gc
                    .getFromLocation(lat, lEn, 1);
            StringBuilder sb = new StringBuilder();
            if (lstAddress.size() > 0) {
                Address adsLocation = lstAddress.get(0);
                for (int i = 0; i < adsLocation.getMaxAddressLineIndex(); i++) {
                }
                sb.append(adsLocation.getLocality()).append("\n");
            }
            strReturn = sb.toString();
            Log.v("citycity1", strReturn + "citycity1");
            LogTool.i("hehe");
            LogTool.i("citity" + strReturn + "asdf");
            return strReturn;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

}
