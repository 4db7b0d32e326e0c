/*
 * Shows search results in a RecyclerView as goods, shops or brands, chosen by flag 0, 1 or 2. flag
 * picks the layout in onCreateViewHolder, the views PersonViewHolder looks up, the binder
 * onBindViewHolder calls, and the list getItemCount measures. All three kinds can come from
 * HomeSerchData; brands alone can come from a list given to the second constructor, which clear
 * and addMore then edit in place. type decides whether rank badges show. The first three goods and
 * shops get numbered images, and every brand gets a 1-based number and one of three rotating
 * backgrounds. Tapping a goods or shop row opens its detail screen.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.BrandList;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.HomeSerchData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class HomeSerchGoodsAdapter extends RecyclerView.Adapter {

    private int flag;//flag 0,商品  flag 1 ,店铺  flag 2,品牌
    private Context context;
    private boolean type;//是否显示排名标记
    private HomeSerchData homeSerchData;
    private List<BrandList> brandLists;
    /**
     * Shows a square placeholder while loading, and Glide's ALL strategy keeps both the source and
     * the transformed image in its disk cache.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_square)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Both constructors fill this with three brand backgrounds, and initBrandData picks one by
     * position modulo 3.
     */
    private int[] drawables = new int[3];

    public HomeSerchGoodsAdapter(Context context, int flag, HomeSerchData homeSerchData, boolean type) {
        this.context = context;
        this.flag = flag;
        this.type = type;
        this.homeSerchData = homeSerchData;
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
    }

    /**
     * Brand-list source: homeSerchData stays null and type stays false, so brand rank numbers are
     * hidden.
     */
    public HomeSerchGoodsAdapter(Context context, List<BrandList> brandLists, int flag) {
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
        this.context = context;
        this.brandLists = brandLists;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // flag is fixed for the adapter's life, so every holder uses the same layout and viewType
        // is ignored.
        switch (flag) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.top_goods_item, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.top_shop_item, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
                break;
        }
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder pHolder = (PersonViewHolder) holder;
        switch (flag) {
            case 0:
                initGoodsData(pHolder, homeSerchData.getGoodslist(), position);
                break;
            case 1:
                initShopData(pHolder, homeSerchData.getShoplist(), position);
                break;
            case 2:
                // homeSerchData is null only when the second constructor was used, so the brand
                // data then comes from brandLists.
                if (homeSerchData == null) {
                    initBrandData(pHolder, position, brandLists);
                } else {
                    initBrandData(pHolder, position, homeSerchData.getBrandlist());
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // flag 0 counts goods, 1 counts shops, and 2 counts brands from homeSerchData or, when it
        // is null, from brandLists. Any other flag returns 3.
        return flag == 0 ? ((homeSerchData.getGoodslist()).size()) : (flag == 1 ? (homeSerchData.getShoplist()).size() : (flag == 2 ? (homeSerchData == null ? brandLists.size() : (homeSerchData.getBrandlist()).size()) : 3));
    }

    /**
     * Reads the adapter's flag to choose which child views to look up; fields for the other two
     * kinds stay null.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageGoodsNum;
        private TextView mTextName;
        private TextView mTextPrice;
        private RoundRectImageView mIv;
        private LinearLayout mLayoutGoods;
        private RelativeLayout mLayoutTopShop;
        private LinearLayout mLayoutShop;
        private ImageView mImageShopNum;
        private ImageView mImageGoods;
        private View viewTop;
        private TextView mTextBrandName;
        private TextView mTextBrandNum;

        public PersonViewHolder(View itemView) {
            super(itemView);
            switch (flag) {
                case 0:
                    initGoods();
                    break;
                case 1:
                    initShop();
                    break;
                case 2:
                    mTextBrandName = ViewHolder.get(itemView, R.id.txt_brand_name);
                    mTextBrandNum = ViewHolder.get(itemView, R.id.txt_top_brand_flag);
                    break;
            }
        }

        public void initGoods() {
            mImageGoodsNum = ViewHolder.get(itemView, R.id.img_top_goods_num);
            mTextName = ViewHolder.get(itemView, R.id.txt_top_goods_name);
            mTextPrice = ViewHolder.get(itemView, R.id.txt_top_goods_price);
            mIv = ViewHolder.get(itemView, R.id.img_top_goods);
            mLayoutGoods = ViewHolder.get(itemView, R.id.layout_top_goods);
        }

        public void initShop() {
            mLayoutTopShop = ViewHolder.get(itemView, R.id.layout_top_shop_img);
            mTextName = ViewHolder.get(itemView, R.id.txt_top_shop_name);
            mLayoutShop = ViewHolder.get(itemView, R.id.layot_hot_shop);
            mImageShopNum = ViewHolder.get(itemView, R.id.img_top_shop_num);
            mIv = ViewHolder.get(itemView, R.id.img_top_shop);
        }
    }

    public void initGoodsData(PersonViewHolder holder, final List<GoodsList> goodsLists, final int position) {
        final GoodsList goodsList = goodsLists.get(position);
        Glide.with(context).load(goodsList.getImg()).apply(options).into(holder.mIv);
        holder.mTextName.setText(goodsList.getName());
        holder.mTextPrice.setText("¥" + goodsList.getPrice());
        // For example, a screenW of 1080 gives a 340 by 320 image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.screenW / 3 - 20, App.screenW / 3 - 40);
        holder.mIv.setLayoutParams(params);
        holder.mLayoutGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the goods id, as a string, and isorder false are sent.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goodsid", goodsLists.get(position).getId() + "").putExtra("isorder", false));
            }
        });
        // Visibility is reset first because a recycled holder may have been hidden for a position
        // beyond 2. The type check below then hides the badge for any position.
        holder.mImageGoodsNum.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                holder.mImageGoodsNum.setImageResource(R.drawable.top_num_1);
                break;
            case 1:
                holder.mImageGoodsNum.setImageResource(R.drawable.top_num_2);
                break;
            case 2:
                holder.mImageGoodsNum.setImageResource(R.drawable.top_num_3);
                break;
            default:
                holder.mImageGoodsNum.setVisibility(View.GONE);
                break;
        }
        if (!type) {
            holder.mImageGoodsNum.setVisibility(View.GONE);
        }

    }

    public void initShopData(PersonViewHolder holder, final List<ShopList> shopListList, final int position) {
        final ShopList shopList = shopListList.get(position);
        // Reset before the switch for the same reason as the goods badge: recycled holders may
        // carry GONE from an earlier bind.
        holder.mImageShopNum.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                holder.mImageShopNum.setImageResource(R.drawable.top_num_1);
                break;
            case 1:
                holder.mImageShopNum.setImageResource(R.drawable.top_num_2);
                break;
            case 2:
                holder.mImageShopNum.setImageResource(R.drawable.top_num_3);
                break;
            default:
                holder.mImageShopNum.setVisibility(View.GONE);
                break;
        }
        if (!type) {
            holder.mImageShopNum.setVisibility(View.GONE);
        }
        Glide.with(context).load(shopList.getImgpath()).apply(options).into(holder.mIv);
        holder.mTextName.setText(shopList.getName());
        // Square shop image area; a screenW of 1080 gives 320 by 320.
        holder.mLayoutTopShop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 3 - 40, App.screenW / 3 - 40));
        holder.mLayoutShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the shop id and flag false to BusinessActivity.
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", shopListList.get(position).getId()).putExtra("flag", false));

            }
        });
    }

    public void initBrandData(PersonViewHolder holder, int position, final List<BrandList> brandLists) {
        BrandList brandList = brandLists.get(position);
        holder.mTextBrandNum.setVisibility(View.VISIBLE);
        // The rank is 1-based, so position 0 shows "1" and position 4 shows "5".
        holder.mTextBrandNum.setText((position + 1) + "");
        holder.mTextBrandName.setText(brandList.getBrand());
        // 背景颜色按三种循环使用
        holder.mTextBrandName.setBackgroundDrawable(context.getResources().getDrawable(drawables[position % drawables.length]));
        // The height is half the width; a screenW of 1080 gives 340 by 170.
        holder.mTextBrandName.setLayoutParams(new RelativeLayout.LayoutParams(App.screenW / 3 - 20, (App.screenW / 3 - 20) / 2));
        if (!type) {
            holder.mTextBrandNum.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the list given to the second constructor, which is the caller's own list object. No
     * change notification is sent here.
     */
    public void clear() {
        brandLists.clear();
    }

    /**
     * Appends each item in order to that same list, keeping duplicates. No change notification is
     * sent here.
     */
    public void addMore(List<BrandList> brandLists) {
        for (BrandList brandList : brandLists
                ) {
            this.brandLists.add(brandList);
        }

    }
}
