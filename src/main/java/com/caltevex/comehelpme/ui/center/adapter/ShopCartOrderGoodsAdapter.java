/*
 * Renders each goods line of one shop's order as a display-only row: name, quantity as x plus the
 * count, unit price and image, with the row's checkbox and border button hidden.
 * ShopCartOrderAdapter and ShopCartOrderAdapter1 create one of these per shop row and set it on
 * that row's nested ListView.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class ShopCartOrderGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The shop's goods list, used directly by reference.
     */
    private List<GoodsList> goodsListList;

    public ShopCartOrderGoodsAdapter(Context context, List<GoodsList> goodsListList) {
        this.context = context;
        this.goodsListList = goodsListList;
    }
    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int positin) {
        return goodsListList.get(positin);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates a new view on every call without reusing convertView.
        View view = View.inflate(context, R.layout.shop_cart_goods_item,null);
        GoodsList goodsList = goodsListList.get(position);

        LinearLayout linearLayout = ViewHolder.get(view,R.id.ll_order_goods_item);
        // Forces the goods block visible and hides the checkbox, since this screen only displays
        // items.
        linearLayout.setVisibility(View.VISIBLE);
        CheckBox mCheck = ViewHolder.get(view,R.id.shop_cart_goods_checkbox);
        mCheck.setVisibility(View.GONE);
        TextView mTextName = ViewHolder.get(view,R.id.txt_shop_goods_name);
        TextView mTextNums = ViewHolder.get(view,R.id.txt_shopcart_goodsnum);
        ImageView mImageLogo = ViewHolder.get(view,R.id.img_shopcart_goods);
        TextView mTextPrice = ViewHolder.get(view,R.id.txt_shopcart_price);

        mTextName.setText(goodsList.getName());
        mTextNums.setText("x"+goodsList.getGoodsnum());
        // The price must be a numeric string for parseDouble; "12.5" is passed as 12.5 to
        // CommonUtils.getDouble.
        mTextPrice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));

        Button mBtnBorder = ViewHolder.get(view,R.id.btn_shop_boder);

        // Loading is skipped when the image URL is null or empty, leaving the layout's own image.
        if(!TextUtils.isEmpty(goodsList.getImg())){
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(),mImageLogo, UIUtils.getDisplayImageSquare());
        }
        mBtnBorder.setVisibility(View.GONE);

        TextView mTextSku = ViewHolder.get(view,R.id.txt_skuvalues);
        // Shows the sku text; skuvalues is only logged, and only when it is present.
        mTextSku.setText(goodsList.getSku());
        if(!TextUtils.isEmpty(goodsList.getSkuvalues())){
            LogTool.d("看看规格33",goodsList.getSkuvalues());
        }
        LogTool.d("看看规格", goodsList.getSku());
        return view;
    }

}
