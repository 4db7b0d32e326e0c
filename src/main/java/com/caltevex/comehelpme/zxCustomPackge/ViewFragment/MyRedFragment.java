/*
 * Hosts two red-envelope lists, a luck page and a rain page, in a ViewPager with a tab header
 * above it. onActivityCreated stores sArrData locally, requests text set 10/310 and runs
 * funLoadView. funLoadView loads the label texts and calls analysis400, which builds the layout
 * once, installs a new RedInfoTabAdapter and writes per-tab counts into the labels. Header clicks
 * and page swipes share one styling rule: the active label turns red and its underline view shows.
 * funThreadNoticeLoadView refreshes only the counts, and the head-right button switches to form
 * 430.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

public class MyRedFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener,ViewPager.OnPageChangeListener {
    /**
     * Label texts from text set 10/310. Index 1 is the luck tab label and index 2 the rain tab
     * label.
     */
    private String[] sArrTv;//所有文字的内容
    private ViewPager mViewPager;
    private View view;
    private TextView bangxiaoTiemTv1,bangxiaoTiemTv2;
    private LinearLayout redrainll,luckredll;
    private TextView raintv,lucktv;
    private View luckV,rainV;
    private MyRedFragment instance;
    private RedInfoTabAdapter adapter;
    private TextView fenxiangTv;
    private TextView nullredTv;
    private TextView redUnmTv;
    /**
     * Local data for sArrData. Element 0 holds row 0 for the luck tab and row 1 for the rain tab,
     * with the tab's count in column 4.
     */
    ArrayList<String[][]> funNub400;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // Runs before funLoadView, whose analysis400 reads funGetLocalDataArr(sArrData).
            funLoadDataToLocal(sArrData);
            funSetTextValueByService(null,"","10","310");
            instance = this;
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Page titles. Its length, 2, is the adapter's page count, and the order matches positions 0
     * luck and 1 rain.
     */
    private String[]TITLE= {"手气红包","红包雨"};
    protected void funLoadView() throws Exception {
        clsDataBase db = new clsDataBase();
        // Reads the text set locally, so the labels use whatever is already stored when this runs.
        sArrTv = db.getLocalTextArr(ctx, "10", "310");//取本地数据库文字内容
        analysis400();
    }
    private void analysis400() {
        try {
            funNub400 = funGetLocalDataArr(sArrData);
            // The view == null guard keeps a second call from adding another copy of the layout to
            // lymain. The adapter is still rebuilt on every call.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.redlucklayout, null);
                mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
                redrainll= (LinearLayout) view.findViewById(R.id.redrainll);
                raintv= (TextView) view.findViewById(R.id.rainnTv);
                lucktv= (TextView) view.findViewById(R.id.luckTv);
                luckV=view.findViewById(R.id.luckview);
                rainV=view.findViewById(R.id.rainview);
                luckredll= (LinearLayout) view.findViewById(R.id.luckredll);

                RelativeLayout.LayoutParams ryParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ryParams.setMargins(0,0,0,0);
                lymain.addView(view,ryParams);
                redrainll.setOnClickListener(this);
                luckredll.setOnClickListener(this);
            }
            initDatas();
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(this);
            if (funNub400 != null) {
                // A count of "0" shows the plain label. Any other count is appended in brackets,
                // for example "3" gives sArrTv[2] + "(3)". Any exception here, such as an empty
                // list or short sArrTv, is only logged.
                if ( raintv!=null&&funNub400.get(0)[1][4] != null) {
                    if ("0".equals(funNub400.get(0)[1][4])) {
                        raintv.setText(sArrTv[2]);
                    } else {
                        raintv.setText(sArrTv[2] + "(" + funNub400.get(0)[1][4] + ")");
                    }

                    if ("0".equals(funNub400.get(0)[0][4])) {
                        lucktv.setText(sArrTv[1]);
                    } else {
                        lucktv.setText(sArrTv[1] + "(" + funNub400.get(0)[0][4] + ")");
                    }
                }

            }
        }catch (Exception e){
               LogTool.d(e.toString());
        }


    }

    /**
     * Two-page adapter. sArrBoolean records which positions this instance created through getItem.
     */
    class RedInfoTabAdapter extends FragmentPagerAdapter {
        Fragment FragmentArr[] = new Fragment[2];
        FragmentManager fm;//初始化管理工具
        /**
         * A position is marked "1" only when getItem ran for it on this adapter instance.
         */
        String[] sArrBoolean = new String[2];//初始化加载标志
        public RedInfoTabAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                if (position == 0) {
                    Fragment fag = new MyRedLuckFragment();
                    sArrBoolean[0] = "1";
                    return fag;
                }
                if (position == 1) {
                    Fragment fag = new MyRedRainFragemnt();
                    sArrBoolean[1] = "1";
                    return fag;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();

            // super.instantiateItem calls getItem only when the child manager has no fragment
            // under the page tag. An unmarked position therefore means a fragment left by an
            // earlier adapter, which is removed and replaced under the same tag, so each adapter
            // shows new page fragments.
            if (!"1".equals(sArrBoolean[position])) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                if (position == 0) {
                    fragment = new MyRedLuckFragment();
                }
                if (position == 1) {
                    fragment = new MyRedRainFragemnt();
                }
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();

            }

            return fragment;
        }
    }

    /**
     * Pages go into this fragment's child FragmentManager, so their tags live in the
     * child manager.
     */
    private void initDatas() {
        adapter = new RedInfoTabAdapter(getChildFragmentManager());
    }


    @Override
    public void funThreadNoticeLoadView(String sFunNumber) {
        try {
            // Re-reads the local data and repeats analysis400's label update without touching the
            // layout or adapter. raintv is null until analysis400 has built the view, and the
            // update is skipped in that case.
            funNub400 = funGetLocalDataArr(sArrData);
            if (funNub400 != null) {
                if ( raintv!=null&&funNub400.get(0)[1][4] != null) {
                    if ("0".equals(funNub400.get(0)[1][4])) {
                        raintv.setText(sArrTv[2]);
                    } else {
                        raintv.setText(sArrTv[2] + "(" + funNub400.get(0)[1][4] + ")");
                    }

                    if ("0".equals(funNub400.get(0)[0][4])) {
                        lucktv.setText(sArrTv[1]);
                    } else {
                        lucktv.setText(sArrTv[1] + "(" + funNub400.get(0)[0][4] + ")");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {

    }

    @Override
    public void funThreadNoticImagview(String sImgTagId, String sPicType, String sPicNm) {

    }

    @Override
    public void funThreadNoticTextview(TextView txtView, String sTextTagId, String sTxtTyps, String sTxtTnm) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

    }

    /**
     * Header taps pick the page directly. onPageSelected applies the same styling when the page
     * changes, so taps and swipes stay consistent.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luckredll://设置点击颜色
                lucktv.setTextColor(getResources().getColor(R.color.red));
                raintv.setTextColor(getResources().getColor(R.color.contents_text));
                rainV.setVisibility(View.GONE);
                luckV.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.redrainll://设置点击颜色
                luckV.setVisibility(View.GONE);
                rainV.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                raintv.setTextColor(getResources().getColor(R.color.red));
                lucktv.setTextColor(getResources().getColor(R.color.contents_text));
                break;
        }
    }


    @Override
    public void funHeadRightBtnFunction() {
        super.funHeadRightBtnFunction();
        funSetTextValueByService(null, null, "10", "340");
        // Replaces the page parameters with a six-slot array: form id 430, "0", "1", an empty
        // string and the title 历史红包, with slot 5 left null. They are handed to cPd before
        // funFormSwitch opens form 430.
        sArrData = new String[6];
        sArrData[0] = "430";
        sArrData[1] = "0";
        sArrData[2] = "1";
        sArrData[3] = "";
        sArrData[4] = "历史红包";
        cPd.SetNextParam(sArrData);
        cPd.setReType("1");
        cPd.getPageAct().funFormSwitch(sArrData[0]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the luck page. Every other position is treated as the rain page.
        if(position==0){
            lucktv.setTextColor(getResources().getColor(R.color.red));
            raintv.setTextColor(getResources().getColor(R.color.contents_text));
            rainV.setVisibility(View.GONE);
            luckV.setVisibility(View.VISIBLE);
        }else {
            luckV.setVisibility(View.GONE);
            rainV.setVisibility(View.VISIBLE);
            raintv.setTextColor(getResources().getColor(R.color.red));
            lucktv.setTextColor(getResources().getColor(R.color.contents_text));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
