/*
 * Shows cart goods as square thumbnails with a price label. The thumbnail side is a quarter of the
 * screen width, reduced further when num is 4 or more. A shadow view is sized to match the
 * thumbnail and overlays it.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class GdShopCartAdapter extends BaseAdapter {
    private Context context;
    /**
     * Pixel amount of which a quarter is taken off each thumbnail when num is 4 or more.
     */
    private int width;
    private List<GoodsList> goodsListList;
    /**
     * Item count that chooses between the two thumbnail sizes.
     */
    private int num;

    public GdShopCartAdapter(Context context, int width, List<GoodsList> goodsListList, int num) {
        this.context = context;
        this.width = width;
        this.goodsListList = goodsListList;
        this.num = num;
    }

    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.gd_shop_cart_item, null);
        GoodsList goodsList = goodsListList.get(position);
        ImageView mImage = ViewHolder.get(view, R.id.img_shop_cart_gdadapter);
        TextView mTextPrice = ViewHolder.get(view, R.id.txt_shop_cart_price);
        View shadow = ViewHolder.get(view, R.id.view_shop_cart_shoadow);
        // Example with screenW 1080 and width 200, if dip2px(15) returns 45: the side is 270 - 50
        // - 45 = 175 px. In the other branch, if dip2px(12) returns 36, the side is 270 - 36 = 234
        // px.
        if(num>=4) {
            mImage.setLayoutParams(new FrameLayout.LayoutParams(App.screenW / 4 - (width / 4) - CommonUtils.dip2px(context, 15), App.screenW / 4 - (width / 4) - CommonUtils.dip2px(context, 15)));
            shadow.setLayoutParams(new FrameLayout.LayoutParams(App.screenW / 4 - (width / 4) - CommonUtils.dip2px(context, 15), App.screenW / 4 - (width / 4) - CommonUtils.dip2px(context, 15)));

        }else {

            mImage.setLayoutParams(new FrameLayout.LayoutParams(App.screenW / 4 - CommonUtils.dip2px(context, 12), App.screenW / 4 - CommonUtils.dip2px(context, 12)));
            shadow.setLayoutParams(new FrameLayout.LayoutParams(App.screenW / 4 - CommonUtils.dip2px(context, 12), App.screenW / 4 - CommonUtils.dip2px(context, 12)));

        }
        // An empty image path skips loading and leaves the layout's default image.
        if(!TextUtils.isEmpty(goodsList.getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), mImage, UIUtils.getDisplayImageSquare());
        }
        // The price string is parsed with Double.parseDouble, so a non-numeric value throws
        // NumberFormatException. An empty price leaves the label unset.
        if(!TextUtils.isEmpty(goodsList.getPrice())) {
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        }
        return view;
    }
}
