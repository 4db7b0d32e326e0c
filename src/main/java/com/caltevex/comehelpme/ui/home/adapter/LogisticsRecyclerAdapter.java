/*
 * Feeds a RecyclerView with one image per goods entry of a shop in the distribution-ways data.
 * Each row inflates item_image_recycler_layout, and binding hands the entry's image URL to the
 * image loader held by App, using the square display options from UIUtils. The goods list is held
 * by the reference passed in, so the row count follows that list's current size.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.DistributionWaysBean;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.List;

public class LogisticsRecyclerAdapter extends RecyclerView.Adapter<LogisticsRecyclerAdapter.ViewHolder>{

    private Context context;
    private int[] image={R.mipmap.default_shop_ne,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square,R.drawable.default_square
    };
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so edits by the caller show up once the caller notifies the
     * adapter; a null list makes getItemCount throw.
     */
    private List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist;

    public LogisticsRecyclerAdapter(Context context, List<DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean> goodslist ) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.goodslist=goodslist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_tv;

        public ViewHolder(View view) {
            super(view);
            item_tv = (ImageView) view.findViewById(R.id.item_recycler_imageId);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_image_recycler_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding sets only the image; the entry's other fields are not shown in this row, and
        // position must be below the list size or get throws.
        App.getInstance().getImageLoader().
                displayImage(goodslist.get(position).getImg(),holder.item_tv,UIUtils.getDisplayImageSquare());
    }

    @Override
    public int getItemCount() {
        return goodslist.size();
    }

}
