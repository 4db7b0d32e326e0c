/*
 * Builds an image carousel pager by handing a null context and the given image views to
 * SequenceImageAdapter.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播（无点击数据），即 SequenceImageAdapter
 */
public class AutoImageAdapter extends SequenceImageAdapter {

    public AutoImageAdapter(List<ImageView> images) {
        super(null, images);
    }
}
