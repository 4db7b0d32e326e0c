/*
 * Renders search results as grid cells for either shops or goods, chosen by the status passed to
 * the constructor. Status 1 reads shopLists, 2 reads goodsLists, and any other value gives an
 * empty grid. Both lists are held by reference, so clear, addMore and addMore2 change the same
 * lists that the caller passed in.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {

	private  Context context;

	private int status;

	private List<ShopList> shopLists;
	private List<GoodsList> goodsLists;

	public BrandListAdapter(Context context,int status,List<ShopList> shopLists,List<GoodsList> goodsLists) {
		this.context = context;
		this.status = status;
		this.shopLists = shopLists;
		this.goodsLists = goodsLists;
	}

	@Override
	public int getCount() {
		if (status == 1) {
			return shopLists.size();
		}else if (status == 2) {
			return goodsLists.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Each call inflates a new cell and ignores the recycled view, so no state carries over
		// from another position.
		final View convertView = LayoutInflater.from(context).inflate(R.layout.brand_serch_grid_item,null);
		RoundRectImageView img = ViewHolder.get(convertView,R.id.img_brand_serch);
		// The image height is half of App.screenW minus 30, e.g. a screenW of 1080 gives 510.
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 30));
		TextView mTextName = ViewHolder.get(convertView,R.id.txt_brand_serch_name);
		TextView mTextDistance = ViewHolder.get(convertView,R.id.txt_brand_serch_distance);
		TextView mTextAction = ViewHolder.get(convertView,R.id.txt_brand_serch_action);
		TextView mTextNum = ViewHolder.get(convertView,R.id.txt_brand_serch_num);

		switch (status) {
			case 1:
				mTextDistance.setVisibility(View.VISIBLE);
				ShopList shopList = shopLists.get(i);
				mTextName.setText(shopList.getName());
				// Time elapsed since the shop's last trade, which DateFormat.formatDuring turns
				// into text for the action line.
				long time1 = System.currentTimeMillis() - shopList.getLasttime();
				double distance = shopList.getDistance();

				// Under 1000 the distance is shown in whole metres, truncated, e.g. 850.7 becomes
				// "850m". Otherwise it is divided by 1000 and passed to CommonUtils.getDouble as
				// km, e.g. 2500 gives getDouble(2.5).
				if(distance < 1000d){
					mTextDistance.setText("距离"+(int)distance+"m");
					mTextAction.setText((int)distance+"m "+DateFormat.formatDuring(time1)+"有一笔交易");
				}else{
					mTextDistance.setText("距离"+CommonUtils.getDouble(distance/1000d)+"km");
					mTextAction.setText(CommonUtils.getDouble(distance/1000d)+"km "+DateFormat.formatDuring(time1)+"有一笔交易");
				}
				// A null goods count is shown as 0.
				if (shopList.getGoodscount() != null) {
					mTextNum.setText("商品总数 " + shopList.getGoodscount());
				} else {
					mTextNum.setText("商品总数 " + "0");
				}
				break;
			case 2:
				// Goods cells hide the separate distance label, so the distance appears only
				// inside the action line.
				mTextDistance.setVisibility(View.GONE);
				GoodsList goodsList = goodsLists.get(i);
				mTextName.setText(goodsList.getName());
				long time2 = System.currentTimeMillis() - goodsList.getSaletime();
				double distance2 = goodsList.getDistance();

				if(distance2 < 1000d){
					mTextAction.setText((int)distance2+"m "+DateFormat.formatDuring(time2)+"有一笔交易");
				}else{
					mTextAction.setText(CommonUtils.getDouble(distance2/1000d)+"km "+DateFormat.formatDuring(time2)+"有一笔交易");
				}
				// A null or empty price leaves the field with its layout text. A non-numeric price
				// makes parseDouble throw NumberFormatException.
				if (!TextUtils.isEmpty(goodsList.getPrice())) {
					mTextNum.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
				}
				break;

		}
		return convertView;
	}
	/**
	 * Clears the goods list for every status other than 1, not only for 2.
	 */
	public void clear() {
		if (status == 1) {
			shopLists.clear();
		}else{
			goodsLists.clear();
		}
	}
	/**
	 * Appends to the list held since construction. The grid redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void addMore(List<ShopList> shopLists) {
		for (ShopList shopList:shopLists){
			this.shopLists.add(shopList);
		}
	}
	public void addMore2(List<GoodsList> goodsLists) {
		for (GoodsList goodsList:goodsLists){
			this.goodsLists.add(goodsList);
		}
	}
}
