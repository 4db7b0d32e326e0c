/*
 * Lists reward-money tiers, each showing an amount in yuan and a distance range in kilometres.
 * Tapping a row opens MyStoreAddMoney in edit mode and passes that tier as a Parcelable extra, so
 * GetMoneyList must be Parcelable or the cast fails. The last row shows a different bottom border
 * button from the rows above it.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetMoneyList;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreAddMoney;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class MystoreRunListAdapter extends BaseAdapter {
    private Context context;
    private List<GetMoneyList> getMoneyList;

    public MystoreRunListAdapter(Context context, List<GetMoneyList> getMoneyList) {
        this.context = context;
        this.getMoneyList = getMoneyList;

    }

    @Override
    public int getCount() {
        return getMoneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMoneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the listener below is attached to a new view
        // each time.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_run_list_item, null);
        Button border = ViewHolder.get(convertView, R.id.run_border);
        Button border1 = ViewHolder.get(convertView, R.id.run_border1);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "edt" flag set to true, together with the chosen tier, lets the opened
                // screen edit an existing tier instead of creating one.
                context.startActivity(new Intent(context, MyStoreAddMoney.class)
                        .putExtra("edt", true).putExtra("moneylist", (Parcelable) getMoneyList.get(position)));
            }
        });
        TextView mTextMoney = ViewHolder.get(convertView, R.id.txt_money_item);
        // An amount of 50 is shown as "50(元)".
        mTextMoney.setText(getMoneyList.get(position).getRewardmoney() + "(元)");
        TextView mTextDistance = ViewHolder.get(convertView, R.id.txt_distance_item);
        // A tier from 0 to 3 is shown as "0公里~3公里".
        mTextDistance.setText(getMoneyList.get(position).getStartdistance() + "公里" + "~" + getMoneyList.get(position).getEnddistance() + "公里");
        // With 3 tiers, only position 2 meets this test, so only the final row gets the second
        // border and hides the first.
        if (position + 1 == getMoneyList.size()) {
            border.setVisibility(View.GONE);
            border1.setVisibility(View.VISIBLE);
        } else {
            border.setVisibility(View.VISIBLE);
            border1.setVisibility(View.GONE);
        }

        return convertView;
    }
}
