/*
 * Pager that builds one ImageView per path whenever a page is created and removes that view when
 * the page is destroyed.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;

/**
 * 图片预览分页：remote 为 true 时 paths 是网络地址，否则是本地文件路径
 */
public class UploPagerAdapter extends PagerAdapter {

    private ArrayList<String> paths;
    private boolean remote;

    public UploPagerAdapter(ArrayList<String> paths, boolean remote) {
        this.paths = paths;
        this.remote = remote;
    }

    @Override
    public int getCount() {
        // A null path list counts as zero pages.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made on each call and returned as the page key, which isViewFromObject
        // matches by identity.
        ImageView image = new ImageView(container.getContext());
        String path = paths.get(position);
        App.getInstance().getImageLoader().displayImage(remote ? path : "file://" + path, image, UIUtils.getDisplayImageSquare());
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
