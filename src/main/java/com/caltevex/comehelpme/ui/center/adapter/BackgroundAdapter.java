/*
 * Shows the available background images as a grid of centre-cropped ImageViews. Tapping one opens
 * PreviewBackgroundActivity with the tapped index and parallel arrays of every image URL and id.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetCenterbackground;
import com.caltevex.comehelpme.ui.center.PreviewBackgroundActivity;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.List;

public class BackgroundAdapter extends BaseAdapter {

    private Context context;
    private List<GetCenterbackground> bgList;
    /**
     * Parallel to bgList by index and sized once, from the list length, in the constructor.
     */
    private String[] imgUrl;
    private String[] imgId;

    public BackgroundAdapter(Context context, List<GetCenterbackground> bglist) {
        this.context = context;
        this.bgList = bglist;
        imgUrl = new String[bglist.size()];
        imgId = new String[bglist.size()];
        for (int i = 0; i < bglist.size(); i++) {
            imgUrl[i] = bglist.get(i).getImgpath();
            // The id is turned into a string by concatenating it with "".
            imgId[i] = bglist.get(i).getId() + "";
        }
    }

    @Override
    public int getCount() {
        return bgList.size();
    }

    @Override
    public Object getItem(int position) {
        return bgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         GetCenterbackground centerBg= bgList.get(position);
        // Filled in the constructor and refreshed here as rows are bound.
        imgUrl[position] = centerBg.getImgpath();
        imgId[position]=centerBg.getId()+"";
        // A new ImageView is created on every call; convertView is not reused.
        ImageView iv = new ImageView(context);
        //设置图片从中间开始显示
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置布局
        iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (App.screenW-40)/3));
        App.getInstance().getImageLoader().displayImage(centerBg.getImgpath(), iv, UIUtils.getDisplayImageSquare());
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, PreviewBackgroundActivity.class);
                // The preview receives the extras "index", "imagesUrl" and "imagesId", so the
                // whole set can be browsed from the tapped position.
                in.putExtra("index", position);
                in.putExtra("imagesUrl", imgUrl);
                in.putExtra("imagesId", imgId);
                context.startActivity(in);
            }
        });
        return iv;
    }
}
