/*
 * Shows a buyer's orders in a RecyclerView, one row per order with its goods in a nested list, a
 * status label and one action button whose caption and effect depend on the order status. The
 * constructor and addMore precompute each row's total goods amount into nums, which
 * onBindViewHolder reads by position, so nums has to be rebuilt whenever getBuyOrderList grows.
 * Binding maps the numeric order status to a label and button caption. The button's click handler
 * switches on the same status to call sureMoney, start checkout, confirm receipt or open
 * evaluation. Receipt confirmation and checkout can attach an order card built by
 * getHXMessageChatOrderCardData and serialized with Gson.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.ChatOrderCardData;
import com.caltevex.comehelpme.entity.GetBuyOrder;
import com.caltevex.comehelpme.entity.GoodsArray;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.ui.order.CheckoutCounter;
import com.caltevex.comehelpme.ui.order.EvaluationListActivity;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivity;
import com.caltevex.comehelpme.ui.order.OrderReciveNumber;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.PayOrder;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the untyped RecyclerView.Adapter, so onBindViewHolder casts each holder back to
 * PersonViewHolder.
 */
public class ConsumerOrderAdapter extends RecyclerView.Adapter {


    /**
     * Kept by reference, not copied, so clear() and addMore() also change the list the caller
     * passed in.
     */
    private List<GetBuyOrder> getBuyOrderList;
    private Context context;
    /**
     * Decides the isbuyer flag on order cards and is forwarded to GoodsAdapter and to the receipt
     * screen.
     */
    private boolean isHelper;
    // total goods amount per order, indexed like getBuyOrderList
    private List<Integer> nums;
    private int state;
    /**
     * Forwarded unchanged to every row's GoodsAdapter.
     */
    private int type;
    private boolean flag;
    private ReturnGoodsDetail returnGoodsDetail;


    public ConsumerOrderAdapter(Context context, int state, int type, List<GetBuyOrder> getBuyOrderList, boolean isHelper) {
        this.context = context;
        this.state = state;
        this.type = type;
        this.getBuyOrderList = getBuyOrderList;
        this.isHelper = isHelper;
        nums = new ArrayList<>();
        // Sums getAmount over each order's goods, e.g. amounts 2 and 3 give 5. Every order needs a
        // non-null goods list here, or the size() call throws a NullPointerException.
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            int num = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                num += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);


