/*
 * Shows income records as rows with a name, an amount with a plus sign, the balance after it and a
 * formatted time. Tapping a row opens WalletIncomDetail2 with that item and the flag true. clear
 * and addMore change the list passed to the constructor in place, and getList returns that same
 * list. The caller has to refresh the view after changing it.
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
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 *	收益明细列表
 *
 */
public class ProfitListAdapter extends BaseAdapter {
    private List<IncomeItem> incomeItemList;
    private Context context;
    private int type;

    public ProfitListAdapter(Context context, List<IncomeItem> incomeItemList) {
        this.context = context;
        this.incomeItemList = incomeItemList;
    }

    @Override
    public int getCount() {
        return incomeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_shouzhi_item, null);
        TextView mTextType = ViewHolder.get(view, R.id.txt_income_type);
        TextView mTextBalance = ViewHolder.get(view, R.id.txt_incom_balance);
        TextView mTextTime = ViewHolder.get(view, R.id.txt_income_time);
        TextView mTextMoney = ViewHolder.get(view, R.id.txt_income_money);
        IncomeItem incomeItem = incomeItemList.get(position);
        mTextType.setText(incomeItem.getSzxName());
        // The amount and balance strings go through Double.parseDouble, so a null value or text
        // that is not a number throws while the row is being drawn.
        mTextMoney.setText("+" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxMoney())));
        mTextBalance.setText("余额:" + CommonUtils.getDouble(Double.parseDouble(incomeItem.getSzxBalance())));
        // The raw time value is shown through DateFormat.getStringDate4, unlike ShouZhiAdapter,
        // which shows szxTime as it is.
        mTextTime.setText(DateFormat.getStringDate4(incomeItem.getSzxDatetime()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is cast to Parcelable, which throws unless IncomeItem implements it.
                // The flag true tells this view apart from ShouZhiAdapter, which sends false.
                context.startActivity(new Intent(context, WalletIncomDetail2.class)
                        .putExtra("list", (Parcelable) incomeItemList.get(position))
                        .putExtra("flag", true));
            }
        });
        return view;
    }


    public void clear() {
        incomeItemList.clear();
    }

    /**
     * Adds the new items to the end of the list, keeping their order; the view changes only after
     * notifyDataSetChanged.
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
