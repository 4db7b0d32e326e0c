/*
 * Grid adapter for a review's photos. Each cell loads one image URL through the app image loader,
 * and a tap opens PreviewPictureActivity on the full set, starting at the tapped picture.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价图片九宫格，点击图片进入只读预览
 */
public class EvaluationGridImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list of URLs. It is an ArrayList so the whole set can be put into the
     * preview intent.
     */
    private ArrayList<String> images = new ArrayList<>();

    public EvaluationGridImageAdapter(Context context, List<String> images) {
        this.context = context;
        if (images != null) {
            // A null list gives an empty grid instead of failing.
            this.images.addAll(images);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation_grid_image, parent, false);
        }
        ImageView mImage = (ImageView) convertView.findViewById(R.id.img_evaluation_grid);
        // The image is requested again on every bind, so a recycled cell is pointed at its current
        // URL.
        App.getInstance().getImageLoader().displayImage(images.get(position), mImage, UIUtils.getDisplayImageSquare());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole list plus the tapped index; for example, tapping the third of
                // five images opens the preview at index 2. The flag extra is always true here.
                context.startActivity(new Intent(context, PreviewPictureActivity.class)
                        .putStringArrayListExtra("images", images).putExtra("index", position).putExtra("flag", true));
            }
        });
        return convertView;
    }
}
