/*
 * Feeds a ListView exactly two placeholder rows with no data bound. Each row is inflated fresh and
 * its two rounded images are set to half the screen width minus 35 as their height.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.utils.ViewHolder;

public class MyStoreNearUpLvAdapter extends BaseAdapter {

	private Context context;

	public MyStoreNearUpLvAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is fixed at two whatever data exists; getItem and getItemId return null and 0.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call without using convertView, and with a null parent
		// the XML root's layout params are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.mystore_near_up_item, null);
		RoundRectImageView mIv = ViewHolder.get(view, R.id.iv_home_goods1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35);
		mIv.setLayoutParams(params);
		RoundRectImageView mIv1 = ViewHolder.get(view, R.id.iv_home_goods2);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35);
		mIv1.setLayoutParams(params1);
		return view;
	}
	
}
