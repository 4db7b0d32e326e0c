/*
 * Pager adapter over a fixed list of prebuilt guide pages, where each page's key object is the
 * page view itself.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页分页，每页是调用方填好的 View
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * The caller's list is stored as given and must be non-null, since getCount reads its size.
     */
    public GuideViewPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt view for this position and returns it as the key that isViewFromObject
        // matches by identity. The view must not already have a parent when it is added.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
