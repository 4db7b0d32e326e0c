/*
 * Shows the about screen: the installed version, the newest version the server reports, and
 * entries that open text pages and system notices. onCreate starts the version request before it
 * finds the views. The response handler then fills mNewAppVersion and shows the update entry when
 * compareVersions finds the server version higher than getVersionName. Tapping that entry passes
 * systemAppVersion's download link to DownloadService through download. The response state picks
 * the path: 100 parses the version, 120 asks App for a new key, 101 shows the server's error text,
 * and any other state shows a generic error.
 */
package com.caltevex.comehelpme.ui.setting;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.SystemAppVersion;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.AppVersionPareser;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.service.DownloadService;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class AboutSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 功能介绍
	 */
	private TextView mTextFunction;
	/**
	 * 使用帮助
	 */
	private TextView mTextHelp;
	/**
	 * 服务条款
	 */
	private TextView mTextService;
	/**
	 * 个人信息隐私保护
	 */
	private TextView mTextPrivacy;
	/**
	 * 系统公告
	 */
	private TextView mTextNotice;
	/**
	 * 版本号
	 */
	private TextView mTextVersion;
	/**
	 * 新版本
	 */
	private TextView mNewAppVersion;
	/**
	 * 更新版本
	 */
	private TextView mTextUpdateVersion;

	private SharedPreferences prefs;// 数据共享类
	private DownloadManager downloadManager;
	private static String DL_ID = "downloadIda";

	/**
	 * Set only by a state-100 response. The code makes the update entry visible only after this
	 * field is non-null, and the update click reads its download link.
	 */
	private SystemAppVersion systemAppVersion;
	String splitTxt = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_setting);
		initTitle();
		setBaseTitle("关于");
		// Starts the asynchronous version request. Its handler writes to mNewAppVersion and
		// mTextUpdateVersion, which are assigned further down in this method.
		getNewAppVersion();
		setHideMenu();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


		mTextFunction = (TextView) findViewById(R.id.about_function);
		mNewAppVersion = (TextView) findViewById(R.id.new_app_version);
		mTextHelp = (TextView) findViewById(R.id.about_help);
		mTextNotice = (TextView) findViewById(R.id.about_notice);
		mTextPrivacy = (TextView) findViewById(R.id.about_privacy);
		mTextService = (TextView) findViewById(R.id.about_service);
		mTextVersion = (TextView) findViewById(R.id.tv_sys_version);
		mTextVersion.setText("" + getVersionName());
		mTextUpdateVersion = (TextView) findViewById(R.id.txt_update_version);
		mTextUpdateVersion.setOnClickListener(this);

		mTextFunction.setOnClickListener(this);
		mTextHelp.setOnClickListener(this);
		mTextService.setOnClickListener(this);
		mTextPrivacy.setOnClickListener(this);
		mTextNotice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Four entries open ClauseActivity, each with a different state extra; the notice entry
		// opens SystemNoticeActivity instead.
		switch (v.getId()) {
		case R.id.about_function: // 功能介绍
			startActivity(new Intent(AboutSettingActivity.this, ClauseActivity.class).putExtra("state", 7));

			break;
		case R.id.about_help: // 使用帮助
			startActivity(new Intent(AboutSettingActivity.this, ClauseActivity.class).putExtra("state", 6));
			break;
		case R.id.about_service: // 服务条款
			startActivity(new Intent(AboutSettingActivity.this, ClauseActivity.class).putExtra("state", 1));
			break;
		case R.id.about_privacy: // 个人信息隐私保护
			startActivity(new Intent(AboutSettingActivity.this, ClauseActivity.class).putExtra("state", 8));
			break;
		case R.id.about_notice: // 系统公告
			startActivity(new Intent(AboutSettingActivity.this, SystemNoticeActivity.class));
			break;
		case R.id.txt_update_version:
			// The update entry is made visible only after systemAppVersion is filled, and download
			// does nothing with a null link.
			download(AboutSettingActivity.this, systemAppVersion.getDownloadlink());
			break;
		default:
			break;
		}
	}

	/**
	 * 获得应用程序的版本名
	 * 
	 * @return
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// Looks up this app's own package with flags 0 and returns its versionName, the dotted
		// string that compareVersions compares.
		PackageInfo packInfo = null;
		try {
			// 获取当前应用的包信息
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	// 获取最新版本号
	public void getNewAppVersion() {
		Http.post(this, Urls.GET_NEW_APPVERSION, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The body is decoded with the platform default charset before the state is
				// parsed.
				String data = new String(responseBody);
				
				LogTool.i("获取系统版本号-->" + data );
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data); // 返回状态值
					if (state == 100) {
						AppVersionPareser appVersionPareser = new AppVersionPareser();
						systemAppVersion = appVersionPareser.parseJSON(data);
						if (systemAppVersion != null) {
							mNewAppVersion.setText("" + systemAppVersion.getVersionno());
							
							// Server 1.10 against installed 1.9 returns 1 and shows the update
							// entry, because 10 > 9 at the second segment; server 2.0 against
							// installed 2 returns 0 and hides it.
							if (compareVersions(systemAppVersion.getVersionno().toString(), getVersionName()) > 0) {//最新版本号>当前版本号进行更新操作
								mTextUpdateVersion.setVisibility(View.VISIBLE);
							}else{
								mTextUpdateVersion.setVisibility(View.GONE);
							}	
						}
					} else if (state == 120) { // key失效
						App.getInstance().getKey();

					} else if (state == 101) { // 返回错误信息
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(AboutSettingActivity.this, error.parseJSON(data));

					} else {
						ToastUtils.makeTextError(AboutSettingActivity.this.getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Joins the dotted segments into one integer, so 1.2.3 becomes 123. An empty or non-digit
	 * segment makes Integer.parseInt throw NumberFormatException.
	 */
	public int getVersionValue(String versionTxt){
		String[] split = versionTxt.split("\\.");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < split.length; i++) {//删除versionTxt中的"."
			sb.append(split[i]);
		}
		return Integer.parseInt(sb.toString());
	}

	/**
	 * Compares dotted versions segment by segment as numbers; a missing segment counts as 0.
	 */
	private static int compareVersions(String a, String b) {
		// Returns 1 or -1 at the first segment that differs; for example, 1.2.9 against 1.3 stops
		// at the second segment with -1. A non-numeric segment throws NumberFormatException.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
	
	
	 /**
	  * Starts DownloadService with the link in the url extra and does nothing for a null link. The
	  * context argument only builds the intent; the service is started from this activity.
	  */
	 public void download(Context context,String url) {
		 if(url != null){
			 Intent intent = new Intent(context, DownloadService.class);
			 intent.putExtra("url", url); 
			 startService(intent);
		 }
	 }
}
