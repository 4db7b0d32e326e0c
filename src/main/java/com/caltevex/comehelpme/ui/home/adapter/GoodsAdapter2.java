/*
 * Builds grid cells for goods from one of two sources: a recommendation result whose goods list is
 * kept, or a list of shop goods, and the constructor used decides which. getCount and getItem use
 * the recommendation list when it is non-null and the shop list otherwise, while getView branches
 * on whether the recommendation wrapper was given. Each cell shows a name, a price, an optional
 * struck-through cost price and a delivery or distance badge. Tapping a cell opens
 * GoodsDetailsActivity, and the cart button sends the goods id to
 * MyStoreSelfGoods.myStoreSelfGoods.getGoodsByid. For shop goods, each loaded bitmap is stored by
 * position in recycleBitmaps so that a newer bitmap for the same position causes the older one to
 * be recycled.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class GoodsAdapter2 extends BaseAdapter {
    private Context context;
    private List<GetRecomendGoodsMore> getRecomendGoodsMores;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    /**
     * Set only by the first constructor; getView tests this field, not the list, to choose the
     * recommendation branch.
     */
    private GetRecomendGoods getRecomendGoods;
    /**
     * Passed on unchanged as the "isorder" extra of every detail intent.
     */
    private boolean isorder;
    private GetNearUserInfo getNearUserInfo;
    /**
     * Maps a list position to the last bitmap loaded for it in the shop-goods branch;
     * addRecycleBitmap reads it and replaces entries.
     */
    private HashMap<Integer, Bitmap> recycleBitmaps = new HashMap<>();
    /**
     * Scratch field used only inside addRecycleBitmap; it is set back to null after a bitmap is
     * recycled.
     */
    Bitmap localBitmap = null;

    /**
     * Recommendation source: keeps the wrapper and its goods list, and getMyShopNewGoodsList stays
     * null.
     */
    public GoodsAdapter2(boolean isorder, Context context, GetRecomendGoods getRecomendGoods, GetNearUserInfo getNearUserInfo) {
        this.context = context;
        this.getRecomendGoods = getRecomendGoods;
        this.getRecomendGoodsMores = getRecomendGoods.getGoods();
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;

    }

    /**
     * Shop-goods source: both recommendation fields stay null, so getCount, getItem and getView
     * all read getMyShopNewGoodsList.
     */
    public GoodsAdapter2(boolean isorder, Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo) {
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;

    }

    @Override
    public int getCount() {

        // The recommendation list wins when non-null; with the second constructor it is null, so
        // the shop list size is returned.
        return getRecomendGoodsMores != null ? getRecomendGoodsMores.size() : getMyShopNewGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecomendGoodsMores != null ? getRecomendGoodsMores.get(position) : getMyShopNewGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each call
        // attaches fresh listeners to fresh child views.
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_goods_item, null);
        final RoundRectImageView mIv = ViewHolder.get(itemView, R.id.iv_library);
        // Image height is half of App.screenW minus 35; for example a screenW of 1080 gives 540 -
        // 35 = 505.
        mIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
        TextView mTextName = ViewHolder.get(itemView, R.id.txt_collection_goods_name);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_collection_goods_price);
        ImageButton mImageButton = ViewHolder.get(itemView, R.id.imageButton_shpopingcart);
        // Filled by whichever branch runs, then copied to finalid for the cart button's listener.
        int goodsid = 0;
        if (getRecomendGoods != null) {
            final GetRecomendGoodsMore getRecomendGoodsMore = getRecomendGoodsMores.get(position);
            goodsid = getRecomendGoodsMores.get(position).getId();
            mTextName.setText(getRecomendGoodsMore.getName());
            TextView text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
            double costprice = getRecomendGoodsMore.getCostprice();
            // The struck-through cost price appears only when it is positive; zero or a negative
            // value hides the view.
            if (costprice > 0) {
                text_strikethrough.setVisibility(View.VISIBLE);
                text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
                // setFlags adds the strike-through flag to the paint's existing flags.
                text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                text_strikethrough.setVisibility(View.GONE);
            }
            TextView mTvLogistics = (TextView) ViewHolder.get(itemView, R.id.tv_logistics);
            TextView mTvDistances = (TextView) ViewHolder.get(itemView, R.id.tv_distance);
            // Used only for distances of 1000 or more, so the kilometre value always has one digit
            // before the single decimal.
            DecimalFormat df = new DecimalFormat("#.0");

            // Delivery type 1 shows only the logistics label, 2 only the distance, and 3 both. Any
            // other value leaves both views as the layout inflated them.
            if (getRecomendGoodsMore.getLogisticstype() == 1) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.GONE);
            } else if (getRecomendGoodsMore.getLogisticstype() == 2) {
                mTvLogistics.setVisibility(View.GONE);
                mTvDistances.setVisibility(View.VISIBLE);
                // Below 1000 the distance is truncated to whole metres, so 856.7 gives "到店856m".
                // Otherwise it is divided by 1000 and formatted, so 2360 gives 2.36 and then
                // "到店2.4km".
                if (getRecomendGoodsMore.getGooddistance() < 1000) {
                    mTvDistances.setText("到店" + (int) getRecomendGoodsMore.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店" + df.format(getRecomendGoodsMore.getGooddistance() / 1000) + "km");
                }
            } else if (getRecomendGoodsMore.getLogisticstype() == 3) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.VISIBLE);
                if (getRecomendGoodsMore.getGooddistance() < 1000) {
                    mTvDistances.setText("到店" + (int) getRecomendGoodsMore.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店" + df.format(getRecomendGoodsMore.getGooddistance() / 1000) + "km");
                }
            }
            // Here the price is a string and is parsed with Double.parseDouble, so a non-empty
            // non-numeric value throws NumberFormatException. A null or empty price shows "¥0.00".
            if (!TextUtils.isEmpty(getRecomendGoodsMore.getPrice())) {
                mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getRecomendGoodsMore.getPrice())));
            } else {
                mTextPrice.setText("¥0.00");
            }
            // With no image URL, displayImage is not called and the view keeps the layout's image.
            if (!TextUtils.isEmpty(getRecomendGoodsMore.getImg())) {
                App.getInstance().getImageLoader().displayImage(getRecomendGoodsMore.getImg(), mIv, UIUtils.getDisplayImageSquare());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the shop mode in MyStoreSelfGoods.myStoreSelfGoods.shoporcity is "2",
                    // typeid "2" is sent; for any other value "1" is sent. That static instance
                    // must be set before the cell is tapped.
                    if (getRecomendGoodsMores != null) {
                        if ("2".equals(MyStoreSelfGoods.myStoreSelfGoods.shoporcity)) {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("userid", MyStoreSelfDetail.userid).putExtra("goodsid", getRecomendGoodsMores.get(position).getId() + "").putExtra("isorder", isorder).putExtra("user", getNearUserInfo));
                        } else {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("userid", MyStoreSelfDetail.userid).putExtra("goodsid", getRecomendGoodsMores.get(position).getId() + "").putExtra("isorder", isorder).putExtra("user", getNearUserInfo));
                        }
                    } else {
                        ToastUtils.makeText(context, "商品已下架");
                    }
                }
            });
        } else {
            // Shop-goods branch: the price is numeric here and goes straight to
            // CommonUtils.getDouble with no parsing.
            GetMyShopNewGoods getMyShopNewGoods = getMyShopNewGoodsList.get(position);
            goodsid = getMyShopNewGoodsList.get(position).getId();
            mTextName.setText(getMyShopNewGoods.getName());
            mTextPrice.setText("¥" + CommonUtils.getDouble(getMyShopNewGoods.getPrice()));
            TextView text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
            double costprice = getMyShopNewGoods.getCostprice();
            if (costprice > 0) {
                text_strikethrough.setVisibility(View.VISIBLE);
                text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
                text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                text_strikethrough.setVisibility(View.GONE);
            }
            TextView mTvLogistics = (TextView) ViewHolder.get(itemView, R.id.tv_logistics);
            TextView mTvDistances = (TextView) ViewHolder.get(itemView, R.id.tv_distance);
            DecimalFormat df = new DecimalFormat("#.0");

            if (getMyShopNewGoods.getLogisticstype() == 1) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.GONE);
            } else if (getMyShopNewGoods.getLogisticstype() == 2) {
                mTvLogistics.setVisibility(View.GONE);
                mTvDistances.setVisibility(View.VISIBLE);
                if (getMyShopNewGoods.getGooddistance() < 1000) {
                    mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店" + df.format(getMyShopNewGoods.getGooddistance() / 1000) + "km");
                }
            } else if (getMyShopNewGoods.getLogisticstype() == 3) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.VISIBLE);
                if (getMyShopNewGoods.getGooddistance() < 1000) {
                    mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店" + df.format(getMyShopNewGoods.getGooddistance() / 1000) + "km");
                }
            }
            // 图片加载完成后记录位图，以便回收旧位图
            if (!TextUtils.isEmpty(getMyShopNewGoods.getImg())) {
                // Unlike the recommendation branch, this load has a listener, so each finished
                // bitmap is recorded for recycling.
                App.getInstance().getImageLoader().displayImage(getMyShopNewGoods.getImg(), mIv, UIUtils.getDisplayImageSquare(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Keyed by the adapter position, so a later load for the same position can
                        // recycle this bitmap.
                        addRecycleBitmap(position, bitmap);
                    }
                });
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMyShopNewGoodsList!=null){
                        if ("2".equals(MyStoreSelfGoods.myStoreSelfGoods.shoporcity)) {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "2").putExtra("userid", MyStoreSelfDetail.userid).putExtra("goodsid", getMyShopNewGoodsList.get(position).getId() + "").putExtra("isorder", isorder).putExtra("user", getNearUserInfo));
                        } else {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("userid", MyStoreSelfDetail.userid).putExtra("goodsid", getMyShopNewGoodsList.get(position).getId() + "").putExtra("isorder", isorder).putExtra("user", getNearUserInfo));
                        }
                    }else{
                        ToastUtils.makeText(context,"商品已下架");
                    }


                }
            });
        }
        // An anonymous class can capture only an effectively final local, and goodsid is
        // reassigned above, so its value is copied here.
        final  int finalid = goodsid;
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string; a goods id of 0 is sent unchanged.
                MyStoreSelfGoods.myStoreSelfGoods.getGoodsByid(finalid + "");

            }
        });
        return itemView;
    }

    /**
     * Recycles the bitmap previously stored for a position and stores the new one. The old bitmap
     * is kept if it is the same object, is already recycled, or belongs to position 0. For
     * example, if position 3 loads A and then B, A is recycled and the map holds B. At position 0,
     * A stays unrecycled but is still replaced in the map.
     */
    public void addRecycleBitmap(int index, Bitmap bitmap) {

        if (recycleBitmaps.containsKey(index) && index != 0) {
            localBitmap = recycleBitmaps.get(index);
            if (localBitmap != null && localBitmap != bitmap && localBitmap.isRecycled() == false) {
                localBitmap.recycle();
                localBitmap = null;
            }
        }
        recycleBitmaps.put(index, bitmap);
    }
}