        return new PersonViewHolder(view);
    }

    /**
     * Holds a row's child views, fetched by id once when the holder is created, so each bind
     * reuses them instead of looking them up again.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        TextView mTextNum;
        ExpandListView mListView;
        TextView mTextNickName;
        TextView mTextMoney;
        TextView order_state;
        LinearLayout order_button;
        Button addEvaluation;
        View border;
        LinearLayout ConvertView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            mTextNum = ViewHolder.get(itemView, R.id.txt_order_all_num);
            mListView = ViewHolder.get(itemView, R.id.order_goods);
            mTextNickName = ViewHolder.get(itemView, R.id.tv_order_username);
            mTextMoney = ViewHolder.get(itemView, R.id.txt_order_money);
            order_state = ViewHolder.get(itemView, R.id.tv_order_state);
            order_button = ViewHolder.get(itemView, R.id.ll_order_button);
            addEvaluation = ViewHolder.get(itemView, R.id.btn_additional_evaluation);
            border = ViewHolder.get(itemView, R.id.view_border);
            ConvertView = ViewHolder.get(itemView, R.id.layout_order_convertview);

        }
    }

    /**
     * Builds the order card from an order and its goods lines: header fields come from the order,
     * totals and per-line GoodsArray entries come from the goods. Callers catch any exception and
     * fall back to a null card.
     */
    private ChatOrderCardData getHXMessageChatOrderCardData(List<GoodsList> goodslistArray, GetBuyOrder getBuyOrder) throws Exception {

        ChatOrderCardData chatOrderCardDataSend = new ChatOrderCardData();
        ChatOrderCardData chatOrderCardDataSendHx = new ChatOrderCardData();


        String name = "";
        String sku = "";
        String img = "";
        String goodsName = "";
        double totalPrice = 0;
        double totalCommission = 0;
        // Each pass adds to goodsName and totalCommission. name, sku and img are taken from the
        // first line on every pass, so with an empty list they keep their initial values.
        for (int i = 0; i < goodslistArray.size(); i++) {
            goodsName += (goodslistArray.get(i).getName());
            name = goodslistArray.get(0).getName();
            sku = goodslistArray.get(0).getSkuvalues();
            img = goodslistArray.get(0).getImg();
            // A commission that fails to parse is caught here, so that line adds nothing to
            // totalCommission and the loop continues.
            try {
                // With App.isDingDan the commission is per unit and multiplied by amount;
                // otherwise it is added once per line. Example: lines ("2.5", amount 3) and ("1",
                // amount 2) give 9.5 in the first case and 3.5 in the second.
                if (App.isDingDan) {
                    double commission = (Double.parseDouble(goodslistArray.get(i).getCommission())
                            * goodslistArray.get(i).getAmount());
                    totalCommission += commission;
                } else {
                    totalCommission += Double.parseDouble(goodslistArray.get(i).getCommission());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so a price that fails to parse throws out of the whole method.
            // Prices are summed per line without the amount, e.g. "10" and "4" give 14.
            totalPrice += Double.parseDouble(goodslistArray.get(i).getPrice());
        }
        chatOrderCardDataSendHx.setHxacount(getBuyOrder.getHxaccount());
        chatOrderCardDataSendHx.setDistributionMode(getBuyOrder.getConsumptiontype());
        chatOrderCardDataSendHx.setName(name);
        chatOrderCardDataSendHx.setSkuValues(sku);
        chatOrderCardDataSendHx.setImg(img);
        chatOrderCardDataSendHx.setOrderno(getBuyOrder.getOrderno());
        chatOrderCardDataSendHx.setType(1);
        chatOrderCardDataSendHx.setTotalcommission(totalCommission);
        chatOrderCardDataSendHx.setTotalprice(totalPrice);
        // "0" when the adapter is used by a helper, "1" otherwise.
        if (isHelper)
            chatOrderCardDataSendHx.setIsbuyer("0");
        else
            chatOrderCardDataSendHx.setIsbuyer("1");
        ArrayList<GoodsArray> goodsArraysList = new ArrayList<GoodsArray>();
        if (goodslistArray != null) {


            // One GoodsArray per goods line. Numeric ids and amounts become strings by
            // concatenating with "".
            for (int i = 0; i < goodslistArray.size(); i++) {
                GoodsArray goodsArray = new GoodsArray();
                goodsArray.setName(goodslistArray.get(i).getName());
                goodsArray.setGoodid(goodslistArray.get(i).getGoodsid() + "");
                goodsArray.setImg(goodslistArray.get(i).getImg());
                goodsArray.setGoodsnum(goodslistArray.get(i).getAmount() + "");
                goodsArray.setSkuvalues(goodslistArray.get(i).getSkuvalues());
                goodsArray.setSkuid(goodslistArray.get(i).getInventoryid() + "");
                goodsArray.setPrice(goodslistArray.get(i).getPrice());
                goodsArraysList.add(goodsArray);
            }

        }
        chatOrderCardDataSendHx.setGoodsArray(goodsArraysList);
        return chatOrderCardDataSendHx;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PersonViewHolder viewHolder = (PersonViewHolder) holder;
        final GetBuyOrder getBuyOrder = getBuyOrderList.get(position);
        // Reads the precomputed sum from nums at the same index as the order.
        viewHolder.mTextNum.setText("共" + String.valueOf(nums.get(position)) + "件商品 合计(含邮费与赏金):");
        // The border is hidden only on the first row, so the separator shows between rows but not
        // above the first.
        if (position == 0) {
            viewHolder.border.setVisibility(View.GONE);
        } else {
            viewHolder.border.setVisibility(View.VISIBLE);
        }

        // Statuses 2, 3, 5 and 6 show the button and set its caption. The other handled statuses
        // hide the whole button row.
        viewHolder.addEvaluation.setTextColor(context.getResources().getColor(R.color.red));
        int index = getBuyOrder.getOrderstatus();
        switch (index) {
            case 1:
                viewHolder.order_state.setText("等待" + App.CITYHELP + "确认");
                viewHolder.order_button.setVisibility(View.GONE);

                break;
            case 2:
                viewHolder.order_button.setVisibility(View.VISIBLE);
                viewHolder.order_state.setText("等待消费者确认赏金");
                viewHolder.addEvaluation.setText("同意赏金");
                break;
            case 3:
                viewHolder.order_button.setVisibility(View.VISIBLE);
                viewHolder.order_state.setText("等待付款");
                viewHolder.addEvaluation.setText("付款");
                break;
            case 4:
                // Consumption type 2 and any value other than 1 share the same label.
                if (getBuyOrder.getConsumptiontype() == 2) {
                    viewHolder.order_state.setText("等待商家发货");
                } else if (getBuyOrder.getConsumptiontype() == 1) {
                    viewHolder.order_state.setText("等待" + App.CITYHELP + "送货");
                } else {
                    viewHolder.order_state.setText("等待商家发货");
                }
                viewHolder.order_button.setVisibility(View.GONE);

                break;
            case 5:
                switch (getBuyOrder.getConsumptiontype()) {
                    case 1:
                        viewHolder.order_state.setText(App.CITYHELP + "正在送货");
                        break;
                    case 2:
                        viewHolder.order_state.setText("等待收货");
                        break;
                    case 3:
                        viewHolder.order_state.setText("等待上门消费");
                        break;
                }
                viewHolder.addEvaluation.setText("确认收货");
                viewHolder.order_button.setVisibility(View.VISIBLE);
                break;
            case 6:
                flag = true;
                viewHolder.order_button.setVisibility(View.VISIBLE);
                viewHolder.order_state.setText("等待消费者评价");
                viewHolder.addEvaluation.setText("评价");
                break;
            case 7:
                viewHolder.order_state.setText("交易成功");
                viewHolder.order_button.setVisibility(View.GONE);
                flag = true;
                break;
            case 8:
                viewHolder.order_state.setText("交易关闭");
                viewHolder.order_button.setVisibility(View.GONE);
                break;
            case 9:
                viewHolder.order_state.setText("退货退款");
                viewHolder.order_button.setVisibility(View.GONE);
                break;
        }
        // A fresh GoodsAdapter is created on every bind, so the nested list always shows the goods
        // of the order now bound to this row.
        viewHolder.mListView.setAdapter(new GoodsAdapter(isHelper, false, context, type, getBuyOrder.getGoodslist(),
                returnGoodsDetail));

        viewHolder.mTextNickName.setText(getBuyOrder.getNickname());
        // Double.parseDouble throws if the total price string is not numeric, which aborts this
        // bind.
        viewHolder.mTextMoney.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getBuyOrder.getTotalprice())));
        // A tap on a goods item and a tap on the row both open the order details. They read the
        // order at the bound position when the tap happens.
        viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                OrderInfoAcitivity.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(),
                        getBuyOrderList.get(position).getConsumptiontype(),
                        getBuyOrderList.get(position).getOrderno(),
                        getBuyOrderList.get(position).getReturngoodsid());

            }
        });
        viewHolder.ConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoAcitivity.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(),
                        getBuyOrderList.get(position).getConsumptiontype(),
                        getBuyOrderList.get(position).getOrderno(),
                        getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        // Switches on the order's current status when tapped. Statuses with no case here do
        // nothing.
        viewHolder.addEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getBuyOrder.getOrderstatus()) {
                    case 5:

                        // Consumption type 3 opens the receipt screen with code type 3 and the
                        // card as JSON. Other types confirm receipt through showPassWord.
                        if (getBuyOrder.getConsumptiontype() == 3) {
                            ChatOrderCardData chatOrderCardDataSend = null;
                            try {
                                chatOrderCardDataSend = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If building the card failed, the variable is still null and Gson
                            // serializes it as "null".
                            String myData = new Gson().toJson(chatOrderCardDataSend);
                            context.startActivity(new Intent(context, OrderReciveNumber.class)
                                    .putExtra("orderno", getBuyOrder.getOrderno())
                                    .putExtra("codetype", 3)
                                    .putExtra("ishelper", isHelper)
                                    .putExtra("szxOrderId",
                                            getBuyOrder.getPayorderno())
                                    .putExtra("myData", myData)
                                    .putExtra("haxcount", getBuyOrder.getHxaccount()));
                        } else {
                            // Only when App.isKuanJia is set is the order card and account passed
                            // along to showPassWord.
                            if (App.isKuanJia) {
                                ChatOrderCardData chatOrderCardDataSend = null;
                                try {
                                    chatOrderCardDataSend = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                OrderInfoAcitivity.getInstance().showPassWord(context, getBuyOrderList.get(position).getOrderno(), new Handler(), 1, getBuyOrderList.get(position).getPayorderno(), chatOrderCardDataSend, getBuyOrder.getHxaccount());
                            } else {
                                OrderInfoAcitivity.getInstance().showPassWord(context, getBuyOrderList.get(position).getOrderno(), new Handler(), 1, getBuyOrderList.get(position).getPayorderno());
                            }


                        }
                        break;
                    case 6:

                        context.startActivity(new Intent(context, EvaluationListActivity.class)
                                .putExtra("orderno", getBuyOrderList.get(position).getOrderno()));
                        break;
                    case 2:
                        OrderInfoAcitivity.getInstance().sureMoney(getBuyOrderList.get(position).getOrderno(), new Handler(), 1);
                        break;
                    case 3:
                        // Concatenates all goods names with no separator, e.g. "A" and "B" give
                        // "AB", for the checkout screen.
                        String goodsName = "";
                        for (int i = 0; i < getBuyOrderList.get(position).getGoodslist().size(); i++) {
                            goodsName += getBuyOrderList.get(position).getGoodslist().get(i).getName();
                        }
                        final Intent intent = new Intent(context, CheckoutCounter.class)
                                .putExtra("orderno",
                                        getBuyOrderList.get(position).getOrderno())
                                .putExtra("totalprice",
                                        getBuyOrderList.get(position).getTotalprice())
                                .putExtra("haxcount",
                                        getBuyOrderList.get(position).getHxaccount())
                                .putExtra("goodsName", goodsName);
                        // With App.isDingDan the checkout intent also carries the serialized order
                        // card under "chatOrderCardDataSendForPay".
                        if (App.isDingDan) {
                            ChatOrderCardData chatOrderCardDataSendForPay = null;
                            try {
                                chatOrderCardDataSendForPay = getHXMessageChatOrderCardData(getBuyOrder.getGoodslist(), getBuyOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String payData = new Gson().toJson(chatOrderCardDataSendForPay);
                            intent.putExtra("chatOrderCardDataSendForPay", payData);
                        }
                        // The intent is built first but started only after PayOrder.checkPayOrder
                        // answers through the callback. A null code shows an error toast, codes
                        // "0" and "3" open the checkout, and any other code shows the already-paid
                        // toast.
                        PayOrder.checkPayOrder(getBuyOrderList.get(position).getOrderno(), new PayOrder.OnFetchDataListener() {
                            @Override
                            public void onFetch(String code) {
                                if (code == null) {
                                    ToastUtils.makeTextError(App.getInstance());
                                    return;
                                }
                                Log.i("ConsumerOrderAdapter", code);
                                if (code.equals("0") || code.equals("3")) {
                                    context.startActivity(intent);
                                } else {
                                   ToastUtils.makeText(App.getInstance(), "订单已支付");

                                }


                            }
                        });


                        break;

                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return getBuyOrderList.size();
    }

    /**
     * Empties only the backing list and does not notify the RecyclerView. nums keeps its values
     * until addMore rebuilds them.
     */
    public void clear() {
        getBuyOrderList.clear();
    }

    /**
     * Appends the new orders to the existing list, rebuilds nums for the whole list so its indexes
     * match again, then redraws every row.
     */
    public void addMore(List<GetBuyOrder> getBuyOrders) {
        for (GetBuyOrder getBuyOrder : getBuyOrders) {
            getBuyOrderList.add(getBuyOrder);
        }
        // Rebuilding from scratch rather than appending keeps nums aligned even after clear() has
        // emptied the list.
        nums = new ArrayList<>();
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            int num = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                num += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }
        notifyDataSetChanged();
    }
}
