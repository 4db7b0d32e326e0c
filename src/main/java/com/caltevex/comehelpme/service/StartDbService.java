/*
 * Loads province, city and area address data into public static lists and maps, either from the
 * local database or, when a table is absent, by posting to the server, parsing the JSON reply,
 * saving it and reading it back. onCreate picks one path per table, and each finished table bumps
 * the shared counter isSaveFinish through countSaved. A server fetch reports to the handler with
 * message 1 and a local read with message 2. The handler stops the service once the counter
 * reaches three, or once cached data has exactly the expected sizes.
 */
package com.caltevex.comehelpme.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.db.AddressDbHelper;
import com.caltevex.comehelpme.db.AreaDao;
import com.caltevex.comehelpme.db.CityDao;
import com.caltevex.comehelpme.db.ProvinceDao;
import com.caltevex.comehelpme.entity.Area;
import com.caltevex.comehelpme.entity.City;
import com.caltevex.comehelpme.entity.Province;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.AreaParser;
import com.caltevex.comehelpme.jsonparse.CityParser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.ProvinceParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class StartDbService extends Service {
	/**
	 * Each DAO read replaces this list wholesale rather than appending to it.
	 */
	public static List<Province> province_list = new ArrayList<Province>();
	private static final String TAG = "lzk";
	public static HashMap<String, List<City>> city_map = new HashMap<String, List<City>>();
	public static HashMap<String, List<Area>> couny_map = new HashMap<String, List<Area>>();
	public static List<Province> listProvince;
	public static List<City> listCity;
	public static List<Area> listarea;
	public static List<City> cityArray = new ArrayList<City>();
	/**
	 * Counts tables finished in this process, normally 0 to 3; being static it outlives a single
	 * service instance, and the handler may set it to 3 directly.
	 */
	public static int isSaveFinish = 0;
	private AddressDbHelper dbHelp;

	/**
	 * Synchronized on the class so increments from onCreate and the reply callbacks are not lost;
	 * the handler reads the field without this lock.
	 */
	private static synchronized void countSaved() {
		isSaveFinish++;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding returns null, so no client can bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		// Checked first; without network the service stops even if local data exists, so the
		// static fields stay as they were.
		if (!CommonUtils.isNetWorkConnected(getApplicationContext())) {
			stopSelf();
		} else {
			dbHelp = AddressDbHelper.getInstance(StartDbService.this);
			// If getInstance yields null, nothing is loaded and nothing here calls stopSelf.
			if(dbHelp!=null){
				boolean existsProvince = dbHelp.isExistsData("listProvince");
				if (!existsProvince) {
					// Each missing table gets its own thread, so up to three requests can be in
					// flight and their replies may arrive in any order.
					new Thread(new Runnable() {
						@Override
						public void run() {
							getProvince();
							LogTool.i("不存在省份");
						}
					}).start();

				} else {
					LogTool.i("存在省");
					ProvinceDao provinceDao = new ProvinceDao(StartDbService.this);
					province_list = provinceDao.getContactList();
					// Counting a cached table lets a mix of cached and fetched tables still reach
					// three. Example: provinces cached (1), cities fetched (2), areas fetched (3),
					// and the last message 1 stops the service.
					countSaved();
					// While another table is still being fetched, its collection is still empty,
					// so the size check in the handler fails and that fetch's message 1 finishes
					// the job instead.
					handler.sendEmptyMessage(2);
				}
				boolean existsCity = dbHelp.isExistsData("listCity");
				if (!existsCity) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							getCity();
							LogTool.i("不存在市");
						}
					}).start();

				} else {
					countSaved();
					LogTool.i("存在市");
					CityDao cityDao = new CityDao(StartDbService.this);
					city_map = CityDao.getContactList();
					// Both city views are refreshed together so city_map and cityArray come from
					// the same stored rows.
					cityArray = CityDao.getCityArray();
					handler.sendEmptyMessage(2);
				}
				boolean existArea = dbHelp.isExistsData("listArea");
				if (!existArea) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							getArea();
							LogTool.i("不存在区");
						}
					}).start();
				} else {
					countSaved();
					LogTool.i("存在区");
					AreaDao areaDao = new AreaDao(StartDbService.this);
					couny_map = AreaDao.getContactList();
					handler.sendEmptyMessage(2);
				}
			}

		}
	}

	/**
	 * 获取省份
	 */
	public void getProvince() {
		RequestParams requestParams = new RequestParams();
		Http.post(StartDbService.this, Urls.LIST_PROVINCE, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] body) {
						super.onSuccess(statusCode, headers, body);
						// Decodes the body with the platform default charset.
						String data = new String(body);
						LogTool.i("登录-->" + data);
						StateParser parser = new StateParser();
						try {
							// State 100 means the list is in the reply. 120 calls App.getKey and
							// stores nothing, 101 toasts the server's own error text, and anything
							// else shows a generic error. Only the 100 branch counts the table, so
							// every other outcome leaves the counter below three and the service
							// running.
							Integer state = parser.parseJSON(data);
							if (state == 100) {
								ProvinceParser provinceParser = new ProvinceParser();
								listProvince = provinceParser.parseJSON(data);
								ProvinceDao provinceDao = new ProvinceDao(StartDbService.this);
								// Saved and then re-read, so province_list reflects the stored
								// rows rather than the freshly parsed list.
								provinceDao.saveContactList(listProvince);
								province_list = provinceDao.getContactList();
								countSaved();
								handler.sendEmptyMessage(1);
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(StartDbService.this,
										error.parseJSON(data));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// A parse failure is only printed. The table is not counted and no
							// message is sent.
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 获取市
	 */
	public void getCity() {
		RequestParams requestParams = new RequestParams();
		Http.post(StartDbService.this, Urls.LIST_CITY, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] body) {
						super.onSuccess(statusCode, headers, body);
						String data = new String(body);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// Same state handling as getProvince. On success both city_map and
							// cityArray are refreshed before counting.
							if (state == 100) {
								CityParser cityParser = new CityParser();
								listCity = cityParser.parseJSON(data);
								CityDao cityDao = new CityDao(StartDbService.this);
								cityDao.saveContactList(listCity);
								city_map = CityDao.getContactList();
								cityArray = CityDao.getCityArray();
								countSaved();
								LogTool.i("haha");
								handler.sendEmptyMessage(1);
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(StartDbService.this,
										error.parseJSON(data));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							// As with provinces, a bad reply leaves the city table uncounted.
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 获取区
	 */
	public void getArea() {
		RequestParams requestParams = new RequestParams();
		Http.post(StartDbService.this, Urls.LIST_AREA, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] body) {
						super.onSuccess(statusCode, headers, body);
						String data = new String(body);
						LogTool.i("地区-->" + data);
						StateParser parser = new StateParser();
						try {
							Integer state = parser.parseJSON(data);
							// Same state handling. On success couny_map is re-read from the area
							// table before counting.
							if (state == 100) {
								AreaParser areaParser = new AreaParser();
								listarea = areaParser.parseJSON(data);
								AreaDao areaDao = new AreaDao(StartDbService.this);
								areaDao.saveContactList(listarea);
								couny_map = AreaDao.getContactList();
								countSaved();
								handler.sendEmptyMessage(1);
							} else if (state == 120) {
								App.getInstance().getKey();
							} else if (state == 101) {
								ErrorParser error = new ErrorParser();
								ToastUtils.makeText(StartDbService.this,
										error.parseJSON(data));
							} else {
								ToastUtils
										.makeTextError(getApplicationContext());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes only from a successful fetch, and the stop needs all three tables
			// counted. Example: fetched provinces plus cached cities and areas give 1 + 1 + 1 = 3.
			if (msg.what == 1) {
				if (isSaveFinish == 3) {
					// The city and area read-backs key on the province and city tables, which
					// another reply may still have been filling; all three are stored now.
					city_map = CityDao.getContactList();
					couny_map = AreaDao.getContactList();
					stopSelf();
				}
			}
			if (msg.what == 2) {
				// Exact counts are required, so a partial cache (for example 33 provinces) never
				// stops the service here.
				if (province_list.size() == 34 && city_map.size() == 34
						&& couny_map.size() == 340) {
					// Setting the counter to 3 keeps it consistent with the stop, so any later
					// message 1 also sees the work as finished.
					isSaveFinish = 3;
					stopSelf();
				}
			}
		}
	};
}
