/*
 * Shows a paged, pull-to-refresh list of shop notices that it fetches with request "521" on a
 * background thread, and deletes single notices through a confirm dialog followed by request
 * "545". onCreateView inflates the layout once, wires the refresh control and asks for page 1.
 * Every reply lands in mDataHandler521, which stops the spinners and routes "521" replies to
 * funThreadNoticNowData and "545" replies to removing the row from the adapter. The page field is
 * shared: load-more raises it and failed "521" replies lower it again. setDelect must run before
 * the dialog, because onActivityResult and the "545" reply read the ids it stores.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.ShopNoticeAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

/**
 * 店铺通知列表
 *
 */

public class Notice_ShopNoticeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
	public static Notice_ShopNoticeFragment instance;
	private ShopNoticeAdapter adapter;
	private View view;
	private LinearLayout nullNotice;
	/**
	 * Set by setDelect and read later by onActivityResult and the "545" reply; item is the row id
	 * passed to adapter.selectOne.
	 */
	private String noticeshopid, item, hdbs;
	private TextView textView;
	private LinearLayout layout;
	/**
	 * One-based page number of the most recent "521" request.
	 */
	public int page = 1;
	private BGARefreshLayout mRefreshLayout;
	private ListView mListView;
	/**
	 * Rows parsed from the latest "521" reply; load-more decides from its length whether another
	 * page exists.
	 */
	private String[][] sArrs;
	/**
	 * Assigned only by the one-argument constructor; setNub and the "545" reply call setNubData on
	 * it.
	 */
	private NoticeFragment noticeFragment;

	public Notice_ShopNoticeFragment() {
	}

	@SuppressLint("ValidFragment")
	public Notice_ShopNoticeFragment(NoticeFragment fragment) {
		noticeFragment = fragment;
	}

	/**
	 * 弹出删除确认对话框
	 */
	public void setDelect(String id, String shopid, String hdbsTmp) throws Exception {
		// The ids are stored before the dialog opens because the result callback gets no row data
		// back; request code 1 is what onActivityResult checks.
		noticeshopid = shopid;
		item = id;
		hdbs = hdbsTmp;
		startActivityForResult(new Intent(getActivity(), DialogActivity.class)
				.putExtra("istitle", false)
				.putExtra("msg", "是否删除")
				.putExtra("isnoticeshop", true)
				.putExtra("noticeshopid", shopid)
				.putExtra("item", "" + id), 1);
	}

	public void setNub() throws Exception {
		noticeFragment.setNubData(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			LogTool.d("--<onCreateView");
			// The view is cached, so a recreated view reuses the existing list and does not
			// refetch.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.shopnoticelayout, null);
				analysis521(view);
				// First page request; its reply is handled by mDataHandler521.
				new clsChildThread().funCurrentDataThreadStart(getActivity(),
						mDataHandler521,
						App.getInstance(),
						"",
						"521",
						"" + page);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 初始化列表和刷新控件
	 *
	 * @param view
	 */
	private void analysis521(View view) throws Exception {
		instance = this;
		nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
		// The empty placeholder stays visible until a reply brings rows.
		nullNotice.setVisibility(View.VISIBLE);
		mListView = (ListView) view.findViewById(R.id.lv_near_people);
		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
		mRefreshLayout.setDelegate(this);
		BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	/**
	 * 处理返回数据
	 * @param sFunNumber 功能标
	 * @param bTrue      是否正确
	 * @param sArrTmpData
	 */
	public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
		try {
			if (bTrue) {
				if (sArrTmpData != null) {
					if (mListView != null) {
						if (sArrTmpData.length > 1) {
							if ("1".equals(sArrTmpData[0])) {
								// Index 0 holds the success flag "1" and index 1 holds the encoded
								// rows.
								sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
								if (sArrs != null) {
									if (sArrs.length == 0) {
										// An empty result clears the list only on page 1; on a
										// later page the rows already shown stay.
										if (page == 1) {
											if (adapter != null) {
												adapter.clear();
												adapter.notifyDataSetChanged();
											}
											if (mListView.getFooterViewsCount() > 0) {
												mListView.removeFooterView(layout);
											}
											nullNotice.setVisibility(View.VISIBLE);
										}
									} else {
										if (adapter != null) {
											// Page 1 replaces the list contents, and later pages
											// append to it.
											if (page == 1) {
												adapter.clear();
											}
											adapter.addMore(sArrs);
											adapter.notifyDataSetChanged();
										} else {
											adapter = new ShopNoticeAdapter(getActivity(), sArrs);
											mListView.setAdapter(adapter);
										}
										// A page shorter than 20 rows is treated as the last one.
										// For example, 7 rows adds the "all loaded" footer, while
										// 20 rows adds none and leaves load-more open. The footer
										// is added only if none is attached yet.
										if (sArrs.length < 20) {
											if (mListView.getFooterViewsCount() == 0) {
												// The footer views are built once and reused on
												// later pages.
												if (textView == null) {
													layout = new LinearLayout(getActivity());
													textView = new TextView(getActivity());
													textView.setText("已经全部加载完毕");
													LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
													params.setMargins(0, 20, 0, 10);
													textView.setLayoutParams(params);
													textView.setTextSize(13);
													textView.setGravity(Gravity.CENTER);
													layout.addView(textView);
												}
												mListView.addFooterView(layout);
											}
										}
										nullNotice.setVisibility(View.GONE);
									}
								} else {
									if (page == 1) {
										if (adapter != null) {
											adapter.clear();
											adapter.notifyDataSetChanged();
										}
										if (mListView.getFooterViewsCount() > 0) {
											mListView.removeFooterView(layout);
										}
										nullNotice.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}
			} else {
				// On a failed page 1, the placeholder appears only if the list holds nothing. On a
				// failed later page, page drops back (3 to 2), so the next load-more asks for the
				// same page again.
				if (page == 1) {
					if (adapter != null) {
						int coint = adapter.getCount();
						if (coint == 0) {
							nullNotice.setVisibility(View.VISIBLE);
						}
					} else {
						nullNotice.setVisibility(View.VISIBLE);
					}
				} else if ("521".equals(sFunNumber) && page > 1) {
					page -= 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理接口返回数据
	 */
	public Handler mDataHandler521 = new Handler() {

		public void handleMessage(Message msg) {
			// The spinners are stopped before any checks, so every reply ends the refresh or
			// load-more state, even a malformed one.
			if (mRefreshLayout != null) {
				mRefreshLayout.endLoadingMore();
				mRefreshLayout.endRefreshing();
			}
			if (!msg.obj.equals(null)) {
				clsConnectBean clsCb;

				try {
					try {
						clsCb = (clsConnectBean) msg.obj;
						if (clsCb.issReturnChangeType()) {
							if (clsCb.getnAccessType() != 1) {
								// Only replies with access type 3 carry a result array that is
								// processed here.
								if (clsCb.getnAccessType() == 3) {
									String[] sArrDataTmp = clsCb.getsReturnArrData();
									// A null reply or a one-element reply counts as failure, and
									// for "521" it undoes the page increment.
									if (sArrDataTmp == null) {
										String[] sErrInfo = {"服务器无数据返回"};
										ToastUtils.makeText(getActivity(), "数据返回失败");
										if ("521".equals(clsCb.getsFunNm()) && page > 1) {
											page -= 1;
										}
									} else {
										if (sArrDataTmp.length == 1) {
											ToastUtils.makeText(getActivity(), "数据返回失败");
											if ("521".equals(clsCb.getsFunNm()) && page > 1) {
												page -= 1;
											}
										} else {
											if ("1".equals(sArrDataTmp[0])) {
												if ("521".equals(clsCb.getsFunNm())) {
													try {
														// A "0" in the second slot means no data, so it is
														// passed on as a failure.
														if ("0".equals(sArrDataTmp[1])) {
															funThreadNoticNowData("521", false, sArrDataTmp);
														} else {
															funThreadNoticNowData("521", true, sArrDataTmp);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												if ("545".equals(clsCb.getsFunNm())) {
													try {
														// "545" succeeded when the second element is "1";
														// the row is removed locally instead of reloading
														// the list.
														if ("1".equals(sArrDataTmp[1])) {
															if (adapter != null) {
																if (item != null) {
																	adapter.selectOne(item);
																	adapter.notifyDataSetChanged();
																	// When the deleted notice's hdbs is "0", the
																	// parent's count is updated.
																	if ("0".equals(hdbs)) {
																		noticeFragment.setNubData(true);
																	}
																	int count = adapter.getCount();
																	if (count == 0) {
																		if (mListView.getFooterViewsCount() > 0) {
																			mListView.removeFooterView(layout);
																		}
																		nullNotice.setVisibility(View.VISIBLE);
																	}
																}
															}
														} else {
															LogTool.d("删除出错");
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} else {
												funThreadNoticNowData(clsCb.getsFunNm(), false, sArrDataTmp);
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
				}
			}
		}
	};


	/**
	 * 刷新数据
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		try {
			// A pull-down refresh also calls the parent's setfun520 before reloading page 1.
			NoticeFragment.instance.setfun520();
			page = 1;
			new clsChildThread().funCurrentDataThreadStart(getActivity(),
					mDataHandler521,
					App.getInstance(),
					"",
					"521",
					"" + page);
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception no reply will arrive, so the spinners are stopped here.
			if (mRefreshLayout != null) {
				mRefreshLayout.endLoadingMore();
				mRefreshLayout.endRefreshing();
			}
		}
	}


	/**
	 * 加载数据
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		boolean isLoad = false;
		try {
			if (sArrs == null) {
				isLoad = false;
			} else {
				if (sArrs.length == 0) {
					isLoad = false;
				} else {
					// Returns true only after a full page of 20 rows. The refresh control then
					// stays in loading state until the handler calls endLoadingMore.
					if (sArrs.length < 20) {
						isLoad = false;
					} else {
						// page is raised before the request is sent, and a failed reply lowers it
						// again.
						page += 1;
						isLoad = true;
						new clsChildThread().funCurrentDataThreadStart(getActivity(),
								mDataHandler521,
								App.getInstance(),
								"",
								"521",
								"" + page);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLoad = false;
		}
		return isLoad;
	}



	@Override
	public void onDestroyView() {
		LogTool.d("--<onDestroyView");
		super.onDestroyView();
		// The cached view is detached from its old container so the next onCreateView can return
		// it into a new one.
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			try {
				// noticeshopid is null unless setDelect ran; "545" is sent with the shop id alone.
				if (noticeshopid != null) {
					new clsChildThread().funCurrentDataThreadStart(getActivity(),
							mDataHandler521,
							App.getInstance(),
							"",
							"545",
							noticeshopid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
