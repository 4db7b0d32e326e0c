/*
 * Feeds an expandable list of advance receipts. Group headers take their name and amount from
 * category, and each group's rows come from the inner list at the same index of list.
 * getGroupCount uses list, while getGroupView reads category by the same position, so category
 * needs at least as many entries as list. Tapping a row opens AdvancesReceivedDetail with that
 * row's item. The adapter keeps the lists passed to it, so clear also empties the caller's lists.
 */
package com.caltevex.comehelpme.ui.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.ExpandarBallItem;
import com.caltevex.comehelpme.ui.wallet.AdvancesReceivedDetail;

import java.util.ArrayList;
import java.util.List;

/**
 *	
 *	预收款详情适配器
 *
 */
public class AdvanceReceiveAdapter extends BaseExpandableListAdapter {

    private Context context;
    private boolean isAnimation = false;
    private List<List<ExpandarBallItem>> list;
    /**
     * This initial list is replaced by the constructor argument.
     */
    List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
    private LayoutInflater inflater;

    public AdvanceReceiveAdapter(Context context, List<List<ExpandarBallItem>> list,
                                 List<ExpandarBallItem> category) {
        super();
        this.context = context;
        this.list = list;
        this.category = category;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    
    /**
     * Replaces only the row lists; category stays the same, so the caller must keep both aligned.
     * This method does not call notifyDataSetChanged.
     */
    public void setMlist(List<List<ExpandarBallItem>> mlist) {
        this.list = mlist;
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).size();
    }

    @Override
    public List<ExpandarBallItem> getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ExpandarBallItem getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions, so hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandaball_group, null);
        }
        // A new holder is built on every call and never stored as a tag, so each bind looks up the
        // views again even when convertView is reused.
        GroupViewHolder holder = new GroupViewHolder();
        holder.tv_name_lie = (TextView) convertView
                .findViewById(R.id.tv_name_lie);
        holder.mTextAdvance = (TextView) convertView
                .findViewById(R.id.txt_advance_receive);
        holder.mTextAdvance.setTextColor(context.getResources().getColor(R.color.yellow3));
        holder.drop_img = (ImageView) convertView.findViewById(R.id.drop_img);

        // The header text and amount come from category, not from the rows of that group.
        holder.tv_name_lie.setText(category.get(groupPosition).getName());
        holder.drop_img.setVisibility(View.VISIBLE);
        holder.mTextAdvance.setText(category.get(groupPosition).getWugong() + "");
        // The arrow image switches with the expanded state on every bind, so reused header views
        // show the right arrow.
        if (isExpanded) {
            holder.drop_img.setBackgroundResource(R.drawable.big_up);
        } else {
            holder.drop_img.setBackgroundResource(R.drawable.big_drop);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandaball_child, null);
        }
        // The click listener set below is replaced on each bind, so a reused row opens the item at
        // its current position.
        final ChildViewHolder holder = new ChildViewHolder();
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.imv = (ImageView) convertView
                .findViewById(R.id.img_adavance_detail);
        holder.tv_wugong = (TextView) convertView.findViewById(R.id.tv_money);
        holder.tv_wugong.setTextColor(context.getResources().getColor(R.color.yellow3));
        holder.tv_name.setText(getChild(groupPosition, childPosition).getName());
        holder.tv_wugong
                .setText(getChild(groupPosition,childPosition).getWugong() + "");
        holder.imv.setVisibility(View.VISIBLE);
        holder.imv.setImageResource(R.drawable.adavance_tag);
        // 设置孩子项点击事件。跳转至预收款详情
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's item is passed under the key "list" using the context given to the
                // constructor.
                context.startActivity(new Intent(context,
                        AdvancesReceivedDetail.class).putExtra("list",
                        getChild(groupPosition, childPosition)));

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows must be selectable for their click listeners to be reached.
        return true;
    }

    private class ChildViewHolder {
        TextView tv_name;

        TextView tv_wugong;

        ImageView imv;
    }

    private class GroupViewHolder {
        TextView tv_name_lie;

        TextView mTextAdvance;

        ImageView drop_img;
    }
    /**
     * Empties both lists in place, so the caller's lists are emptied too. The list is not
     * refreshed until notifyDataSetChanged is called.
     */
    public void clear() {
        list.clear();
        category.clear();
    }
}
