/*
 * Runs the "my red packets" screen: a ViewPager of two MyPacket fragments under a tab indicator,
 * one for packets the user holds and one for claim history. onCreate sets up the title bar and
 * finds the views. It then gives the pager its adapter before attaching the indicator, since the
 * indicator reads pages and titles through the pager. A static field points to the latest created
 * instance. The page-change callbacks are registered but empty.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.viewpagerindicator.TabPageIndicator;

public class MyPacketInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private static final String[] TITLE = {"我拥有的红包","红包领取历史"};
    private TabPageIndicator indicator;
    /**
     * Set at the end of onCreate, so getInstance returns null before the first onCreate and
     * afterwards the most recently created activity until it is destroyed.
     */
    private static MyPacketInfoActivity instance;
    public String goodsId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_packet_info_activity);
        initTitle();
        setBaseTitle("我的红包");
        setHideMenu();
        initViews();

       // The support fragment manager is needed because MyPacket is a support-library Fragment.
       PacketInfoAdapter adapter=new PacketInfoAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        instance=this;
    }

    public static MyPacketInfoActivity getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.my_packet_vp);
        indicator = (TabPageIndicator) findViewById(R.id.my_packet_info_indicator);
    }
    class PacketInfoAdapter extends FragmentPagerAdapter {
        public PacketInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call builds a new MyPacket, and its "flag" argument selects the mode. Position 0
         * passes true, giving owned, tappable packets. Position 1 passes false, giving history.
         * getCount returns two, so the pager asks only for these positions and the null default is
         * not reached.
         */
        @Override
        public Fragment getItem(int id) {
            Bundle bundle=new Bundle();
            MyPacket myHistoryPacket;
            switch (id) {
                case 0:
                    myHistoryPacket=new MyPacket();
                    bundle.putBoolean("flag",true);
                    myHistoryPacket.setArguments(bundle);
                    break;
                case 1:
                    myHistoryPacket=new MyPacket();
                    bundle.putBoolean("flag",false);
                    myHistoryPacket.setArguments(bundle);
                    break;
                default:
                    myHistoryPacket=null;
                    break;
            }
            return myHistoryPacket;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE; position 1 yields the history title.
            return TITLE[position % TITLE.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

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
