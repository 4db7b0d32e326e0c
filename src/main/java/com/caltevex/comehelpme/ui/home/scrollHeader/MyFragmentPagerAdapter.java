/*
 * Pager for the tabs under the home page's scrollable header, adapting typed fragment and title
 * lists to the form MyPagerAdapter takes.
 */
package com.caltevex.comehelpme.ui.home.scrollHeader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.caltevex.comehelpme.zxCustomPackge.Adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页可滚动头部下的分页，即 MyPagerAdapter
 */
public class MyFragmentPagerAdapter extends MyPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ScrollAbleFragment> fragments, List<String> titles) {
        // Titles become an array and the fragments are copied into a plain Fragment list; the two
        // must line up by index.
        super(fm, titles.toArray(new String[titles.size()]), new ArrayList<Fragment>(fragments));
    }
}
