/*
 * Binds a list of goods into fixed-size grid cells for a shopping-cart view. Each cell shows the
 * item's image and its price behind a yen sign, and tapping the image opens ShopCartInfoActivity
 * for the cart owner. Each ViewHolder fixes the cell size once, from the screen width, the width
 * passed to the constructor and num. Those values must therefore be set before the RecyclerView
 * creates holders. The list is kept by reference, so getItemCount and binding see whatever the
 * caller's list holds at that moment.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.List;

import org.apache.http.util.TextUtils;

public class gridImageRecyclerAdapter extends RecyclerView.Adapter<gridImageRecyclerAdapter.ViewHolder> {


    public Context context;
    /**
     * Subtracted in quarters from each cell's side when num is 4 or more; the other sizing branch
     * ignores it.
     */
    public int width;
    private View convertView;
    /**
     * Chooses which sizing formula ViewHolder applies; it is read only when a holder is created,
     * not on bind.
     */
    public int num;
    public List<GoodsList> goodsListList;
    /**
     * May be null, in which case image taps do nothing.
     */
    GetShopCart getShopCart;

    public gridImageRecyclerAdapter(Context context, GetShopCart getShopCart, int width, List<GoodsList> goodsListList, int num) {

        this.context = context;
        this.width = width;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_* attributes are dropped, so the holder sets
        // explicit sizes on the image and shadow instead.
        convertView = LayoutInflater.from(context).inflate(R.layout.gd_shop_cart_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty image URL skips loading and clears the view.
        if (!TextUtils.isEmpty(goodsListList.get(position).getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsListList.get(position).getImg(),
                    holder.mImage, UIUtils.getDisplayImageSquare());
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous item's
            // image.
            holder.mImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(goodsListList.get(position).getPrice())) {
            // The price string is parsed as a double and formatted by CommonUtils.getDouble; a
            // non-numeric string throws NumberFormatException during binding.
            holder.mTextPrice.setText("¥"+ CommonUtils.getDouble(Double.parseDouble(goodsListList.get(position).getPrice())));
        } else {
            // Cleared for the same recycling reason as the image.
            holder.mTextPrice.setText("");
        }
        //绑定点击事件
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cell sends the same cart-level extras, the owner's userid and isflag as
                // "state", whichever item was tapped.
                if (getShopCart != null) {
                    context.startActivity(new Intent(context, ShopCartInfoActivity.class)
                            .putExtra("userid", getShopCart.getUserid())
                            .putExtra("state", getShopCart.getIsflag()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsListList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_tv;
        ImageView mImage;
        TextView mTextPrice;
        View heng,shadow;

        public ViewHolder(View view) {
            super(view);
            item_tv = (ImageView) view.findViewById(R.id.item_recycler_imageId);
            mImage = (ImageView) view.findViewById(R.id.img_shop_cart_gdadapter);
            mTextPrice = (TextView) view.findViewById(R.id.txt_shop_cart_price);
            // The shadow receives the same size as the image in both branches below.
            shadow=view.findViewById(R.id.view_shop_cart_shoadow);

            heng = view.findViewById(R.id.viewheng);
            // Integer division applies: with App.screenW 1080 and width 80, the side is 270 - 20 -
            // dip2px(15). If dip2px(15) returns 45, that gives 205 px. With fewer than 4 items it
            // is 270 - dip2px(12), which is 234 px if dip2px(12) returns 36.
            if (num >= 4) {
                mImage.setLayoutParams(new FrameLayout.LayoutParams((App.screenW / 4) - (width / 4) - CommonUtils.dip2px(context, 15F),
                        (App.screenW / 4) - (width / 4) - CommonUtils.dip2px(context, 15F)));
                shadow.setLayoutParams(new FrameLayout.LayoutParams((App.screenW / 4) - (width / 4) - CommonUtils.dip2px(context, 15F),
                        (App.screenW / 4) - (width / 4) - CommonUtils.dip2px(context, 15F)));

            } else {
                mImage.setLayoutParams(new FrameLayout.LayoutParams((App.screenW / 4) - CommonUtils.dip2px(context, 12F),
                        (App.screenW / 4) - CommonUtils.dip2px(context, 12F)));
                shadow.setLayoutParams(new FrameLayout.LayoutParams((App.screenW / 4) - CommonUtils.dip2px(context, 12F),
                        (App.screenW / 4) - CommonUtils.dip2px(context, 12F)));

            }


        }
    }
}
