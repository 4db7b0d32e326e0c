/*
 * Shows refund evidence images, one cell per ReturnGoodsImage, each sized width by width and
 * loaded through the app image loader. Tapping a cell opens PreviewPictureActivity with every
 * image's path, the tapped index and a true flag.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.ReturnGoodsImage;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.utils.PictureUtil;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作：退货图片
 */
public class RefundImageAdapter extends BaseAdapter {
    private List<ReturnGoodsImage> getImgpath;
    private Context context;
    /**
     * Cell edge in pixels, used for both width and height.
     */
    private int width;
    public RefundImageAdapter(Context context, List<ReturnGoodsImage> getImgpath,int width){
        this.getImgpath = getImgpath;
        this.context = context;
        this.width = width;
    }
    @Override
    public int getCount() {
        return getImgpath.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated for each position; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.refund_img_item,null);
        final ReturnGoodsImage refundImageList = getImgpath.get(position);
        RoundRectImageView mImage = (RoundRectImageView) ViewHolder.get(view,R.id.iv_refund_detail);
        // An empty path leaves the cell with no image, no size change and no click action.
        if (!TextUtils.isEmpty(refundImageList.getImgpath())){
            App.getInstance().getImageLoader().displayImage(refundImageList.getImgpath(),mImage, UIUtils.getDisplayImageSquare());
            mImage.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            // Paths for all images are rebuilt on each call, each passed through
            // PictureUtil.getCustomImage with argument 2. Every entry is included, even empty
            // ones, so the index handed to the preview matches position.
            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < getImgpath.size();i++){
                paths.add(PictureUtil.getCustomImage(getImgpath.get(i).getImgpath(),2));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context,PreviewPictureActivity.class).putStringArrayListExtra("images",paths).putExtra("index",position).putExtra("flag",true));

                }
            });
        }
        return view;
    }
}
