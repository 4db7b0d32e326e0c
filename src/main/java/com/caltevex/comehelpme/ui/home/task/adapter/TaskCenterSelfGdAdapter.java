/*
 * Shows a grid of goods with one checkbox per cell and allows at most one to be selected at a
 * time. Selection lives in a position-to-boolean map that getView reads and both the checkbox and
 * cell click listeners write, each write followed by notifyDataSetChanged so every cell rebinds.
 * Each rebind also reports the first selected item to TaskCenterSelfGoodsDisplay.instance.buyData
 * and enables the external rob button in red, or greys and disables it when nothing is selected.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.Goods;
import com.caltevex.comehelpme.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCenterSelfGdAdapter extends BaseAdapter {
    private List<Goods> goods;
    /**
     * Selection state keyed by list position; the constructor seeds one false entry per item, and
     * the listeners keep at most one entry true.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private Context context;

    private int num;
    private View robBtn;
    private CheckBox taskSelfGodsCb;

    public TaskCenterSelfGdAdapter(Context context, View robBtn, List<Goods> goods) {
        this.context = context;
        for (int i = 0; i < goods.size(); i++) {
            map.put(i, false);
        }
        this.robBtn = robBtn;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the listeners
        // below always capture this call's position.
        View view = LayoutInflater.from(context).inflate(R.layout.task_center_self_grid_item, null);
        LinearLayout imgFram = ViewHolder.get(view, R.id.task_center_gd_img_fram);
        TextView mTextName = ViewHolder.get(view, R.id.txt_grabuser_grid_name);
        TextView mTextPrice = ViewHolder.get(view, R.id.txt_grabuser_grid_price);
        mTextName.setText(goods.get(position).getName());
        mTextPrice.setText("¥" + goods.get(position).getPrice());

        ImageView goods_add_grid_img = (ImageView) view.findViewById(R.id.goods_add_grid_img);
        if (!TextUtils.isEmpty(goods.get(position).getImg())) {
            App.getInstance().getImageLoader().displayImage(goods.get(position).getImg(), goods_add_grid_img, UIUtils.getDisplayImageSquare());
        }
        // The image frame is a square of half the screen width minus 35; for example, a screen
        // width of 1080 gives 540 - 35 = 505.
        imgFram.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 35, App.screenW / 2 - 35));
        taskSelfGodsCb = (CheckBox) view.findViewById(R.id.task_center_self_checkbox);
        taskSelfGodsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box clears every other entry, so with three items, checking item 1
                // gives {0:false, 1:true, 2:false}.
                map.put(position, isChecked);
                if (buttonView.isChecked()) {
                    for (int i = 0; i < getCount(); i++) {
                        if (i != position) {
                            map.put(i, false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        taskSelfGodsCb.setChecked(map.get(position));
        // Becomes true only when the loop runs and finds no selected entry; with an empty map the
        // loop never runs, so the rob button stays enabled.
        boolean all = false;
        for (int i = 0; i < map.size(); i++) {
            // Stops at the first selected index; each unselected index before it passes null to
            // buyData, so with {0:false, 1:true} buyData gets null and then goods 1.
            if (map.get(i)) {
                all = false;
                TaskCenterSelfGoodsDisplay.instance.buyData(goods.get(i));
                break;
            } else {
                all = true;
                Goods goods = null;
                TaskCenterSelfGoodsDisplay.instance.buyData(goods);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cell toggles its entry, so tapping a selected cell again leaves no
                // selection at all.
                if (map.get(position)) {
                    map.put(position, false);
                } else {
                    map.put(position, true);
                }
                if (map.get(position)) {
                    for (int i = 0; i < getCount(); i++) {
                        if (i != position) {
                            map.put(i, false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

        // The result is recomputed on every getView call, so the button's colour and enabled state
        // follow the last cell bound.
        if (all) {
            robBtn.setBackgroundColor(context.getResources().getColor(R.color.gray));
            robBtn.setEnabled(false);
        } else {
            robBtn.setBackgroundColor(context.getResources().getColor(R.color.red));
            robBtn.setEnabled(true);
        }

        return view;
    }

}
