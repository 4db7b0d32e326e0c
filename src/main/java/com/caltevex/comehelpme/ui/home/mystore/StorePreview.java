/*
 * Shows the current shop's preview page in a progress web view, loading a server page keyed by the
 * shop id saved in preferences.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.Button;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ProgressWebView;
import com.caltevex.comehelpme.utils.PrefUtils;

public class StorePreview extends BaseActivity{
	private String path;
	private ProgressWebView webview;
	private int shopid; 
	private String name;
	private String url;
	private int states;
	private Button mBtnEmployment;
	private int recruitmentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_web);
		initTitle();
		setBaseTitle("帮城预览");
		setHideMenu();
		webview = (ProgressWebView) findViewById(R.id.webviews);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is enabled, and the page is laid out at its own wide viewport, zoomed out to
		// fit the screen, with built-in pinch zoom.
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setBuiltInZoomControls(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadWithOverviewMode(true);
		
		// The shop id is appended as the myshopid query value without encoding.
		webview.loadUrl(Urls.BASE_URL + "/app/user/previewMyShop?myshopid=" + PrefUtils.getInstance().getAppshopid());
	}

}
