/*
 * Shows a grid of goods, one cell per entry of the list the adapter was given, using the
 * grid_details layout. getView reuses a recycled cell through the ViewHolder stored in its tag. It
 * fills in name, price and image, and sets the logistics and distance labels from the logistics
 * type. The cart button calls back into the fragment that owns the adapter. Tapping the detail
 * area opens GoodsDetailsActivity for that entry's id.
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

public class TwoAdapter extends BaseAdapter {

    /**
     * The caller's list object itself is kept, and every method reads it at call time, so entries
     * changed through that reference are what the next bind and the next click see.
     */
    private List<FindMeLoveBean.DataEntity> twoList;
    private Context mContext;
    private FindMyLoveFragment findMyFragment;
    private final RequestOptions options2;

    public TwoAdapter(Context mContext, FindMyLoveFragment findmyFragment, List<FindMeLoveBean.DataEntity> twoList) {
        this.mContext = mContext;
        this.twoList = twoList;
        findMyFragment = findmyFragment;
        // Built once and reused for every image load. It shows default_shop while a load runs and
        // default_square when the load fails, and it keeps only the decoded, transformed result in
        // Glide's disk cache.
        options2 = new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return twoList == null ? 0 : twoList.size();
    }

    @Override
    public Object getItem(int position) {
        return twoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different entry once the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the findViewById lookups run only for a fresh cell; a recycled cell gets
        // its holder back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindMeLoveBean.DataEntity data = twoList.get(position);
        holder.name.setText(data.getName());
        // The price arrives as text and is parsed here, so a non-numeric price throws
        // NumberFormatException and the cell is not bound.
        double text = Double.valueOf(data.getPrice());
        holder.price.setText("¥" + CommonUtils.getDouble(text));
        Glide.with(mContext).load(data.getImg())
                .apply(options2)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.image);
        // "#.0" always prints exactly one decimal digit, and with the default HALF_EVEN rounding
        // 1.25 becomes "1.2".
        DecimalFormat df = new DecimalFormat("#.0");
        // Type 1 shows only the logistics label, type 2 only the distance and type 3 both. Any
        // other value leaves both labels as the recycled cell last had them.
        if (data.getLogisticstype() == 1) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.GONE);
        } else if (data.getLogisticstype() == 2) {
            holder.mTvLogistics.setVisibility(View.GONE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            // Below 1000 the distance is shown as whole metres, cut down by the int cast. From
            // 1000 upward it is divided by 1000 and shown in kilometres with one decimal.
            if (data.getGooddistance() < 1000) {
                holder.mTvDistances.setText("到店" + (int) data.getGooddistance() + "m");
            } else {
                holder.mTvDistances.setText("到店" + df.format(data.getGooddistance() / 1000) + "km");
            }
        } else if (data.getLogisticstype() == 3) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if (data.getGooddistance() < 1000) {
                holder.mTvDistances.setText("到店" + (int) data.getGooddistance() + "m");
            } else {
                holder.mTvDistances.setText("到店" + df.format(data.getGooddistance() / 1000) + "km");
            }
        }


        // A new listener is set on every bind, so a recycled cell never keeps the position of the
        // entry it showed before.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the list when the click happens and passed as a string.
                findMyFragment.getGoodsByid(twoList.get(position).getId() + "");
            }
        });
        holder.mLineart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passes the entry id as the string extra "goodsid" and the constant 2 as the int
                // extra "typeid".
                mContext.startActivity(
                        new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("goodsid", twoList.get(position).getId() + "")
                                .putExtra("typeid", 2));
            }

        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the cell's child views after a
     * single lookup.
     */
    static class ViewHolder {
        ImageView image;//商品图片
        TextView name;//商品名称
        TextView price;//价格
        ImageButton shopCart;//添加到购物车
        LinearLayout mLineart;//详情布局
        TextView mTvLogistics;//是否支持物流
        TextView mTvDistances;//距离

        ViewHolder(View view) {
            mTvLogistics = (TextView) view.findViewById(R.id.tv_logistics);
            mTvDistances = (TextView) view.findViewById(R.id.tv_distance);
            image = (ImageView) view.findViewById(R.id.grid_image);
            name = (TextView) view.findViewById(R.id.grid_goods_name);
            price = (TextView) view.findViewById(R.id.grid_price);
            shopCart = (ImageButton) view.findViewById(R.id.grid_btn);
            mLineart = (LinearLayout) view.findViewById(R.id.grid_details_common);
        }
    }


}
