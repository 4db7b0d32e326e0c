/*
 * Shows FindMeLoveBean entries either as horizontal rows or as grid cards, with isList fixing both
 * the inflated layout and the ids the holder looks up. Binding fills the name, the price, the
 * delivery and distance labels, and a Glide image with a square placeholder. A row click opens
 * GoodsDetailsActivity for the entry, and the cart button asks the FindMyLoveActivity instance to
 * fetch the goods by id. The data list is the caller's own and is edited in place by clear and
 * addMore.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.FindMeLoveBean;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.FindMyLoveActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True selects mystore_gd_horizontal and its ids, false selects main_goods_item; it is set
     * only in the constructor, so every holder matches the layout it was built from.
     */
    private boolean isList;
    private Context mContext;//上下文
    private LayoutInflater mLayoutInflater;//一个填充器
    private List<FindMeLoveBean.DataEntity> mList;//数据源
    /**
     * dontAnimate turns off Glide's transition, so images appear in cells without an animation.
     */
    private final RequestOptions options;//glide请求设置

    public MultiTypeAdapter(Context context, List<FindMeLoveBean.DataEntity> dataEntities, boolean isList) {//将数据源和反转看个值传值过来
        mContext = context;//获取activity
        mList = dataEntities;//获取数据源
        this.isList = isList;
        mLayoutInflater = LayoutInflater.from(mContext);//获取填充器
        options = new RequestOptions()
                .placeholder(R.drawable.default_square)//占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存文件
                .dontAnimate();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//初始化所有item的View控件
        View view;
        if (isList) {
            view = mLayoutInflater.inflate(R.layout.mystore_gd_horizontal, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.main_goods_item, parent, false);
        }
        return new PersonViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FindMeLoveBean.DataEntity dataEntity = mList.get(position);
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        viewHolder.mTextName.setText(dataEntity.getName());
        // Double.valueOf needs a numeric price string; a null or malformed one throws and the bind
        // fails.
        viewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(dataEntity.getPrice())));

        //格式化double类型的数据
        DecimalFormat df = new DecimalFormat("#.0");
        //物流状况
        if (dataEntity.getLogisticstype()==1) {
            viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            viewHolder.mTvDistances.setVisibility(View.GONE);
        }else if (dataEntity.getLogisticstype()==2){
            viewHolder.mTvLogistics.setVisibility(View.GONE);
            viewHolder.mTvDistances.setVisibility(View.VISIBLE);
            // Under 1000 the distance shows whole metres, e.g. 850 gives 到店850m; otherwise it is
            // divided by 1000 and formatted with #.0, e.g. 3000 gives 到店3.0km.
            if (((dataEntity.getGooddistance()) < 1000)) {
                viewHolder.mTvDistances.setText("到店"+(int) dataEntity.getGooddistance()+"m");
            } else {
                viewHolder.mTvDistances.setText("到店"+df.format(dataEntity.getGooddistance() / 1000) + "km");
            }
        }else if(dataEntity.getLogisticstype()==3){
            viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            viewHolder.mTvDistances.setVisibility(View.VISIBLE);
            if (((dataEntity.getGooddistance()) < 1000)) {
                viewHolder.mTvDistances.setText("到店"+(int) dataEntity.getGooddistance()+"m");
            } else {
                viewHolder.mTvDistances.setText("到店"+df.format(dataEntity.getGooddistance() / 1000) + "km");
            }
        }

        if (isList) {
            Glide.with(mContext).load(dataEntity.getImg()).apply(options).into(viewHolder.mImageGoods);
        } else {
            Glide.with(mContext).load(dataEntity.getImg()).apply(options).into(viewHolder.mIv);
            // The grid image height is half the screen width minus 40, e.g. 1080 gives 500; the
            // params type assumes a LinearLayout parent.
            viewHolder.mIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2-40));
        }
        viewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // typeid is put as the int 2, not a string, so the receiver must read it as an
                // int; goodsid is the id turned into a string, and no userid or isorder extras are
                // sent.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", dataEntity.getId()+"").putExtra("typeid",2));
            }
        });

        viewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs FindMyLoveActivity's static instance to be set while this list is shown;
                // the call is not wrapped in a try.
                FindMyLoveActivity.getInstance().getGoodsByid(dataEntity.getId()+"");
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PersonViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageGoods;
        private TextView mTextName;
        private TextView mTextPrice;
        private RoundRectImageView mIv;
        private View viewTop;
        private LinearLayout mLayoutMain;
        private ImageButton mImageButton;
        private TextView mTvLogistics;
        private TextView mTvDistances;
        public PersonViewHolder(View itemView) {
            super(itemView);
            mTvLogistics = ViewHolder.get(itemView, R.id.tv_logistics);
            mTvDistances = ViewHolder.get(itemView, R.id.tv_distance);
            // The ids must follow the layout chosen by isList; the two label views are found in
            // either layout.
            if (isList) {
                mImageGoods = ViewHolder.get(itemView, R.id.img_chanle);
                mTextName = ViewHolder.get(itemView, R.id.txt_chanle_name);
                mTextPrice = ViewHolder.get(itemView, R.id.txt_chanle_price);
                mImageButton = ViewHolder.get(itemView, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(itemView, R.id.layout_main_goods_1);
            } else {
                mTextName = ViewHolder.get(itemView, R.id.txt_collection_goods_name);
                mTextPrice = ViewHolder.get(itemView, R.id.txt_collection_goods_price);
                viewTop = ViewHolder.get(itemView, R.id.view_main_serch_top);
                mIv = ViewHolder.get(itemView, R.id.iv_library);
                mImageButton = ViewHolder.get(itemView, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(itemView, R.id.layout_main_goods_2);
            }
        }
    }
    /**
     * Clears the caller's list in place; like addMore, it leaves notifying the RecyclerView to the
     * caller.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Appends each entry in order, duplicates included; a null argument throws.
     */
    public void addMore(List<FindMeLoveBean.DataEntity> dataEntities) {
        for (FindMeLoveBean.DataEntity mData : dataEntities) {
            this.mList.add(mData);
        }
    }
}
