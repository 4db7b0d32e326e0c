/*
 * Hosts a tabbed pager of ranking tabs, one per classification in the TopMainData passed as the
 * data extra. onCreate copies each classification's name and topid into parallel arrays and sets
 * the page title from the type and index extras. It then attaches a FragmentPagerAdapter and a tab
 * indicator. Each page is a TopFragment when type is true and a TopNearFragment otherwise; both
 * receive the same index and that tab's topId. The most recently created activity is also exposed
 * through a static instance.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.TopMainData;
import com.viewpagerindicator.TabPageIndicator;

public class TopInfo extends BaseActivity implements ViewPager.OnPageChangeListener {
    private int index ;
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private TopMainData topMainData;
    private static TopInfo instance;
    private boolean type;
    private String[] TITLE = new String[0];
    private String[] topId = new String[0];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_info);
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getBooleanExtra("type", false);
        // The data extra must be present. Its classification list sets the tab count, and an empty
        // list gives a pager with no tabs.
        topMainData = getIntent().getParcelableExtra("data");
        TITLE = new String[topMainData.getTopClassifyDataList().size()];
        topId = new String[topMainData.getTopClassifyDataList().size()];
        // TITLE[i] and topId[i] describe the same tab, so getItem and getPageTitle can use one
        // position for both.
        for (int i = 0;i<topMainData.getTopClassifyDataList().size();i++) {
            TITLE[i] = topMainData.getTopClassifyDataList().get(i).getName();
            topId[i] = topMainData.getTopClassifyDataList().get(i).getTopid();
        }
        initTitle();
        // type false selects the recent-consumption titles and true the hot-ranking ones; an index
        // outside 0 to 2 sets no title here.
        if (!type) {
            switch (index) {
                case  0:
                    setBaseTitle("最近消费商品");
                    break;
                case  1:
                    setBaseTitle("最近消费商家");
                    break;
                case  2:
                    setBaseTitle("最近消费品牌");
                    break;
            }
        } else {
            switch (index) {
                case  0:
                    setBaseTitle("热门商品排行");
                    break;
                case  1:
                    setBaseTitle("热门商家排行");
                    break;
                case  2:
                    setBaseTitle("热门品牌排行");
                    break;
            }

        }
        setHideMenu();
        // initViews must run before the adapter and indicator are wired, because it looks up both
        // views.
        initViews();
        TopInfoTabAdapter adapter = new TopInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);



        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        // instance is assigned only after the pager and indicator are wired, so getInstance
        // returns this activity only once its setup is complete.
        instance = this;
    }

    public static TopInfo getInstance (){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this activity, so destroying an older
        // one does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.vp_top_info);
        indicator = (TabPageIndicator) findViewById(R.id.top_info_indicator);
    }

    class TopInfoTabAdapter extends FragmentPagerAdapter {
        public TopInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int id) {
            Bundle bundle = new Bundle();
            bundle.putInt("index" , index);
            bundle.putString("topId" , topId[id]);
            Fragment fragment = new TopFragment();
            // Both fragment types receive the same bundle; type decides only which class is
            // created.
            if (type) {
                fragment.setArguments(bundle);
            } else {
                fragment = new TopNearFragment();
                fragment.setArguments(bundle);
            }


            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

                // getCount returns TITLE.length, so position is always below it and the modulo
                // leaves it unchanged.
                return TITLE[position % TITLE.length].toUpperCase();

        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    /**
     * These page-change callbacks are registered on the indicator but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int id) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
