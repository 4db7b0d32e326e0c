/*
 * Builds list rows for past orders of a product, each showing the buyer's avatar, name, chosen
 * product options and order time. As in the review list, rows are inflated fresh for each position
 * from a list held by reference, and clear and addMore edit that list without notifying the view.
 */
package com.caltevex.comehelpme.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.HistoryOrder;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Caller's list, shared by reference; clear and addMore mutate it directly.
     */
    private List<HistoryOrder> historyOrderList;

    public HistoryOrderAdapter(Context context, List<HistoryOrder> historyOrderList) {
        this.context = context;
        this.historyOrderList = historyOrderList;
    }

    @Override
    public int getCount() {
        return historyOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fresh inflation per call, with no convertView reuse.
        View view = View.inflate(context, R.layout.goods_details_history_order_item, null);
        HistoryOrder historyOrder = historyOrderList.get(position);
        CircleImageView mImageHead = ViewHolder.get(view, R.id.goods_popup_image);
        TextView mTextName = ViewHolder.get(view, R.id.goods_popup_name);
        TextView mTextForMat = ViewHolder.get(view, R.id.goods_popup_hint);
        TextView mTextTime = ViewHolder.get(view, R.id.goods_popup_price);
        // Options text and avatar are set only when present; name and time are always set.
        if (!TextUtils.isEmpty(historyOrder.getSkuvalues())) {
            mTextForMat.setText(historyOrder.getSkuvalues());
        }
        if (!TextUtils.isEmpty(historyOrder.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(historyOrder.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }
        mTextName.setText(historyOrder.getNickname());
        // Despite the view's id, this shows the formatted order creation time.
        mTextTime.setText("下单时间:" + DateFormat.getStringDate(historyOrder.getCreatetime()));
        return view;
    }

    public void clear() {
        // Caller must call notifyDataSetChanged afterwards for the list to redraw.
        historyOrderList.clear();
    }

    public void addMore(List<HistoryOrder> getcollectionList) {
        // Appends every element in order, duplicates included.
        for (HistoryOrder getcolletion : getcollectionList) {
            historyOrderList.add(getcolletion);
        }
    }
}
