/*
 * Map screen for choosing where a task takes place. A Baidu location client reports fixes every
 * second and centres the map on them while isFirstLoc is set. Each time the map stops moving, its
 * centre is reverse geocoded; the first usable address fills the label, records the coordinates
 * and stops location updates. Dragging the map or returning from the address search screen moves
 * the centre and starts the same lookup again. The three task buttons then open PublicTaskActivity
 * with the shown address, coordinates and a task type of 1 to 3.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PublishTaskMainActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, View.OnClickListener,
		BaiduMap.OnMapDrawFrameCallback, BaiduMap.OnMapStatusChangeListener {

	// 百度地图控件
	GeoCoder mSearch = null;
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	private ArrayAdapter<String> sugAdapter = null;
	private int load_Index = 0;
	private LocationClient mLocClient = null;
	/**
	 * Field initializers run before init, so the listener exists when init registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * While true, every fix recenters the map. The first usable reverse-geocode result clears it,
	 * and the locate-now button sets it again.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Taken from the last accepted reverse-geocode result, not directly from the GPS fix.
	 */
	private double lat, lon;
	/**
	 * nowLocation is set once per first-location cycle and gates the address search button.
	 */
	private String city,nowLocation;

	// 百度控件
	private LinearLayout location_layout, goods, lifeWater, speNeeds;
	private ProgressBar location_animation;
	private ImageView location, taskLocationNow;
	private TextView location_content;
	private LinearLayout taskAdressInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_task);
		initTitle();
		setBaseTitle("发布任务");
		init();
		setHideMenu();
	}

	/**
	 * Runs from both onCreate and onResume, so any existing GeoCoder is destroyed before a new one
	 * replaces it.
	 */
	private void init() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.location_map);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mBaiduMap.setOnMapDrawFrameCallback(this);
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 初始化搜索模块，注册事件监听
		if (mSearch != null) {
			mSearch.destroy();
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 地图初始化设置缩放[3,20]
		MapStatus mMapStatus = new MapStatus.Builder().zoom(20).build();
		// 定义地图状态
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		location_animation = (ProgressBar) findViewById(R.id.location_animation);
		goods = (LinearLayout) findViewById(R.id.goods);
		lifeWater = (LinearLayout) findViewById(R.id.life_water);
		speNeeds = (LinearLayout) findViewById(R.id.special_needs);
		location = (ImageView) findViewById(R.id.location_p);
		location_content = (TextView) findViewById(R.id.location_content);
		taskLocationNow = (ImageView) findViewById(R.id.task_location_now);
		taskAdressInfo = (LinearLayout) findViewById(R.id.task_address_info);
		goods.setOnClickListener(this);
		lifeWater.setOnClickListener(this);
		speNeeds.setOnClickListener(this);
		taskLocationNow.setOnClickListener(this);
		taskAdressInfo.setOnClickListener(this);
		myGpsLocation();
	}

	/**
	 * Stops an earlier client first so only one keeps sending fixes to myListener.
	 */
	private void myGpsLocation() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		stopListener();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms until stopListener runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onPause() {
		// Updates stop when the screen leaves the foreground; onResume starts them again through
		// init.
		stopListener();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		init();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		stopListener();
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 地理编码
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PublishTaskMainActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			location_content.setText(result.getAddress() + "");
		}
	}

	/**
	 * 反地理编码
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PublishTaskMainActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 获取地址结果
		mBaiduMap.clear();
		List<PoiInfo> list = null;
		if(result.getPoiList()!=null){
			list = result.getPoiList();
		}
		// Accepts the result only when there is an address and a first POI with a name. Otherwise
		// the spinner stays visible and location updates continue.
		if(list!=null && !list.isEmpty() && !TextUtils.isEmpty(result.getAddress()) && !TextUtils.isEmpty(list.get(0).name)){
			location_content.setText(result.getAddress() +"   ");
			lat = result.getLocation().latitude;
			lon = result.getLocation().longitude;
			if (isFirstLoc) {
				nowLocation = null;
				nowLocation = result.getAddress();
				isFirstLoc = false;
			}
			location_layout.setVisibility(View.VISIBLE);
			location_animation.setVisibility(View.GONE);
			// After the address is found, further lookups come only from map movement.
			stopListener();
		}
	}

	@Override
	public void onClick(View v) {
		// Every button is ignored until an address has been shown.
		if(!TextUtils.isEmpty(location_content.getText().toString())){
			switch (v.getId()) {
			case R.id.task_location_now: // 定位现在
				isFirstLoc = true;
				myGpsLocation();
				break;

			case R.id.task_address_info: //到地址搜索界面
				// Stays null until the first accepted reverse geocode.
				if(nowLocation!=null){
					// Request code 10 is matched in onActivityResult.
					startActivityForResult(new Intent(this, PublicMapSerch.class)
							.putExtra("nowlocation", location_content.getText().toString()),10);
				}
				break;
			case R.id.goods: // 货物收件
				// The three buttons differ only in tasktype: 1 for goods, 2 for water, 3 for
				// special needs.
				startActivity(new Intent(this, PublicTaskActivity.class)
						.putExtra("location", location_content.getText().toString())
						.putExtra("lat", lat).putExtra("lon", lon)
						.putExtra("tasktype", 1));
				break;
			case R.id.life_water: // 生活用水
				startActivity(new Intent(this, PublicTaskActivity.class)
						.putExtra("location", location_content.getText().toString())
						.putExtra("lat", lat).putExtra("lon", lon)
						.putExtra("tasktype", 2));
				break;
			case R.id.special_needs: // 个性需求
				startActivity(new Intent(this, PublicTaskActivity.class)
						.putExtra("location", location_content.getText().toString())
						.putExtra("lat", lat).putExtra("lon", lon)
						.putExtra("tasktype", 3));
				break;
			}
		}
	}

	@Override
	public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		Log.i("lzk", "finish");
		// Looks up the address at the map's current centre. The answer arrives in
		// onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(mapStatus.target));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// Hides the address and shows the spinner until the lookup answers.
		location_layout.setVisibility(View.GONE);
		location_animation.setVisibility(View.VISIBLE);
	}

	// 定位监听器
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100, and accuracy comes from the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// The animation moves the map, which ends in onMapStatusChangeFinish and a reverse
			// geocode that can clear isFirstLoc.
			if (isFirstLoc) {
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * The client is stopped and dropped only if it has started; a client that has not started
	 * keeps its reference.
	 */
	public void stopListener() {
		if (mLocClient != null) {
			if(mLocClient.isStarted()){
				mLocClient.stop();
				mLocClient = null;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned coordinates recenter the map, and the resulting status change starts a new
		// address lookup.
		if (resultCode == RESULT_OK && requestCode == 10) {
			LatLng ll = new LatLng(data.getExtras().getDouble("lat"),data.getExtras().getDouble("lon"));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}

}
