/*
 * Shows a store's new goods as grid cells, each with name, price, an optional struck-through cost
 * price and a logistics or distance label set by the goods' logistics type. getView fills each
 * cell from the list entry at its position. A tap on the cell opens GoodsDetailsActivity for that
 * goods. A tap on the cart button is passed through the adapter's own onClick to the Callback, and
 * the button carries the goods id as its tag. Only the five-argument constructor sets that
 * Callback, and fromMystore 5 turns the cart button off.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The adapter is the click listener for every row's cart button, so all cart clicks meet in
 * onClick below.
 */
public class NewGoodsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    /**
     * Not read by the cells; it is passed unchanged as the "user" extra to the detail screen.
     */
    private GetNearUserInfo getNearUserInfo;
    /**
     * Compared only with 5; the three-argument constructor leaves it at 0, so the cart button
     * stays visible.
     */
    private int fromMystore;
    /**
     * Null unless the five-argument constructor was used, and then cart clicks do nothing.
     */
    private Callback myCallback;

    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo) {
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
    }

    /**
     * Only this constructor stores the callback. With fromMystore 5 the cart
     * button is hidden and the row is disabled. The callback receives cart button clicks.
     */
    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo, int fromMystore, Callback callback) {
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.myCallback = callback;
        this.fromMystore = fromMystore;
    }

    /**
     * Sets the mode but no callback, so cart clicks are ignored even when the button is shown.
     */
    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo, int fromMystore) {
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.fromMystore = fromMystore;
    }

    @Override
    public int getCount() {
        return getMyShopNewGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyShopNewGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    /**
     * Builds the holder, tags the cart button with the goods id, then binds image, name, prices
     * and logistics text, and sets both click listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder myViewHolder = null;
        if (myViewHolder == null) {
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.near_recomend_grid, null);
            myViewHolder.mTextName = (TextView) convertView.findViewById(R.id.txt_recomend_name);
            myViewHolder.mTextPrice = (TextView) convertView.findViewById(R.id.txt_recomend_price);
            myViewHolder.mImageButton = (ImageButton) convertView.findViewById(R.id.imageButton_shpopingcart);
            myViewHolder.mTvLogistics = (TextView) convertView.findViewById(R.id.tv_logistics);
            myViewHolder.mTvDistances = (TextView) convertView.findViewById(R.id.tv_distance);
            myViewHolder.text_strikethrough = (TextView) convertView.findViewById(R.id.text_strikethrough);
            // Mode 5 hides the cart button and disables the row view.
            if (fromMystore == 5) {
                myViewHolder.mImageButton.setVisibility(View.GONE);
                convertView.setEnabled(false);
            }
            //将商品id保存在按钮的Tag中，以便点击时进行获取
            myViewHolder.mImageButton.setTag(getMyShopNewGoodsList.get(position).getId());
            Log.i("商品id", "" + getMyShopNewGoodsList.get(position).getId());

            myViewHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_home_goods);
            // The holder is kept as the view's tag so a later call can read it back.
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        GetMyShopNewGoods getMyShopNewGoods = getMyShopNewGoodsList.get(position);
        // An empty image URL leaves the image view as the layout drew it.
        if (!TextUtils.isEmpty(getMyShopNewGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyShopNewGoods.getImg(), myViewHolder.mIv, UIUtils.getDisplayImageSquare());
        }
        myViewHolder.mTextName.setText(getMyShopNewGoods.getName());
        myViewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(getMyShopNewGoods.getPrice()));
        double costprice = getMyShopNewGoods.getCostprice();
        // A cost price above zero is shown struck through next to the price. Zero or less hides
        // that text.
        if (costprice > 0) {
            myViewHolder.text_strikethrough.setVisibility(View.VISIBLE);
            myViewHolder.text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
            // setFlags adds the strike-through flag to the paint's existing flags.
            myViewHolder.text_strikethrough.getPaint().setFlags(myViewHolder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            myViewHolder.text_strikethrough.setVisibility(View.GONE);
        }

        // Keeps one decimal place for kilometres, e.g. 3000 becomes "3.0".
        DecimalFormat df = new DecimalFormat("#.0");

        // Type 1 shows only the logistics label, type 2 only the distance, and type 3 both. Other
        // values leave both views as in the layout.
        if (getMyShopNewGoods.getLogisticstype() == 1) {
            myViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            myViewHolder.mTvDistances.setVisibility(View.GONE);
        } else if (getMyShopNewGoods.getLogisticstype() == 2) {
            myViewHolder.mTvLogistics.setVisibility(View.GONE);
            myViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            // Under 1000 the distance is cut to whole metres, e.g. 350.7 gives "350m". From 1000
            // up it is shown in km.
            if (getMyShopNewGoods.getGooddistance() < 1000) {
                myViewHolder.mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
            } else {
                myViewHolder.mTvDistances.setText("到店" + df.format(((getMyShopNewGoods.getGooddistance()) / 1000)) + "km");
            }
        } else if (getMyShopNewGoods.getLogisticstype() == 3) {
            myViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            myViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            if (getMyShopNewGoods.getGooddistance() < 1000) {
                myViewHolder.mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
            } else {
                myViewHolder.mTvDistances.setText("到店" + df.format(((getMyShopNewGoods.getGooddistance()) / 1000)) + "km");
            }
        }
        // The detail screen gets typeid "1", the static MyStoreSelfDetail.userid, the goods id as
        // text and isorder true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("typeid", "1")
                        .putExtra("userid", MyStoreSelfDetail.userid)
                        .putExtra("goodsid", "" + getMyShopNewGoodsList.get(position).getId())
                        .putExtra("isorder", true)
                        .putExtra("user", getNearUserInfo));
            }
        });
        myViewHolder.mImageButton.setOnClickListener(this);
        // An entry with id 0 still counts in getCount, but its cell is hidden.
        if (getMyShopNewGoodsList.get(position).getId() == 0) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MyViewHolder {
        private TextView mTextName;
        private TextView mTextPrice;
        private ImageButton mImageButton;
        private ImageView mIv;
        private TextView mTvLogistics;
        private TextView mTvDistances;
        private TextView text_strikethrough;
    }

    /**
     * Implemented by the host screen, which can read the goods id from the tag of the clicked
     * view.
     */
    public interface Callback {
        public void myClick(View view);
    }

    /**
     * Forwards the tapped cart button if a callback was set.
     */
    @Override
    public void onClick(View v) {
        if (myCallback != null) {
            myCallback.myClick(v);
        }
    }
}
