/*
 * List adapter for sub-categories already added, where each row is an editable name field. It
 * keeps its own list, filled by addMore and emptied by clear. When a field loses focus holding
 * text different from the name it was bound with, the row position and new text go to
 * MyStoreAddChild.addTextWathc, provided the context is that activity.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.Classifys;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreAddChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加的子分类，名称可直接修改：输入框失去焦点时把新名称交给 MyStoreAddChild
 */
public class MyStoreFilterChildLvAdapter extends BaseAdapter {

    private Context context;
    // 自己的副本：MyStoreAddChild 先 clear 再 addMore 它自己的列表
    private List<Classifys> list = new ArrayList<>();

    public MyStoreFilterChildLvAdapter(Context context, List<Classifys> list) {
        this.context = context;
        // The given list must be non-null, since addAll reads every element from it.
        addMore(list);
    }

    public void clear() {
        list.clear();
    }

    public void addMore(List<Classifys> more) {
        list.addAll(more);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call instead of reusing convertView. That way each
        // EditText and its focus listener belong to one position, and a recycled row cannot report
        // an old position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mystore_filter_child, parent, false);
        final EditText mEdtName = (EditText) view.findViewById(R.id.edt_child_classify_name);
        // The name captured at bind time is the baseline, and edits that end equal to it are not
        // reported.
        final String name = list.get(position).getName();
        mEdtName.setText(name);
        mEdtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = mEdtName.getText().toString();
                // Reports only on focus loss and only for a real change. For example, renaming
                // "Tea" to "Green tea" at position 2 sends (2, "Green tea"), while leaving "Tea"
                // as it was sends nothing. Inside any other context the edit is not passed on.
                if (!hasFocus && !value.equals(name) && context instanceof MyStoreAddChild) {
                    ((MyStoreAddChild) context).addTextWathc(position, value);
                }
            }
        });
        return view;
    }
}
