/*
 * Grid adapter over a list of ImageItem: each cell shows its picture as a thumbnail through
 * ImageDisplayer, and a check mark that follows isSelected.
 */
package com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.util.ImageDisplayer;

import java.util.List;

/**
 * Picture grid of an album; a selected picture shows its check mark.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> mDataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_image_grid, null);
            holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.image_grid_img);
            holder.mSelected = (ImageView) convertView.findViewById(R.id.image_grid_selected);
            // The holder goes on the cell's plain tag, while ImageDisplayer tags the inner
            // ImageView under its own key, so the two do not clash.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = mDataList.get(position);
        // true asks for thumbnail size: thumbnailPath if set, otherwise sourcePath decoded small.
        ImageDisplayer.getInstance(mContext).displayBmp(holder.mImage, item.thumbnailPath, item.sourcePath, true);
        // Both states are set every time, since a recycled cell still carries the previous item's
        // mark.
        holder.mSelected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView mImage;
        ImageView mSelected;
    }
}
