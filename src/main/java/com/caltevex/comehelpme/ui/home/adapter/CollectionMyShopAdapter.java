/*
 * Lists collection entries, one row per entry with avatar, nickname and formatted time, and on a
 * tap asks CollectionShop for the tapped entry's shop status. Like the shop list adapter, it
 * changes the caller's list in place through clear, addMore and getList without notifying the
 * view, and it inflates a fresh row on every getView.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetCollectionByMyShop;
import com.caltevex.comehelpme.ui.center.CollectionShop;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class CollectionMyShopAdapter extends BaseAdapter {

	private Context context;
	private int state;
	private List<GetCollectionByMyShop> getCollectionByMyShopList;

	public CollectionMyShopAdapter(Context context,int state,List<GetCollectionByMyShop> getCollectionByMyShopList) {
		this.context = context;
		this.state = state;
		this.getCollectionByMyShopList = getCollectionByMyShopList;
	}


	@Override
	public int getCount() {
		return getCollectionByMyShopList.size();
	}

	@Override
	public Object getItem(int i) {
		return getCollectionByMyShopList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final int position = i;
		View view1 = View.inflate(context, R.layout.like_item, null);
		GetCollectionByMyShop getCollectionByMyShop = getCollectionByMyShopList.get(i);
		CircleImageView mImageHead = ViewHolder.get(view1, R.id.img_collection_list_shop);
		TextView mTextName = ViewHolder.get(view1, R.id.txt_collection_people_name);
		TextView mTextTime = ViewHolder.get(view1, R.id.txt_collection_list_time);

		// An empty or null head image path skips the load, leaving the layout's default avatar;
		// otherwise the app's shared image loader shows it with the head display options.
		if (!TextUtils.isEmpty(getCollectionByMyShop.getHeadimg())) {
			App.getInstance().getImageLoader().displayImage(getCollectionByMyShop.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
		}
		mTextName.setText(getCollectionByMyShop.getNickname());
		// createdate goes through Long.valueOf before DateFormat formats it, so it must hold a
		// value Long.valueOf accepts.
		mTextTime.setText(DateFormat.getStringDate(Long.valueOf(getCollectionByMyShop.getCreatedate())));
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Looks the item up again at click time, so if the list changed since binding, the
				// entry now at that index is used.
				CollectionShop.getInstance().getMyShopStatus(getCollectionByMyShopList.get(position).getAppmyshopid(),getCollectionByMyShopList.get(position).getUserid());

			}
		});
		return view1;
	}

	/**
	 * Clears the caller's list in place; the view is not notified.
	 */
	public void clear() {
		getCollectionByMyShopList.clear();
	}

	/**
	 * Appends in order, keeping duplicates; the view is not notified.
	 */
	public void addMore(List<GetCollectionByMyShop> getcollectionList) {
		for (GetCollectionByMyShop getcolletion : getcollectionList
				) {
			getCollectionByMyShopList.add(getcolletion);
		}
	}

	public List<GetCollectionByMyShop> getList() {
		return getCollectionByMyShopList;
	}
}
