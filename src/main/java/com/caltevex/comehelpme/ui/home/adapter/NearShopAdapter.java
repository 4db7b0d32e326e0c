/*
 * Binds a list of nearby shops to a RecyclerView, with an optional header view at adapter position
 * 0 that shifts every shop row down by one. getItemCount, getItemViewType and getRealPosition all
 * read mHeaderView, so the header, the row count and the list index always agree. Each shop row
 * loads a cover and a logo through Glide and fills the distance, name, category and goods count.
 * It also shows a red-packet icon and one of five help-status views. A tap saves the shop id to
 * PrefUtils and opens BusinessActivity. The red-packet state recorded on the entity during binding
 * is passed along with that tap.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.caltevex.comehelpme.entity.GetNearShopClassify;
import com.caltevex.comehelpme.entity.NearShopEntity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DistanceUtils;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

public class NearShopAdapter extends RecyclerView.Adapter {

   private Context context;
   /**
    * Held by reference: clear, addMore and getList all work on the caller's list object.
    */
   private List<NearShopEntity> listNearShop;
   private List<GetNearShopClassify> getNearShopClassifyList;
   /**
    * Used for the large cover image: shop_open is both the placeholder and the error image, and
    * every decoded form is cached on disk.
    */
   private final  RequestOptions options;//默认图片
   /**
    * Used for the round logo, with default_shop as the placeholder and the error image.
    */
   private final  RequestOptions options1;//默认图片
   boolean isred=false;
    public NearShopAdapter(Context context, List<NearShopEntity> listNearShop,List<GetNearShopClassify> getNearShopClassifyList) {
        this.context = context;
        this.listNearShop = listNearShop;
        this.getNearShopClassifyList=getNearShopClassifyList;
        options=new RequestOptions().placeholder(R.drawable.shop_open).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.shop_open);
        options1=new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Because the row count and view types depend on this field, setting it adds one row at 0 and
     * moves every shop row down. notifyItemInserted(0) tells the RecyclerView about that shift.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view itself becomes the holder's itemView. TYPE_HEADER is only returned for
        // position 0 while a header is set.
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            return new PersonViewHolder(mHeaderView);
        }
        // Inflated against parent without attaching, so the item's layout params come from the
        // RecyclerView and the RecyclerView adds the view itself.
        android.view.View view= LayoutInflater.from(context).inflate(R.layout.near_shop_item,parent,false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PersonViewHolder viewHolder=(PersonViewHolder)holder;
        // The header row is bound by nothing here; its content is whatever the caller put in the
        // header view.
        if(getItemViewType(position) != TYPE_HEADER) {
        // Converts the layout position to a list index. With a header, layout position 3 maps to
        // list index 2.
        final int pos = getRealPosition(holder);
        final NearShopEntity nearShop = listNearShop.get(pos);
        //设置背景图
            Glide.with(context).load(nearShop.getImgpath())
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(  viewHolder.mImgShop);
        //设置logo
        Glide.with(context).load(nearShop.getLogo())
                .apply(options1)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(  viewHolder.logo);
        String distime = DistanceUtils.setKm(nearShop.getDistance(), 0L);
        viewHolder.mTextDistance.setText(distime);//距离
        // Appending an empty string turns non-String values such as the goods count into text. A
        // null value is shown as the text null.
        viewHolder.mTextName.setText(nearShop.getName()+"");//商铺名称
        viewHolder.mTextcategory.setText(nearShop.getCategory()+"");//商铺分类
        viewHolder.mTextShopNum.setText(nearShop.getGoods()+"");
        // Sizes the cover as the screen width minus 21dp wide and half the screen width minus 11dp
        // high, both converted by CommonUtils.dip2px. For example, with screenW 1080 and
        // conversions of 63 and 33, that gives 1017 by 507.
        viewHolder.mImgShop.setLayoutParams(new FrameLayout.LayoutParams(
                App.screenW - CommonUtils.dip2px(context,21), App.screenW /2 -CommonUtils.dip2px(context,11)));
        // When either App flag is off, this whole block is skipped, so neither the icon's
        // visibility nor the entity's red flag is changed here.
        if(App.isKuanJia&&App.isRedPackback){
            if (nearShop.getHB_id()!=null&&nearShop.getHB_type()!=null) {
                viewHolder.red.setVisibility(View.VISIBLE);
                // Both HB values must be non-null to reach this call. It hands them to
                // clsDataBase, together with the MainActivity instance and its mUIHandler, to fill
                // the red view.
                new clsDataBase().funLoadImage(MainActivity.getInstance(),viewHolder.red, MainActivity.getInstance().mUIHandler, "", "", nearShop.getHB_type(), nearShop.getHB_id());
                // Recorded on the entity rather than the holder so the click listener can read it
                // later. listNearShop.get(pos) is the same object as nearShop.
                listNearShop.get(pos).setRed(true);
            }
            else {
                listNearShop.get(pos).setRed(false);
                viewHolder.red.setVisibility(View.INVISIBLE);
            }
        }

        // Values 1 to 5 each make exactly one of the six status views visible and hide the other
        // five. Any other value leaves those views as the holder last had them.
        if (nearShop.getHelptype() == 1) {
            viewHolder.mImageHelpPin.setVisibility(View.VISIBLE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.VISIBLE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
            viewHolder.tv_refusehelp.setVisibility(View.GONE);
        } else if (nearShop.getHelptype() == 2) {
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.VISIBLE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
            viewHolder.tv_refusehelp.setVisibility(View.GONE);
        } else if(nearShop.getHelptype() == 3){
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.VISIBLE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
            viewHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if(nearShop.getHelptype() == 4) {
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.VISIBLE);
            viewHolder.tv_refusehelp.setVisibility(View.GONE);
        }else if(nearShop.getHelptype()==5) {
            viewHolder.mImageHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinPolite.setVisibility(View.GONE);
            viewHolder.mTextCanHelpPin.setVisibility(View.GONE);
            viewHolder.mTextHelpPinFull.setVisibility(View.GONE);
            viewHolder.mTextIsHelpPin.setVisibility(View.GONE);
            viewHolder.tv_refusehelp.setVisibility(View.VISIBLE);
        }
        // The listener captures nearShop and pos as they were at bind time. A new listener
        // replaces the old one on every bind.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is stored as a string in preferences before the activity starts.
                PrefUtils.getInstance().setPeopleShopid(nearShop.getId()+"");
                // Sends the numeric shop id, flag false and the red flag stored on the entity
                // during binding.
                context.startActivity(new Intent(context,BusinessActivity.class)
                        .putExtra("shopid", nearShop.getId())
                        .putExtra("flag",false)
                        .putExtra("isred",listNearShop.get(pos).isRed())
                );
               }
        });
    }
    }

    /**
     * Uses the layout position, not the adapter position, and subtracts one only while a header is
     * set.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header when one is set.
        return mHeaderView == null ? listNearShop.size() : listNearShop.size()+1;
    }


    class PersonViewHolder extends RecyclerView.ViewHolder{
        TextView mTextDistance;
        LinearLayout mLayoutBckground;
        TextView mTextcategory;
        TextView mTextName;
        TextView mTextShopNum;
        RoundRectImageView mImgShop;
        ImageView logo;
        ImageView red;
        TextView mTextTime;
        LinearLayout mLayoutHead;
        LinearLayout mLayout;
        ImageView mImageHelpPin;
        TextView mTextHelpPinPolite;
        TextView mTextCanHelpPin;
        TextView mTextHelpPinFull;
        TextView mTextIsHelpPin;
        TextView tv_refusehelp;

        public PersonViewHolder(View itemView) {
            super(itemView);
            // For the header holder, only full-width, wrap-height AbsListView params are applied.
            // The early return leaves every view field null, which is fine because
            // onBindViewHolder never touches them for the header row.
            if(mHeaderView != null&&itemView==mHeaderView) {
                mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return;
            }
                // Every lookup below expects the view IDs from near_shop_item.
                mTextDistance=(TextView)itemView.findViewById(R.id.near_shop_distance);
                mLayoutBckground=(LinearLayout)itemView.findViewById(R.id.layout_near_shop);
                mTextcategory=(TextView)itemView.findViewById(R.id.txt_category);
                mTextName=(TextView)itemView.findViewById(R.id.near_shop_name);
                mTextShopNum=(TextView)itemView.findViewById(R.id.txt_goods_num);
                mImgShop=(RoundRectImageView)itemView.findViewById(R.id.img_shop);
                logo=(ImageView)itemView.findViewById(R.id.near_shop_head);
                red=(ImageView)itemView.findViewById(R.id.redpavket);
                mLayoutHead=(LinearLayout)itemView.findViewById(R.id.layout_near_shop_head);
                mLayout=(LinearLayout)itemView.findViewById(R.id.layout_near_shop_view);
                mTextTime=(TextView)itemView.findViewById(R.id.txt_near_shop_time);
                mImageHelpPin = (ImageView) itemView.findViewById(R.id.image_small_red_package);
                mTextHelpPinPolite = (TextView) itemView.findViewById(R.id.tv_help_pin_polite);
                mTextCanHelpPin = (TextView) itemView.findViewById(R.id.tv_canhelp_pin);
                mTextHelpPinFull = (TextView) itemView.findViewById(R.id.tv_help_pin_full);
                mTextIsHelpPin = (TextView) itemView.findViewById(R.id.tv_ishelp_pin);
                tv_refusehelp = (TextView) itemView.findViewById(R.id.tv_refusehelp);
        }
    }
    /**
     * Empties the shared list without notifying the RecyclerView, so the caller has to call a
     * notify method afterwards.
     */
    public void clear() {
        listNearShop.clear();
    }
    /**
     * Appends in the given order with no duplicate check and no notification.
     */
    public void addMore(List<NearShopEntity> listNearShop) {
        for (NearShopEntity nearShopEntity : listNearShop)
            this.listNearShop.add(nearShopEntity);
    }
    @Override
    public int getItemViewType(int position) {
        // Without a header, every position, including 0, is a normal shop row.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }
    /**
     * Returns the live list, so changes the caller makes show up in later binds.
     */
    public List<NearShopEntity> getList() {
        return listNearShop;
    }
}
