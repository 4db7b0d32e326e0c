/*
 * Lists seven share targets as rows of an icon and a label. The drawable array and the label array
 * are paired by position, so both must keep the same order and length.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ViewHolder;

public class ShareAdapter extends BaseAdapter {

	private int[] resId = { R.drawable.share_sina, R.drawable.share_weixin,
			R.drawable.share_friend, R.drawable.share_qq,
			R.drawable.share_qzone, R.drawable.share_douban,
			R.drawable.share_sms, };
	private String[] text = new String[] { "新浪微博", "微信", "朋友圈", "QQ", "QQ空间",
			"豆瓣", "短信" };
	private Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from resId, so text must have at least as many entries.
		return resId.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer.
		return resId[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call; convertView is never reused.
		View v = View.inflate(context, R.layout.share_item, null);
		TextView tv_name = ViewHolder.get(v, R.id.share_name);
		ImageView tv_logo = ViewHolder.get(v, R.id.share_logo);
		tv_name.setText(text[position]);
		tv_logo.setImageResource(resId[position]);
		return v;
	}
}
