/*
 * Pages through background preview images given as an array of network urls, copied into a new
 * ArrayList for the parent adapter.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import com.caltevex.comehelpme.ui.order.adapter.UploPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 背景图预览分页，图片为网络地址
 */
public class BackgroundPagerAdapter extends UploPagerAdapter {

    public BackgroundPagerAdapter(String[] imageUrls) {
        super(new ArrayList<String>(Arrays.asList(imageUrls)), true);
    }
}
