/*
 * Shows a single order card: shop header, goods list, freight, runner cost, total price and, for
 * helpers, a commission figure. The constructor sums commission times amount over the goods once.
 * getView adds the order's runner cost to that sum and hands the goods rows to a nested
 * GoodsAdapter. The adapter always reports one row, for the one ReturnGoodsDetail it was given.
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

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

public class OrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private int state;
    private int positons;
    private ReturnGoodsDetail returnGoodsDetail;
    /**
     * The constructor fills this with the sum over the goods of commission times amount. It is
     * never reset, so it applies only to the detail passed in.
     */
    private Double totalCommision = 0.0;
    private boolean isHelper;


    public OrderGoodsAdapter(Context context, int state, int positons, ReturnGoodsDetail returnGoodsDetail,boolean isHelper) {
        this.context = context;
        this.state = state;
        this.positons = positons;
        this.returnGoodsDetail = returnGoodsDetail;
        for (int i = 0; i < returnGoodsDetail.getGoodslist().size(); i++) {
            // Each commission string is parsed with Double.parseDouble, so a null, empty or
            // non-numeric value throws here and the adapter is not created. For example,
            // commission "2.5" with amount 3 adds 7.5.
            totalCommision += Double.parseDouble(returnGoodsDetail.getGoodslist().get(i).getCommission()) * (returnGoodsDetail.getGoodslist().get(i).getAmount());
        }
        this.isHelper = isHelper;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.order_goods, null);
        ImageView mImageBusinesRight = (ImageView) ViewHolder.get(view, R.id.img_order_busines_right);
        mImageBusinesRight.setVisibility(View.VISIBLE);
        LinearLayout mLayoutBusinesTop = (LinearLayout) ViewHolder.get(view, R.id.layout_busines_top);
        // Tapping the shop header opens the shop's page by its shopid.
        mLayoutBusinesTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BusinessActivity.class).putExtra("shopid", returnGoodsDetail.getShopid()));
            }
        });
        final LinearLayout mLayoutComission = (LinearLayout) ViewHolder.get(view, R.id.layout_order_helper_botom);
        // The commission block is made visible only for helpers, but its text is filled in either
        // way.
        if (isHelper){
            mLayoutComission.setVisibility(View.VISIBLE);
        }
        TextView mTextCommsion = (TextView) ViewHolder.get(view,R.id.txt_order_helper_money);
        // The commission shown is the goods commission plus the runner cost, so 7.5 plus "5" gives
        // 12.5. An empty runner cost shows the goods commission alone. A non-numeric runner cost
        // throws.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())){
            mTextCommsion.setText("¥"+CommonUtils.getDouble((totalCommision+Double.parseDouble(returnGoodsDetail.getTotalrunnercost()))));
        }else{
            mTextCommsion.setText("¥"+CommonUtils.getDouble(totalCommision));
        }
        ImageView mImageLogo = (ImageView) ViewHolder.get(view, R.id.img_order_busines_logo);
        TextView mTextBusinesName = (TextView) ViewHolder.get(view, R.id.txt_shopcart_title_name);
        TextView mTextFreight = (TextView)ViewHolder.get(view, R.id.txt_order_freight);
        TextView mTextCost = (TextView)ViewHolder.get(view,R.id.txt_order_runercost);
        if (!TextUtils.isEmpty(returnGoodsDetail.getLogo())) {
            App.getInstance()
                    .getImageLoader()
                    .displayImage(returnGoodsDetail.getLogo(), mImageLogo, UIUtils.getDisplayImageShop());
        }
        mTextBusinesName.setText(returnGoodsDetail.getName());
        TextView mTextTotalMoney = (TextView) ViewHolder.get(view, R.id.txt_order_total_money);
        // Freight of zero or less, or an empty value, shows the free-shipping label 包邮 instead of
        // an amount.
        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalfreight())){
            Double freight = Double.parseDouble(returnGoodsDetail.getTotalfreight());
            if (freight > 0) {
                mTextFreight.setText("¥" + CommonUtils.getDouble(freight));
            } else {
                mTextFreight.setText("包邮");
            }
        }else {
            mTextFreight.setText("包邮");
        }

        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalrunnercost())){
            mTextCost.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalrunnercost())));
        }else {
            // An empty runner cost shows a fixed two-decimal zero. The empty total price below
            // shows "¥0.0" with one decimal.
            mTextCost.setText("¥0.00");
        }

        if (!TextUtils.isEmpty(returnGoodsDetail.getTotalprice())){
            mTextTotalMoney.setText("¥" + CommonUtils.getDouble(Double.parseDouble(returnGoodsDetail.getTotalprice())));
        }else {
            mTextTotalMoney.setText("¥0.0");
        }
        ExpandListView mListView = (ExpandListView)ViewHolder.get(view,R.id.lv_order_goods);
        // GoodsAdapter gets the helper flag, the order state and the whole detail along with its
        // goods list. The ExpandListView hosts it inside this single row.
        mListView.setAdapter(new GoodsAdapter(isHelper,true,context,state,returnGoodsDetail.getGoodslist(),returnGoodsDetail));


        TextView view1 = ViewHolder.get(view, R.id.order_deliveries);
        LinearLayout mLayout = ViewHolder.get(view, R.id.layout_sure_revice);
        LinearLayout mlayoutmake = ViewHolder.get(view, R.id.layout_make_money);
        LinearLayout mlayoutmake1 = ViewHolder.get(view, R.id.layout_make_money1);

        // The make-money layout is always shown, and the receive-confirmation and second
        // make-money layouts are always hidden, whatever the state.
        mlayoutmake.setVisibility(View.VISIBLE);
        mLayout.setVisibility(View.GONE);
        mlayoutmake1.setVisibility(View.GONE);
        return view;
    }

}
