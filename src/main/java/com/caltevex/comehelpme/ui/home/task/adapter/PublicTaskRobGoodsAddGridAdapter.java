/*
 * Drives a grid whose number of cells is fixed when the adapter is built. The last cell is an add
 * slot showing the add image and the given label text. Each earlier cell shows a placeholder image
 * with its remove layout. Tapping a remove button calls alert on PublicTaskRobGoodsAddInfo's
 * static instance, so that screen must have set its instance before a click. The count has no
 * setter, so the number of cells stays as constructed.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.comehelpme.utils.ViewHolder;

/**
 * 添加任务列表适配器
 *
 */
public class PublicTaskRobGoodsAddGridAdapter extends BaseAdapter {

    private Context context;
    private String type;
    private int count;


    public PublicTaskRobGoodsAddGridAdapter(Context context, int count, String type) {
        this.context = context;
        this.type = type;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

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
        View view = View.inflate(context, R.layout.activity_task_rob_goods_add_grid_item, null);
        // Each cell takes the grid's current height as its own height.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, parent.getHeight()));
        LinearLayout mLayoutImg = ViewHolder.get(view, R.id.layout_img_task);
        // The image area is a square of half the screen width less 35 pixels, for example 540 - 35
        // = 505 on a 1080-pixel-wide screen.
        mLayoutImg.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 35, App.screenW / 2 - 35));
        ImageView iv = ViewHolder.get(view, R.id.goods_add_grid_img);
        // Only cells before the last get a fixed image height; the add cell keeps the layout's own
        // image size.
        if (position != getCount() - 1) {
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));
        }
        TextView taskRobAddGodsBtn = ViewHolder.get(view, R.id.task_rob_add_gods_btn);//文字
        taskRobAddGodsBtn.setText(type);
        LinearLayout layout = ViewHolder.get(view, R.id.task_rob_goods_add);//添加视图
        LinearLayout taskRobGodsAddLayout = ViewHolder.get(view, R.id.task_rob_goods_add_layout);//图片布局
        Button taskRobGoodsRemove = ViewHolder.get(view, R.id.task_rob_goods_remove);
        // With a count of 1 the only cell is the add cell; with 0 no cells are drawn.
        if (getCount() - 1 == position) {
            iv.setImageResource(R.drawable.task_add_img);
            taskRobAddGodsBtn.setVisibility(View.VISIBLE);
            taskRobGodsAddLayout.setVisibility(View.GONE);
        } else {
            iv.setImageResource(R.drawable.default_square);
            taskRobAddGodsBtn.setVisibility(View.GONE);
            taskRobGodsAddLayout.setVisibility(View.VISIBLE);
        }
        //删除按钮
        taskRobGoodsRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PublicTaskRobGoodsAddInfo.instance.alert();
            }
        });
        return view;
    }


}
