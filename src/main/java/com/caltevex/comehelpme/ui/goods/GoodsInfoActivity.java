/*
 * Hosts four detail tabs for one product in a ViewPager, with a TabPageIndicator as the tab strip.
 * onCreate reads the "goodsid" and "tab" extras and attaches the pager adapter. Only after that
 * does it bind the indicator and jump to the requested tab. The inner adapter creates each tab
 * fragment with the goods id in its arguments. A static field keeps the latest created activity,
 * so other code can reach it through getInstance.
 */
package com.caltevex.comehelpme.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.viewpagerindicator.TabPageIndicator;

public class GoodsInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * Assigned at the very end of onCreate, so getInstance returns null until the first onCreate
     * has finished.
     */
    private static GoodsInfoActivity instance;
    /**
     * The order of these titles must match the cases in GoodsInfoTabAdapter.getItem, and their
     * count is the page count.
     */
    private static final String[] TITLE = new String[]{"图文详情" ,"产品参数","累计评价","历史订单"};
    /*ViewPage 对象*/
    private ViewPager viewPager;
    /*导航条 */
    private TabPageIndicator indicator;
    /**
     * Read from the launching intent and copied into the arguments of every tab fragment.
     */
    public String goodsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        initTitle();
        setBaseTitle("商品信息");
        setHideMenu();
        initViews();
        // The "tab" extra selects the starting page, for example 3 opens 历史订单; when it is missing
        // the first tab opens.
        int index = getIntent().getIntExtra("tab", 0);
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        goodsId = getIntent().getExtras().getString("goodsid");
        GoodsInfoTabAdapter adapter = new GoodsInfoTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so setAdapter has to run before
        // this call.
        indicator.setViewPager(viewPager);
        // The listener is set on the indicator, which passes the pager's page events on to it; all
        // three callbacks here are empty.
        indicator.setOnPageChangeListener(this);
        // Called after the indicator is bound, so the strip highlights the starting tab too.
        viewPager.setCurrentItem(index);
        instance = this;
    }

    public static GoodsInfoActivity getInstance() {
        return instance;
    }
    private void initViews() {
        viewPager = findViewById(R.id.vp_goods_info);
        indicator = findViewById(R.id.goods_info_indicator);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Maps pager positions 0 to 3 to new fragment instances; it is an inner class so it can read
     * goodsId.
     */
    class GoodsInfoTabAdapter extends FragmentPagerAdapter {

        public GoodsInfoTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 would return null; getCount keeps positions within that
            // range.
            Fragment mFragment = null;
            Bundle bundle = new Bundle();
            // goodsId is read when the page is created, and onCreate sets it before the adapter is
            // attached.
            bundle.putString("goodsid", goodsId);
            switch (position) {
                case 0:
                    GoodsInfoHtml goodsInfoHtml = new GoodsInfoHtml();
                    mFragment = goodsInfoHtml;
                    goodsInfoHtml.setArguments(bundle);
                    break;
                case 1:
                    GoodsInfoParameters goodsInfoParameters = new GoodsInfoParameters();
                    goodsInfoParameters.setArguments(bundle);
                    mFragment = goodsInfoParameters;
                    break;
                case 2:
                    GoodsInfoEvaluation goodsInfoEvaluation = new GoodsInfoEvaluation();
                    goodsInfoEvaluation.setArguments(bundle);
                    mFragment = goodsInfoEvaluation;
                    break;
                case 3:
                    GoodsInfoHistoryOrder goodsInfoHistoryOrder = new GoodsInfoHistoryOrder();
                    goodsInfoHistoryOrder.setArguments(bundle);
                    mFragment = goodsInfoHistoryOrder;
                    break;
            }
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; toUpperCase leaves these Chinese titles
            // unchanged.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
