/*
 * Builds a filter bar from the near_friend_filter layout. The constructor only stores the context
 * and a click listener; initContentView inflates the layout, finds its four radio buttons, gives
 * each one that same listener and returns the root view.
 */
package com.caltevex.comehelpme.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.caltevex.comehelpme.R;

public class pagerTitleHolder {
	private Context mContext;
	private View mContentView;
	private View.OnClickListener onClickListener;
	
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	public pagerTitleHolder(Context context,View.OnClickListener onClickListenerIn) {
		onClickListener=onClickListenerIn;
		mContext=context;
	}
	
	public View initContentView(){
		mContentView=LayoutInflater.from(mContext).inflate(R.layout.near_friend_filter, null);
		
		rb1=(RadioButton) mContentView.findViewById(R.id.rb_friedn_filter_women);
		rb2=(RadioButton) mContentView.findViewById(R.id.rb_friedn_filter_man);
		rb3=(RadioButton) mContentView.findViewById(R.id.rb_friedn_filter_helper);
		rb4=(RadioButton) mContentView.findViewById(R.id.rb_friedn_filter_custom);
		
		// Because all four buttons share one listener, the receiver has to tell them apart by view
		// id.
		rb1.setOnClickListener(onClickListener);
		rb2.setOnClickListener(onClickListener);
		rb3.setOnClickListener(onClickListener);
		rb4.setOnClickListener(onClickListener);
		return mContentView;
	}
	
}
