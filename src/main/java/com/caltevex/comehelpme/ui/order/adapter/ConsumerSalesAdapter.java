/*
 * Renders each after-sale record as one row of a RecyclerView, showing a status line, the buyer
 * nickname, the goods image, name, price, quantity and SKU, plus a commission block that only
 * helpers see. onCreateViewHolder inflates the row and PersonViewHolder looks up its child views
 * once, and onBindViewHolder fills them from the record at the position and wires a tap that opens
 * ActivityReturnGoodsDetail. The list is held by reference and shared with the caller. clear
 * empties it without notifying the view, and addMore appends and then calls notifyDataSetChanged,
 * so a refresh is clear followed by addMore.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetRefund;
import com.caltevex.comehelpme.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 专门用于处理售后主页的适配器
 * <p/>
 * 处理逻辑主要分两步
 * 1.处理状态（分为申请售后跟介入投诉两种类型的处理）
 * 2.商品的介绍
 */
public class ConsumerSalesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetRefund> getRefundList;
    /**
     * Decides whether the commission block is shown and is also forwarded to the detail screen on
     * tap.
     */
    private boolean isHelper;

    public ConsumerSalesAdapter(Context context, List<GetRefund> list, boolean helper) {
        this.context = context;
        this.isHelper = helper;
        this.getRefundList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_for_refund_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        final GetRefund getRefund = getRefundList.get(position);
        viewHolder.mTextNmae.setText(getRefund.getNickname());

        // This bottom area is hidden on every bind, so no row in this list shows it.
        viewHolder.mLayoutBotom.setVisibility(View.GONE);

        // Hides the divider only on the first row, so dividers appear between rows. For example,
        // with three records the borders of rows 1 and 2 show and row 0's is gone.
        if (position == 0) {
            viewHolder.border.setVisibility(View.GONE);
        } else {
            viewHolder.border.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so the status is cleared first. A code that matches no case below,
        // such as status 20, leaves an empty label rather than a previous row's text.
        viewHolder.mTextStatus.setText("");
        //是否关闭
        if (getRefund.getCustomeruserisvalid() == 1) {
            // A closed flag of 1 takes priority over both status codes, so the row reads as closed
            // whatever cstatus or status hold.
            viewHolder.mTextStatus.setText("售后申请已关闭");
        } else {
            // A non-null complaint id means the complaint flow, which reads cstatus. Otherwise the
            // ordinary after-sale status code is used.
            if (getRefund.getComplaintsid() != null) {//进入投诉处理状态
                switch (getRefund.getCstatus()) {
                    case 1:
                        // For complaint status 1 the label also depends on type: type 1 shows the
                        // merchant-refused-goods text, type 2 the waiting-for-platform text, and
                        // any other type leaves the label empty.
                        if (getRefund.getType() == 1) {
                          viewHolder.mTextStatus.setText("商家拒收货物");
                        } else if (getRefund.getType() == 2) {
                           viewHolder.mTextStatus.setText("等待平台处理投诉");
                        }
                        break;
                    case 2:
                        viewHolder.mTextStatus.setText("等待平台处理投诉");
                        break;
                    case 3:
                       viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 4:
                       viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    default:
                        break;
                }
            } else {
                // Several codes share a label. Codes 4, 15, 17 and 18 all read as
                // return-and-refund succeeded, codes 7, 8, 10 and 13 as refund succeeded, and
                // codes 11, 14 and 16 as closed.
                switch (getRefund.getStatus()) {
                    case 1:
                        viewHolder.mTextStatus.setText("等待商家处理中");
                        break;
                    case 2:
                        viewHolder.mTextStatus.setText("商家同意退货退款");
                        break;
                    case 3:
                        viewHolder.mTextStatus.setText("等待商家确认收货");
                        break;
                    case 4:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 5:
                        viewHolder.mTextStatus.setText("商家拒收货物");
                        break;
                    case 6:
                        viewHolder.mTextStatus.setText("商家拒绝退货退款");
                        break;
                    case 7:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 8:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 9:
                        viewHolder.mTextStatus.setText("商家修改退款金额");
                        break;
                    case 10:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 11:
                        viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    case 12:
                        viewHolder.mTextStatus.setText("商家拒绝退款");
                        break;
                    case 13:
                        viewHolder.mTextStatus.setText("退款成功");
                        break;
                    case 14:
                       viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    case 15:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 16:
                        viewHolder.mTextStatus.setText("售后申请已关闭");
                        break;
                    case 17:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 18:
                        viewHolder.mTextStatus.setText("退货退款成功");
                        break;
                    case 19:
                        viewHolder.mTextStatus.setText("商家超时退款");
                        break;
                    default:
                        break;
                }
            }
        }


        //佣金
        viewHolder.mTextComision.setText("¥" + getRefund.getCommission());
        //用于判断是不是跑腿员
        if (isHelper) {
            // The commission text is filled for every row, but only helpers see its container.
            viewHolder.mLayoutCommision.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLayoutCommision.setVisibility(View.GONE);
        }
        //用于展示商品的信息
        if (!TextUtils.isEmpty(getRefund.getImg()))
            App.getInstance().getImageLoader().displayImage(getRefund.getImg(), viewHolder.mImageGoods, UIUtils.getDisplayImageSquare());
        else
            viewHolder.mImageGoods.setImageDrawable(null);
        // The image is cleared when the record has no URL, so a recycled holder never keeps
        // another record's picture.
        viewHolder.mTextName.setText(getRefund.getName());
        // The price text is cleared when no price is present.
        if (getRefund.getPrice() != null)
            viewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(getRefund.getPrice()));
        else
            viewHolder.mTextPrice.setText("");
        // Prefixes the quantity with x, so an amount of 3 displays as x3.
        viewHolder.mTextNum.setText("x" + getRefund.getAmount());

        // An empty SKU is written as an empty string so a recycled holder drops the previous
        // record's SKU.
        if (!TextUtils.isEmpty(getRefund.getSkuvalues())) {
            viewHolder.mTextSku.setText(getRefund.getSkuvalues());
        } else {
            viewHolder.mTextSku.setText("");
        }


        // The whole row is the tap target. The listener captures this bind's record, so it opens
        // the detail for the returngoodsid shown here and forwards isHelper.
        viewHolder.CovertView.setOnClickListener(new View.OnClickListener() {
            //跳转详情
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityReturnGoodsDetail.class).
                        putExtra("returngoodsid", getRefund.getReturngoodsid()).
                        putExtra("isHelper", isHelper));
            }
        });
    }


    @Override
    public int getItemCount() {
        return getRefundList.size();
    }

    /**
     * Empties the shared list without notifying the RecyclerView. The caller must notify, or call
     * addMore afterwards, before the view next reads the count.
     */
    public void clear() {
        getRefundList.clear();
    }

    /**
     * Appends to the same list given to the constructor, so the caller's list grows too, then
     * refreshes every row.
     */
    public void addMore(List<GetRefund> list) {
        for (GetRefund getRefund : list) {
            getRefundList.add(getRefund);
        }

        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views so onBindViewHolder does not repeat the lookups on each bind.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView service;
        TextView mTextComision;
        TextView mTextSku;
        LinearLayout mLayoutCommision;
        ImageView mImageGoods;
        TextView mTextName;
        TextView mTextPrice;
        TextView mTextNum;
        TextView mTextStatus;
        TextView mTextNmae;
        LinearLayout mLayoutBotom;
        View border;
        //条目外层布局
        LinearLayout CovertView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            mTextComision = ViewHolder.get(itemView, R.id.txt_order_commision);//佣金
            service = ViewHolder.get(itemView, R.id.btn_order_customer_service);
            mTextSku = ViewHolder.get(itemView, R.id.order_sku_values);
            mLayoutCommision = ViewHolder.get(itemView, R.id.layout_commision);
            mImageGoods = ViewHolder.get(itemView, R.id.img_order_goods);
            mTextName = ViewHolder.get(itemView, R.id.txt_order_name);
            mTextPrice = ViewHolder.get(itemView, R.id.txt_order_price);
            mTextNum = ViewHolder.get(itemView, R.id.txt_order_num);
            mTextStatus = ViewHolder.get(itemView, R.id.txt_refund_status);
            mTextNmae = ViewHolder.get(itemView, R.id.txt_refund_name);

            mLayoutBotom = ViewHolder.get(itemView, R.id.layout_order_botom1);

            border = ViewHolder.get(itemView, R.id.view_border);

            CovertView = ViewHolder.get(itemView, R.id.layout_consumersales_convertview);
        }
    }
}
