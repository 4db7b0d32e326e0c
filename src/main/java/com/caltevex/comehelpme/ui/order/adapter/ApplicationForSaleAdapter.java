/*
 * Provides a fixed menu of two after-sales choices: row 0 asks for a return plus refund, and row 1
 * asks for a refund only. Tapping a row opens SubmitAfterSales with the goods info, the row
 * position and the comeTheDoor flag. It also passes the chat order card, converted to a JSON
 * string by fastjson, as "hxData".
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.ApplyReturnGoodsInfo;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.ui.order.SubmitAfterSales;
import com.caltevex.comehelpme.utils.ViewHolder;

public class ApplicationForSaleAdapter extends BaseAdapter {
    private Context context;
    private ApplyReturnGoodsInfo getGoodsInfo;
    private ChatOrderCardData chatOrderCardData;
    /**
     * This is set once in the constructor and is true only when the consumption type is 3. It is
     * sent unchanged with both choices.
     */
    boolean comeTheDoor = false;

    public ApplicationForSaleAdapter(Context context, ApplyReturnGoodsInfo applyReturnGoodsInfo, ChatOrderCardData chatOrderCardData) {
        this.context = context;
        this.getGoodsInfo = applyReturnGoodsInfo;
        this.chatOrderCardData = chatOrderCardData;
        if (applyReturnGoodsInfo.getConsumptiontype() == 3) {
            comeTheDoor = true;
        }
    }

    @Override
    public int getCount() {
        // The row count is always 2, whatever data was passed in. getItem and getItemId return
        // placeholders because nothing here reads them.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so each click listener is tied to the position it
        // was built for.
        View view = LayoutInflater.from(context).inflate(R.layout.application_for_sale_item, null);
        ImageView mImage = ViewHolder.get(view, R.id.iv_app_sale);
        TextView mTextName = ViewHolder.get(view, R.id.txt_app_sale_name);
        TextView mTextType = ViewHolder.get(view, R.id.txt_app_sale_type);
        // Only positions 0 and 1 get text and an image. Any other position would keep the layout
        // defaults.
        if (position == 0) {
            mImage.setImageResource(R.drawable.return_goods);
            mTextName.setText("申请退货退款");
            mTextType.setText("我已收到货，需要退换已收到的货物");
        } else if (position == 1) {
            mImage.setImageResource(R.drawable.return_money);
            mTextName.setText("申请仅退款");
            mTextType.setText("我未收到货，或已收到货但无需退货建议在与商家协商协商同意前提下申请");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SubmitAfterSales uses the "position" extra to tell the two choices apart: 0
                // means return plus refund, 1 means refund only.
                context.startActivity(new Intent(context, SubmitAfterSales.class).putExtra("data", getGoodsInfo).putExtra("position", position).
                        putExtra("comeTheDoor", comeTheDoor).putExtra("hxData", JSONObject.toJSONString(chatOrderCardData)));
            }
        });
        return view;
    }
}
