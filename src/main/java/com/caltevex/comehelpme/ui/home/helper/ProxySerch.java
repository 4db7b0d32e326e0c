/*
 * Searches for recruitment entries near the device by keyword, with pull-to-refresh paging and a
 * per-row countdown. The search button stores the trimmed keyword and starts a refresh. The
 * refresh and load-more callbacks wait briefly on a background thread, set the page, and call
 * intData, which builds the request that getCollectionMyShop posts. The response handler branches
 * on a state code, merges rows into the adapter's list, appends one countdown entry per row and
 * starts a once-per-second handler loop. page, keyWord, getNearRecuitMentList and nearClockDatas
 * are shared by these steps, and onDestroy stops the loop and the adapter timer.
 */
package com.caltevex.comehelpme.ui.home.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetNearRecuitMent;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetNearRecuitMentDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.home.adapter.NearClockData;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 代理搜索界面
 */
public class ProxySerch extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate {
	private TextView mTextType1, mTextType2, mTextType3, mTextKeyWord, mTextNum;
	private LinearLayout mLayoutCateogry, mLayoutBack;
	private EditText mAutoTxtView;
	private TextView mTextNoCollection;
	private Button mBtnSerch;
	/**
	 * Set in onCreate and returned by getInstance so other code can reach this activity; it keeps
	 * pointing at the most recently created instance.
	 */
	private static ProxySerch instance;
	public BGARefreshLayout mRefreshLayout;
	public List<GetNearRecuitMent> getNearRecuitMentList = new ArrayList<GetNearRecuitMent>();
	public HelPerMainListAdapter adapter;// 帮客数据适配器
	private ListView mListView;
	/**
	 * Set outside this class; when true, onResume starts one refresh and clears it.
	 */
	public static boolean flag = false;
	/**
	 * Server page number: reset to 1 on refresh and advanced on load more only when rows are
	 * already loaded.
	 */
	private int page = 1;
	private String keyWord = "";
	private InputMethodManager inputManager;
	/**
	 * Stops a second tick loop from starting: the first tick that finds a countdown above 1000 ms
	 * sets it false, and later loads then skip sending message 1.
	 */
	private boolean isNeedCountTime = true;
	/**
	 * Countdown values in milliseconds, shared with the adapter; each successful load appends
	 * entries here.
	 */
	private List<NearClockData> nearClockDatas = new ArrayList<NearClockData>();// *模拟闹钟数据集合*

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each tick takes 1000 ms off every countdown, stops it at 0, and queues the next tick
			// one second later, so once started the loop runs until onDestroy removes it.
			switch (msg.what) {
			case 1:
				// Example: an entry set to 1000000 is 999000 after one tick; after 999 ticks it is
				// 1000, which is not above 1000, so the 1000th tick sets it to 0.
				for (int i = 0; i < nearClockDatas.size(); i++) {
					long mSecond = nearClockDatas.get(i).getMoments();
					if (mSecond > 1000) {
						isNeedCountTime = false;
						nearClockDatas.get(i).setMoments(mSecond - 1000);
					} else {
						nearClockDatas.get(i).setMoments(0);
					}
				}
				adapter.notifyDataSetChanged();
				handler.sendEmptyMessageDelayed(1, 1000);
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proxy_serch);
		instance = this;
		mTextType1 = (TextView) findViewById(R.id.txt_category_item_type1);
		mTextType2 = (TextView) findViewById(R.id.txt_category_item_type2);
		mTextType3 = (TextView) findViewById(R.id.txt_category_item_type3);

		mTextType1.setText("当前");
		mTextType2.setText("下共搜索到");
		mTextType3.setText("个招募信息");

		mTextKeyWord = (TextView) findViewById(R.id.txt_category_name);
		mTextNum = (TextView) findViewById(R.id.txt_category_num);
		mLayoutCateogry = (LinearLayout) findViewById(R.id.layout_category_item);
		mAutoTxtView = (EditText) findViewById(R.id.autotxtview_proxy_serch);

		mListView = (ListView) findViewById(R.id.list_proxy_serch);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
		mRefreshLayout.setVisibility(View.GONE);

		mRefreshLayout.setDelegate(this);
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
				this, true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

		mTextNoCollection = (TextView) findViewById(R.id.txt_proxy_serch_nomsg);

