/*
 * Builds the goods rows of an order detail for a consumer or a helper. Each row shows image, name,
 * price, quantity, SKU, commission and, when flag is set, a seven-day-return badge. It also shows
 * an after-sale button whose label and style follow the item's isreturn, and whose visibility
 * follows state, flag, isHelper and issupportreturn. On tap, isreturn 1 asks ConsumerOrderDetails
 * to check expiry, 2 opens a dialog saying the goods are already in after-sale, and 3 opens
 * RefundRecorde with the order number from returnGoodsDetail.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.ui.order.ConsumerOrderDetails;
import com.caltevex.comehelpme.ui.order.RefundRecorde;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 订单商品列表的适配器
 */
public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private int state;
    /**
     * Gates both the seven-day badges and the consumer's after-sale button.
     */
    private boolean flag;
    private boolean isHelper;
    private List<GoodsList> goodsListList;
    /**
     * Read only on tap of an item whose isreturn is 3, for its order number.
     */
    private ReturnGoodsDetail returnGoodsDetail;

    public GoodsAdapter(boolean isHelper, boolean flag, Context context, int state, List<GoodsList> goodsListList, ReturnGoodsDetail returnGoodsDetail) {
        this.context = context;
        this.state = state;
        this.goodsListList = goodsListList;
        this.returnGoodsDetail = returnGoodsDetail;
        this.flag = flag;
        this.isHelper = isHelper;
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
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the VISIBLE settings below apply only to this
        // row and nothing carries over from another position.
        itemView = View.inflate(context, R.layout.order_goods_item, null);
        TextView mTextComision = ViewHolder.get(itemView, R.id.txt_order_commision);
        //不支持七天无理由退货
        TextView mTextSevenNoReason = ViewHolder.get(itemView, R.id.txt_goods_seven_noreason);
        //支持七天无理由退货
        TextView mTextSeven = ViewHolder.get(itemView, R.id.txt_goods_seven);
        //判断是否支持七天无理由退货
        if (goodsListList.get(position).getServiceguarantee() != null) {
            //表示不支持七天无理由退货
            if ((goodsListList.get(position).getServiceguarantee() == 1)&&flag) {
                // Guarantee 1 shows the no-return-without-reason badge and 2 the seven-day badge,
                // each only when flag is true. Any other value, or a false flag, shows neither.
                mTextSevenNoReason.setVisibility(View.VISIBLE);
            } else if (goodsListList.get(position).getServiceguarantee() == 2&&flag) {//支持七天无理由退货
                mTextSeven.setVisibility(View.VISIBLE);
            }
        }
        GoodsList goodsList = goodsListList.get(position);

        //SKU
        TextView mTextFilter = ViewHolder.get(itemView, R.id.order_sku_values);
        // An empty SKU leaves the layout's own text in place.
        if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
            mTextFilter.setText(goodsList.getSkuvalues());
        }
        TextView service = ViewHolder.get(itemView, R.id.btn_order_customer_service);
        LinearLayout mLayoutCommision = ViewHolder.get(itemView, R.id.layout_commision);
        ImageView mImageGoods = ViewHolder.get(itemView, R.id.img_order_goods);
        TextView mTextName = ViewHolder.get(itemView, R.id.txt_order_name);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_order_price);
        TextView mTextNum = ViewHolder.get(itemView, R.id.txt_order_num);
        // An empty or null commission shows ¥0.0, because concatenating the double 0.0 gives
        // "0.0". A non-empty value must parse as a number.
        if (!TextUtils.isEmpty(goodsList.getCommission()))
            mTextComision.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getCommission())));
        else
            mTextComision.setText("¥" + 0.0);

        //显示LOGO
        if (!TextUtils.isEmpty(goodsList.getImg()))
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), mImageGoods, UIUtils.getDisplayImageSquare());
        mTextName.setText(goodsList.getName());
        // An empty or null price shows ¥0.0. A non-empty price must be a numeric string, because
        // parseDouble throws on non-numeric text.
        if (!TextUtils.isEmpty(goodsList.getPrice()))
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        else
            mTextPrice.setText("¥" + 0.0);
        // Prefixes the quantity with x, so an amount of 2 displays as x2.
        mTextNum.setText("x" + goodsList.getAmount());
        //申请售后的显示
        if (goodsListList.get(position).getIsreturn() == 3) {
            // isreturn 3 means an after-sale exists, so the button reads as view after-sale in
            // red. Every other value reads as apply for after-sale in gray.
            service.setText("查看售后");
            //改变样式
            service.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coners_red));
            service.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            service.setText("申请售后");
            //改变样式
            service.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_coners_black));
            service.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }
        // A helper sees the commission block and skips the consumer rule below. For a consumer the
        // button shows only when state is at least 4 and not 8, flag is true, and issupportreturn
        // is non-null and non-zero. For example, state 5 with flag true and issupportreturn 1
        // shows it, and state 8 does not.
        if (isHelper) {//判断是不是跑腿员

            mLayoutCommision.setVisibility(View.VISIBLE);

        } else if (state >= 4 && flag && state != 8&&goodsList.getIssupportreturn()!=null&&goodsList.getIssupportreturn() != 0) {//处理顾客需要做到所有的数据显示都正常

            service.setVisibility(View.VISIBLE);
        }

        // This check runs for helpers and consumers alike. In state 8 the button shows only for
        // goods whose isreturn is 3.
        if (state == 8 && goodsList.getIsreturn() == 3) {//用于显示申请售后的商品显示
            service.setVisibility(View.VISIBLE);
        }

        // The item is re-read by position at tap time. isreturn values other than 1, 2 and 3 do
        // nothing.
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsListList.get(position).getIsreturn() == 1) {//表示是否有发起售后
                    ConsumerOrderDetails.getInstance().isExpire(goodsListList.get(position).getId(), goodsListList.get(position).getGoodsid());
                } else if (goodsListList.get(position).getIsreturn() == 2) {
                    context.startActivity(new Intent(context, DialogActivity.class).
                            putExtra("istitle", false).
                            putExtra("msg", "商品正在售后中，请到售后列表查看").
                            putExtra("isScanner", true));
                } else if (goodsListList.get(position).getIsreturn() == 3) {
                    // Passes the order number from returnGoodsDetail, so that object must be
                    // non-null whenever an isreturn-3 button can be tapped.
                    context.startActivity(new Intent(context, RefundRecorde.class).
                            putExtra("orderno", returnGoodsDetail.getOrderno()).
                            putExtra("inventoryID", goodsListList.get(position).getInventoryid()));
                }
            }
        });

        return itemView;
    }
}
