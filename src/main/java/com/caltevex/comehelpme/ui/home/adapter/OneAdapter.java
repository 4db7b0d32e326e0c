/*
 * Fills a product grid from FindMeLoveBean entries, reusing cell views through a holder kept in
 * each view's tag. Each cell shows the name, the price, an image loaded by Glide with options
 * built once in the constructor, and, depending on the logistics type, a logistics label, a
 * distance-to-store label or both. The cart button asks the owning FindMyLoveFragment to fetch the
 * goods by id, and tapping the cell opens GoodsDetailsActivity with that id.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.FindMeLoveBean;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.comehelpme.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

/**通过新加List集合改变GridView中的数据
 * 利用BaseAdapter,适配数据
 */
public class OneAdapter extends BaseAdapter {
    private Context mContext;
    private FindMyLoveFragment findMyFragment;
    private List<FindMeLoveBean.DataEntity> oneList;
    /**
     * Shared by every image load: shop_open shows while loading, default_square shows on failure,
     * and only the decoded, transformed resource is cached on disk.
     */
    private final RequestOptions options;

    public OneAdapter(Context mContext, FindMyLoveFragment fragment, List<FindMeLoveBean.DataEntity> oneList) {
        this.mContext = mContext;
        this.oneList = oneList;
        this.findMyFragment = fragment;
        options  = new RequestOptions()
                .placeholder(R.drawable.shop_open)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.default_square);

    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still assume a non-null list.
        return (oneList == null?0:oneList.size());
    }

    @Override
    public Object getItem(int position) {
        return oneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 使用ViewHolder复用GridView的条目
     * @param position 条目位置
     * @param convertView 布局
     * @param parent 父控件
     * @return 条目视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for new cells; recycled cells bring
        // their holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindMeLoveBean.DataEntity data = oneList.get(position);
        holder.name.setText(data.getName());
        holder.price.setText("¥"+ CommonUtils.getDouble(data.getPrice()));
        //使用Glide加载服务器中的图片
        Glide.with(mContext).load(data.getImg())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.image);
        // One decimal place for kilometres, so a distance of 1530.0 shows as 1.5km; under 1000 the
        // int cast cuts the value to whole metres.
        DecimalFormat df = new DecimalFormat("#.0");
        // Type 1 shows only the logistics label, 2 only the distance, 3 both; any other value
        // leaves both labels as the recycled view had them.
        if(data.getLogisticstype() == 1){
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.GONE);
        }else if(data.getLogisticstype() == 2){
            holder.mTvLogistics.setVisibility(View.GONE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if(data.getGooddistance()<1000){
                holder.mTvDistances.setText("到店"+(int)data.getGooddistance()+"m");
            }else {
                holder.mTvDistances.setText("到店"+ df.format(data.getGooddistance()/1000) +"km");
            }

        }  else if(data.getLogisticstype() == 3){
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.VISIBLE);

            if(data.getGooddistance()<1000){
                holder.mTvDistances.setText("到店"+(int)data.getGooddistance()+"m");
            }else {
                holder.mTvDistances.setText("到店"+ df.format(data.getGooddistance()/1000) +"km");
            }
        }

        // Listeners are set again on every bind, replacing those from the cell's earlier position;
        // they read oneList at click time, so the id comes from the list as it is then.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMyFragment.getGoodsByid(oneList.get(position).getId()+"");
            }
        });

        holder.mLineart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id goes in as a string extra, together with a typeid of 2.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid",oneList.get(position).getId()+"").putExtra("typeid",2));
            }
        });


        return convertView;

    }

    /**
     * Holds a cell's views so recycled cells skip the lookups; one is built per inflated view and
     * stored as its tag.
     */
    static class ViewHolder {
        TextView mTvLogistics, mTvDistances;
        ImageView image;
        TextView name;
        TextView price;
        ImageButton shopCart;
        LinearLayout mLineart;

        ViewHolder(View view) {
            mTvLogistics = view.findViewById(R.id.tv_logistics);
            mTvDistances = view.findViewById(R.id.tv_distance);

            image = view.findViewById(R.id.grid_image);
            name = view.findViewById(R.id.grid_goods_name);
            price = view.findViewById(R.id.grid_price);
            shopCart = view.findViewById(R.id.grid_btn);
            mLineart = view.findViewById(R.id.grid_details_common);
        }
    }
}
