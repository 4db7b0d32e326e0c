/*
 * Shows a store's chosen goods as a grid with at most a fixed number of cells, plus a trailing "+"
 * cell while there is room. The flag picks the limit and the screen that handles clicks: 8 cells
 * with RecommendedGoods, or 4 with PublicTaskRobGoodsAddInfo. getCount sizes the grid from the
 * list and the limit. getView uses the same list and limit to decide whether each position is a
 * goods cell or the add cell. Delete and add taps go to those screens' singletons. The adapter
 * holds the caller's list, so clear and addMore change that same list.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.ui.home.mystore.RecommendedGoods;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyStoreTuiJianGridAdapter extends BaseAdapter {
    private boolean flag = false;
    private boolean all = false;
    private Context context;
    private List<GetMyWareHouse> getMyWareHouseList;
    private List<View> list = new ArrayList<>();
    private int count;
    private String sb;
    private final RequestOptions options;


    /**
     * The list is kept by reference, not copied, so later changes to it, including those made by
     * clear and addMore, show up in the grid.
     */
    public MyStoreTuiJianGridAdapter(Context context, List<GetMyWareHouse> getMyWareHouseList, boolean Flag,
    String sb) {
        this.context = context;
        this.sb = sb;
        this.count = count;
        this.getMyWareHouseList = getMyWareHouseList;
        this.flag = Flag;
        // One RequestOptions is built here and shared by every Glide load, so all goods images
        // show the square placeholder while loading and use the same disk caching.
        this.options = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存源资源和转换后的资源
    }

    @Override
    public int getCount() {
        if (flag) {
            // Below the limit there is one extra cell for "+"; at or above it the grid stops at
            // the limit. For example, with flag true and 3 goods this returns 4 and position 3 is
            // the add cell, while 8 goods give 8 cells and no add cell.
            return getMyWareHouseList.size() < 8 ? (getMyWareHouseList.size() + 1) : 8;
        } else {
            return getMyWareHouseList.size() < 4 ? (getMyWareHouseList.size() + 1) : 4;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each call also
        // attaches new click listeners.
        View conView = View.inflate(context,
                R.layout.mystore_recomend_add_grid_item, null);
        ImageView imageView = ViewHolder.get(conView,
                R.id.img_myrecomend_add);
        //测量高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        TextView mTextDelete = ViewHolder.get(conView,
                R.id.task_rob_goods_remove);
        //添加单张推荐的商户
        ImageView mImageRecomed = ViewHolder.get(conView, R.id.mystore_goods_add_grid_img);
        //添加商品的文字按钮
        TextView mTextAddGoods = ViewHolder.get(conView, R.id.mystore_add_gods_btn);
        //这里是推荐的商品汇集和文字添加商品的按钮外层布局
        LinearLayout mLayout = ViewHolder.get(conView, R.id.mystore_goods_add_layout);
        //推荐商品汇集和文字添加商品按钮
        LinearLayout mLayout1 = ViewHolder.get(conView, R.id.layout_add_recomend);
        LinearLayout layout = ViewHolder.get(conView, R.id.layout_choose);
        // The tile height follows the screen width, for example 1080 / 2 - 35 = 505 when screenW
        // is 1080.
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, App.screenW/2-35));

        // The goods layout is measured first so that the add layout can be given the same height,
        // which keeps the "+" cell level with the goods cells.
        mLayout.measure(w, h);
        mLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mLayout.getMeasuredHeight()));
        // all is true only when the list size equals the limit exactly. A longer list still yields
        // limit cells, but all stays false, so its last cell takes the add branch.
        if (flag) {
            if (getMyWareHouseList.size() == 8) {
                all = true;
            } else {
                all = false;
            }
        } else {
            if (getMyWareHouseList.size() == 4) {
                all = true;
            } else {
                all = false;
            }

        }
        if (all){
            //说明商品已满  不需要显示"+"
                mImageRecomed.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                mTextAddGoods.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mLayout1.setVisibility(View.GONE);
                TextView mTextName = ViewHolder.get(conView, R.id.txt_recomend_get_name);
                TextView mTextPrice = ViewHolder.get(conView, R.id.txt_recomend_get_price);
                // This indexes the list with the position directly, which holds because a full
                // grid has exactly as many cells as goods.
                mTextName.setText(getMyWareHouseList.get(position).getName());
                mTextPrice.setText("¥"+getMyWareHouseList.get(position).getPrice());
                if (!TextUtils.isEmpty(getMyWareHouseList.get(position)
                        .getImg())) {
                    Glide.with(context)
                            .load(getMyWareHouseList.get(position).getImg())
                            .apply(options)
                            .into(mImageRecomed);
                }
                // position is captured as final, so each delete button removes the item shown in
                // its own cell. The task flow also passes that item's goods id.
                mTextDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag){
                            RecommendedGoods.getInstance().deleteReconmend(position);
                        }else{
                            PublicTaskRobGoodsAddInfo.getInstance().deleteReconmend(position,getMyWareHouseList.get(position).getGoodsId());
                        }

                    }
                });


        }else if ((getCount()-1)==position ) {
            //不满时根据位置是否是最后一个itemview来动态显示是否显示"+"
                imageView.setVisibility(View.VISIBLE);
                // The last cell of a grid that is not full shows only the "+" image. The whole
                // cell is clickable, and the recommend flow also passes sb to alert.
                mImageRecomed.setVisibility(View.GONE);
                conView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                           RecommendedGoods.getInstance().alert(sb);
                        }else{
                            PublicTaskRobGoodsAddInfo.getInstance().alert1();
                        }
                    }
                });
        } else {
                // Goods cells in a grid that is not full are every position before the add cell,
                // so position is always below the list size here.
                mImageRecomed.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                mTextAddGoods.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mLayout1.setVisibility(View.GONE);
                TextView mTextName = ViewHolder.get(conView, R.id.txt_recomend_get_name);
                TextView mTextPrice = ViewHolder.get(conView, R.id.txt_recomend_get_price);
                mTextName.setText(getMyWareHouseList.get(position).getName());
                mTextPrice.setText("¥"+getMyWareHouseList.get(position).getPrice());
                if (!TextUtils.isEmpty(getMyWareHouseList.get(position)
                        .getImg())) {
                    Glide.with(context)
                            .load(getMyWareHouseList.get(position).getImg())
                            .apply(options)
                            .into(mImageRecomed);
                }
                mTextDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag){
                            RecommendedGoods.getInstance().deleteReconmend(position);
                        }else{
                            PublicTaskRobGoodsAddInfo.getInstance().deleteReconmend(position,getMyWareHouseList.get(position).getGoodsId());
                        }

                    }
                });
        }
        return conView;
    }
    /**
     * Neither clear nor addMore calls notifyDataSetChanged, so the caller has to refresh the grid
     * after using them.
     */
    public void clear() {
        getMyWareHouseList.clear();
    }

    public void addMore(List<GetMyWareHouse> nearTasklist) {
        for (GetMyWareHouse getNearTask : nearTasklist) {
           getMyWareHouseList.add(getNearTask);
        }

    }
}
