/*
 * Shows a map that either locates the device or shows a position passed in the starting Intent,
 * and can mark a destination and hand the route to Baidu Map navigation. onCreate reads the Intent
 * extras and calls initbaidu, which picks the path: a zero latitude starts the LocationClient and
 * its listener, and any other value places a fixed marker through showMap. Each fix reaches
 * MyLocationListenner, which redraws the markers, stores the fix in the static lastLocation and
 * moves the camera, framing both ends through zoom when a destination exists. The send button
 * returns lastLocation to the caller as the activity result.
 */
package com.caltevex.comehelpme.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.utils.ToastUtils;

public class BaiduMapActivityNavigation extends BaseActivity implements
		View.OnClickListener {
	private BaiduMap mBaiduMap;

	/**
	 * Starting latitude from the Intent. A value of 0, which is also the default when the extra is
	 * absent, makes initbaidu use live location instead of a fixed point.
	 */
	private double latitude;
	/**
	 * The end pair comes from the Intent. The start pair is written by showMap or by each new fix,
	 * and zoom reads all four to frame the route.
	 */
	private double endlatitude, endlongitude, startlatitude, startlongitude;
	private TextView businessName;
	private TextView bussinessAddress;
	/**
	 * Destination address text. When it is non-null, the destination panel and marker are shown
	 * and the send button is hidden.
	 */
	private String targepoint;
	private String targename;
	private Button btn_search;
	private Intent intent;
	private TextView sendButton;
	private LinearLayout linearLayout;
	private MapStatusUpdate mMapStatusUpdate;
	private PopupWindow mPopupWindow;
	private LatLng llA, endLat;
	private Marker markerMe;
	private LatLng startLat;
	private Dialog dialog;
	private String startpoint;
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BaiduSDKReceiver mBaiduReceiver;
	private MapView mMapView = null;
	/**
	 * Static, so it outlives a single activity instance. It is cleared in onPause, so the first
	 * fix after resuming is never dropped as a duplicate of an older one.
	 */
	private static BDLocation lastLocation = null;
	public static BaiduMapActivityNavigation instance = null; // 供广播接收者使用的静态实例
	private ProgressDialog progressDialog;
	public MyLocationListenner myListener = new MyLocationListenner();
	public NotifyLister mNotifyer = null;
	BaiduMapNavigation baiduMapNavigation = new BaiduMapNavigation();

	/**
	 * Handles clicks from the route panel button and from the buttons inside the dialog or popup.
	 * goto_baidumap takes its start point from the app-wide location in App, not from
	 * lastLocation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_this_way://小地图弹窗
			initDialog();

			break;
		case R.id.goto_baidumap:// 点击跳转到百度地图
			NaviPara naviPara = new NaviPara();
			naviPara.startName = startpoint;
			naviPara.endName = targepoint;

			naviPara.startPoint = new LatLng(App.latitude, App.lontitude);
			naviPara.endPoint = new LatLng(endlatitude, endlongitude);
			// If opening the installed navigation throws, the same parameters are sent to web
			// navigation instead.
			try {
				BaiduMapNavigation.openBaiduMapNavi(naviPara, this);
			} catch (Exception e) {
				System.out.println(e.toString());
				BaiduMapNavigation.openWebBaiduMapNavi(naviPara, this);// 打开webapp
			}
			break;
		case R.id.closs_map://跳转地图弹窗关闭
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so BaiduSDKReceiver can show toasts against this activity.
		// onDestroy clears it only while it still points here.
		instance = this;
		setContentView(R.layout.activity_baidumap);

		initTitle();
		setBaseTitle("位置信息");
		setHideMenu();
		mMapView = (MapView) findViewById(R.id.bmapView);
		sendButton = (TextView) findViewById(R.id.btn_location_send);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		intent = getIntent();
		latitude = intent.getDoubleExtra("latitude", 0);
		endlatitude = intent.getDoubleExtra("endlatitude", 0);
		endlongitude = intent.getDoubleExtra("endlongitude", 0);
		targepoint = intent.getStringExtra("targepoint");
		targename = intent.getStringExtra("targename");
		
		// Must run after the extras are read, because it branches on latitude and targepoint.
		initbaidu();
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mBaiduReceiver = new BaiduSDKReceiver();
		// Registered here and unregistered in onDestroy, so it delivers the SDK's key-check and
		// network failure broadcasts for the whole life of the activity.
		registerReceiver(mBaiduReceiver, iFilter);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until at least one fix has arrived. Because onPause resets
				// lastLocation, a fresh fix is needed after each resume.
				if (lastLocation == null)
					return;
				Intent intent = new Intent(BaiduMapActivityNavigation.this,
						ChatActivity.class);
				intent.putExtra("latitude", lastLocation.getLatitude());
				intent.putExtra("longitude", lastLocation.getLongitude());
				intent.putExtra("address", lastLocation.getAddrStr());
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			}
		});
	}

	private void initbaidu() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		initMapView();
		if (targepoint != null) {
			linearLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
			initTargeForMe();
		}
		// A latitude of exactly 0 means none was supplied, so the device is located. Otherwise the
		// longitude and address extras are read and the passed point is shown without registering
		// any location listener.
		if (latitude == 0) {
			mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, null));
			showMapWithLocationClient();
		} else {
			double longtitude = intent.getDoubleExtra("longitude", 0);
			String address = intent.getStringExtra("address");
			LatLng p = new LatLng(latitude, longtitude);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
			showMap(latitude, longtitude, address);
		}
	}

	/**
	 * Places a single marker for a known position. The point is converted from the COMMON
	 * coordinate type for the marker and labelled with the address on an inflated map_view layout,
	 * and the camera is animated to the unconverted point. It also fills startlatitude,
	 * startlongitude and startpoint for zoom and navigation.
	 */
	private void showMap(double latitude, double longtitude, String address) {
		sendButton.setVisibility(View.GONE);
		startLat = new LatLng(latitude, longtitude);
		startlatitude = latitude;
		startlongitude = longtitude;
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(startLat);
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng convertLatLng = converter.convert();
		View view = LayoutInflater.from(this).inflate(R.layout.map_view, null);
		TextView mTextValues = (TextView) view
				.findViewById(R.id.txt_map_values);
		mTextValues.setText("当前位置:" + address);
		startpoint = address;
		OverlayOptions overlayOptionsMe = new MarkerOptions()
				.position(convertLatLng)
				.icon(BitmapDescriptorFactory.fromView(view)).zIndex(4)
				.draggable(true);
		markerMe = (Marker) mBaiduMap.addOverlay(overlayOptionsMe);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(startLat);
		mBaiduMap.animateMapStatus(u);
	}

	private void showMapWithLocationClient() {
		// Cancelling the spinner finishes the activity, since there is no position to show;
		// touches outside it are ignored, so only a cancel such as back triggers this.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在确定你的位置...");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				Log.d("map", "cancel retrieve location");
				finish();

			}
		});
		progressDialog.show();

		// Only the listener and options are set here; the client itself is started in onResume,
		// which runs after onCreate.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes use gcj02 coordinates and repeat with a scan span of 10000, and the "all" address
		// type asks for address text so getAddrStr is filled.
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(10000);
		option.setAddrType("all");
		        
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		lastLocation = null;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		unregisterReceiver(mBaiduReceiver);
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	private void initMapView() {
		mMapView.setLongClickable(true);
	}

	/**
	 * Builds a camera update centred on the midpoint of the start and destination and zoomed by
	 * their distance. The table lists distances from large to small; the loop stops at the first
	 * entry below the measured distance, and the zoom level is that index plus 4. For a distance
	 * of 3000, the entries down to 5000 are not below it but 2000 at index 10 is, so the zoom is
	 * 14. A distance of 0 passes every entry, leaving i at 17 and zoom 21; anything above 2000000
	 * gives zoom 4.
	 */
	private void zoom() {
		int[] zoomLevel = new int[] { 2000000, 1000000, 500000, 200000, 100000,
				50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20,
				0 };
		double maxlat = endlatitude > startlatitude ? endlatitude
				: startlatitude;
		double minlat = endlatitude > startlatitude ? startlatitude
				: endlatitude;
		double maxlon = endlongitude > startlongitude ? endlongitude
				: startlongitude;
		double minlon = endlongitude > startlongitude ? startlongitude
				: endlongitude;
		double midlat = (maxlat + minlat) / 2;
		double midlon = (maxlon + minlon) / 2;
		LatLng latlon = new LatLng(midlat, midlon);
		int jl = (int) DistanceUtil.getDistance(new LatLng(maxlat, maxlon),
				new LatLng(minlat, minlon));
		int i = 0;
		for (i = 0; i < 17; i++) {
			if (zoomLevel[i] < jl) {
				break;
			}
		}
		float zoom = i + 4;

		mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latlon, zoom);

	}

	/**
	 * Adds the destination marker at endlatitude and endlongitude with the targetsite_icon
	 * drawable. It has to be called again after every map clear.
	 */
	public void targetSite() {
		endLat = new LatLng(endlatitude, endlongitude);
	    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.targetsite_icon);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions options = new MarkerOptions().position(endLat).icon(bitmap);
        //在地图上添加Marker，并显示
        
        Marker marker = (Marker) mBaiduMap.addOverlay(options);
		
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(endLat);
	}

	// 查看路线弹出
	private void lookThisWay() {
		// Dims this activity's window to half opacity while the route popup is showing; the
		// dismiss listener sets it back to full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;/* 0.0-1.0 */
		getWindow().setAttributes(lp);
		// 添加此flag使背景变暗
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		/** 调用popWiw **/
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pup_lookthisway, null);
		Button button = (Button) view.findViewById(R.id.btn_please_choose_map);
		Button baidumap = (Button) view.findViewById(R.id.goto_baidumap);

		
		Button clossMap = (Button) view.findViewById(R.id.closs_map);
		clossMap.setOnClickListener(this);
		baidumap.setOnClickListener(this);

		// 查看路线弹出显示
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);

		// display the pop_window
		mPopupWindow.showAtLocation(button, Gravity.BOTTOM, 0, 0);

		// 为mPopupWindow添加dismiss监听器，以便及时将背景设置为正常的亮度。
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Fills the destination panel from the Intent text and wires the route button to onClick,
	 * which opens initDialog.
	 */
	private void initTargeForMe() {
		businessName = (TextView) findViewById(R.id.target_Business_name);
		bussinessAddress = (TextView) findViewById(R.id.target_Business_address);
		bussinessAddress.setText(targepoint);
		businessName.setText(targename);
		btn_search = (Button) findViewById(R.id.look_this_way);
		btn_search.setOnClickListener(this);
	}

	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {
		}
		
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			Log.d("map", "On location change received:" + location);
			Log.d("map", "addr:" + location.getAddrStr());
			// Any non-null fix enables sending and closes the spinner, even a fix that is then
			// skipped below as unchanged.
			sendButton.setEnabled(true);
			if (progressDialog != null)
				progressDialog.dismiss();
			// A fix with exactly the same latitude and longitude as the stored one leaves the map
			// untouched.
			if (lastLocation != null) {
				if (lastLocation.getLatitude() == location.getLatitude()
						&& lastLocation.getLongitude() == location
								.getLongitude()) {
					Log.d("map", "same location, skip refresh");
					return;
				}
			}
			lastLocation = location;
			startpoint = lastLocation.getAddrStr();
			// Clearing removes every overlay, including the destination marker, which is why
			// targetSite is called again below.
			mBaiduMap.clear();

			startlatitude = lastLocation.getLatitude();
			startlongitude = lastLocation.getLongitude();
			LatLng llA = new LatLng(lastLocation.getLatitude(),
					lastLocation.getLongitude());

			CoordinateConverter converter = new CoordinateConverter();
			converter.coord(llA);
			// The fix is converted from the COMMON type before the marker is placed, while
			// startlatitude and startlongitude keep the raw values that zoom uses.
			converter.from(CoordinateConverter.CoordType.COMMON);
			LatLng convertLatLng = converter.convert();
			
			View view = LayoutInflater.from(BaiduMapActivityNavigation.this)
					.inflate(R.layout.map_view, null);
			TextView mTextValues = (TextView) view
					.findViewById(R.id.txt_map_values);
			ImageView mImageView = (ImageView) view
					.findViewById(R.id.myBaiDuMap_location);
			mTextValues.setText("当前位置:" + location.getAddrStr());
			//有目的地时添加目的地标记
			if(targepoint!=null){
				targetSite();
				// When a destination is drawn too, the own-position image switches to
				// my_site_icon.
				mImageView.setImageResource(R.drawable.my_site_icon);
			}
			OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
					.icon(BitmapDescriptorFactory.fromView(view)).zIndex(4)
					.draggable(true);

		
			mBaiduMap.addOverlay(ooA);

			// Without a destination, the camera centres on the converted fix at zoom 17.
			if(targepoint==null){
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
					convertLatLng, 17.0f);
			}
			//已有起点坐标时按起点与目的地的距离缩放
			  if(targepoint!=null && startlatitude!=0)
				  zoom();
			  
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class BaiduSDKReceiver extends BroadcastReceiver {
		/**
		 * Compares the action against the two strings registered in onCreate and ignores any other
		 * action. Toasts use the static instance, which onDestroy clears only after unregistering
		 * this receiver.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				ToastUtils
						.makeText(
								instance,
								"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("network error")) {
				ToastUtils.makeText(instance, "网络出错");
			}
		}
	}
	
	/**
	 * Shows the route choice as a bottom-aligned dialog in the NobackDialog style. Its content is
	 * set on the window after show(), replacing what the AlertDialog put there, and both the
	 * navigate and close buttons are routed to onClick.
	 */
	private void initDialog(){

		LinearLayout layout = (LinearLayout) LayoutInflater.from(
				BaiduMapActivityNavigation.this).inflate(
						R.layout.pup_lookthisway, null);

		dialog = new AlertDialog.Builder(BaiduMapActivityNavigation.this,R.style.NobackDialog)
				.create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button baidubutton = (Button) layout.findViewById(R.id.goto_baidumap);
		baidubutton.setOnClickListener(this);
		Button clossDialog = (Button) layout.findViewById(R.id.closs_map);
		clossDialog.setOnClickListener(this);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		
	}
}
