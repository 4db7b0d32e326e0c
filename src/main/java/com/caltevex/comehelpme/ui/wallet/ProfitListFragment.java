/*
 * Shows a paged list of income records from the server inside a pull-to-refresh layout, either
 * bill entries (flag true, Urls.QUERY_BILL, ShouZhiAdapter) or profit entries (flag false,
 * Urls.QUERY_PROFIT, ProfitListAdapter), chosen from the fragment arguments. onCreateView reads
 * the arguments, wires the refresh layout and calls setData to start a refresh. The layout's
 * delegate callbacks wait briefly on a background task, then on the main thread reset or advance
 * page and call initData, which builds the request and passes it to getProfitList. The response
 * handler checks the state code, appends rows to the adapter, stops the refresh animations and
 * toggles the empty-list hint; page, the adapters and incomeItemList are shared by all these
 * callbacks.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.IncomeEntity;
import com.caltevex.comehelpme.entity.IncomeItem;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.IncomParse;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.wallet.adapter.ProfitListAdapter;
import com.caltevex.comehelpme.ui.wallet.adapter.ShouZhiAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 收益列表fragment
 */
public class ProfitListFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private IncomeEntity incomeEntity;
	private ListView mListView;
	/**
	 * Holds the rows of the last response; after an append it is replaced by the adapter's whole
	 * list. Load-more and the empty hint both read it.
	 */
	private List<IncomeItem> incomeItemList;
	/**
	 * Created on the first successful response and reused afterwards; only one of the two adapters
	 * is ever used by a fragment, depending on flag.
	 */
	private ProfitListAdapter adapter;
	private ShouZhiAdapter adapter1;
	private ProgressDialog pd;
	/**
	 * 1-based page sent as szxCurrentPage: reset to 1 on refresh, advanced by load-more.
	 */
	private int page = 1;
	private String url;
	/**
	 * Set on every onCreateView, so getInstance returns the fragment whose view was created last,
	 * and null before any was created or after that view is destroyed.
	 */
	private static ProfitListFragment instance = null;
	public BGARefreshLayout mRefreshLayout;
	/**
	 * Sent as szxQueryDateType for bills or as szxQueryType for profit.
	 */
	private Integer nzxQueryType; // 查询周期

	private boolean flag; // 收益与收支的判断标识 true代表收支 false代表收益
	private TextView mTextNotProfit; // 没有收益时的提示
	/**
	 * Stored by setData and logged; the bill request reads WalletProfitListActivity's field of the
	 * same name instead.
	 */
	private int szxQueryBalofPayType=1; // 查询收还是支的标志
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.profit_list, container, false);
		instance = this;
		// getArguments() must be non-null here; a missing key gives 0 for the int and false for
		// the boolean.
		nzxQueryType = getArguments().getInt("nzxQueryType");
		flag = getArguments().getBoolean("flag");
		LogTool.i("getArguments"+flag);
		if(flag==true){
			/** 收支的url */
			url = Urls.QUERY_BILL;
		}else {
			/** 收益的url */
			url = Urls.QUERY_PROFIT;
		}
		LogTool.i("url:::"+url);
		LogTool.i("nzxQueryType"+nzxQueryType);

		mListView = (ListView) v.findViewById(R.id.lv_profit);
		mTextNotProfit = (TextView) v.findViewById(R.id.not_profit);
		// 初始化BGARefreshLayout
		 mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.rl_modulename_refresh);
		 // The delegate must be set before setData begins refreshing so the refresh callbacks
		 // reach this fragment.
		 mRefreshLayout.setDelegate(this);

		// 设置下拉刷新和上拉加载更多的风格   参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
	        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
	        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);



		// Starts the first load right away by beginning a refresh, which fetches page 1.
		setData(szxQueryBalofPayType);
		return v;
	}

	/**
	 * 返回此页自身
	 *
	 * **/
	public static ProfitListFragment getInstance() {
		return instance;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static only if it still points at this fragment, so destroying an older view
		// does not drop a newer one.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Lets callers change the pay type and reload; the refresh resets page to 1 and clears the
	 * adapter before fetching.
	 */
	public void setData(int szxQueryBalofPayType){
		this.szxQueryBalofPayType=szxQueryBalofPayType;
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.beginRefreshing();
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops both animations when the screen leaves, since a pending response may never end
		// them.
		mRefreshLayout.endLoadingMore();
		mRefreshLayout.endRefreshing();


	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	private void initData() {
		// The screen may have closed during the delay; its activity no longer holds the bill type.
		if (!isAdded()) {
			return;
		}
		LogTool.i("page"+page);
		RequestParams params = new RequestParams();
		params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
		params.put("szxPhoneIMEI", CommonUtils.getIMEI(App.getInstance()) + "");
		params.put("szxPhoneMac",
				CommonUtils.getLocalMacAddress(App.getInstance()));
		params.put("szxClientType", "0");
		params.put("nzxHelpMeType", "1");
		// Page size 10 with the current page; for example page 3 asks for the rows after the first
		// 20.
		params.put("szxPageSize", "10");// 每页记录数
		params.put("szxCurrentPage", "" + page);// 当前页
		// Bills send the date type and pay type; profit sends only the query type.
		if (flag==true) {
			params.put("szxQueryDateType", nzxQueryType+"");
			// Needs WalletProfitListActivity.getInstance() to be set, otherwise this line throws.
			params.put("szxQueryBalofPayType", WalletProfitListActivity.getInstance().szxQueryBalofPayType+"");
		}else {
			params.put("szxQueryType", nzxQueryType+"");

		}
		LogTool.i("szxQueryBalofPayType" + szxQueryBalofPayType);
		LogTool.i("nzxQueryType" + nzxQueryType);
		getProfitList(params);
	}
	private void getProfitList(RequestParams parms) {
		Http.post(App.getInstance(), url, parms,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Decodes the body with the platform default charset.
						String data = new String(responseBody);
						LogTool.d("获取收益列表-->" + data);
						StateParser parser = new StateParser();
						IncomParse incomParse = new IncomParse();
						try {
							Integer state = parser.parseJSON(data);
							// 100 shows the rows, 120 calls App.getKey, 101 toasts the server's
							// message parsed by ErrorParser, and any other state toasts a generic
							// error; every branch stops the refresh and load-more animations.
							if (state == 100) {
								// 隐藏下拉刷新的试图
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
								incomeEntity = incomParse.parseJSON(data);
								incomeItemList = incomeEntity.getPriaryBase();
								if (pd != null) {
									pd.dismiss();
								}
								// After a refresh the adapter is cleared but kept, so the fresh
								// page is appended to an empty list rather than creating a new
								// adapter.
								if(flag==true){
									if (adapter1 == null) {
										adapter1 = new ShouZhiAdapter(getActivity(),
												incomeItemList);
										mListView.setAdapter(adapter1);
									} else {
										adapter1.addMore(incomeItemList);
										incomeItemList = adapter1.getList();
										adapter1.notifyDataSetChanged();
									}
								}else {
									if (adapter == null) {
										adapter = new ProfitListAdapter(getActivity(),
												incomeItemList);
										mListView.setAdapter(adapter);
									} else {
										adapter.addMore(incomeItemList);
										incomeItemList = adapter.getList();
										adapter.notifyDataSetChanged();
									}
								}

							} else if (state == 120) {
								if (pd != null) {
									pd.dismiss();
								}
								App.getInstance().getKey();
								// 隐藏下拉刷新的试图
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
							} else if (state == 101) {
								if (pd != null) {
									pd.dismiss();
								}
								ErrorParser error = new ErrorParser();
								// 隐藏下拉刷新的试图
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
								ToastUtils.makeText(getActivity(),
										error.parseJSON(data));
							} else {
								if (pd != null) {
									pd.dismiss();
								}
								ToastUtils.makeTextError(getActivity());
								// 隐藏下拉刷新的试图
								mRefreshLayout.endRefreshing();
								mRefreshLayout.endLoadingMore();
							}
							// For states other than 100 the list is left from the previous
							// response, so the hint keeps its earlier meaning; for example, a
							// first page with 0 rows shows the hint.
							if (incomeItemList == null || incomeItemList.size() == 0) {
								mTextNotProfit.setVisibility(View.VISIBLE);
							} else {
								mTextNotProfit.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							if (pd != null) {
								pd.dismiss();
							}
							e.printStackTrace();
							mRefreshLayout.endRefreshing();
							mRefreshLayout.endLoadingMore();
							ToastUtils.makeTextError(getActivity());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (pd != null) {
							pd.dismiss();
						}
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						ToastUtils.makeTextError(getActivity());
					}
				});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// Offline: a toast is shown and the refresh animation stopped without a request.
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					try {
						// Waits one second off the main thread; onPostExecute then runs on the
						// main thread, where it may touch the adapter and views.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// Rows are cleared before fetching so page 1 replaces the list instead of
					// being appended to it.
					page = 1;
					if(flag==true){
						if (adapter1 != null) {
							adapter1.clear();
							adapter1.notifyDataSetChanged();
						}
					}else {
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					initData();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(getActivity());
			mRefreshLayout.endRefreshing();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// After any append incomeItemList is the adapter's whole list, so page
					// advances whenever rows are shown; for example, after page 1 with 10 rows the
					// next load asks for page 2. It stays put only when the list is null or empty.
					if (incomeItemList != null && incomeItemList.size() > 0) {
						page = page + 1;
					}
					initData();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(getActivity());
			mRefreshLayout.endRefreshing();
			// Returning false tells the layout no load-more started; true keeps it loading until
			// the response handler calls endLoadingMore.
			return false;
		}
		return true;
	}
}
