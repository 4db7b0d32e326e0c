/*
 * Backs a three-column filter grid of FilterGridData items in one of two modes chosen by flag. In
 * mode 1, checked items show a check mark and every tap is reported to NearShopFilter. In mode 0,
 * the item whose tag equals its own position is drawn in red, and a tap resets the submit label.
 * Selection state lives in the shared data objects, not in the views: a tap updates tag and
 * checked state and then redraws the whole grid.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.FilterGridData;
import com.caltevex.comehelpme.ui.home.NearShopFilter;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class NearPeopleFilterGridAdapter extends BaseAdapter {
    private Context context;
    private List<FilterGridData> filterGridDataList;
    private int flag;
    /**
     * Only the four-argument constructor sets this, and mode 0 clicks write to it, so mode 0
     * requires that constructor.
     */
    private TextView mTextSubmit;

    public NearPeopleFilterGridAdapter(Context context, List<FilterGridData> filterGridDatas, int flag) {
        this.context = context;
        this.filterGridDataList = filterGridDatas;
        this.flag = flag;
    }

    public NearPeopleFilterGridAdapter(Context context, List<FilterGridData> filterGridDatas, int flag, TextView mTextSubmit) {
        this.context = context;
        this.filterGridDataList = filterGridDatas;
        this.flag = flag;
        this.mTextSubmit = mTextSubmit;
    }

    @Override
    public int getCount() {
        return filterGridDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call instead of reusing the view argument, so each cell
        // starts from the layout defaults.
        View convert = LayoutInflater.from(context).inflate(R.layout.near_people_list_grid_item, null);
        final FilterGridData filterGridData = filterGridDataList.get(i);
        ImageView mImageChecked = (ImageView) ViewHolder.get(convert, R.id.img_shop_filter);
        View vertialView = ViewHolder.get(convert, R.id.vertical_view_near_people_filter);
        View paltView = ViewHolder.get(convert, R.id.plat_view_near_people_filter);
        TextView mTextVlues = (TextView) ViewHolder.get(convert, R.id.txt_filter_people_value);
        mTextVlues.setText(filterGridData.getValues());
        // Every third cell (positions 2, 5, 8, …) is the last in its row of three and hides its
        // vertical divider.
        if ((i + 1) % 3 == 0) {
            vertialView.setVisibility(View.GONE);
        } else {
            vertialView.setVisibility(View.VISIBLE);
        }
        if (filterGridData.isLastColums()) {
            paltView.setVisibility(View.GONE);
        } else {
            paltView.setVisibility(View.VISIBLE);
        }
        if (flag == 1) {
            if (filterGridData.isChecked()) {
                mImageChecked.setVisibility(View.VISIBLE);
            } else {
                mImageChecked.setVisibility(View.GONE);
            }
        }
        if (flag == 0) {
            // Only the most recently tapped cell has tag equal to its position, because each tap
            // first resets every tag to -1. For example, tapping position 4 leaves tags [-1, -1,
            // -1, -1, 4, …].
            if (filterGridData.getTag() == i) {
                mTextVlues.setBackgroundColor(context.getResources().getColor(R.color.red));
                mTextVlues.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                mTextVlues.setBackgroundColor(context.getResources().getColor(R.color.white));
                mTextVlues.setTextColor(context.getResources().getColor(R.color.text_light_gray_color));
            }
        }

        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This loop's i shadows the position only inside the loop; the lines after it use
                // getView's final parameter, which is the tapped cell.
                for (int i = 0; i < filterGridDataList.size(); i++) {
                    filterGridDataList.get(i).setTag(-1);
                }
                filterGridDataList.get(i).setTag(i);
                // The checked state toggles only on the tapped item and is not cleared on the
                // others, so several items can be checked while only one holds the tag.
                if (filterGridDataList.get(i).isChecked()) {
                    filterGridDataList.get(i).setChecked(false);
                } else {
                    filterGridDataList.get(i).setChecked(true);
                }
                if (flag == 1) {
                    NearShopFilter.getInstance().notifyText(filterGridDataList);
                }
                else if (flag == 0) {
                    mTextSubmit.setText("确定");
                }
                // Redrawing rebuilds every cell from the updated tags and checked flags.
                notifyDataSetChanged();
            }
        });
        return convert;
    }
}
