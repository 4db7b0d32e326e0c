/*
 * Binds goods entries to grid cells that show a name, a price, an image and delivery details,
 * reusing cells through a static holder kept in the view's tag. The logistics type decides whether
 * the delivery label, the distance to the store or both are shown. The cart button calls back into
 * the owning FindMyLoveFragment with the goods id, and tapping the cell opens GoodsDetailsActivity
 * for that goods.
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

public class ThreeAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindMeLoveBean.DataEntity> threeList;
    /**
     * The cart button on each cell calls getGoodsByid on this fragment, so it must be non-null
     * before any cart tap.
     */
    private FindMyLoveFragment findMyFragment;
    private final RequestOptions options2;
    public ThreeAdapter(Context mContext,FindMyLoveFragment findmyFragment1, List<FindMeLoveBean.DataEntity> threeList) {
        this.mContext = mContext;
        this.threeList = threeList;
        this.findMyFragment=findmyFragment1;
        // Applied to every goods image: default_shop is shown while loading and default_square on
        // error, and only the decoded resource is cached on disk.
        options2=new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells. getItem and getView still call the list directly, but
        // they are only reached for positions below this count.
        return threeList== null ? 0 :threeList.size();
    }

    @Override
    public Object getItem(int position) {
        return threeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entity is read after the holder is obtained, so a recycled cell is filled entirely
        // from this position's data.
        FindMeLoveBean.DataEntity dataEntity = threeList.get(position);
        holder.name.setText(dataEntity.getName());
        holder.price.setText("¥" + CommonUtils.getDouble(Double.valueOf(dataEntity.getPrice())));
        Glide.with(mContext).load(dataEntity.getImg())
                .apply(options2)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.image);
        // The pattern keeps one decimal place, so a distance of 12500 metres shows as "到店12.5km".
        DecimalFormat df = new DecimalFormat( "#.0");

        // Type 1 shows only the logistics label, 2 only the distance and 3 both. Values below 1000
        // are truncated to whole metres, so 999.7 shows "到店999m". Any other type leaves both views
        // as the recycled cell had them.
        if (dataEntity.getLogisticstype() == 1) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.GONE);
        } else if (dataEntity.getLogisticstype() == 2) {
            holder.mTvLogistics.setVisibility(View.GONE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if (dataEntity.getGooddistance() < 1000) {
                holder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
            } else {
                holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
            }
        } else if (dataEntity.getLogisticstype() == 3) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if (dataEntity.getGooddistance() < 1000) {
                holder.mTvDistances.setText("到店" + (int) dataEntity.getGooddistance() + "m");
            } else {
                holder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance() / 1000) + "km");
            }
        }
        // The listener captures position and reads threeList at click time, so it acts on whatever
        // entry sits at that index when tapped. The id is passed as a string.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            findMyFragment.getGoodsByid(threeList.get(position).getId() + "");
            }
        });
        holder.mLineart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen receives the goods id as a string and a typeid of 2.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", threeList.get(position).getId() + "").putExtra("typeid", 2));
            }
        });
        return convertView;
    }
   /**
    * Static, so a holder keeps no reference to the adapter. Its constructor does every
    * findViewById once per inflated cell.
    */
   static class ViewHolder {
         ImageView image;
         TextView name;
         TextView price;
         ImageButton shopCart;
         LinearLayout mLineart;
         TextView mTvLogistics;
         TextView mTvDistances;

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
