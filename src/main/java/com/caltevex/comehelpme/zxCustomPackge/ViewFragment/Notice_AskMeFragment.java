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
import com.caltevex.comehelpme.zxCustomPackge.Adapter.Notice_askAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.customview.NoticePopupWindow;

/**
 * Notice_AskMe
 *
 */

public class Notice_AskMeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
	public static Notice_AskMeFragment instance;
	private NoticePopupWindow mPopWindow;
	private Notice_askAdapter adapter;
	private View view;
	private LinearLayout nullNotice;
	private String noticeshopid, item, hfbsid;
	private TextView textView;
	private LinearLayout layout;
	private BGARefreshLayout mRefreshLayout;
	private int page = 1;
	private ListView mListView;
	private String[][] sArrs;
	private NoticeFragment noticeFragment;
	public Notice_AskMeFragment() {
	}
	@SuppressLint("ValidFragment")
	public Notice_AskMeFragment(NoticeFragment fragment) {
		noticeFragment=fragment;
	}

	/**
	 * 弹出删除确认对话框
	 */
	public void setDelect(String id, String shopid, String userid) throws Exception {
		try {
			noticeshopid = shopid;
			item = id;
			hfbsid = userid;
			startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("istitle", false).putExtra("msg", "是否删除").putExtra("isnoticeshop", true).putExtra("noticeshopid", shopid).putExtra("item", "" + id), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.shopnoticelayout, null);
			nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
			nullNotice.setVisibility(View.VISIBLE);
			analysis522(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void set522() {
		page = 1;
		new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", "1");
	}

	/**
	 * 初始化列表和刷新控件
	 */
	private void analysis522(View view) throws Exception {
		try {
			instance = this;

			mListView = (ListView) view.findViewById(R.id.lv_near_people);
			mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
			mRefreshLayout.setDelegate(this);
			BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
			mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理返回数据
	 *
	 * @param sFunNumber 功能标
	 * @param bTrue      是否正确
	 * @param sArrTmpData
	 */
	public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
		try {
			if (bTrue) {
				if (sArrTmpData != null && mListView != null) {
					if (sArrTmpData.length > 1) {
						if ("1".equals(sArrTmpData[0])) {
							nullNotice.setVisibility(View.GONE);
							sArrs = clsBase.funConvertNetData(sArrTmpData[1]);
							if (sArrs != null) {
								if (sArrs.length == 0) {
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
										if (page == 1) {
											adapter.clear();
										}
										adapter.addMore(sArrs);
										adapter.notifyDataSetChanged();
									} else {
										adapter = new Notice_askAdapter(getActivity(), sArrs);
										mListView.setAdapter(adapter);
									}
									if (sArrs.length < 20) {
										if (mListView.getFooterViewsCount() == 0) {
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
											textView.setVisibility(View.VISIBLE);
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
			} else {
				if (page == 1) {
					if (adapter != null) {
						int coint = adapter.getCount();
						if (coint == 0) {
							nullNotice.setVisibility(View.VISIBLE);
						}
					} else {
						nullNotice.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 刷新数据
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		try {
			page = 1;
			new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", "" + page);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void RefreshLayout() throws Exception {
		page = 1;
		new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", "" + page);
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
					if (sArrs.length < 20) {
						isLoad = false;
					} else {
						page += 1;
						isLoad = true;
						new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", "" + page);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLoad;
	}






	@Override
	public void onClick(View v) {
	}

	/**
	 * 处理接口返回数据
	 */
	public Handler mDataHandler522 = new Handler() {
		public void handleMessage(Message msg) {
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
								if (clsCb.getnAccessType() == 3) {
									String[] sArrDataTmp = clsCb.getsReturnArrData();
									if (sArrDataTmp == null) {
										String[] sErrInfo = {"服务器无数据返回"};
										if ("522".equals(clsCb.getsFunNm()) && page > 1) page -= 1;
										ToastUtils.makeText(getActivity(), "数据返回失败");
									} else {
										if (sArrDataTmp.length == 1) {
											ToastUtils.makeText(getActivity(), "数据返回失败");
											if ("522".equals(clsCb.getsFunNm()) && page > 1) page -= 1;
										} else {
											if ("1".equals(sArrDataTmp[0])) {
												if ("522".equals(clsCb.getsFunNm())) {
													try {
														if ("0".equals(sArrDataTmp[1])) {
															if (page > 1) page -= 1;
															funThreadNoticNowData("522", false, sArrDataTmp);
														} else {
															funThreadNoticNowData("522", true, sArrDataTmp);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												if ("547".equals(clsCb.getsFunNm())) {
													try {
														if ("1".equals(sArrDataTmp[0])) {
															String[] strings = clsBase.funSplitBychar(sArrDataTmp[1], 1);
															if ("1".equals(strings[0])) {
																if (adapter != null) {
																	if (item != null) {
																		ToastUtils.makeText(getActivity(), "成功");
																		adapter.selectOne(item);
																		int count = adapter.getCount();
																		if (count == 0) {
																			if (mListView.getFooterViewsCount() > 0) {
																				textView.setVisibility(View.GONE);
																				mListView.removeFooterView(layout);
																				set522();
																			}
																			nullNotice.setVisibility(View.VISIBLE);
																		}
																		adapter.notifyDataSetChanged();
																	}
																}
															} else {
																ToastUtils.makeText(getActivity(), "失败");
																LogTool.d("删除出错");
															}
														} else {
															ToastUtils.makeText(getActivity(), "失败");
															LogTool.d("删除出错");
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} else {
												if ("522".equals(clsCb.getsFunNm()) && page > 1) page -= 1;
												funThreadNoticNowData("522", false, sArrDataTmp);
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			try {
				if (noticeshopid != null) {
					new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "547", hfbsid + '\u0001' + noticeshopid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
