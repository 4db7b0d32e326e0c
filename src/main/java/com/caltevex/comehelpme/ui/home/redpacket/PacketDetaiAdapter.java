/*
 * List of grabbed red-packet amounts, read once from the local database when the adapter is built.
 * Each row shows one stored amount as text, and getTotal adds them up for the summary screen.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢到的红包明细：聊天里拆开的红包金额(本地 RedPackageMoney_Table，C_1 消息id，C_2 金额)
 */
public class PacketDetaiAdapter extends BaseAdapter {

    private Context context;
    private List<String> amounts = new ArrayList<>();

    public PacketDetaiAdapter(Context context) {
        this.context = context;
        SQLDatabaseSY db = new SQLDatabaseSY();
        // Loads every row once, inside the constructor, so later changes to the table are not seen
        // until a new adapter is built.
        ArrayList<String> rows = db.funSelectDataToList(context, "select C_2 from RedPackageMoney_Table");
        // A null result leaves the list empty, which gives zero rows and a total of 0.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                amounts.add(db.funGetDataListString(rows, i, "C_2"));
            }
        }
    }

    /**
     * 明细金额合计
     */
    public double getTotal() {
        double total = 0;
        for (String amount : amounts) {
            try {
                // Entries that fail to parse, null included, are skipped rather than ending the
                // sum. For example, "1.50", "abc" and "2" total 3.5.
                total += Double.parseDouble(amount);
            } catch (Exception e) {
            }
        }
        return total;
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_packet_detail, parent, false);
        }
        TextView mTextMoney = (TextView) convertView.findViewById(R.id.txt_packet_detail_money);
        // The stored text is shown unformatted, so the row reads the amount exactly as it was
        // saved.
        mTextMoney.setText("抢到红包 " + amounts.get(position) + "元");
        return convertView;
    }
}
