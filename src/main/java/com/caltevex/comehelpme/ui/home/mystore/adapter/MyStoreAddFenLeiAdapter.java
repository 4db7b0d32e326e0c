/*
 * Lists product categories with their name and goods count, a radio image for selecting rows, and
 * a right arrow for top-level categories. Selection is kept in checkedRows by position and is
 * flipped by the radio's click listener. A click elsewhere on the row asks the shared
 * ManagerAddClassify instance to load that category and reset its display, but only while its flag
 * is set. A fresh row is inflated on every getView call, so each row is rebuilt from the data and
 * from checkedRows.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetClassify;
import com.caltevex.comehelpme.ui.home.mystore.ManagerAddClassify;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class MyStoreAddFenLeiAdapter extends BaseAdapter {

    private Context context;
    private List<GetClassify> getClassifyList;
    /**
     * One flag for the whole adapter, not one per row. Row radio state is kept in checkedRows,
     * keyed by position.
     */
    private boolean isChecked = false;
    /**
     * Positions not yet stored read as false, so every row starts unchecked.
     */
    private SparseBooleanArray checkedRows = new SparseBooleanArray();
    public MyStoreAddFenLeiAdapter(Context context, List<GetClassify> getClassifyList) {
        this.context = context;
        this.getClassifyList = getClassifyList;
    }

    @Override
    public int getCount() {
        return getClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View.setBackground, used on the radio image below, needs API 16, which these annotations
     * declare.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        GetClassify getClassify = getClassifyList.get(position);
        // convertView is never reused. Only the checked background is applied here; an unchecked
        // row keeps the layout's own background.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_manager_fenlei_lv_item, null);
        //前面的按钮
        final ImageView isFilterImg = ViewHolder.get(convertView, R.id.is_filter_img);
        if (checkedRows.get(position)) {
            isFilterImg.setBackground(context.getResources().getDrawable(R.drawable.radio_checked));
        }
        //商品分类的名称
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_category_item_name);
        TextView mTextNum = ViewHolder.get(convertView, R.id.txt_category_item_num);
        mTextName.setText(getClassify.getClassname());//设置商品分类等名称和内容
        mTextNum.setText(getClassify.getGoodsnum() + "件商品");

        ImageView isRightImg = ViewHolder.get(convertView, R.id.is_right_img);
        // A parent class id of 0 marks a top-level category. It shows the right arrow and hides
        // the radio with INVISIBLE, which keeps the radio's space in the row.
        if (getClassify.getParentclassid() == 0) {
            isRightImg.setVisibility(View.VISIBLE);
            isRightImg.setImageDrawable(context.getResources().getDrawable(R.drawable.right));
            isFilterImg.setVisibility(View.INVISIBLE);
        } else {
            isRightImg.setVisibility(View.GONE);
        }
        isFilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and the drawable together, so the next getView for this
                // position draws the same state.
                if (checkedRows.get(position)) {
                    isFilterImg.setBackground(context.getResources().getDrawable(R.drawable.radio));
                    checkedRows.put(position, false);
                } else {
                    isFilterImg.setBackground(context.getResources().getDrawable(R.drawable.radio_checked));
                    checkedRows.put(position, true);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both calls go to the same ManagerAddClassify instance, first with the category
                // id and then with its name.
                if (ManagerAddClassify.getInstance().flag) {
                    ManagerAddClassify.getInstance().getClassifyData(getClassifyList.get(position).getAppproductclassid());
                    ManagerAddClassify.getInstance().resetData(getClassifyList.get(position).getClassname());
                }
            }
        });

        return convertView;
    }

    //数据置空
    public void clear() {
        // Clears the category list in place; checkedRows is not reset, so stored flags stay
        // attached to their positions.
        getClassifyList.clear();
    }

    /**
     * Appends in order to the same list; the caller must call notifyDataSetChanged to show the new
     * rows.
     */
    public void addProxyMore(List<GetClassify> getNearRecuitMentList1) {
        for (GetClassify getProxyGoods : getNearRecuitMentList1) {
            getClassifyList.add(getProxyGoods);
        }
    }
}
