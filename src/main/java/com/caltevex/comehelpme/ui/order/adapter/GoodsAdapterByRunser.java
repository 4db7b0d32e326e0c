/*
 * Builds the goods rows of the helper's order detail: SKU, image, name, price, quantity and
 * commission, formatted like GoodsAdapter's rows. There is no button and no tap handling, so each
 * row is display only.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 用于显示跑腿端订单详情的Adapter
 */
public class GoodsAdapterByRunser extends BaseAdapter {
    private Context context;
    private int state;
    private List<GoodsList> goodsListList;
    private int positions;
    private boolean isHelper;
    private ReturnGoodsDetail returnGoodsDetail;

    private int ruserid;
    public GoodsAdapterByRunser(Context context, int state, int positions, List<GoodsList> list,
                                boolean isHelper, ReturnGoodsDetail returnGoodsDetail,int ruserid) {
        this.context = context;
        this.state = state;
        this.positions = positions;
        this.goodsListList = list;
        this.isHelper = isHelper;
        this.returnGoodsDetail = returnGoodsDetail;
        this.ruserid =ruserid;
    }


    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not used.
        View view = View.inflate(context, R.layout.order_goods_item_byrun, null);
        TextView mTextComision = ViewHolder.get(view, R.id.txt_order_commision);
        GoodsList goodsList = goodsListList.get(position);
        //SKU
        TextView mTextSku = ViewHolder.get(view, R.id.order_sku_values);
        // An empty SKU leaves the layout's own text in place.
        if (!TextUtils.isEmpty(goodsList.getSkuvalues()))
            mTextSku.setText(goodsList.getSkuvalues());
        LinearLayout layout = ViewHolder.get(view, R.id.layout_commision);
        ImageView mImageGoods = ViewHolder.get(view, R.id.img_order_goods);
        TextView mTextName = ViewHolder.get(view, R.id.txt_order_name);
        TextView mTextPrice = ViewHolder.get(view, R.id.txt_order_price);
        TextView mTextNum = ViewHolder.get(view, R.id.txt_order_num);
        // An empty or null commission shows ¥0.0. A non-empty value must be numeric text, because
        // Double.parseDouble throws on anything else.
        if (!TextUtils.isEmpty(goodsList.getCommission()))
            mTextComision.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getCommission())));
        else
            mTextComision.setText("¥" + 0.0);
        //显示LOGO
        if (!TextUtils.isEmpty(goodsList.getImg()))
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), mImageGoods, UIUtils.getDisplayImageSquare());
        mTextName.setText(goodsList.getName());
        // Price follows the same rule: empty shows ¥0.0, and non-empty text is parsed and
        // formatted by CommonUtils.getDouble.
        if (!TextUtils.isEmpty(goodsList.getPrice()))
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        else
            mTextPrice.setText("¥" + 0.0);
        // Prefixes the quantity with x, so an amount of 4 displays as x4.
        mTextNum.setText("x" + goodsList.getAmount());

        return view;
    }
}
