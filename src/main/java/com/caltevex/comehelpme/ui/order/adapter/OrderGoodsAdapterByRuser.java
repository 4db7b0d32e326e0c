/*
 * Renders one merchant's return-goods order as a single list row: merchant logo and name, total
 * runner cost, freight, total price and the helper's earnings, with the goods nested in an
 * ExpandListView fed by GoodsAdapterByRunser. The constructor sums each good's commission times
 * its amount once. getView adds the total runner cost to that sum when it fills the earnings
 * field. All data comes from the ReturnGoodsDetail passed in, and the adapter does not change it.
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
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

/**
 * 商品列表中的商品列表
 */
public class OrderGoodsAdapterByRuser extends BaseAdapter {
    private Context context;
    private int state;
    private int positons;
    private ReturnGoodsDetail returnGoodsDetail;
    /**
     * Sum over all goods of commission × amount, filled once in the constructor; for example
     * commissions "1.50" × 2 and "0.50" × 4 give 3.0 + 2.0 = 5.0.
     */
    private Double totalCommision = 0.00;
    private boolean isHelper;

    public OrderGoodsAdapterByRuser(Context context, int state, int positions, ReturnGoodsDetail returnGoodsDetail, boolean isHelper) {
        this.isHelper = isHelper;
        this.context = context;
        this.state = state;
        this.positons = positions;
        this.returnGoodsDetail = returnGoodsDetail;
        // Commission is a string parsed with Double.parseDouble, so a null or non-numeric value
        // throws and the adapter is never built.
        for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
            totalCommision = totalCommision + Double.parseDouble(returnGoodsDetail.getGoodslist().get(i).getCommission()) * returnGoodsDetail.getGoodslist().get(i).getAmount();
        }
    }

    @Override
    public int getCount() {
        // Always one row: the whole merchant block, with its goods shown by the nested list.
        return 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is not reused; with a single row
        // this costs one inflation per getView call.
        View view = View.inflate(context, R.layout.order_goods, null);
        final LinearLayout layout = ViewHolder.get(view, R.id.layout_order_helper_botom);
        TextView mTextHelperMoney = ViewHolder.get(view, R.id.txt_order_helper_money);
        ImageView mImageLogo = ViewHolder.get(view, R.id.img_order_busines_logo);
        TextView mTextBusinesName = ViewHolder.get(view, R.id.txt_shopcart_title_name);
        TextView mTextFreight = ViewHolder.get(view, R.id.txt_order_freight);
        TextView mTextCost = ViewHolder.get(view, R.id.txt_order_runercost);
        //设置商家的Logo
        if (!TextUtils.isEmpty(returnGoodsDetail.getLogo())) {
            App.getInstance().getImageLoader().displayImage(returnGoodsDetail.getLogo(), mImageLogo, UIUtils.getDisplayImageShop());
        }
        //设置商家名字
        if (!TextUtils.isEmpty(returnGoodsDetail.getName())) {
            mTextBusinesName.setText(returnGoodsDetail.getName());
        }
        //总额
        TextView mTextTotalMoney = (TextView) ViewHolder.get(view, R.id.txt_order_total_money);
        //设置总佣金
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
            // Runner cost is shown as stored, while freight below is parsed and formatted through
            // CommonUtils.getDouble; an empty value in either shows ¥0.00.
            mTextCost.setText("¥" + returnGoodsDetail.getTotalrunnercost());
        } else {
            mTextCost.setText("¥0.00");
        }
        //设置总运费
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalfreight())) {
            mTextFreight.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalfreight())));
        } else {
            mTextFreight.setText("¥0.00");
        }
        //判断消费类型
        switch (returnGoodsDetail.getConsumptiontype()) {
            // Every consumption type takes the default branch, so all types show the same total
            // and earnings.
            default:
                // Total price is parsed without an emptiness check, so an empty or non-numeric
                // value throws here.
                mTextTotalMoney.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalprice())));//总花费
                if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())) {
                    // Earnings add the total runner cost to the commission sum; for example 5.0 +
                    // "3" gives 8.0 before formatting. With no runner cost, only the sum is shown.
                    mTextHelperMoney.setText("¥" + CommonUtils.getDouble(totalCommision + Double.parseDouble(returnGoodsDetail.getTotalrunnercost())));//帮手盈利
                } else {
                    mTextHelperMoney.setText("¥" + CommonUtils.getDouble(totalCommision));
                }

                break;
        }
        //设置商品列表
        ExpandListView mListView = ViewHolder.get(view, R.id.lv_order_goods);
        // The nested goods list receives this adapter's state, position and helper flag, plus the
        // detail itself and its user id.
        mListView.setAdapter(new GoodsAdapterByRunser(context, state, positons, returnGoodsDetail.getGoodslist(), isHelper, returnGoodsDetail, returnGoodsDetail.getUserid()));
        TextView mTextDeliveries = ViewHolder.get(view, R.id.order_deliveries);

        //隐藏按钮
        LinearLayout mLayoutSure = ViewHolder.get(view, R.id.layout_sure_revice);
        LinearLayout mLayoutMoney = ViewHolder.get(view, R.id.layout_make_money);
        LinearLayout mLayoutMoney1 = ViewHolder.get(view, R.id.layout_make_money1);
        // Visibility is fixed: the confirm-receipt section and the second earnings section are
        // hidden and the first earnings section is shown, whatever the order's state.
        mLayoutMoney1.setVisibility(View.GONE);
        mLayoutSure.setVisibility(View.GONE);
        mLayoutMoney.setVisibility(View.VISIBLE);
        return view;
    }
}
