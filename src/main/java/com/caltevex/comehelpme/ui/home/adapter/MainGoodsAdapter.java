/*
 * Binds warehouse goods either to a horizontal list row or to a grid card, chosen by
 * siChangeOveral both in onCreateViewHolder and in the holder's id lookups. Each bind fills the
 * name, the price, an optional struck-through cost price, delivery and distance labels, and a
 * Glide image, then wires two clicks. A row click either reports the chosen goods id to the shop
 * showcase screen and finishes MainGoodsSearch (flag true), or opens GoodsDetailsActivity with ids
 * read from MainGoodsSearch. The cart button asks MainGoodsSearch to fetch the goods by id, and
 * clear and addMore edit the caller's list in place.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.SetShopShowGoods;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.zxCustomPackge.ViewFragment.ShopSetFragment;

import java.text.DecimalFormat;
import java.util.List;

public class MainGoodsAdapter extends RecyclerView.Adapter {
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Passed to GoodsDetailsActivity as the isorder extra; when true, the GetNearUserInfo given to
     * the constructor is also attached as the user extra.
     */
    private boolean isorder;
    private GetNearUserInfo getNearUserInfo;
    /**
     * True selects mystore_gd_horizontal with img_chanle, false selects main_goods_item with
     * iv_library; it is set only in the constructor, so holders and binds always use the same id
     * set.
     */
    private boolean siChangeOveral;
    private Context context;
    /**
     * True puts rows in pick mode, where a click hands the goods id to the showcase setter instead
     * of opening the details page.
     */
    private boolean flag;

    /**
     * Rectangle placeholder for the horizontal layout, while options1 carries the square
     * placeholder for grid cards; both cache every variant on disk.
     */
    private final RequestOptions options;
    private final RequestOptions options1;
    private boolean isC;
    public MainGoodsAdapter(GetNearUserInfo getNearUserInfo,boolean isorder, Context context, boolean siChangeOveral, List<GetMyWareHouse> getMyWareHouseList, boolean flag, boolean isC) {
        this.context = context;
        this.siChangeOveral = siChangeOveral;
        this.getMyWareHouseList = getMyWareHouseList;
        this.flag = flag;
        this.isC = isC;
        this.isorder=isorder;
        this.getNearUserInfo=getNearUserInfo;
        options = new RequestOptions()
                .placeholder(R.drawable.default_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options1 = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (siChangeOveral) {
            view = LayoutInflater.from(context).inflate(R.layout.mystore_gd_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.main_goods_item, parent, false);
        }
        return new PersonViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        viewHolder.mTextName.setText(getMyWareHouse.getName());
        // The price string must parse as a double; a null or non-numeric value throws from
        // parseDouble and aborts the bind.
        viewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getMyWareHouse.getPrice())));

        //格式化double类型的数据
        DecimalFormat df = new DecimalFormat("#.0");
        //物流状况
        if (getMyWareHouse.getLogisticstype()==1) {
            viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            viewHolder.mTvDistances.setVisibility(View.GONE);
        }else if (getMyWareHouse.getLogisticstype()==2){
            viewHolder.mTvLogistics.setVisibility(View.GONE);
            viewHolder.mTvDistances.setVisibility(View.VISIBLE);
            // Under 1000 the distance is shown in whole metres, e.g. 850 gives 到店850m; from 1000
            // up it is divided by 1000 and formatted with #.0, e.g. 3000 gives 到店3.0km.
            if (((getMyWareHouse.getGooddistance()) < 1000)) {
                viewHolder.mTvDistances.setText("到店"+(int) getMyWareHouse.getGooddistance()+"m");
            } else {
                viewHolder.mTvDistances.setText("到店"+df.format(getMyWareHouse.getGooddistance() / 1000) + "km");
            }
        }else if(getMyWareHouse.getLogisticstype()==3){
            viewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            viewHolder.mTvDistances.setVisibility(View.VISIBLE);
            if (((getMyWareHouse.getGooddistance()) < 1000)) {
                viewHolder.mTvDistances.setText("到店"+(int) getMyWareHouse.getGooddistance()+"m");
            } else {
                viewHolder.mTvDistances.setText("到店"+df.format(getMyWareHouse.getGooddistance() / 1000) + "km");
            }
        }

        if (siChangeOveral) {
            Glide.with(context).load(getMyWareHouse.getImg()).apply(options).into(viewHolder.mImageGoods);
        } else {
            Glide.with(context).load(getMyWareHouse.getImg()).apply(options1).into(viewHolder.mIv);
            // Grid cards get a fixed image height of half the screen width minus 40, e.g. 1080 / 2
            // - 40 = 500; LinearLayout params assume the image's parent is a LinearLayout.
            viewHolder.mIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 40));
        }
        viewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拿到商品id后离开活动

                try {
                    // In pick mode, when SetShopShowGoods has no instance, the id goes to
                    // ShopSetFragment and MainGoodsSearch gets RESULT_OK; otherwise
                    // SetShopShowGoods receives it. Either way MainGoodsSearch is then finished,
                    // so its instance is expected to exist.
                    if (flag) {
                        if (SetShopShowGoods.getInstance() == null ) {
                            ShopSetFragment.getInstance().alertSetShowGoods(getMyWareHouse.getId());
                            MainGoodsSearch.getInstance().setResult(Activity.RESULT_OK, new Intent());

                        } else {
                            SetShopShowGoods.getInstance().alertSetShowGoods(getMyWareHouse.getId());

                        }
                        MainGoodsSearch.getInstance().finish();

                    } else {

                        LogTool.i("isorder"+isorder);
                        // The branches differ only in the user extra, which order mode adds;
                        // typeid is the string "2" when shoporcity equals "2", and "1" for
                        // anything else, including null.
                        if (isorder) {
                            if ("2".equals(MainGoodsSearch.getInstance().shoporcity)) {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("userid", MainGoodsSearch.getInstance().userid).putExtra("goodsid", getMyWareHouseList.get(position).getId() + "").putExtra("isorder",isorder).putExtra("user",getNearUserInfo));
                            } else {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("userid", MainGoodsSearch.getInstance().userid).putExtra("goodsid", getMyWareHouseList.get(position).getId() + "").putExtra("isorder",isorder).putExtra("user",getNearUserInfo));

                            }

                        } else {
                            if ("2".equals(MainGoodsSearch.getInstance().shoporcity)) {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("userid", MainGoodsSearch.getInstance().userid).putExtra("goodsid", getMyWareHouseList.get(position).getId() + "").putExtra("isorder",isorder));

                            } else {
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("userid", MainGoodsSearch.getInstance().userid).putExtra("goodsid", getMyWareHouseList.get(position).getId() + "").putExtra("isorder",isorder));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        double costprice = getMyWareHouseList.get(position).getCostprice();
        // A cost price above zero is shown with a strike-through, and OR-ing the flag keeps the
        // view's existing paint flags; zero or a negative value hides the view.
        if (costprice>0){
            viewHolder.text_strikethrough.setVisibility(View.VISIBLE);
            viewHolder.text_strikethrough.setText("¥"+CommonUtils.getDouble(costprice));
            //设置删除线
            viewHolder.text_strikethrough.setPaintFlags(viewHolder.text_strikethrough.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            viewHolder.text_strikethrough.setVisibility(View.GONE);
        }
        viewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the id again from the list at click time by the bound position, so the
                // list must still hold that position; the fetch itself is done by MainGoodsSearch.
                MainGoodsSearch.getInstance().getGoodsByid(getMyWareHouseList.get(position).getId()+"");
            }
        });
    }
    @Override
    public int getItemCount() {
        return getMyWareHouseList.size();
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
        private TextView text_strikethrough;
        public PersonViewHolder(View itemView) {
            super(itemView);
            mTvLogistics = ViewHolder.get(itemView, R.id.tv_logistics);
            mTvDistances = ViewHolder.get(itemView, R.id.tv_distance);
            text_strikethrough=ViewHolder.get(itemView,R.id.text_strikethrough);
            // Must pick the same ids that onCreateViewHolder picked a layout for; only
            // tv_logistics, tv_distance and text_strikethrough are looked up for both layouts.
            if (siChangeOveral) {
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
     * Empties the list passed to the constructor, which the caller also holds; neither this nor
     * addMore notifies the RecyclerView, so the caller must do that.
     */
    public void clear() {
        getMyWareHouseList.clear();
    }

    /**
     * Appends entries in order and keeps duplicates; an empty argument adds nothing and a null one
     * throws.
     */
    public void addMore(List<GetMyWareHouse> getMyWareHouseList) {
        for (GetMyWareHouse getMyWareHouse :
                getMyWareHouseList) {
            this.getMyWareHouseList.add(getMyWareHouse);
        }
    }


}
