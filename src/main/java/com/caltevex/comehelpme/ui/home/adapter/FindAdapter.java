/*
 * Groups a list of entries by status and shows the groups as a fixed three-row list, where each
 * row holds a grid. The constructor sorts entries with status 1, 2 and 3 into three lists.
 * Position 0, 1 and 2 maps to the same-numbered view type, and that type picks the group a row
 * binds. A row whose group is empty hides its header, title bar and grid. Tapping a shown row's
 * title bar opens FindMyLoveActivity with that group's status and the pid as string extras.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.FindMeLoveBean;
import com.caltevex.comehelpme.ui.home.FindMyLoveActivity;
import com.caltevex.comehelpme.ui.home.fragment.FindMyLoveFragment;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends
		RecyclerView.Adapter<FindAdapter.ViewHolder> {

	private Context mContext;
	private List<FindMeLoveBean.DataEntity> mList;
	/**
	 * Entries with status 1, 2 and 3 respectively. They are filled only in the constructor, and an
	 * entry with any other status lands in none of them.
	 */
	private List oneList = new ArrayList();
	private List twoList = new ArrayList();
	private List threeList = new ArrayList();
	/**
	 * Passed unchanged to every row's setData and sent from there as the "pid" extra.
	 */
	private int mPid;
	private LayoutInflater mLayoutInflater;
	public FindMyLoveFragment mFindMyLoveFragment;

	public FindAdapter(Context mContext, FindMyLoveFragment mFragment,
					   List<FindMeLoveBean.DataEntity> mList, int pid) {
		this.mContext = mContext;
		this.mList = mList;
		this.mPid = pid;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mFindMyLoveFragment = mFragment;
		// Partitions in input order. Group membership is fixed here, so entries added to mList
		// later never reach a row.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getStatus() == 1) {
				oneList.add(mList.get(i));
			} else if (mList.get(i).getStatus() == 2) {
				twoList.add(mList.get(i));
			} else if (mList.get(i).getStatus() == 3) {
				threeList.add(mList.get(i));
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each of the three types has its own layout and holder class. The casts in
		// onBindViewHolder depend on this pairing.
		return viewType == GRID_ONE ? new GridOneViewHolder(mLayoutInflater.inflate(
				R.layout.grid_one, null)) :
				viewType == GRID_TWO ? new GridTwoViewHolder(mLayoutInflater
						.inflate(R.layout.grid_two, null)) :
				viewType == GRID_THREE ? new GridThreeViewHolder(
						mLayoutInflater.inflate(R.layout.grid_three, null)) : null;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The type comes from the position, so row 0 binds oneList, row 1 binds twoList and row 2
		// binds threeList.
		if (getItemViewType(position) == GRID_ONE) {
			GridOneViewHolder gridOneViewHolder = (GridOneViewHolder) holder;
			gridOneViewHolder.setData(oneList, mPid);
		} else if (getItemViewType(position) == GRID_TWO) {
			GridTwoViewHolder gridTwoViewHolder = (GridTwoViewHolder) holder;
			gridTwoViewHolder.setData(twoList, mPid);
		} else if (getItemViewType(position) == GRID_THREE) {
			GridThreeViewHolder gridThreeViewHolder = (GridThreeViewHolder) holder;
			gridThreeViewHolder.setData(threeList, mPid);
		}
	}

	@Override
	public int getItemCount() {
		// There are three rows however many entries exist. A row for an empty group still exists
		// and is only collapsed by its holder's setData.
		return 3;
	}
	/**
	 * These values equal the positions they are returned for, so position and type are
	 * interchangeable for rows 0 to 2.
	 */
	public static final int GRID_ONE = 0;
	public static final int GRID_TWO = 1;
	public static final int GRID_THREE = 2;
	/**
	 * Shared with getItemViewType, which overwrites it on each call for positions 0 to 2 and then
	 * returns it.
	 */
	public int currentType = GRID_ONE;

	/**
	 * For example, position 1 sets currentType to GRID_TWO (1) and returns 1.
	 */
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				currentType = GRID_ONE;
				break;
			case 1:
				currentType = GRID_TWO;
				break;
			case 2:
				currentType = GRID_THREE;
				break;
		}
		return currentType;
	}

	/**
	 * Common base type so the adapter's generic parameter covers all three row holders.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder( View itemView) {
			super(itemView);
		}
	}
	class GridOneViewHolder extends ViewHolder {
		private ExpandGridView mGridOne;
		private TextView mTitle;
		private RelativeLayout mTitlebar1;
		private LinearLayout mRelativeLayout;

		public GridOneViewHolder(View itemView) {
			super(itemView);
			mRelativeLayout = (LinearLayout) itemView.findViewById(R.id.find_me_title);
			mGridOne = (ExpandGridView) itemView.findViewById(R.id.gr_one);
			mTitle = (TextView) itemView.findViewById(R.id.grid_tv);
			mTitlebar1 = (RelativeLayout) itemView.findViewById(R.id.title1);

		}

		/**
		 * With entries, it shows the header, title bar and grid and gives the grid a new
		 * OneAdapter over the list. With zero entries, it sets all three to GONE so the row takes
		 * no space.
		 */
		public void setData(List oneList2, final int pid) {
			if (oneList2.size() > 0) {
				mRelativeLayout.setVisibility(View.VISIBLE);
				mTitlebar1.setVisibility(View.VISIBLE);
				mGridOne.setVisibility(View.VISIBLE);
				mGridOne.setAdapter(new OneAdapter(mContext, mFindMyLoveFragment,
						oneList2));
				// pid is final so the listener can capture it. It is sent as text by concatenating
				// with an empty string, so 7 becomes "7", next to status "1".
				mTitlebar1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext,
								FindMyLoveActivity.class).putExtra("status", "1")
								.putExtra("pid", pid + ""));
					}
				});
			} else {
				mRelativeLayout.setVisibility(View.GONE);
				mTitlebar1.setVisibility(View.GONE);
				mGridOne.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the list object passed to the constructor, which is the caller's list, and all three
	 * groups. Rows change only when they are bound again.
	 */
	public void clear() {
		mList.clear();
		oneList.clear();
		twoList.clear();
		threeList.clear();
	}
	/**
	 * Row for status-2 entries. It follows GridOneViewHolder but also sets the title text in code.
	 */
	class GridTwoViewHolder extends ViewHolder {
		private ExpandGridView mGridTwo2;
		private TextView mTitle2;
		private TextView mMore2;
		private RelativeLayout mTitlebar2;
		private LinearLayout mRlTitle2;

		public GridTwoViewHolder(View itemView) {
			super(itemView);
			mGridTwo2 = (ExpandGridView) itemView.findViewById(R.id.gr_one2);
			mTitle2 = (TextView) itemView.findViewById(R.id.grid_tv2);
			mMore2 = (TextView) itemView.findViewById(R.id.grid_more2);
			mRlTitle2 = (LinearLayout) itemView.findViewById(R.id.find_me_title2);
			mTitlebar2 = (RelativeLayout) itemView.findViewById(R.id.title2);

		}

		/**
		 * Same show-or-collapse logic as the status-1 row, using a TwoAdapter for the grid and
		 * status "2" in the Intent.
		 */
		public void setData(List twoList2, final int pid) {
			if (twoList2.size() > 0) {
				mRlTitle2.setVisibility(View.VISIBLE);
				mTitlebar2.setVisibility(View.VISIBLE);
				mGridTwo2.setVisibility(View.VISIBLE);
				mGridTwo2.setAdapter(new TwoAdapter(mContext, mFindMyLoveFragment,
						twoList2));
				mTitle2.setText("本周热卖商品");
				mTitlebar2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext,
								FindMyLoveActivity.class).putExtra("status", "2")
								.putExtra("pid", pid + ""));
					}
				});
			} else {
				mRlTitle2.setVisibility(View.GONE);
				mTitlebar2.setVisibility(View.GONE);
				mGridTwo2.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Row for status-3 entries, built the same way as the status-2 row.
	 */
	class GridThreeViewHolder extends ViewHolder {
		private ExpandGridView mGridThree3;
		private TextView mTitle3;
		private TextView mMore3;
		private RelativeLayout mTitlebar3;
		private LinearLayout mRlTitle3;

		public GridThreeViewHolder(View itemView) {
			super(itemView);
			mGridThree3 = (ExpandGridView) itemView.findViewById(R.id.gr_one3);
			mTitle3 = (TextView) itemView.findViewById(R.id.grid_tv3);
			mMore3 = (TextView) itemView.findViewById(R.id.grid_more3);
			mRlTitle3 = (LinearLayout) itemView.findViewById(R.id.find_me_title3);
			mTitlebar3 = (RelativeLayout) itemView.findViewById(R.id.title3);

		}

		/**
		 * Same show-or-collapse logic, using a ThreeAdapter for the grid and status "3" in the
		 * Intent.
		 */
		public void setData(List threeList2, final int pid) {
			if (threeList2.size() > 0) {
				mRlTitle3.setVisibility(View.VISIBLE);
				mTitlebar3.setVisibility(View.VISIBLE);
				mGridThree3.setVisibility(View.VISIBLE);
				mGridThree3.setAdapter(new ThreeAdapter(mContext, mFindMyLoveFragment,
						threeList2));
				mTitle3.setText("最新上架商品");
				mTitlebar3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext,
								FindMyLoveActivity.class).putExtra("status", "3")
								.putExtra("pid", pid + ""));
					}
				});
			} else {
				mRlTitle3.setVisibility(View.GONE);
				mTitlebar3.setVisibility(View.GONE);
				mGridThree3.setVisibility(View.GONE);
			}
		}
	}
}
