/*
 * Shows agent shops as cards, each with a banner image, logo, name, category, goods, distance with
 * address, and four goods counters. A click on a card opens MyStoreSalerDetail with that shop.
 * Glide loads both images with request options built once in the constructor, one set per image
 * slot. The backing list belongs to the caller: clear and addMore change it in place, and getList
 * hands out that same list.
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
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 我的店铺的代理商家列表适配器
 */
public class MyStoreDaiLiLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetProxyShop> getProxyShopList;

    public MyStoreDaiLiLvAdapter(Context context, List<GetProxyShop> getProxyShopList) {
        this.context = context;
        this.getProxyShopList = getProxyShopList;
        // options is applied to the logo and options1 to the banner; both are final fields
        // assigned only here.
        options = new RequestOptions()
                .placeholder(R.drawable.default_shop)          // 加载中的占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);                  // 缓存原图和转换后的图
        options1 = new RequestOptions()
                .placeholder(R.drawable.default_rectangle)   // 加载中的占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return getProxyShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getProxyShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private final RequestOptions options;
    private final RequestOptions options1;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final GetProxyShop getProxyShop = getProxyShopList.get(position);
        // A new card is inflated on every call without reusing convertView, so every field below
        // is set unconditionally.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_dailishangjia_item, null);
        ImageView mImage = ViewHolder.get(convertView, R.id.img_proxy_shop);//商家图片
        ImageView mImageLogo = ViewHolder.get(convertView, R.id.img_proxy_shop_logo);//商家logo
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_proxy_name);//商家名称
        TextView mTextCategory = ViewHolder.get(convertView, R.id.txt_proxy_category);//商家种类
        TextView mTextGoods = ViewHolder.get(convertView, R.id.txt_proxy_goods);//商家的商品
        TextView mTextAddress = ViewHolder.get(convertView, R.id.txt_proxy_address);//商家地址
        TextView mTextNewGoods = ViewHolder.get(convertView, R.id.txt_proxy_notproxy);//商家未代理商品
        TextView mTextRecomend = ViewHolder.get(convertView, R.id.txt_proxy_recomend);//商家精品推荐
        TextView mTextSellGoods = ViewHolder.get(convertView, R.id.txt_proxy_sellgoods);//商家卖场商品
        TextView mTextNotSell = ViewHolder.get(convertView, R.id.txt_proxy_notsell);//商家下架商品

        mTextNewGoods.setText("新增数"+getProxyShop.getNotproxygoods());
        mTextRecomend.setText("精品推荐"+getProxyShop.getRecommendgoods());
        mTextSellGoods.setText("卖场数"+getProxyShop.getSellgoods());
        mTextNotSell.setText("下架数"+getProxyShop.getNotsellgoods());
        LinearLayout linearLayout = ViewHolder.get(convertView, R.id.busines_botom_layout2);
        // The bottom counter bar is made visible on every card.
        linearLayout.setVisibility(View.VISIBLE);
        Glide.with(context).load(getProxyShop.getLogo()).apply(options).into(mImageLogo);
        Glide.with(context).load(getProxyShop.getImgpath()).apply(options1).into(mImage);
        // The banner is the screen width minus 20dp wide and half the screen width minus 10dp
        // high. For example, with screenW 1080 and dip2px returning 60 for 20 and 30 for 10, the
        // banner is 1020 by 510.
        mImage.setLayoutParams(new LinearLayout.LayoutParams(
                App.screenW - CommonUtils.dip2px(context, 20), (App.screenW / 2 - CommonUtils.dip2px(context, 10))));
        mTextName.setText(getProxyShop.getName());
        mTextCategory.setText(getProxyShop.getCategory());
        int distance = getProxyShop.getDistance();
        // A null or empty address becomes "", so the text then ends with the distance and its
        // trailing spaces.
        String address = "";
        if (!TextUtils.isEmpty(getProxyShop.getAddress())) {
            address = getProxyShop.getAddress();
        }
        // Distance is in metres. From 1000 up it is shown in kilometres with two decimals.
        if (distance < 1000) {
            mTextAddress.setText(distance + "米" + "   " + address);
        } else {
            // Dividing by 1000.0 keeps the fraction: 1000 metres arrives here as 1.0 and 1500 as
            // 1.5, before CommonUtils.getDouble formats the value.
            mTextAddress.setText(CommonUtils.getDouble(distance / 1000.0) + "公里" + "  " + address);
        }
        mTextGoods.setText("" + getProxyShop.getGoods());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // putExtra accepts the shop only as a Serializable or Parcelable, so GetProxyShop
                // must remain one of those.
                context.startActivity(new Intent(context, MyStoreSalerDetail.class)
                        .putExtra("businesDetail", getProxyShop));
            }
        });

        return convertView;
    }

    public void clear() {
        getProxyShopList.clear();
    }

    /**
     * 加载更多
     */
    public void addMore(List<GetProxyShop> getNearRecuitMentList1) {
        // Appends in order; the caller must call notifyDataSetChanged afterwards.
        for (GetProxyShop getProxyShop : getNearRecuitMentList1) {
            getProxyShopList.add(getProxyShop);
        }
    }
    /**
     * Returns the live list rather than a copy, so changes made through it change what the adapter
     * shows.
     */
    public List<GetProxyShop> getList() {
        return getProxyShopList;
    }
}
