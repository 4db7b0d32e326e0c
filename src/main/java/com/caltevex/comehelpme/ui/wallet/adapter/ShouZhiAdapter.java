/*
 * Shows income and expense records. It uses the same row layout as ProfitListAdapter but fills it
 * from the remark, trade amount and raw time fields. Pay types 0, 10 and 11 are shown as outgoing,
 * with a minus sign in red. Tapping a row opens WalletIncomDetail2 with that item and the flag
 * false. clear and addMore change the list passed to the constructor in place.
 */
package com.caltevex.comehelpme.ui.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.IncomeItem;
import com.caltevex.comehelpme.ui.wallet.WalletIncomDetail2;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 *
 *         我的收支列表适配器
 */
public class ShouZhiAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeItem> incomeItemList;

    public ShouZhiAdapter(Context context, List<IncomeItem> incomeItemList) {
        this.context = context;
        this.incomeItemList = incomeItemList;
    }

    @Override
    public int getCount() {
        return incomeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike ProfitListAdapter, this returns the record itself.
        return incomeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the red colour set for outgoing rows never
        // carries over to other rows.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_shouzhi_item, null);
        TextView mTextType = ViewHolder.get(view, R.id.txt_income_type);
        TextView mTextBalance = ViewHolder.get(view, R.id.txt_incom_balance);
        TextView mTextTime = ViewHolder.get(view, R.id.txt_income_time);
        TextView mTextMoney = ViewHolder.get(view, R.id.txt_income_money);
        IncomeItem incomeItem = incomeItemList.get(position);
        mTextType.setText(incomeItem.getSzxRemark());
        // Balance and trade amount are parsed with Double.parseDouble, so a null value or text
        // that is not a number throws while the row is drawn.
        mTextBalance.setText("余额:" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxBalance())));
        mTextTime.setText(incomeItem.getSzxTime());
        // The plus form is written first and overwritten below for outgoing pay types.
        mTextMoney.setText("+" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxTrademoney())));
        LogTool.i("payType:::"+incomeItem.getSzxPayType());
        // For example, pay type 10 with trade amount "25" turns red and shows "-" plus
        // CommonUtils.getDouble(25.0), while pay type 1 keeps the default colour and the plus
        // sign.
        if(incomeItem.getSzxPayType() == 0 || incomeItem.getSzxPayType() == 11 || incomeItem.getSzxPayType() == 10){
            mTextMoney.setTextColor(context.getResources().getColor(R.color.red));
            mTextMoney.setText("-" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxTrademoney())));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is cast to Parcelable, and the flag false tells this view apart from
                // ProfitListAdapter.
                context.startActivity(new Intent(context, WalletIncomDetail2.class)
                        .putExtra("list", (Parcelable) incomeItemList.get(position))
                        .putExtra("flag", false));
            }
        });
        return view;
    }


    /**
     * Empties the caller's list in place; the view changes only after notifyDataSetChanged.
     */
    public void clear() {
        incomeItemList.clear();

    }

    /**
     * Adds the new items to the end of the shared list, keeping their order.
     */
    public void addMore(List<IncomeItem> incomeItems) {
        for (IncomeItem incomeItem : incomeItems) {
            incomeItemList.add(incomeItem);
        }
    }

    /**
     * 获得页面显示的所有信息
     *
     * @return list
     */
    public List<IncomeItem> getList() {
        return incomeItemList;
    }


}
