/*
 * Fragment listing after-sales return orders for the current user, as helper or buyer according to
 * the isHelper argument, with pull-to-refresh and load-more through BGARefreshLayout. Both
 * delegate callbacks wait in an AsyncTask (1 s for refresh, 0.5 s for load-more) and then call
 * intData, which posts the current page to getEvaluations. Each successful reply is appended to
 * the adapter. Refresh resets page to 1 and clears the adapter first. When the public static
 * ischange flag is true at onResume, the list is cleared and reloaded.
 */
package com.caltevex.comehelpme.ui.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.entity.GetRefund;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetRefundDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.adapter.ConsumerSalesAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 退货售后列表
 *
 */
public class OrderReturnGoodsList extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * 下拉刷新
	 */
	public BGARefreshLayout mRefreshLayout;
	private RecyclerView mListView;
	private String url;
	/**
	 * One-based page number: refresh resets it to 1, and load-more advances it only after a
	 * non-empty batch.
	 */
	private int page = 1;
	private ConsumerSalesAdapter adapter;
	/**
	 * Holds only the most recently fetched batch after the first reply, not the whole list;
	 * load-more reads its size.
	 */
	private List<GetRefund> getRefundList = new ArrayList<>();
	/**
	 * Static, so it is shared by every instance; the first onResume that sees it true resets it
	 * and reloads.
	 */
	public static boolean ischange = false;
	private boolean isHelper = false;//是否为帮我

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listview3, container, false);
		// getArguments() must be non-null. The user id is appended to the URL, while the page goes
		// in the POST parameters.
		isHelper = getArguments().getBoolean("isHelper");
		if(isHelper){
			url = Urls.GET_HELPER_RETURNGOODS_LIST + PrefUtils.getInstance().getUserId();
		}else{
			url = Urls.GET_BUYER_RETURNGOODS_LIST + PrefUtils.getInstance().getUserId();
		}
		mListView = (RecyclerView) view.findViewById(R.id.lv3);
		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
		mRefreshLayout.setDelegate(this);
		// 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		// 设置下拉刷新和上拉加载更多的风格
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		// The first load happens in the AsyncTask's onPostExecute on the main thread after the
		// delay, so by then the adapter assigned below is already set.
		mRefreshLayout.beginRefreshing();
		adapter = new ConsumerSalesAdapter(getActivity(), getRefundList, isHelper);
		mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
		mListView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null && ischange) {
			ischange = false;
			adapter.clear();
			adapter.notifyDataSetChanged();
			mRefreshLayout.beginRefreshing();
		}
	}

	public void getEvaluations(RequestParams params) {
		Http.post(App.getInstance(), url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);

				GetRefundDao getRefundDao = new GetRefundDao();
				LogTool.i("售后列表" + data);
				StateParser stateParser = new StateParser();
				try {
					Integer state = stateParser.parseJSON(data);
					if (state == 100) {
						// Replaces the previous batch; the adapter accumulates pages through
						// addMore.
						getRefundList = getRefundDao.parseJSON(data);
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						if (adapter == null) {
							adapter = new ConsumerSalesAdapter(getActivity(), getRefundList, isHelper);
							mListView.setLayoutManager(new LinearLayoutManager(App.getInstance().getBaseContext()));
							mListView.setAdapter(adapter);
						} else {
							adapter.addMore(getRefundList);
						}
						adapter.notifyDataSetChanged();
					} else if (state == 120) {
						// Every non-success branch also ends both indicators, so neither the
						// refresh nor the load-more spinner stays visible.
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						App.getInstance().getKey();

					} else if (state == 101) {
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						ErrorParser errorParser = new ErrorParser();
					} else {
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();
			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// When offline it shows a toast and ends refreshing instead of starting a request.
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			// 延迟一秒后再加载
			new AsyncTask<Void,Void,Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					page = 1;
					if (adapter != null) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
					intData();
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
			// 延迟半秒后再加载
			new AsyncTask<Void,Void,Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// For example, if page 1 returned 10 items, page becomes 2. If the last batch
					// was empty, page stays put and the same page is requested again.
					if (getRefundList.size() != 0) {
						page++;
					}
					intData();
				}
			}.execute();
		} else {
			// Returning false tells the layout that no load-more is in progress.
			ToastUtils.makeTextWifi(getActivity());
			mRefreshLayout.endRefreshing();
			return false;
		}
		return true;
	}
	/**
	 * 开始加载数据
	 */
	public void intData() {
		// Only the page is sent; the user and list type are already part of url.
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		getEvaluations(params);
	}
}
