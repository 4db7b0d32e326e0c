/*
 * Shows one row per product attribute with single-choice options, and turns the picks into a SKU
 * string sent to the hosting screen. getView splits each "id=label" key and value into display
 * labels plus "keyId=valueId" codes, stored per row in list. Each row's selection listener records
 * the pick in map by row position. Once every row has one, it joins the codes and asks the task,
 * goods-detail or cart screen, picked by isTask then isGoods, to load that SKU. Clearing a pick
 * removes it and resets that screen's pending SKU.
 */
package com.caltevex.comehelpme.ui.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.SingleSelectCheckBoxs;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParametersSelectAdapter extends BaseAdapter implements SingleSelectCheckBoxs.OnSelectListener {
    private Context context;
    private List<GetSkuValues> getSkuValuesList;
    private boolean isGoods;
    private boolean isTask;
    /**
     * Row position to the "keyId=valueId" code picked in that row; a row with no current pick has
     * no entry.
     */
    private Map<Integer, String> map = new HashMap<>();
    /**
     * Per-row code lists, indexed by row position, so a listener can map a tapped option index to
     * its code.
     */
    private List<List<String>> list = new ArrayList<>();
    /**
     * Rebuilt on each pick to hold the comma-joined codes.
     */
    private StringBuffer sb = new StringBuffer();
    private Map<Integer, Map<Integer, Boolean>> defaultSku;

    public ParametersSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
    }

    public ParametersSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, Callback myOnSelectListener) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.myOnSelectListener = myOnSelectListener;
    }

    @Override
    public int getCount() {
        return getSkuValuesList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; callers work through the selection callbacks instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.parameter_select_item, null);
        TextView mTextName = ViewHolder.get(view, R.id.param_name);
        SingleSelectCheckBoxs mRadioGroup = ViewHolder.get(view, R.id.param_select_radiogroup);
        Map<Integer, String> mColorData = new HashMap<>();
        GetSkuValues getSkuValues = getSkuValuesList.get(positions);
        // Keys and values are "id=label"; the label after the first '=' is shown and the id before
        // it is parsed as an int.
        int keyindex = getSkuValues.getKey().indexOf("=");
        mTextName.setText(getSkuValues.getKey().substring(keyindex + 1));
        List<String> itemList = new ArrayList<>();
        // build "keyId=valueId" entries and the labels shown for each value
        for (int i = 0; i < getSkuValues.getValues().size(); i++) {
            int valueindex = getSkuValues.getValues().get(i).indexOf("=");
            // Example: key "3=Size", values ["7=S","8=M"] give codes ["3=7","3=8"] and labels
            // {0:"S",1:"M"}.
            itemList.add(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)) + "=" + getSkuValues.getValues().get(i).substring(0, valueindex));
            mColorData.put(i, getSkuValues.getValues().get(i).substring(valueindex + 1));
        }
        // Replaces the row's codes when it is redrawn and appends when the row is new. Indexes
        // stay aligned with positions only if rows are first built in order from 0 upward.
        if (positions < list.size()) {
            list.set(positions, itemList);
        } else {
            list.add(itemList);
        }
        mRadioGroup.setData(mColorData);
        mRadioGroup.setOnSelectListener(this);
        // positions is captured so each listener knows which attribute row it belongs to; position
        // is the option index, and -1 means the pick was cleared.
        mRadioGroup.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (myOnSelectListener != null) {
                    myOnSelectListener.myOnSelectListener(position);
                }
                if (position != -1) {
                    map.put(positions, list.get(positions).get(position));
                    sb = new StringBuffer();
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        LogTool.i("entry:" +  entry.getValue());
                    }
                    for (int i = 0; i < map.size(); i++) {
                        // Joins codes by key 0 up to map.size()-1, so output follows row order,
                        // e.g. "3=7,5=9,". The trailing comma is cut below.
                        sb.append(map.get(i) + ",");
                    }
                    LogTool.i("sb::" + sb.toString());
                    String s = sb.toString().substring(0, sb.length() - 1);
                    // Once every row has a choice, each later choice requests again.
                    if (map.size() == getCount()) {
                        if (isTask) {
                            TaskCenterSelfGoodsDisplay.instance.getGoodsInfoBySku(s);
                        } else if (isGoods) {
                            GoodsDetailsActivity.instance.getGoodsInfoBySku(s);
                        } else {
                            ShopCartInfoActivity.instance.getGoodsInfoBySku(s);
                        }
                    }
                } else {
                    map.remove(positions);
                    // Clearing a pick drops the hosting screen's pending SKU result; on the goods
                    // screen the confirm button is also disabled and greyed.
                    if (isTask) {
                        TaskCenterSelfGoodsDisplay.instance.getGoodsInfoBySku = null;
                    } else if (isGoods) {
                        GoodsDetailsActivity.getInstance().mTextSure.setEnabled(false);
                        GoodsDetailsActivity.getInstance().mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        GoodsDetailsActivity.getInstance().getGoodsInfoBySku = null;
                    } else {
                        ShopCartInfoActivity.getInstance().getGoodsInfoBySku = null;
                    }

                }

            }
        });
        return view;
    }

    private Callback myOnSelectListener;

    @Override
    public void onSelect(int position) {
        // Passes the option index straight to the stored callback, which only the five-argument
        // constructor sets.
        myOnSelectListener.myOnSelectListener(position);
    }

    public interface Callback {
        void myOnSelectListener(int position);
    }
}
