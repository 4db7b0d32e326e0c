/*
 * Binds a table of notification rows to a list, where each row's columns are read as: 0 read flag,
 * 1 id, 2 title, 3 content, 4 date, 5 time. getView hides a row's date header when the row bound
 * just before it had the same date. It records each id's show/hide decision in two maps so a
 * rebind keeps the same choice. clear resets the rows and that header state. addMore appends a
 * page by copying old and new rows into a fresh array. A long-press stores the position and hands
 * the row's id to AllNotificationActivity.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.center.AllNotificationActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllNotificationAdapter extends BaseAdapter {

	private Context mContext;
	private String[][] sArr1020;
	/**
	 * Date of the row most recently bound, or scanned by clearMapById. Empty means no row seen
	 * yet, so the next row shows its header.
	 */
	private String lastData="";
	/**
	 * Ids whose date header was shown (dataVisMap) or hidden (dataUNvisMap); values are empty
	 * strings and only key presence matters.
	 */
	private Map<String,String>dataVisMap=new HashMap<>();
	private Map<String,String>dataUNvisMap=new HashMap<>();

	/**
	 * Stays -1 until a row is long-pressed.
	 */
	private int currentPos=-1;
	/**
	 * Scratch holder used only inside addMore and cleared before it returns.
	 */
	private List<String[][]> sArrL = new ArrayList<>();

	public String[][] getsArr1020() {
		return sArr1020;
	}

	public void setsArr1020(String[][] sArr1020) {
		this.sArr1020 = sArr1020;
	}

	public AllNotificationAdapter(Context context, String[][] sArr1020) {
		this.mContext = context;
		this.sArr1020 = sArr1020;
	}

	public int getCurrentPos() {
		return currentPos;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	@Override
	public int getCount() {
		// Null rows count as an empty list.
		return sArr1020 != null ? sArr1020.length : 0 ;
	}

	@Override
	public Object getItem(int position) {

		return sArr1020 != null ? sArr1020[position] : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		View view = convertView;
		if (view == null) {
			view =  View.inflate(mContext, R.layout.item_all_notification,null);
			vh = new ViewHolder(view);
			view.setTag(vh);
		} else {

			vh = (ViewHolder) view.getTag();
		}
		//显示时间
		String notiData = sArr1020[position][4];
		String notiIid=sArr1020[position][1];
		vh.mTv_data.setText(notiData);
		// Reset to visible first, because a recycled view may still carry GONE from the row it
		// showed before.
		vh.mRl_data.setVisibility(View.VISIBLE);
		vh.mTv_data.setVisibility(View.VISIBLE);


		// An id found in either map reuses its stored decision; otherwise the date is compared
		// with lastData. Example with dates A, A, B bound in order: the first shows (lastData
		// empty), the second hides (equals A) and the third shows.
		if(!TextUtils.isEmpty(lastData)){
			if(dataVisMap.get(notiIid)!=null){
				vh.mRl_data.setVisibility(View.VISIBLE);
				vh.mTv_data.setVisibility(View.VISIBLE);
			}else{
				if(dataUNvisMap.get(notiIid)!=null){
					vh.mRl_data.setVisibility(View.GONE);
					vh.mTv_data.setVisibility(View.GONE);
				}
				else {

					if(lastData.equals(notiData)){

						vh.mRl_data.setVisibility(View.GONE);
						vh.mTv_data.setVisibility(View.GONE);
						dataUNvisMap.put(notiIid,"");

					}else{
						dataVisMap.put(notiIid,"");
						vh.mRl_data.setVisibility(View.VISIBLE);
						vh.mTv_data.setVisibility(View.VISIBLE);
					}
				}
			}


		}else{
			// The first row bound after a clear always shows its header.
			dataVisMap.put(notiIid,"");

		}
		// Updated after every bind so the next call compares against this row.
		lastData = notiData;

		//是否已读标记
		String markRead = sArr1020[position][0];
		// "0" shows the unread dot and "1" hides it; any other value leaves whatever visibility
		// the recycled view had.
		if ("0".equals(markRead)) {
			vh.mImage_red_point.setVisibility(View.VISIBLE);
		} else if ("1".equals(markRead)) {
			vh.mImage_red_point.setVisibility(View.INVISIBLE);
		}
		//通知标题
		String notiTitle = sArr1020[position][2];
		vh.mTitle_all_notification.setText(notiTitle);
		//通知时间
		String notiTime = sArr1020[position][5];
		vh.mTime_all_notification.setText(notiTime);

		//通知内容
		String notiContent = sArr1020[position][3];
		// '^' marks highlighted stretches, and the loop treats the pieces as alternating plain and
		// red. With pieces "Hi ", "Tom", " ok" the shown text is "Hi Tom ok", and i=0 colours
		// offsets 3 to 6; s then becomes 6 and i=1 is skipped.
		String[] strings = clsBase.funSplitByString(notiContent , "^");
		vh.mContent_all_notification.setText(notiContent.replace("^",""));

		// Spans are set on the text with the markers removed, so offsets count only the visible
		// characters.
		SpannableStringBuilder b = new SpannableStringBuilder(vh.mContent_all_notification.getText().toString());
		int s = 0;
		for (int i=0 ; i < strings.length -1 ; i++) {

			if(i % 2 == 0){
				b.setSpan(new ForegroundColorSpan(Color.RED), strings[i].length() +s ,
						strings[i].length() + s + strings[i + 1].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				s += strings[i].length()+ strings[i+1].length();
			}
		}
		vh.mContent_all_notification.setText(b);


		//设置长按事件
		vh.mLl_all_notification.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					// Any exception here is printed and swallowed. Returning true consumes the
					// long-press.
					currentPos = position;
					String notiIsn = sArr1020 [currentPos][1];
					AllNotificationActivity.getInstance().setDelect(notiIsn);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});


		return view;
	}

	/**
	 * Afterwards getCount is 0 until new rows are set.
	 */
	public void clear () throws  Exception{
		this.sArr1020=null;
		lastData="";
		dataVisMap.clear();
		dataUNvisMap.clear();

	}
	/**
	 * Replays the header decision over all rows without binding, filling the maps. It needs
	 * non-null rows and continues from the current lastData rather than resetting it.
	 */
	public void clearMapById()throws Exception{
		for(int i=0;i<sArr1020.length;i++){
			String notiIid=sArr1020[i][1];
			String notiData = sArr1020[i][4];
			if(!TextUtils.isEmpty(lastData)){
				if(lastData.equals(notiData)){
					dataUNvisMap.put(notiIid,"");
				}else{
					dataVisMap.put(notiIid,"");
				}

			}else{
				dataVisMap.put(notiIid,"");

			}
			lastData = notiData;
		}
	}
	/**
	 * Appends a page. The width of the new array comes from fun[0].length, so fun must have at
	 * least one row. The header maps are left untouched.
	 */
	public void addMore(String[][] fun)
	{

		if(sArr1020 != null){

			sArrL.add(sArr1020);

			// Example: 10 old rows plus 5 new ones give a 15-row array; the old rows are copied to
			// indices 0 to 9 and the new ones to 10 to 14.
			int[] is = {sArrL.get(0).length + fun.length, fun[0].length};
			String[][] funs = (String[][]) Array.newInstance(String.class,is);

			//循环老数组
			for(int i=0;i< sArrL.get(0).length;i++){
				for (int j=0;j<sArrL.get(0)[0].length;j++){

					funs[i][j]=sArrL.get(0)[i][j];
				}
			}

			//循环新数组
			for(int i=sArrL.get(0).length;i< sArrL.get(0).length+fun.length;i++){
				for (int j=0;j<fun[0].length;j++){

					funs[i][j]=fun[i-sArrL.get(0).length][j];
				}
			}

			sArr1020 = funs;
			sArrL.clear();
		}else{

			sArr1020 = fun;
			sArrL.clear();
		}
	}

	/**
	 * Caches the row's subviews and is stored in the view's tag, so a recycled view skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		private RelativeLayout mRl_data;
		private TextView mTv_data;
		private ImageView mImage_red_point;
		private TextView mTitle_all_notification;
		private TextView mTime_all_notification;
		private TextView  mContent_all_notification;
		private LinearLayout mLl_all_notification;

		ViewHolder(View view){
			mRl_data = (RelativeLayout) view.findViewById(R.id.rl_data);
			mTv_data = (TextView)view.findViewById(R.id.tv_data);
			mImage_red_point = (ImageView) view.findViewById(R.id.image_red_point);
			mTitle_all_notification = (TextView) view.findViewById(R.id.title_all_notification);
			mTime_all_notification = (TextView) view.findViewById(R.id.time_all_notification);
			mContent_all_notification = (TextView) view.findViewById(R.id.content_all_notification);
			mLl_all_notification = (LinearLayout) view.findViewById(R.id.ll_all_notification);
		}

	}





}
