/*
 * Fills a list with product cards for collected goods: image, name, price, an optional
 * struck-through cost price and delivery info chosen by logistics type. Tapping a card opens
 * GoodsDetailsActivity with typeid "2" and the goods id. Its cart button passes the id to the
 * static CollectionActivity instance. clear and addMore change the backing list in place, and
 * getList returns that same list, so callers read and change the adapter's data directly.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetCollectionByGoods;
import com.caltevex.comehelpme.ui.center.CollectionActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    private List<GetCollectionByGoods> getCollectionByGoodsList;
    private Context context;

    public GoodsAdapter(Context context,  List<GetCollectionByGoods> getCollectionByGoodsList) {
        this.context = context;
        this.getCollectionByGoodsList = getCollectionByGoodsList;
    }

    @Override
    public int getCount() {
        return getCollectionByGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCollectionByGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the goods id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetCollectionByGoods getCollectionByGoods = getCollectionByGoodsList.get(position);
        View view = LayoutInflater.from(context).inflate
                (R.layout.main_goods_item, null);
        RoundRectImageView mIv = ViewHolder.get(view, R.id.iv_library);
        TextView mTextName  = ViewHolder.get(view, R.id.txt_collection_goods_name);
        TextView mTextPrice = ViewHolder.get(view, R.id.txt_collection_goods_price);
        // The image height is half the screen width minus 35. For example, a screenW of 1080 gives
        // 505.
        mIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
        ImageButton mImageButton= ViewHolder.get(view, R.id.imageButton_shpopingcart);
        // Captured for the cart button's listener.
        final int goodsid=getCollectionByGoodsList.get(position).getId();

        TextView text_strikethrough= ViewHolder.get(view, R.id.text_strikethrough);
        double costprice = getCollectionByGoods.getCostprice();
        // The cost price is shown struck through only when it is positive. The strike-through flag
        // is added to the paint's existing flags.
        if (costprice>0){
            text_strikethrough.setVisibility(View.VISIBLE);
            text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
            text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            text_strikethrough.setVisibility(View.GONE);
        }
        TextView mTvLogistics= ViewHolder.get(view, R.id.tv_logistics);
        TextView mTvDistances= ViewHolder.get(view, R.id.tv_distance);
        // The pattern keeps one decimal digit and is used only for the kilometre text.
        DecimalFormat df = new DecimalFormat("#.0");
        // Type 1 shows the logistics label only, type 2 shows the distance only and type 3 shows
        // both. Any other value leaves both views as the layout sets them.
        if (getCollectionByGoods.getLogisticstype() == 1) {
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.GONE);

        } else if (getCollectionByGoods.getLogisticstype() == 2) {
            mTvLogistics.setVisibility(View.GONE);
            mTvDistances.setVisibility(View.VISIBLE);
            //速递到店配送
            if (getCollectionByGoods.getGooddistance() < 1000) {
                mTvDistances.setText("到店" + (int) getCollectionByGoods.getGooddistance() + "m");
            } else {
                mTvDistances.setText("到店" + df.format(getCollectionByGoods.getGooddistance() / 1000) + "km");
            }
        } else if (getCollectionByGoods.getLogisticstype() == 3) {
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.VISIBLE);
            //快递到店配送
            if (getCollectionByGoods.getGooddistance() < 1000) {
                mTvDistances.setText("到店" + (int) getCollectionByGoods.getGooddistance() + "m");
            } else {
                mTvDistances.setText("到店" + df.format(getCollectionByGoods.getGooddistance() / 1000) + "km");
            }
        }

        // A null or empty image URL skips the load, and the image view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(getCollectionByGoods.getImg())) {
            App.getInstance().getImageLoader()
                    .displayImage(getCollectionByGoods.getImg(), mIv,UIUtils.getDisplayImageSquare());
        }
        mTextName.setText(getCollectionByGoods.getName());
        mTextPrice.setText("¥" + CommonUtils.getDouble(getCollectionByGoods.getPrice()));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the id from the list when the click happens, not the value captured in
                // goodsid.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("typeid", "2")
                        .putExtra("goodsid", "" + getCollectionByGoodsList.get(position).getId()));
            }
        });
        mImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              // The static CollectionActivity.collectionActivity field must be set before this
              // button is tapped.
              CollectionActivity.collectionActivity.getGoodsByid(goodsid+"");
            }
        });
        return view;
    }

    /**
     * Clears the caller's list itself and does not notify any observer.
     */
    public void clear() {
            getCollectionByGoodsList.clear();
    }

    /**
     * Appends the items in order to the same backing list and does not notify any observer.
     */
    public void addMore(List<GetCollectionByGoods> getcollectionList) {
        for (GetCollectionByGoods getcolletion : getcollectionList)
            getCollectionByGoodsList.add(getcolletion);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<GetCollectionByGoods> getList() {
        return getCollectionByGoodsList;
    }

}
