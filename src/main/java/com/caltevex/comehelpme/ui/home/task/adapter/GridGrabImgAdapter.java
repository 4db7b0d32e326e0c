/*
 * Shows a grid of image thumbnails built from a list of string maps, one cell per map, loading
 * each cell's "img" URL through the app's image loader. The constructor also runs every value of
 * every map through PictureUtil.getCustomImage into a separate list. A cell click passes that list
 * to PreviewPictureActivity, with the clicked position as the start index.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 抢单成功gird数据适配器
 *
 */
public class GridGrabImgAdapter extends BaseAdapter {

    private List<Map<String, String>> path;
    private Context context;
    private ArrayList<String> img = new ArrayList<>();

    public GridGrabImgAdapter(List<Map<String, String>> path, Context context) {
        this.context = context;
        this.path = path;
        // Every map value, not only "img", is converted and added in map order; with exactly one
        // entry per map, the list index matches the grid position.
        for (int i = 0; i < path.size(); i++) {
            for (String s : path.get(i).values()) {
                img.add(PictureUtil.getCustomImage(s, 2));
            }
        }
    }

    @Override
    public int getCount() {
        return path.size();
    }

    @Override
    public Object getItem(int position) {
        return path.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every cell and convertView is ignored, so each call builds a
        // fresh layout and listener.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_grab_img_adapter, null);
        ImageView mImage = ViewHolder.get(view, R.id.img_grid_grab);
        // Each cell is square, a third of the screen width less 40 pixels; on a 1080-pixel-wide
        // screen that is 360 - 40 = 320.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((App.screenW / 3 - 40), (App.screenW / 3 - 40));
        mImage.setLayoutParams(params);
        // A cell whose map lacks "img" or holds an empty value stays blank and gets no click
        // listener.
        if (!TextUtils.isEmpty(path.get(position).get("img"))) {
            App.getInstance().getImageLoader().displayImage(path.get(position).get("img"), mImage, UIUtils.getDisplayImageSquare());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PreviewPictureActivity.class).
                            putStringArrayListExtra("images", img).putExtra("index",position).putExtra("flag",true));
                }
            });
        }
        return view;
    }
}
