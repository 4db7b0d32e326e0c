/*
 * Shows warehouse goods either as horizontal rows or as grid cells; siChangeOveral, fixed at
 * construction, picks the layout. Each cell shows the item's image, name and a price prefixed with
 * ¥. A tap either sets the item as the shop's show item and finishes the search screen (flag
 * true), or opens goods details with the item id, adding the user info only when isorder is true.
 * The list is the caller's own; clear and addMore change it in place without notifying observers.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.SetShopShowGoods;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

//我的，库存
public class MyStoreSelfLibraryGdAdapter extends BaseAdapter {

    private Context context;
    private boolean siChangeOveral;
    private List<GetMyWareHouse> getMyWareHouseList;
    private boolean flag;
    /**
     * Built once in the constructor so every Glide load in the horizontal layout shares the square
     * placeholder and the ALL disk cache strategy.
     */
    private final RequestOptions options;

    public MyStoreSelfLibraryGdAdapter(GetNearUserInfo getNearUserInfo, boolean isorder, Context context, boolean siChangeOveral,
                                       List<GetMyWareHouse> getMyWareHouseList, boolean flag) {
        this.context = context;
        this.siChangeOveral = siChangeOveral;
        this.getMyWareHouseList = getMyWareHouseList;
        this.flag = flag;
        // isorder and getNearUserInfo are declared below the constructor; Java allows this, since
        // field position does not affect initialisation here.
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;

        options = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private boolean isorder;
    private GetNearUserInfo getNearUserInfo;

    @Override
    public int getCount() {
        return getMyWareHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyWareHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        View view = null;
        // The horizontal layout loads images with Glide and the shared options; the grid layout
        // uses the app's image loader with the square display settings.
        if (siChangeOveral) {
            view = LayoutInflater.from(context).inflate(R.layout.mystore_gd_horizontal, null);
            ImageView mImageGoods = ViewHolder.get(view, R.id.img_chanle);
            TextView mTextName = ViewHolder.get(view, R.id.txt_chanle_name);
            TextView mTextPrice = ViewHolder.get(view, R.id.txt_chanle_price);
            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                Glide.with(context).load(getMyWareHouse.getImg()).apply(options).into(mImageGoods);
            }
            mTextName.setText(getMyWareHouse.getName());
            // The price string is parsed as a double before formatting, so a non-numeric price
            // makes parseDouble throw NumberFormatException; a null price throws
            // NullPointerException.
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getMyWareHouse.getPrice()))));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.main_goods_item, null);
            View viewTop = ViewHolder.get(view, R.id.view_main_serch_top);
            // In practice only the last cell shows the top spacer; with 6 items that is position
            // 5.
            if (position == (getCount()) || position == (getCount() - 1)) {
                viewTop.setVisibility(View.VISIBLE);
            }
            TextView mTextName = ViewHolder.get(view, R.id.txt_collection_goods_name);
            TextView mTextPrice = ViewHolder.get(view, R.id.txt_collection_goods_price);
            RoundRectImageView mIv = ViewHolder.get(view, R.id.iv_library);
            // Cell image height is half the screen width minus 35 pixels; for example, a
            // 1080-pixel-wide screen gives 505.
            mIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
            if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
                App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(), mIv, UIUtils.getDisplayImageSquare());
            }
            mTextName.setText(getMyWareHouse.getName());
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(Double.parseDouble(getMyWareHouse.getPrice()))));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {

                    // Both screens are reached through static getInstance accessors rather than
                    // through context; the search screen is finished after the show item is set.
                    SetShopShowGoods.getInstance().alertSetShowGoods(getMyWareHouse.getId());
                    MainGoodsSearch.getInstance().finish();
                } else {
                    LogTool.i("isorder" + isorder);
                    if (isorder) {
                        // The id is turned into a String by concatenation, so the details screen
                        // receives "goodsid" as text.
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                .putExtra("isorder", isorder)
                                .putExtra("user", getNearUserInfo));
                    } else {
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                .putExtra("goodsid", "" + getMyWareHouseList.get(position).getId())
                                .putExtra("isorder", isorder));
                    }

                }
            }
        });
        return view;
    }

    public void clear() {
        getMyWareHouseList.clear();
    }

    /**
     * The parameter shadows the field of the same name, so this. is what targets the adapter's
     * list; each item is appended in order.
     */
    public void addMore(List<GetMyWareHouse> getMyWareHouseList) {
        for (GetMyWareHouse getMyWareHouse : getMyWareHouseList) {
            this.getMyWareHouseList.add(getMyWareHouse);
        }
    }

}