		mLayoutBack = (LinearLayout) findViewById(R.id.layout_back_proxy_serch);
		mLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnSerch = (Button) findViewById(R.id.btn_proxy_serch);
		inputManager = (InputMethodManager) mAutoTxtView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mBtnSerch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden only while the input method is active, using the focused
				// view's window token.
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
				mRefreshLayout.setVisibility(View.VISIBLE);
				keyWord = mAutoTxtView.getText().toString().trim();
				// Refreshing goes through the delegate registered above, so the request itself is
				// sent from onBGARefreshLayoutBeginRefreshing.
				mRefreshLayout.beginRefreshing();
			}
		});
		// 加载ListView列表
		adapter = new HelPerMainListAdapter(nearClockDatas, mTextNum, true,
				this, false, getNearRecuitMentList);
		// The adapter holds the same nearClockDatas and getNearRecuitMentList instances, so the
		// handler's changes to the countdowns reach it directly.
		mListView.setAdapter(adapter);
	}

	public static ProxySerch getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			mRefreshLayout.beginRefreshing();
			flag = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message ends the tick loop, which otherwise reschedules itself
		// each second.
		handler.removeCallbacksAndMessages(null);
		if (adapter.timer != null) {
			adapter.timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取附近帮客的接口
	 * 
	 * @param args 请求参数
	 */
	public void getCollectionMyShop(RequestParams args) {
		// The same response handler serves both refresh and load more, so every branch below ends
		// both indicators.
		Http.post(App.getInstance(), Urls.GET_NEAR_RECRUITMENT, args,
				new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String jsonstr = new String(responseBody);
						GetNearRecuitMentDao getNearRecuitMentDao = new GetNearRecuitMentDao();
						LogTool.i("获取附近的帮客" + jsonstr);
						StateParser stateParser = new StateParser();
						try {
							Integer state = stateParser.parseJSON(jsonstr);
							// State 100 carries the rows; 120 and 101 are handled separately, and
							// any other value shows a generic error toast.
							if (state == 100) {
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();

								// The field briefly holds only this page; after addMore it is
								// reassigned to adapter.getList(), so it then holds every loaded
								// row, which the load-more check reads.
								getNearRecuitMentList = getNearRecuitMentDao
										.parseJSON(jsonstr);

								// 判断显示分类名字和数量
								if (!TextUtils.isEmpty(keyWord)) {
									mLayoutCateogry.setVisibility(View.VISIBLE);
								} else {
									mLayoutCateogry.setVisibility(View.GONE);
								}
								// 加载列表
								if (adapter == null) {
									nearClockDatas = new ArrayList<NearClockData>();
									adapter = new HelPerMainListAdapter(
											nearClockDatas, mTextNum, true,
											ProxySerch.this, false,
											getNearRecuitMentList);
									mListView.setAdapter(adapter);
								} else {
									adapter.addMore(getNearRecuitMentList, true);
									getNearRecuitMentList = adapter.getList();
									adapter.notifyDataSetChanged();
								}

								// One countdown entry starting at 1000000 ms is appended for each
								// row in the merged list, and the tick loop is started only if it
								// has not run yet.
								if (getNearRecuitMentList.size() != 0) {
									for (int i = 0; i < getNearRecuitMentList
											.size(); i++) {
										NearClockData nearClockData = new NearClockData();// *循环模拟数据并赋值*
										nearClockData.setMoments(1000000);
										nearClockDatas.add(nearClockData);
									}
									if (isNeedCountTime) {// *当程序第一次加载的时候没有开启实时刷新时开启计时*
										handler.sendEmptyMessage(1);// *实时更新UI界面（刷新时间）*
									}
								}
								mTextKeyWord.setText(keyWord);
							} else if (state == 120) {
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
								// For state 120 no rows change; only App.getInstance().getKey() is
								// called.
								App.getInstance().getKey();
							} else if (state == 101) {
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
								ErrorParser errorParser = new ErrorParser();
								ToastUtils.makeText(ProxySerch.this,
										errorParser.parseJSON(jsonstr));
							} else {
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
								ToastUtils.makeTextError(getApplicationContext());
							}

							// 显示无数据提示
							if ((page == 1 && getNearRecuitMentList == null)
									|| getNearRecuitMentList.size() == 0) {
								mTextNoCollection.setVisibility(View.VISIBLE);
								mTextNum.setText("0");
							} else {
								mTextNoCollection.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// A parse failure only ends the indicators and leaves the list and
							// count as they were.
							mRefreshLayout.endRefreshing();
							mRefreshLayout.endLoadingMore();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// A network failure is logged and ends both indicators; the list is left
						// unchanged.
						LogTool.i("ComeHelpMe", error.toString());
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
					}
				});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// 当用户主动开启刷新的时候调用此方法
		if (CommonUtils.isNetWorkConnected(this)) {
			// The sleep runs on a background thread; onPostExecute runs on the main thread, where
			// page is reset to 1 and the adapter cleared before the new request, so fresh results
			// replace the old rows.
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					page = 1;
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
					intData();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(this);
			mRefreshLayout.endRefreshing();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// 获取上拉刷新需要的数据
		if (CommonUtils.isNetWorkConnected(this)) {
			new AsyncTask<Void, Void, Void>() {
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					// The page advances only if rows are already loaded, so with an empty list the
					// same page is requested again.
					if (getNearRecuitMentList.size() != 0) {
						page = page + 1;
					}
					intData();
				}
			}.execute();
		} else {
			// Without a network the method returns false after the toast, so the layout does not
			// enter its loading-more state.
			ToastUtils.makeTextWifi(this);
			mRefreshLayout.endRefreshing();
			return false;
		}

		// 根据返回值,告诉 mRefreshLayout 是否需要开启上拉刷新功能
		return true;
	}

	public void intData() {
		RequestParams requestParams = new RequestParams();
		// Coordinates come from App's static fields and are joined with an empty string to send
		// them as text; classify is always empty, and an empty keyword hides the category header
		// when the response arrives.
		requestParams.put("lon", App.lontitude + "");
		requestParams.put("lat", App.latitude + "");
		requestParams.put("classify", "");
		requestParams.put("page", page + "");
		requestParams.put("myshopid", PrefUtils.getInstance().getAppshopid()
				+ "");
		requestParams.put("keyword", keyWord);
		LogTool.i("keyword" + keyWord);
		getCollectionMyShop(requestParams);

	}
}
