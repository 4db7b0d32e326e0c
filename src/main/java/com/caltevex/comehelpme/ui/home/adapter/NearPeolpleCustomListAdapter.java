/*
 * Drives a list of filter groups with one row per FilterListData. Each row shows the group's value
 * as its title and fills an ExpandGridView with a NearPeopleFilterGridAdapter over that group's
 * grid data. The submit TextView from the second constructor is handed to every grid adapter, and
 * it is null when the first constructor is used.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.FilterListData;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 附近人筛选自定义列表适配器
 */
public class NearPeolpleCustomListAdapter extends BaseAdapter {
    private Context context;
    private List<FilterListData> filterListDataList;
    private TextView mTextSubmit;

    public NearPeolpleCustomListAdapter(Context context, List<FilterListData> filterListData) {
        this.context = context;
        this.filterListDataList = filterListData;
    }

    public NearPeolpleCustomListAdapter(Context context, List<FilterListData> filterListData,TextView mTextSubmit) {
        this.context = context;
        this.filterListDataList = filterListData;
        this.mTextSubmit=mTextSubmit;
    }
    @Override
    public int getCount() {
        return filterListDataList.size();
    }

    /**
     * Rows are read straight from the list in getView; this returns no item object.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no view state
        // carries over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.near_people_custom_list_item, null);
        final FilterListData filterListData = filterListDataList.get(position);
        ExpandGridView mGrid = ViewHolder.get(view, R.id.near_people_grid_filter);
        TextView mTextNmae =ViewHolder.get(view,R.id.txt_filter_people_name);
        mTextNmae.setText(filterListData.getValue());
        // The group whose value equals 是否是 plus App.CITYHELP gets a three-column grid, and other
        // groups keep the layout's column count; a null value throws here.
        if(filterListData.getValue().equals("是否是"+ App.CITYHELP)){
            ExpandGridView mView = (ExpandGridView) view.findViewById(R.id.near_people_grid_filter);
            mView.setNumColumns(3);
        }
        mGrid.setAdapter(new NearPeopleFilterGridAdapter(context, filterListDataList.get(position).getFilterGridDataList(),0,mTextSubmit));
        return view;
    }
}
