package com.caltevex.comehelpme.ui.home.headshow;

import android.content.Context;
import android.widget.ImageView;

import com.caltevex.comehelpme.ui.home.adapter.SequenceImageAdapter;

import java.util.List;

/**
 * Pager over the viewer's image views (ImagesShower); the same pager as SequenceImageAdapter.
 */
public class ShowerImageAdapter extends SequenceImageAdapter {

    public ShowerImageAdapter(Context context, List<ImageView> images) {
        super(context, images);
    }
}
