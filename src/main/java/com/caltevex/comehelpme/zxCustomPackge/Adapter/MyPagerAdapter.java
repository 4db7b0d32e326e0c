/*
 * Serves a fixed list of fragments as pager pages, with one title per page.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private String[] TITLE;
    public List<Fragment> fragmentList;
    public MyPagerAdapter(FragmentManager fm,String[] TITLE,List<Fragment> fragmentList) {
        super(fm);
        this.TITLE = TITLE;
        this.fragmentList=fragmentList;
    }
    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so fragmentList needs at least as many fragments
        // as there are titles, or getItem will fail.
        return TITLE.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLE[position];
    }
}
