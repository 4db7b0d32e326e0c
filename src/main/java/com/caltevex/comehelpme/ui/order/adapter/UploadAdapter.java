/*
 * Backs a grid of picked image paths and adds one "upload photo" placeholder cell after them while
 * fewer than three paths are held. getCount turns the path count into a cell count, and getView
 * calls getCount again to decide how to dress each cell. Picture cells decode their path through
 * PictureUtil and hide the hint text and overlay. The placeholder shows the upload_photo drawable
 * with the hint text and overlay visible. The paths list is kept by reference, so changes the
 * caller makes to it show after notifyDataSetChanged.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;

public class UploadAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied, so every method reads the list's current size and
     * contents when it is called.
     */
    public ArrayList<String> paths;// 图片路径
    private Context context;
    /**
     * Left false by the two-argument constructor. When it is false, getView removes the frame
     * background, hint text and overlay from each cell after dressing it.
     */
    private boolean flag;

    public UploadAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;

    }

    public UploadAdapter(Context context, ArrayList<String> paths, boolean flag) {
        this.context = context;
        this.paths = paths;
        this.flag = flag;

    }

    @Override
    public int getCount() {
        // Cell count by path count: 0 paths give 1 cell (placeholder only), 1 gives 2, 2 give 3
        // (the pictures plus one placeholder), and 3 or more give exactly the path count with no
        // placeholder.
        if (paths.size() != 0) {
            if (paths.size() == 1) {
                return 2;
            } else if (paths.size() == 2) {
                return 3;
            } else {
                return paths.size();
            }

        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int position) {
        // Indexes paths directly, so only positions below paths.size() have an item; the
        // placeholder's position has no matching path.
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.upload_iamge, null);
        ImageView mImage = ViewHolder.get(view, R.id.img_upload);
        TextView mText = ViewHolder.get(view, R.id.txt_upload);
        LinearLayout mLayout = ViewHolder.get(view, R.id.layout_upload_image);
        View mView = ViewHolder.get(view, R.id.view_upload);

        // The row height is a third of App.screenW minus 20; for example, a width of 1080 gives
        // 1080 / 3 - 20 = 340.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20);
        view.setLayoutParams(param);

        // One cell means paths is empty, so the only cell is the placeholder.
        if (getCount() == 1) {
            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImage.setImageResource(R.drawable.upload_photo);
            mText.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);

        } else if (getCount() == 2) {
            // Two cells means one path: position 0 shows that picture and position 1 is the
            // placeholder.
            if (position == 0) {
                mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogTool.i("path" + paths.get(position));
                mImage.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                // The image gets the same fixed height as the row, so the CENTER_CROP bitmap fills
                // the whole cell.
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        App.screenW / 3 - 20);
                mImage.setLayoutParams(param2);
                mText.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);

            } else {
                mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mText.setVisibility(View.VISIBLE);
                mView.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.upload_photo);

            }

        } else if (getCount() == 3) {
            // Three cells come either from two paths (pictures at 0 and 1, placeholder at 2) or
            // from exactly three paths, which the outer else below handles.
            if (paths.size() == 2) {
                if (position == 2) {
                    mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mText.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                    mImage.setImageResource(R.drawable.upload_photo);

                } else if (position == 1) {
                    mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LogTool.i("path" + paths.get(position));
                    mImage.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                    Log.d("图片地址", paths.get(position).toString() + position + "位置");
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            App.screenW / 3 - 20);
                    mImage.setLayoutParams(param2);
                    mText.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);

                } else {
                    if (position == 0) {
                        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LogTool.i("path" + paths.get(position));
                        mImage.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                App.screenW / 3 - 20);
                        mImage.setLayoutParams(param2);
                        mText.setVisibility(View.GONE);
                        mView.setVisibility(View.GONE);
                    }

                }

            } else {
                // Exactly three paths, so every position is a picture and there is no placeholder.
                mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogTool.i("path" + paths.get(position));
                mImage.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));

                mText.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        App.screenW / 3 - 20);
                mImage.setLayoutParams(param2);
            }
        }

        // Runs after every branch, so it overrides the visibility they set. With flag false, a
        // placeholder keeps its drawable but loses its hint text, overlay and frame background.
        if (!flag) {
            mLayout.setBackgroundDrawable(new BitmapDrawable());
            mText.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            mImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));

        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the base class tells observers to redraw, each path is logged under the tag sb,
        // followed by the literal text /t.
        super.notifyDataSetChanged();
        StringBuffer sb = new StringBuffer(1024);
        for (String mimi : paths) {
            sb.append(mimi + "/t");
        }
        Log.d("sb", sb.toString());
    }

}
