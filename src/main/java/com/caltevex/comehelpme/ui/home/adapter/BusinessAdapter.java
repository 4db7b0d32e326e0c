/*
 * Shows a list of shops, each row with a banner, a logo, name, goods count, category and one help
 * badge chosen by the shop's help type, and opens BusinessActivity for the tapped shop. The
 * adapter holds the caller's list by reference; clear, addMore and getList all work on that same
 * list and none of them notifies the view, so the caller must call notifyDataSetChanged after
 * changing it. getView inflates a fresh row on every call instead of reusing the recycled view, so
 * no view state carries over between rows.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetCollectionByShop;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

    private Context context;
    private List<GetCollectionByShop> getCollectionByShopList;
    private final RequestOptions options;

    public BusinessAdapter(Context context, List<GetCollectionByShop> getCollectionByShopList) {
        this.context = context;
        this.getCollectionByShopList = getCollectionByShopList;
        // Used for both the banner and the logo: shop_open shows while loading and on failure, and
        // both source and transformed images are cached on disk.
        options = new RequestOptions()
                .placeholder(R.drawable.shop_open)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.shop_open);
    }



    @Override
    public int getCount() {
        return getCollectionByShopList.size();
    }

    @Override
    public Object getItem(int i) {
        return getCollectionByShopList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int position = i;
        View view1 = View.inflate(context, R.layout.shop_item, null);

        final GetCollectionByShop getCollectionByShop = getCollectionByShopList.get(i);
        ImageView mImageNotice = ViewHolder.get(view1, R.id.img_shop);
        ImageView mImageLogo = ViewHolder.get(view1, R.id.near_shop_head);
        TextView mTextNmae = ViewHolder.get(view1, R.id.near_shop_name);
        TextView mTextNum = ViewHolder.get(view1, R.id.txt_goods_num);
        TextView mTextCategory = ViewHolder.get(view1, R.id.txt_category);

        ImageView mImageHelpPin = (ImageView) ViewHolder.get(view1, R.id.image_small_red_package);
        TextView mTextHelpPinPolite = (TextView) ViewHolder.get(view1, R.id.tv_help_pin_polite);

        TextView mTextCanHelpPin = (TextView) ViewHolder.get(view1, R.id.tv_canhelp_pin);
        TextView mTextHelpPinFull = (TextView) ViewHolder.get(view1, R.id.tv_help_pin_full);
        TextView mTextIsHelpPin = (TextView) ViewHolder.get(view1, R.id.tv_ishelp_pin);
        // Help type picks one badge group: 1 shows the red-package image with the polite text, 2
        // the can-help text, 3 the full text and 4 the is-help text, hiding the rest. Any other
        // value, such as 0, sets nothing, so each badge keeps the visibility given in the layout.
        if (getCollectionByShop.getHelptype() == 1) {
            mImageHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinPolite.setVisibility(View.VISIBLE);

            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 2) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);

            mTextCanHelpPin.setVisibility(View.VISIBLE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 3) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);

            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.VISIBLE);
            mTextIsHelpPin.setVisibility(View.GONE);
        } else if (getCollectionByShop.getHelptype() == 4) {
            mImageHelpPin.setVisibility(View.GONE);
            mTextHelpPinPolite.setVisibility(View.GONE);

            mTextCanHelpPin.setVisibility(View.GONE);
            mTextHelpPinFull.setVisibility(View.GONE);
            mTextIsHelpPin.setVisibility(View.VISIBLE);
        }



        Glide.with(context)
                .load(getCollectionByShop.getImgpath())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mImageNotice);
        Glide.with(context)
                .load(getCollectionByShop.getLogo())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mImageLogo);

        // Appending an empty string turns the goods value into text, so setText always receives a
        // string whatever type getGoods returns; a count of 12 shows as 12.
        mTextNum.setText(getCollectionByShop.getGoods() + "");
        mTextNmae.setText(getCollectionByShop.getName());
        mTextCategory.setText(getCollectionByShop.getCategory());

        // Captures the row's item, so a tap opens BusinessActivity with that shop's id under the
        // shopid extra and flag set to true.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid",getCollectionByShop.getId()).putExtra("flag",true));
            }
        });

        // Sizes the banner from the screen width: width is screenW less dip2px(20f), height is
        // half of screenW less dip2px(10f). With screenW 1080 and dip2px returning 60 and 30, the
        // banner is 1020 by 510.
        mImageNotice.setLayoutParams(new LinearLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 20f), (App.screenW / 2- CommonUtils.dip2px(context, 10f))));


        return view1;
    }

    /**
     * Empties the caller's list in place; the caller must refresh the view afterwards.
     */
    public void clear() {
        getCollectionByShopList.clear();
    }

    /**
     * Appends each item in order to the shared list; duplicates are kept, an empty argument
     * changes nothing and a null one throws.
     */
    public void addMore(List<GetCollectionByShop> getcollectionList) {
        for (GetCollectionByShop getcolletion : getcollectionList
                ) {
            getCollectionByShopList.add(getcolletion);
        }
    }

    /**
     * Returns the live backing list, so changes made through it show up in the adapter.
     */
    public List<GetCollectionByShop> getList() {
        return getCollectionByShopList;
    }
}
