/*
 * Backs a RecyclerView of buy orders, one card per GetBuyOrder, each showing the buyer nickname,
 * status text, total price, item count and a nested goods list. The item count per order is
 * precomputed into nums, which must stay index-aligned with getBuyOrderList because
 * onBindViewHolder reads both by position. Tapping the card or a goods row opens the order detail
 * through OrderInfoAcitivityByRuser. The action button confirms the order or opens the evaluation
 * list, depending on status. addMore appends a page and rebuilds the counts, and clear empties the
 * shared list.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.GetBuyOrder;
import com.caltevex.comehelpme.entity.ReturnGoodsDetail;
import com.caltevex.comehelpme.ui.order.HelperEvaluationListActivity;
import com.caltevex.comehelpme.ui.order.OrderInfoAcitivityByRuser;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PartTimeOrder extends RecyclerView.Adapter{
    private Context context;
    private String state;
    private int type;
    /**
     * Held by reference, so clear and addMore change the caller's list too.
     */
    private List<GetBuyOrder> getBuyOrderList;
    private boolean isHelper;
    /**
     * Total goods quantity per order, at the same index as getBuyOrderList.
     */
    private List<Integer> nums;
    private ReturnGoodsDetail returnGoodsDetail;

    public PartTimeOrder(Context context, String state, int type, List<GetBuyOrder> getBuyOrderList, boolean isHelper) {
        this.context = context;
        this.state = state;
        this.type = type;
        this.getBuyOrderList = getBuyOrderList;
        this.isHelper = isHelper;
        // Counts items per order by summing amounts, not goods entries: amounts 2 and 3 give 5,
        // shown as 共5件商品.
        int num;
        nums = new ArrayList<>();
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            num = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                num += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_item_byrun, parent,false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        final GetBuyOrder getBuyOrder = getBuyOrderList.get(position);
        viewHolder.addEvaluation.setTextColor(context.getResources().getColor(R.color.red));
        viewHolder.mTextNum.setText("共" + nums.get(position) + "件商品 合计(含邮费与赏金):");

        // A fresh nested adapter is created on each bind; it gets the list type instead of the
        // state string, a fixed position of 1 and user id 0.
        viewHolder.mListView.setAdapter(new GoodsAdapterByRunser(context, type, 1, getBuyOrder.getGoodslist(), isHelper, returnGoodsDetail,0));
        // The top divider is hidden only on the first card, so dividers fall between cards.
        if(position == 0){
            viewHolder.border.setVisibility(View.GONE);
        } else {
            viewHolder.border.setVisibility(View.VISIBLE);
        }
        // Reset to visible on each bind because holders are recycled; otherwise a status that
        // hides the button would leave it hidden on a reused card.
        viewHolder.order_button.setVisibility(View.VISIBLE);
        // Status text comes from orderstatus, and for 4 and 5 also from consumptiontype. Only 1
        // and 6 keep the button row shown with their own label.
        switch (getBuyOrder.getOrderstatus()) {
            case 1:
                viewHolder.order_state.setText("等待" + App.CITYHELP + "确认");
                viewHolder.addEvaluation.setText("确认订单");
                break;
            case 2:
                viewHolder.order_state.setText("等待消费者确认赏金");
                viewHolder.order_button.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.order_state.setText("等待消费者付款");

                viewHolder.addEvaluation.setText("付款");
                viewHolder.order_button.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.order_button.setVisibility(View.GONE);
                // Consumption type 2 waits for the merchant to ship and type 1 waits for the
                // helper to pick up; other types set no status text here.
                if (getBuyOrder.getConsumptiontype() == 2) {
                    viewHolder.order_state.setText("等待商家发货");
                } else if (getBuyOrder.getConsumptiontype() == 1) {
                    viewHolder.order_state.setText("等待" + App.CITYHELP + "取货");
                }
                break;
            case 5:
                viewHolder.order_button.setVisibility(View.GONE);
                switch (getBuyOrder.getConsumptiontype()) {
                    case 1:
                        //送货中
                        viewHolder.order_state.setText(App.CITYHELP + "正在送货");
                        break;
                    case 2:
                        //自提
                        viewHolder.order_state.setText("等待消费者收货");
                        break;
                    case 3:
                        //上门消费
                        viewHolder.order_state.setText("等待消费者上门消费");
                        break;
                }
                break;
            case 6:
                viewHolder.order_state.setText("等待" + App.CITYHELP + "评价");
                viewHolder.addEvaluation.setText("评价");
                break;
            case 7:
                viewHolder.order_button.setVisibility(View.GONE);
                viewHolder.order_state.setText("交易成功");
                break;
            case 8:
                viewHolder.order_button.setVisibility(View.GONE);
                viewHolder.order_state.setText("交易关闭");
                break;
        }
        // List type 6 hides the action button regardless of status.
        if (type == 6) {
            viewHolder.addEvaluation.setVisibility(View.GONE);
        }

        viewHolder.mTextNickName.setText(getBuyOrder.getNickname());
        // Total price is parsed from a string, so a non-numeric value throws while binding.
        viewHolder.mTextMoney.setText("¥" + CommonUtils.getDouble(Double.parseDouble(getBuyOrder.getTotalprice())));
        // The card and any nested goods row open the same detail screen, passing status,
        // consumption type, order number and return-goods id read by the captured position.
        viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                OrderInfoAcitivityByRuser.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(), getBuyOrderList.get(position).getConsumptiontype(),
                        getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });

        viewHolder.ConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoAcitivityByRuser.getInstance().startActivity(getBuyOrderList.get(position).getOrderstatus(), getBuyOrderList.get(position).getConsumptiontype(),
                        getBuyOrderList.get(position).getOrderno(), getBuyOrderList.get(position).getReturngoodsid());
            }
        });
        viewHolder.addEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by status at click time: 1 calls sureOrder with the order number, a new
                // Handler and flag 1; 6 opens HelperEvaluationListActivity with the order number
                // as the orderno extra; any other status does nothing.
                switch (getBuyOrder.getOrderstatus()) {
                    case 1:
                        OrderInfoAcitivityByRuser.getInstance().sureOrder(getBuyOrderList.get(position).getOrderno(), new Handler(), 1);
                        break;
                    case 6:
                        context.startActivity(new Intent(context, HelperEvaluationListActivity.class).putExtra("orderno", getBuyOrderList.get(position).getOrderno()));
                        break;
                    default:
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
     * Empties the order list without notifying the RecyclerView or touching nums; nums is rebuilt
     * on the next addMore.
     */
    public void clear(){
        getBuyOrderList.clear();
    }

    /**
     * Appends the new page, then recomputes nums over the whole list so the counts stay aligned,
     * and notifies a full data change.
     */
    public void addMore(List<GetBuyOrder> getBuyOrders){
        for (GetBuyOrder getBuyOrder:getBuyOrders){
            getBuyOrderList.add(getBuyOrder);
        }
        int num;
        nums = new ArrayList<>();
        for (int i = 0; i < getBuyOrderList.size(); i++) {
            GetBuyOrder getBuyOrder = getBuyOrderList.get(i);
            num = 0;
            for (int j = 0; j < getBuyOrder.getGoodslist().size(); j++) {
                num += getBuyOrder.getGoodslist().get(j).getAmount();
            }
            nums.add(num);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the card's views once per holder, so binding only sets values and listeners.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        View border;
        TextView mTextNum;
        TextView mTextMoney;
        ExpandListView mListView;
        TextView mTextNickName;
        TextView order_state;
        LinearLayout order_button;
        Button addEvaluation;
        LinearLayout ConvertView;
        public PersonViewHolder(View itemView) {
            super(itemView);
            border = ViewHolder.get(itemView, R.id.view_border1);
            mTextNum = ViewHolder.get(itemView, R.id.txt_num_order_byrun);
            mTextMoney = ViewHolder.get(itemView, R.id.txt_order_money);
            mListView = ViewHolder.get(itemView, R.id.order_goods);
            mTextNickName =  ViewHolder.get(itemView,R.id.tv_order_username);
            order_state = ViewHolder.get(itemView,R.id.tv_order_state);
            order_button = ViewHolder.get(itemView,R.id.ll_order_button);
            addEvaluation = ViewHolder.get(itemView,R.id.btn_additional_evaluation);
            ConvertView = ViewHolder.get(itemView,R.id.layout_part_time_convertivew);
        }
    }

}
