/*
 * Binds a list of nearby shops to rows of a list view. Each row gets a shop picture, a logo, a
 * distance, a name, a category, a goods count and one help-status badge. Row views are inflated
 * once and reused through a holder kept in the view's tag. Each bind sets a fresh click listener
 * that records the shop id in preferences and opens BusinessActivity with that shop's details. The
 * adapter holds the caller's own list, so clear and addMore change what getCount and getView see
 * immediately.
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
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PrefUtils;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference is stored, not copied, so clear and addMore below change the
     * caller's list too. It must not be null, because getCount calls size on it directly.
     */
    private List<NearShopEntity> listNearShop;
    private boolean isNearShop = false;
    /**
     * Used for the large shop picture. options2 uses the square placeholder and is applied to the
     * logo instead.
     */
    private final RequestOptions options;
    private final RequestOptions options2;
    public ShopAdapter(Context context, List<NearShopEntity> listShopEntity,boolean isnear) {
        this.context = context;
        this.listNearShop = listShopEntity;
        this.isNearShop=isnear;
        options = new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        options2=new RequestOptions().placeholder(R.drawable.default_square).error(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    }

    @Override
    public int getCount() {
        return listNearShop.size();
    }

    @Override
    public Object getItem(int position) {
        return listNearShop.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions when the list changes rather
        // than staying with a shop.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NearShopEntity nearShop = listNearShop.get(position);
        ViewHolder viewHolder;
        // A new row inflates shop_item and looks up its children once, storing them in a
        // ViewHolder as the tag. A recycled row takes the holder back from its tag, so every field
        // below must be set again for this shop.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = View.inflate(context, R.layout.shop_item, null);
            viewHolder.mTextDistance = (TextView) convertView.findViewById(R.id.near_shop_distance);
            viewHolder.mLayoutBckground = (LinearLayout) convertView.findViewById(R.id.layout_near_shop);
            viewHolder.mTextcategory = (TextView) convertView.findViewById(R.id.txt_category);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.near_shop_name);
            viewHolder.mTextShopNum = (TextView) convertView.findViewById(R.id.txt_goods_num);
            viewHolder.mImgShop = (RoundRectImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.logo=(ImageView) convertView.findViewById(R.id.near_shop_head);
            viewHolder.mLayoutHead = (LinearLayout) convertView.findViewById(R.id.layout_near_shop_head);
            viewHolder.mImageHelpPin=(ImageView) convertView.findViewById(R.id.image_small_red_package);
            viewHolder.mTextHelpPinPolite=(TextView) convertView.findViewById(R.id.tv_help_pin_polite);
            viewHolder.mTextCanHelpPin=(TextView) convertView.findViewById(R.id.tv_canhelp_pin);
            viewHolder.mTextHelpPinFull=(TextView) convertView.findViewById(R.id.tv_help_pin_full);
            viewHolder.mTextIsHelpPin=(TextView) convertView.findViewById(R.id.tv_ishelp_pin);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Helptype picks exactly one of five badge views and hides the other four: 1 shows the
        // red-package image with the polite text, and 2, 3 and 4 each show one text. For any other
        // value no branch runs, and the badges keep the state of the recycled row.
        if (nearShop.getHelptype() == 1) {  //已助力
            viewHolder.mImageHelpPin.setVisibility(View.VISIBLE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.VISIBLE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
        } else if (nearShop.getHelptype() == 2) {     //能助力
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.VISIBLE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
        } else if (nearShop.getHelptype() == 3) {  //已助力满
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.VISIBLE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
        }else if (nearShop.getHelptype() == 4){   //发起助力
           viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.VISIBLE);
        }
        // The shop picture and the logo load on every bind. Glide's into() replaces any earlier
        // request on the same target, so a recycled row does not show the previous shop's image
        // once this load finishes.
        Glide.with(context).load(nearShop.getImgpath())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(viewHolder.mImgShop);
        Glide.with(context).load(nearShop.getLogo())
                .apply(options2)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(viewHolder.logo);

        // Distance is in metres. Below 1000 it is truncated to whole metres, so 850.7 becomes
        // "850米". At 1000 or more it is divided by 1000 and formatted by CommonUtils.getDouble, so
        // 2350 passes 2.35 before the kilometre suffix.
        double d = nearShop.getDistance();
        if (d < 1000) {
            viewHolder.mTextDistance.setText((int) d + "米  ");
        } else {
            viewHolder.mTextDistance.setText(CommonUtils.getDouble(d / 1000) + "公里  ");
        }

        viewHolder.mTextName.setText(nearShop.getName()+"");
        viewHolder.mTextcategory.setText(nearShop.getCategory() + "");
        viewHolder.mTextShopNum.setText(nearShop.getGoods()+"");

        // The listener is rebuilt on each bind so that it captures this row's nearShop and not the
        // shop that a recycled view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is written to preferences as a string before BusinessActivity
                // starts, so it is already stored when the new screen opens.
                PrefUtils.getInstance().setPeopleShopid(nearShop.getId()+"");
                // Both intents carry the same extras. Only isred differs: it is true only when
                // HB_id and HB_type are both non-null.
                if(nearShop.getHB_id()==null||nearShop.getHB_type()==null){
                    context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag", false).putExtra("isred",false).putExtra("recruitmentId",nearShop.getRecruitmentId()).putExtra("helptype",nearShop.getHelptype()).putExtra("ishaveshop",nearShop.getIshaveshop()));
                }else{
                    context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", nearShop.getId()).putExtra("flag", false).putExtra("isred",true).putExtra("recruitmentId",nearShop.getRecruitmentId()).putExtra("helptype",nearShop.getHelptype()).putExtra("ishaveshop",nearShop.getIshaveshop()));
                }

            }
        });
        // The picture width is the screen width minus 21dp in pixels, and its height is half the
        // screen width minus 11dp. With App.screenW at 1080, the height is 540 minus 11dp.
        viewHolder.mImgShop.setLayoutParams(new LinearLayout.LayoutParams(App.screenW-CommonUtils.dip2px(context,21), (App.screenW / 2) - CommonUtils.dip2px(context,11)));
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        LinearLayout mLayoutBckground;
        TextView mTextDistance;
        TextView mTextcategory;
        RoundRectImageView mImgShop;
        TextView mTextName;
        TextView mTextShopNum;
        ImageView logo;
        LinearLayout mLayoutHead;
        ImageView mImageHelpPin;
        TextView mTextHelpPinPolite;
        TextView mTextCanHelpPin;
        TextView mTextHelpPinFull;
        TextView mTextIsHelpPin;
    }

    /**
     * This empties the shared list but does not notify the list view. The caller must call
     * notifyDataSetChanged for the rows to refresh.
     */
    public void clear(){
        listNearShop.clear();
    }
    /**
     * Appends in the given order and keeps any duplicates. As with clear, there is no
     * notifyDataSetChanged here.
     */
    public void addMore(List<NearShopEntity> list){
        for(NearShopEntity nearShopEntity:list){
            listNearShop.add(nearShopEntity);
        }
    }
}
