package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.MyPagerAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryRedPacket extends PageFragment implements InfaceFragmentSon, ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager mViewPager;
	private View rain_v, help_v, shouqi_v;
	private List<Fragment> listFragment;
	private MyPagerAdapter adapter;
	private CheckedTextView checkedt1, checkedt2, checkedt3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sArrData[3] = "431" + '\u0001';

		funLoadDataToLocal(sArrData);
		funLoadView();
	}

	private void funLoadView() {
		View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_histtory_redpacket, null);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lymain.addView(view, rp);
		listFragment = new ArrayList<Fragment>();
		initView(view);

	}

	private void initView(View view) {
		checkedt1 = (CheckedTextView) view.findViewById(R.id.checkedt1);
		checkedt2 = (CheckedTextView) view.findViewById(R.id.checkedt2);
		checkedt3 = (CheckedTextView) view.findViewById(R.id.checkedt3);
		shouqi_v = view.findViewById(R.id.shouqi_v);
		rain_v = view.findViewById(R.id.rain_v);
		help_v = view.findViewById(R.id.help_v);
		mViewPager = (ViewPager) view.findViewById(R.id.myViewpager);
		//用getChildFragmentManager才有效果
		FragmentManager fm = getChildFragmentManager();
		String[] TITLE = { "手气红包", "红包雨", "帮销红包" };
		listFragment.add(new FragmentSQ());
		listFragment.add(new FragmentHBY());
		listFragment.add(new FragmentBX());
		adapter = new MyPagerAdapter(fm, TITLE, listFragment);
		mViewPager.setAdapter(adapter);// 为viewpager添加适配器。
		mViewPager.setOnPageChangeListener(this);// 设置viewpager页面滚动监听器。
		checkedt1.setOnClickListener(this);
		checkedt2.setOnClickListener(this);
		checkedt3.setOnClickListener(this);
		funGetLocalDataArr(sArrData);

	}



	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			checkedt1.setChecked(true);
			checkedt2.setChecked(false);
			checkedt3.setChecked(false);
			shouqi_v.setVisibility(View.VISIBLE);
			rain_v.setVisibility(View.INVISIBLE);
			help_v.setVisibility(View.INVISIBLE);
			break;
		case 1:
			checkedt1.setChecked(false);
			checkedt2.setChecked(true);
			checkedt3.setChecked(false);
			shouqi_v.setVisibility(View.INVISIBLE);
			rain_v.setVisibility(View.VISIBLE);
			help_v.setVisibility(View.INVISIBLE);
			break;
		case 2:
			checkedt1.setChecked(false);
			checkedt2.setChecked(false);
			checkedt3.setChecked(true);
			shouqi_v.setVisibility(View.INVISIBLE);
			rain_v.setVisibility(View.INVISIBLE);
			help_v.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkedt1:
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.checkedt2:
			mViewPager.setCurrentItem(1, true);

			break;
		case R.id.checkedt3:
			mViewPager.setCurrentItem(2, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void funThreadNoticeLoadView(String sFunNumber) {


	}

	@Override
	public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrData) {


	}

	@Override
	public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {


	}

	@Override
	public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {


	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean clsCb) {


	}

}
