/*
 * Wraps one view tree inflated from the dropin_layout resource and hands out its child views on
 * demand. A caller must call initContentView first, which inflates the layout and keeps its root.
 * Each getter then looks its child up by id on its first call and caches it, so later calls return
 * the same object without searching again. The two boolean flags start true and are only stored
 * and returned here, so callers can keep per-holder state.
 */
package com.caltevex.comehelpme.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

public class DropinHolder {
	private Context mContext;
	private View mContentView;
	private TextView dropIn;
	private TextView address;
	private LinearLayout addressRl;
	private RecyclerView recyclerView;
	private LinearLayout logistics;

	private TextView logistics_tv;
	private TextView freightTv;
	private TextView shopName;
	private LinearLayout titleL;
	private TextView titTv;

	private ImageView logo;
	private ImageView imgTit;
	private LinearLayout yingyinll;
	private TextView xiala_tv;
	
	private boolean flag=true;
	private boolean sflag=true;
	
	
	/**
	 * Every getter here uses this lazy lookup. mContentView must already be set by
	 * initContentView, or the lookup throws a NullPointerException. A cached reference is kept
	 * even if a later inflate replaces the root.
	 */
	public LinearLayout getYingyinll() {
		if(yingyinll==null){
			yingyinll=(LinearLayout) mContentView.findViewById(R.id.yingyinll);
		}
		return yingyinll;
	}

	

	public TextView getFreightTv() {
		if(freightTv==null){
			freightTv=(TextView) mContentView.findViewById(R.id.freightId);
		}
		return freightTv;
	}

	public ImageView getLogo() {
		if(logo==null){
			logo=(ImageView) mContentView.findViewById(R.id.img_order_busines_logo);
		}
		return logo;
	}

	public ImageView getImgTit() {
		if(imgTit==null){
			imgTit=(ImageView) mContentView.findViewById(R.id.titleImageId);
		}
		return imgTit;
	}

	public TextView getShopName() {
		if(shopName==null){
			shopName=(TextView) mContentView.findViewById(R.id.txt_shopcart_title_name);
		}
		return shopName;
	}

	public LinearLayout getTitleL() {
		if(titleL==null){
			titleL=(LinearLayout) mContentView.findViewById(R.id.wuliuandshangmenId);
		}
		return titleL;
	}

	public TextView getTitTv() {
		if(titTv==null){
			titTv=(TextView) mContentView.findViewById(R.id.titleTextId);
		}
		return titTv;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public DropinHolder(Context context) {
		this.mContext = context;
	}

	public boolean isSflag() {
		return sflag;
	}

	public void setSflag(boolean sflag) {
		this.sflag = sflag;
	}

	public TextView getLogistics_tv() {
		if(logistics_tv==null){
			logistics_tv=(TextView) mContentView.findViewById(R.id.logistics_tvId);
		}
		return logistics_tv;
	}

	/**
	 * The layout is inflated with no parent, so its root layout parameters are not applied until
	 * the caller attaches the view. Calling this again builds a fresh tree, but views already
	 * cached by the getters still belong to the old one.
	 */
	public View initContentView(){
		mContentView=LayoutInflater.from(mContext).inflate(R.layout.dropin_layout, null);
		return mContentView;
	}
	
	public LinearLayout getLogistics(){
		if(logistics==null){
			logistics=(LinearLayout) mContentView.findViewById(R.id.logistics_llId);
		}
		return logistics;
	}

	public TextView getDropIn() {
		if(dropIn==null){
			dropIn=(TextView) mContentView.findViewById(R.id.dropin_TvId);
		}
		return dropIn;
	}

	public TextView getAddress() {
		if(address==null){
			address=(TextView) mContentView.findViewById(R.id.address_TvId);
		}
		return address;
	}

	public LinearLayout getAddressRl() {
		if(addressRl==null){
			addressRl=(LinearLayout) mContentView.findViewById(R.id.address_rlId);
		}
		return addressRl;
	}

	public RecyclerView getRecyclerView() {
		if(recyclerView==null){
			recyclerView=(RecyclerView) mContentView.findViewById(R.id.recyclerView_one);
		}
		return recyclerView;
	}

}
