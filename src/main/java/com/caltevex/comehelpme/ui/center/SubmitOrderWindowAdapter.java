/*
 * Presents a list of Logistics options as single-choice rows and pushes the chosen option's name,
 * price, id and code into public static fields of SubmitAfterSales, CostSet, ShopCartOrderMake,
 * ActivityAddFreightInfo, CheckoutCounter and AddComplain. The selected position lives in imgTag.
 * A row click updates those fields, stores the position and calls notifyDataSetChanged, and the
 * next getView pass redraws the tick and writes the fields again for the selected row. The flag
 * given at construction switches modes: 0 turns the last row into an add-bank-card entry and hides
 * prices, while 3 only hides prices.
 */
package com.caltevex.comehelpme.ui.center;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.Logistics;
import com.caltevex.comehelpme.ui.home.mystore.CostSet;
import com.caltevex.comehelpme.ui.order.ActivityAddFreightInfo;
import com.caltevex.comehelpme.ui.order.AddComplain;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.ui.order.SubmitAfterSales;
import com.caltevex.comehelpme.ui.wallet.AddBankCard;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 物流方式的Adapter
 */

public class SubmitOrderWindowAdapter extends BaseAdapter {


    private Context context;

    private ImageView[] iamges;

    private List<Logistics> logisticsList;

    /**
     * Position of the selected row; it starts at 0, so the first row is ticked and its values are
     * published as soon as it is drawn.
     */
    private int imgTag;

    /**
     * Display mode chosen by the caller; only 0 and 3 change what getView does, and any other
     * value shows prices and a normal last row.
     */
    private int flag;

    public SubmitOrderWindowAdapter(Context context, List<Logistics> logisticsList,
                                    int flag) {
        this.context = context;
        this.logisticsList = logisticsList;
        this.flag = flag;
        // One slot per row, sized from the list at construction; getView stores each row's tick
        // image in the slot for its position.
        iamges = new ImageView[logisticsList.size()];
    }

    @Override
    public int getCount() {
        return logisticsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Logistics object, so callers of getItem receive an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so each bind also
        // gets a new click listener tied to this position.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.logistics, null);
        TextView mTextName = ViewHolder.get(itemView, R.id.txt_logistics_name);
        final TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_logistics_price);
        final ImageView mImageTag = ViewHolder.get(itemView, R.id.img_logistics_flag);
        //数组
        iamges[position] = mImageTag;
        //状态记录器
        if (imgTag == position) {
            // The selected row publishes its values here, during drawing, so the static fields
            // follow imgTag even before any click; setIschecked keeps the entity's checked flag in
            // step with the tick.
            mImageTag.setVisibility(View.VISIBLE);
            SubmitAfterSales.reson = logisticsList.get(position).getName();
            SubmitAfterSales.platbasevalueid = logisticsList.get(position).getPlatbasevalueid();

            CostSet.money = logisticsList.get(position).getName();
            //确认支付物流方式
            ShopCartOrderMake.type = logisticsList.get(position).getName();
            ShopCartOrderMake.money = logisticsList.get(position).getPrice();
            //快递公司
            ActivityAddFreightInfo.companyName = logisticsList.get(position).getName();
            CheckoutCounter.szxQuickNumerical = logisticsList.get(position).getSzxQuickNumerical();
            logisticsList.get(position).setIschecked(true);
            //投诉
            AddComplain.reson = logisticsList.get(position).getName();
            AddComplain.resonid = logisticsList.get(position).getPlatbasevalueid();
        } else {
            // Every other row loses its tick and its entity flag, so after a full pass at most one
            // Logistics is checked.
            mImageTag.setVisibility(View.GONE);
            logisticsList.get(position).setIschecked(false);
        }
        mTextName.setText(logisticsList.get(position).getName());
        // getName() must not be null, because equals is called on it; the door-service option
        // shows no price.
        if (logisticsList.get(position).getName().equals("上门消费")) {
            mTextPrice.setVisibility(View.INVISIBLE);
        }
        // Example: for the helper-delivery option priced 5.0, the row reads "¥5.0" followed by the
        // negotiation note naming App.CITYHELP.
        if (logisticsList.get(position).getName().equals(App.CITYHELP + "送货")) {
            mTextPrice.setText("¥" + logisticsList.get(position).getPrice() + " (你可以与" + App.CITYHELP + "协商跑路费)");
        } else if (logisticsList.get(position).getName().equals("物流送货")) {
            // For logistics delivery, a null price leaves the price text as inflated, and a price
            // of exactly 0 shows free shipping instead of ¥0.0.
            if (logisticsList.get(position).getPrice() != null) {
                if (logisticsList.get(position).getPrice() == 0) {
                    mTextPrice.setText("包邮");
                } else {
                    mTextPrice.setText("¥" + logisticsList.get(position).getPrice());
                }
            }

        } else {
            mTextPrice.setText("¥" + logisticsList.get(position).getPrice());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tick's visibility shows whether this row is already the selection.
                if (mImageTag.getVisibility() == View.VISIBLE) {

                    // Clicking the ticked row resets every published field to its empty value: an
                    // empty string, null or 0.
                    SubmitAfterSales.reson = "";
                    SubmitAfterSales.platbasevalueid = null;
                    CostSet.money = "";
                    ShopCartOrderMake.type = "";
                    ShopCartOrderMake.money = 0.0;
                    CheckoutCounter.szxQuickNumerical = "";
                    ActivityAddFreightInfo.companyName = "";
                    AddComplain.reson = "";
                    AddComplain.resonid = 0;
                    logisticsList.get(position).setIschecked(false);
                } else {
                    CheckoutCounter.szxQuickNumerical = logisticsList.get(position).getSzxQuickNumerical();
                    SubmitAfterSales.reson = logisticsList.get(position).getName();
                    SubmitAfterSales.platbasevalueid = logisticsList.get(position).getPlatbasevalueid();
                    CostSet.money = logisticsList.get(position).getName();
                    //确认支付物流方式
                    ShopCartOrderMake.type = logisticsList.get(position).getName();
                    ShopCartOrderMake.money = logisticsList.get(position).getPrice();
                    //快递公司
                    ActivityAddFreightInfo.companyName = logisticsList.get(position).getName();
                    //投诉
                    AddComplain.reson = logisticsList.get(position).getName();
                    AddComplain.resonid = logisticsList.get(position).getPlatbasevalueid();
                    logisticsList.get(position).setIschecked(true);

                }
                // The position is stored whichever branch ran, and notifyDataSetChanged makes
                // getView redraw every row against it.
                imgTag = position;

                notifyDataSetChanged();
            }
        });


        if (flag != 3) {
            // Example: with flag 0 and three items, position 2 (getCount() - 1) is relabelled as
            // the add-bank-card row; its tick is hidden and its click listener replaced, so a tap
            // opens AddBankCard instead of selecting.
            if (position + 1 == getCount()) {

                if (flag == 0) {
                    mImageTag.setVisibility(View.INVISIBLE);

                    mTextName.setText("添加银行卡");
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AddBankCard.class));
                        }
                    });
                }
            }
        }


        // Price visibility is decided last, so it overrides any price text set above for these
        // modes.
        if (flag == 0 || flag == 3) {
            mTextPrice.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

}
