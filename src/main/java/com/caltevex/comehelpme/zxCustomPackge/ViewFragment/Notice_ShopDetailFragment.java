package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.InputManager;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.ShopDetailAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.comehelpme.zxCustomPackge.customview.InputWindowListener;

import java.util.ArrayList;

public class Notice_ShopDetailFragment extends BaseActivity implements
		TextWatcher, View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	private WebChromeClient webChromeClient;
	private TextView jindianTv, plnubone;
	private RelativeLayout rl;
	private ImageView head;
	private String item, plnm, plnr;
	public static Notice_ShopDetailFragment instance;
	private IMMListenerRelativeLayout ll;
	private LinearLayout luckredll, layout, redrainll, editll;
	private EditText mEditChat;
	private TextView mTextSend, textView;
	public InputManager imm;
	private RelativeLayout shchurl;
	private boolean ispl, ishf;
	private LayoutInflater inflater;
	private View plxt, heng;
	private TextView plnub, title, dangzang, name, nameone, jieshi;
	private WebView mWebView;
	private String noticenm;
	private String plnubN;
	private ProgressDialog pdHot;
	ArrayList<String[][]> funNub400;
	private String[][] sArrs = new String[0][0];
	private String[] sArrTv;
	private TextView nullredTv, fenxiangTv;
	private ShopDetailAdapter adapter;
	private int page = 1;
	private boolean bFirst = true;
	private BGARefreshLayout mRefreshLayout;
	private ListView noticelist;
	private String dianlm;
	private String[] myData1, myData2, myData3;
	private int cursorPos;
	private String inputAfterText;
	private boolean resetText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_shopdetaillayout);
		App.getInstance().addActivity(this);
		try {
			Intent intent = getIntent();
			noticenm = intent.getStringExtra("noticenm");
			// 530
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
					App.getInstance(),
					new clsBase().funGetYmnm("530"), "530", noticenm);
			// 535
			new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
					App.getInstance(),
					new clsBase().funGetYmnm("535"), "535", noticenm);
			analysis530();
			instance = this;
			ll = (IMMListenerRelativeLayout) findViewById(R.id.detail);
			ll.setListener(new InputWindowListener() {

				@Override
				public void show() {
					try {
						if (ishf) {
							Drawable drawable = getResources().getDrawable(R.mipmap.write);
							drawable.setBounds(0, 0, 0, 0);
							mEditChat.setCompoundDrawables(drawable, null, null, null);
							mEditChat.setPadding(5, 5, 10, 5);
						}
						if (mEditChat != null) {
							String mec = mEditChat.getText().toString().trim();
							if (mec != null && !"".equals(mec)) {
								Drawable drawable = getResources().getDrawable(R.mipmap.write);
								drawable.setBounds(0, 0, 0, 0);
								mEditChat.setCompoundDrawables(drawable, null, null, null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void hidden() {
					try {
						if (mEditChat != null) {
							Drawable drawable = getResources().getDrawable(R.mipmap.write);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							mEditChat.setCompoundDrawables(drawable, null, null, null);
							mEditChat.setPadding(20, 5, 10, 5);
							if (ishf) {
								mEditChat.setText("");
								ishf = false;
								mTextSend.setVisibility(View.GONE);
							}
							String mec = mEditChat.getText().toString().trim();
							if (mec != null) {
								if ("".equals(mec)) {
									mEditChat.setHint("写下您的评论");
								}
							} else {
								mEditChat.setHint("写下您的评论");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			initTitle();
			setHideMenu();
			setBaseTitle("商家通知");
			pdHot = new ProgressDialog(this);
			pdHot.setMessage("请稍等...");
			pdHot.setCancelable(true);
			pdHot.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Notice_ShopDetailFragment.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								if (pdHot.isShowing()) {
									pdHot.dismiss();
									ToastUtils.makeText(Notice_ShopDetailFragment.this, "数据加载失败，请检查网络重新进入本界面");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 530
	private void analysis530() throws Exception {
		try {
			inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.notice_list_headlayout, null);
			imm = InputManager.getInstances(this);
			editll = (LinearLayout) findViewById(R.id.editll);
			shchurl = (RelativeLayout) findViewById(R.id.shchurl);
			jieshi = (TextView) findViewById(R.id.jieshi);
			mEditChat = (EditText) findViewById(R.id.edt_home_serch);
			mTextSend = (TextView) findViewById(R.id.chat_send);
			mTextSend.setOnClickListener(this);
			mEditChat.setOnClickListener(this);
			mEditChat.addTextChangedListener(this);
			rl = (RelativeLayout) findViewById(R.id.rl);
			head = (ImageView) view.findViewById(R.id.head_image);
			head.setOnClickListener(this);
			heng = view.findViewById(R.id.hengview);
			title = (TextView) view.findViewById(R.id.titlenotic);
			name = (TextView) view.findViewById(R.id.name);
			nameone = (TextView) view.findViewById(R.id.name_one);
			jindianTv = (TextView) view.findViewById(R.id.jindianTv);
			jindianTv.setOnClickListener(this);
			plnub = (TextView) view.findViewById(R.id.plnub);
			plxt = view.findViewById(R.id.plxt);
			plnubone = (TextView) view.findViewById(R.id.plnubone);
			mWebView = (WebView) view.findViewById(R.id.webview);
			dangzang = (TextView) view.findViewById(R.id.dangzang);
			dangzang.setOnClickListener(this);
			noticelist = (ListView) findViewById(R.id.noticelist);
			mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh_help);
			mRefreshLayout.setDelegate(this);
			BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
			mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
			mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
			adapter = new ShopDetailAdapter(this, sArrs, noticenm);
			noticelist.addHeaderView(view);
			noticelist.setStackFromBottom(false);
			webChromeClient = new WebChromeClient();
			rl.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					imm.hideALlSoftInput();
					return false;
				}
			});
			ToastUtils.setOnTouch(noticelist, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			try {
				String plnr = mEditChat.getText().toString();
				int nub = NoticeFragment.getNub(plnr);
				if (nub > 1) {
					plnr = plnr.replaceAll("\\r|\\n", " ");// 换行符转为空格
					plnr = NoticeFragment.replaceBlank(plnr);// 处理空格
					plnr = plnr.replaceAll(" ", "\n");// 空格转换为换行符
				} else {
					plnr = NoticeFragment.replaceBlank(plnr);
				}
				LogTool.d("------" + plnr);
				if (ishf) {
					ispl = false;
					// 550
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
							App.getInstance(),
							new clsBase().funGetYmnm("550"), "550", noticenm
									+ '\u0001' + plnm
									+ '\u0001' + plnr);
					ishf = false;
				} else {
					ispl = true;
					// 550
					new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
							App.getInstance(),
							new clsBase().funGetYmnm("550"), "550", noticenm
									+ '\u0001' + "0"
									+ '\u0001' + plnr);
				}
				mEditChat.setText("");
				mEditChat.setHint("写下您的评论");
				imm.hideSoftInput(mEditChat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.head_image:
			try {
				// 532
				new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
						App.getInstance(),
						new clsBase().funGetYmnm("532"), "532", myData2[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.dangzang:
			try {
				if ("".equals(dianlm)) {
					dianlm = "0";
				}
				new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler,
						App.getInstance(),
						new clsBase().funGetYmnm("540"), "540", dianlm
								+ '\u0001' + noticenm
								+ '\u0001' + "0");
				dangzang.setClickable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.jindianTv:
			try {
				boolean isRed = false;
				if (myData3 != null && myData3.length > 1) {
					myData3[0] = myData3[0].trim();
					PrefUtils.getInstance().setPeopleShopid(myData3[0]);
					if ("0".equals(myData3[1])) {
						isRed = false;
					} else if ("1".equals(myData3[1])) {
						isRed = true;
					}
					startActivity(new Intent(this, BusinessActivity.class).putExtra("shopid",
							Integer.valueOf(myData3[0])).putExtra("flag", false).putExtra("isred", isRed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void initSettings() throws Exception {
		mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持javascript
		webSettings.setDomStorageEnabled(true);
		// 拦截移动事件，WebView 本身不滚动
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					return true;
				}
				return false;
			}
		});
		// android 缓存
		webSettings.setAppCacheEnabled(true);
		String appCacheDir = App.getInstance().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 数据库
		webSettings.setDatabaseEnabled(true);
		String databaseDir = App.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databaseDir);
		// 定位
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(databaseDir);
		// 优先渲染加载
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
	}

	private WebChromeClient mChromeClient = new WebChromeClient() {
		private View myView = null;
		private CustomViewCallback myCallback = null;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		/** 重写对localstorage的操作 **/
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			long maxQuota = estimatedSize * 2;
			try {
				quotaUpdater.updateQuota(maxQuota);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			long maxQuota = spaceNeeded * 2;
			try {
				quotaUpdater.updateQuota(maxQuota);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHideCustomView() {
			try {
				if (myView != null) {
					if (myCallback != null) {
						myCallback.onCustomViewHidden();
						myCallback = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};
	private WebViewClient mWebViewClient = new WebViewClient() {
		// 重写该方法使自己处理收到的新链接,返回true表示不交给系统处理
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/***
		 * 页面开始载入时
		 **/
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	};

	// HandlerMessage事件回调
	clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
		@Override
		public void funThreadNoticeLoadView(String sFunNumber) {
		}

		@Override
		public void funThreadNoticImagview(String sTagId, String sPicType,
				String sPicName) {
		}

		@Override
		public void funThreadNoticTextview(TextView view, String sTagId,
				String sPicType, String sPicName) {
		}

		@Override
		public void funThreadNoticNowData(String sFunNumber, boolean bTrue,
				String[] sArrTmpData) {
			try {
				if (mRefreshLayout != null) {
					mRefreshLayout.endLoadingMore();
				}
				if (bTrue) {
					if ("531".equals(sFunNumber)) {
						if (sArrTmpData != null && head != null
								&& sArrTmpData.length > 1) {
							if ("1".equals(sArrTmpData[0])) {
								sArrs = clsBase
										.funConvertNetData(sArrTmpData[1]);
								try {
									int i = Integer.valueOf(sArrTmpData[2]);
									if (i == 0) {
										plnubone.setVisibility(View.VISIBLE);
										plnub.setVisibility(View.GONE);
										plxt.setVisibility(View.GONE);
										heng.setVisibility(View.GONE);
									} else {
										heng.setVisibility(View.VISIBLE);
										plnubone.setVisibility(View.GONE);
										plnub.setVisibility(View.VISIBLE);
										plxt.setVisibility(View.VISIBLE);
										plnubN = sArrTmpData[2];
										plnub.setText("评论数（" + sArrTmpData[2]
												+ "）");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (sArrs == null) {
									if (page == 1) {

									}
								} else if (sArrs.length == 0) {
								} else {
									if (adapter != null) {
										if (page == 1) {
											adapter.clear();
										}
										adapter.addMore(sArrs);
										adapter.notifyDataSetChanged();
									}
									if (sArrs.length < 10 && noticelist.getFooterViewsCount() == 0) {
										if (textView == null) {
											layout = new LinearLayout(Notice_ShopDetailFragment.this);
											textView = new TextView(Notice_ShopDetailFragment.this);
											textView.setText("已经全部加载完毕");
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
											params.setMargins(0, 20, 0, 10);
											textView.setLayoutParams(params);
											textView.setTextSize(13);
											textView.setGravity(Gravity.CENTER);
											layout.addView(textView);
										}
										noticelist.addFooterView(layout);
									}
								}
							}
						}
						if (bFirst && noticelist != null) {
							noticelist.setAdapter(adapter);
							bFirst = false;
						}
					} else if ("532".equals(sFunNumber)) {
						// 532
						if (sArrTmpData != null && sArrTmpData.length > 1) {
							if ("1".equals(sArrTmpData[0])) {
								GetProxyShop getProxyShop = new GetProxyShop();
								String sItems = sArrTmpData[1];
								String[] sArrData = clsBase.funSplitBychar(sItems, 1);
								try {
									if (sArrData.length > 14) {
										getProxyShop.setAppsaleandshoprefid(Integer.valueOf(sArrData[0]));
										getProxyShop.setShopid(Integer.valueOf(sArrData[1]));
										getProxyShop.setName(sArrData[2]);
										getProxyShop.setLogo(sArrData[3]);
										getProxyShop.setAddress(sArrData[4]);
										getProxyShop.setDistance((int) Double.valueOf(sArrData[5]).doubleValue());
										getProxyShop.setTel(sArrData[6]);
										getProxyShop.setEnterprisetype(Integer.valueOf(sArrData[7]));
										getProxyShop.setCategory(sArrData[8]);
										getProxyShop.setDescscore((int) Double.valueOf(sArrData[9]).doubleValue());
										int appmyshopid = Integer.valueOf(sArrData[10]);
										getProxyShop.setAppmyshopid(appmyshopid);
										if (App.isArea) {
											if ("1".equals(sArrData[11])) {
												getProxyShop.setAdressStatu("1");
												getProxyShop.setProvince(sArrData[12]);
												getProxyShop.setCity(sArrData[13]);
												getProxyShop.setArea(sArrData[14]);
											} else if ("0".equals(sArrData[11])) {
												getProxyShop.setAdressStatu("0");
												getProxyShop.setProvince("");
												getProxyShop.setCity("");
												getProxyShop.setArea("");
											}
										}
									}
									startActivity(new Intent(Notice_ShopDetailFragment.this, MyStoreSalerDetail.class).putExtra("businesDetail", getProxyShop).putExtra("isNotice", true));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else if ("530".equals(sFunNumber)) {

						if (sArrTmpData != null && head != null
								&& sArrTmpData.length > 1) {
							// 取消进度圈
							try {
								if (pdHot != null) {
									pdHot.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							myData1 = clsBase.funSplitBychar(sArrTmpData[1], 1);
							dianlm = myData1[4];
							if ("1".equals(myData1[6])) {
								shchurl.setVisibility(View.VISIBLE);
								jieshi.setText("该通知已被商家删除");
								editll.setVisibility(View.GONE);
							} else if ("2".equals(myData1[6])) {
								shchurl.setVisibility(View.VISIBLE);
								jieshi.setText("你不再是该商家的帮销商无权限查看该通知");
								editll.setVisibility(View.GONE);
							} else {
								String nub = myData1[3];
								if ("0".equals(dianlm)) {
									dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_biankuang));
									Drawable drawable = getResources().getDrawable(R.mipmap.zangf);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									dangzang.setCompoundDrawables(drawable, null, null, null);
									dangzang.setText(nub);
									dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bgff));
								} else if ("".equals(dianlm) || "0".equals(dianlm)) {
								} else {
									dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_deep_ff_big));
										Drawable drawable = getResources().getDrawable(R.mipmap.zangdf);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										dangzang.setCompoundDrawables(drawable, null, null, null);
										dangzang.setText(nub);
										dangzang.setTextColor(getResources().getColor(R.color.white2));
								}
								String shops = sArrTmpData[2];
								myData2 = clsBase.funSplitBychar(shops, 1);
								myData3 = clsBase.funSplitBychar(sArrTmpData[3], 1);
								title.setText(myData1[0]);
								name.setText(myData2[0]);
								nameone.setText(myData2[1]);
								new clsDataBase().funLoadImage(Notice_ShopDetailFragment.this, head, mUIHandler, "530", "",
										myData2[2], myData2[3]);
								dangzang.setText(myData1[3]);
								// 1:不允许评论
								if ("1".equals(myData1[2])) {
									plnubone.setText("该通知商家不允许评论");
									heng.setVisibility(View.GONE);
									plnubone.setVisibility(View.VISIBLE);
									plnub.setVisibility(View.GONE);
									plxt.setVisibility(View.GONE);
									editll.setVisibility(View.GONE);
									if (bFirst && noticelist != null) {
										noticelist.setAdapter(adapter);
										bFirst = false;
									}
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									params.setMargins(0, 0, 0, 0);
									mRefreshLayout.setLayoutParams(params);
								} else {
									if ("0".equals(myData1[5])) {
										plnubone.setText("还没有评论，写下第一条评论吧！");
										heng.setVisibility(View.GONE);
										plnubone.setVisibility(View.VISIBLE);
										plnub.setVisibility(View.GONE);
										plxt.setVisibility(View.GONE);
									}
									// 531
									new clsChildThread().funCurrentDataThreadStart(Notice_ShopDetailFragment.this,
											Handler.mUIHandler, App.getInstance(),
											new clsBase().funGetYmnm("531"), "531",
											noticenm + '\u0001' + "1");
								}
								// 加载WebView数据
								mWebView.loadDataWithBaseURL(null, myData1[1], "text/html", "utf-8", null);
								mWebView.getSettings().setJavaScriptEnabled(true);
								mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								mWebView.setWebChromeClient(webChromeClient);
								initSettings();
							}
						}
						// 540
					} else if ("540".equals(sFunNumber)) {
						if (sArrTmpData != null && head != null
								&& sArrTmpData.length > 1) {
							if ("0".equals(sArrTmpData[1])) {
								int nub = Integer.valueOf(dangzang.getText().toString()) - 1;
								dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_biankuang));
								Drawable drawable = getResources().getDrawable(R.mipmap.zangf);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								dangzang.setCompoundDrawables(drawable, null, null, null);
								dangzang.setText("" + nub);
								dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bgff));
							} else {
								if ("".equals(sArrTmpData[1]) || "0".equals(sArrTmpData[1])) {
								} else {
									int nub = Integer.valueOf(dangzang.getText().toString()) + 1;
									dangzang.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_deep_ff_big));
									Drawable drawable = getResources().getDrawable(R.mipmap.zangdf);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									dangzang.setCompoundDrawables(drawable, null, null, null);
									dangzang.setText("" + nub);
									dangzang.setTextColor(getResources().getColor(R.color.white2));
								}
							}
							dianlm = sArrTmpData[1];
						}
						dangzang.setClickable(true);
						// 546
					} else if ("546".equals(sFunNumber)) {
						if (sArrTmpData != null && head != null
								&& sArrTmpData.length > 1) {
							if ("0".equals(sArrTmpData[1])) {
								ToastUtils.makeText(Notice_ShopDetailFragment.this, "删除失败,稍后重试");
							} else if ("1".equals(sArrTmpData[1])) {
								ToastUtils.makeText(Notice_ShopDetailFragment.this, "成功");
								if (adapter != null) {
									adapter.selectOne(item);
									adapter.notifyDataSetChanged();
									int pln = Integer.valueOf(plnubN) - 1;
									plnubN = "" + pln;
									if (pln == 0) {
										plnub.setVisibility(View.GONE);
										plxt.setVisibility(View.GONE);
										plnubone.setVisibility(View.VISIBLE);
										heng.setVisibility(View.GONE);
									} else {
										plnub.setText("评论数（" + plnubN + "）");
										heng.setVisibility(View.VISIBLE);
									}
									if (adapter.getCount()==0&&noticelist.getFooterViewsCount()>0){
										noticelist.removeFooterView(layout);
									}
								}
							}
						}
					} else if ("550".equals(sFunNumber)) {
						if (sArrTmpData != null && head != null
								&& sArrTmpData.length > 1) {
							String msg = sArrTmpData[1];
							String[] myData = clsBase
									.funSplitBychar(msg, 1);
							if ("0".equals(myData[0])) {
								if (myData.length > 1) {
									if (ispl) {
										startActivity(new Intent(Notice_ShopDetailFragment.this, DialogActivity.class).putExtra("msg", myData[1]).putExtra("title", "评论失败").putExtra("isnoticepl", true));
									} else {
										startActivity(new Intent(Notice_ShopDetailFragment.this, DialogActivity.class).putExtra("msg", myData[1]).putExtra("title", "回复失败").putExtra("isnoticepl", true));
									}
								}
							} else if ("1".equals(myData[0])) {
								ToastUtils.makeText(Notice_ShopDetailFragment.this, "成功");
                                page=1;
								// 531
								new clsChildThread().funCurrentDataThreadStart(Notice_ShopDetailFragment.this, Handler.mUIHandler, App.getInstance(),
										new clsBase().funGetYmnm("531"), "531",
										noticenm + '\u0001' + page);
							}
						}
					}
				} else {
					ToastUtils.makeText(Notice_ShopDetailFragment.this, "网络异常，请重试");
					if ("531".equals(sFunNumber)) {
						if (page > 1)
							page--;
						if (bFirst && noticelist != null) {
							noticelist.setAdapter(adapter);
							bFirst = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void funThreadNoticThreadEnd(clsConnectBean clsCb) {
		}
	});

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout bgaRefreshLayout) {
		try {
			if (sArrs == null || sArrs.length == 0 || sArrs.length < 10) {
				return false;
			}
			page++;
			// 531
			new clsChildThread()
					.funCurrentDataThreadStart(
							this,
							Handler.mUIHandler,
							App.getInstance(),
							new clsBase().funGetYmnm("531"),
							"531",
							noticenm + '\u0001'
									+ page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(
			BGARefreshLayout bgaRefreshLayout) {
	}

	public void setDelect(String item, String plnm, String plnr)
			throws Exception {
		this.plnm = plnm;
		this.plnr = plnr;
		this.item = item;
		startActivityForResult(
				new Intent(Notice_ShopDetailFragment.this, DialogActivity.class)
						.putExtra("istitle", false)
						.putExtra("msg", "是否删除")
						.putExtra("isnoticeshop", true)
						.putExtra("noticeshopid", plnm)
						.putExtra("item", "" + item), 1);
	}

	public void getFocus(String plnm, boolean ishf, String plname)
			throws Exception {
		this.plnm = plnm;
		this.ishf = ishf;
		mEditChat.setFocusable(true);
		mEditChat.setFocusableInTouchMode(true);
		mEditChat.requestFocus();
		mEditChat.setHint("回复:" + plname);
		imm.totleShowSoftInput();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				try {
					if (plnm != null) {
						// 546
						new clsChildThread().funCurrentDataThreadStart(this,
								Handler.mUIHandler, App.getInstance(),
								new clsBase().funGetYmnm("546"), "546", plnm);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String str = s.toString().trim();
			if (str.length()>0) {
				mTextSend.setVisibility(View.VISIBLE);
				if (!ishf){
					Drawable drawable = getResources().getDrawable(R.mipmap.write);
					drawable.setBounds(0, 0, 0, 0);
					mEditChat.setCompoundDrawables(drawable, null, null, null);
					mEditChat.setPadding(2, 5, 10, 5);
				}
			} else {
				mTextSend.setVisibility(View.GONE);
				if (!ishf){
					Drawable drawable = getResources().getDrawable(R.mipmap.write);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					mEditChat.setCompoundDrawables(drawable, null, null, null);
					mEditChat.setPadding(20, 5, 10, 5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setHideSoftInput() throws Exception {
		if (imm != null) {
			imm.hideSoftInput(mEditChat);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			setHideSoftInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
	
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
		char codePoint = source.charAt(i);
		if (!isEmojiCharacter(codePoint)) {
		return true;
		}
		}
		return false;
		}

	// 返回 true 表示是普通字符（非表情）
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
				(codePoint == 0xD) ||
				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	
}
