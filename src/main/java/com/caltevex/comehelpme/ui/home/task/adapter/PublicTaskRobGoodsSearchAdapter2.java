/*
 * Shows warehouse goods with a checkbox and lets the user pick up to four of them. Each tap on a
 * checkbox or a row flips the item's flag and moves the counter `num` up or down. It also records
 * the pick under the row position in the `PublicTaskRobGoodsAddInfo` map. A pick past the limit
 * triggers the alert on `PublicTaskRobGoodsSearch` instead. After each change the rows are
 * redrawn, and every redraw relabels the shared confirm button and enables it when any listed item
 * is flagged.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetMyWareHouse;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class PublicTaskRobGoodsSearchAdapter2 extends BaseAdapter {
    private Context context;
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Picked count shown on the button, seeded from `getNum`. It rises with each accepted pick and
     * falls with each un-pick.
     */
    private int num = -1;
    /**
     * Picks are accepted while `num <= 3`, so the count can reach 4, which the label shows as `max
     * + 1`.
     */
    private int max;
    /**
     * Overwritten by every `getView`, so it ends up holding the last built row's checkbox.
     */
    private CheckBox taskRobSercCheckbox;
    /**
     * Confirm button shared by all rows. Both listeners and each redraw set its text, background
     * and enabled state.
     */
    private Button btn;

    public PublicTaskRobGoodsSearchAdapter2(Context mContext, Button bt, List<GetMyWareHouse> getMyWareHouseList, int getNum) {
        context = mContext;
        num = getNum;
        max = 3;
        // Stored by reference, so the clear methods and `addMore` change the caller's list too.
        this.getMyWareHouseList = getMyWareHouseList;
        btn = bt;
    }

    @Override
    public int getCount() {
        return getMyWareHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyWareHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        TextView mTextName;
        TextView mTextPrice;
        // Each call inflates a fresh row, so its checkbox carries no listener from an earlier use.
        View view = View.inflate(context,
                R.layout.public_task_rob_goods_serch_adapter_item, null);
        ImageView iv = (ImageView) ViewHolder.get(view, R.id.iv_home_goods);
        mTextName = (TextView) ViewHolder.get(view, R.id.txt_recomend_name);
        mTextPrice = (TextView) ViewHolder.get(view, R.id.txt_recomend_price);
        mTextName.setText(getMyWareHouse.getName());
        mTextPrice.setText("¥" + getMyWareHouse.getPrice());
        // The image is loaded only for a non-empty URL. A row with no image keeps the layout's
        // default picture.
        if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
            App.getInstance().getImageLoader()
                    .displayImage(getMyWareHouse.getImg(), iv, UIUtils.getDisplayImageSquare());
        }
        // For example, `num` 2 with `max` 3 gives "(2/4)".
        btn.setText("确定添加(" + (num) + "/" + (max + 1) + ")");
        taskRobSercCheckbox = (CheckBox) ViewHolder.get(view, R.id.task_rob_serch_checkbox);
        // The initial state is restored before the listener is set, so it does not count as a
        // pick.
        taskRobSercCheckbox.setChecked(getMyWareHouse.isFlag());
        taskRobSercCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //点击选中
                    btn.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    btn.setEnabled(true);

                    // With `num` at 3 the pick passes and raises the count to 4. At 4 the check 4
                    // > 3 holds, so the alert shows and the flag is cleared without touching the
                    // count.
                    if (num > max) {
                        PublicTaskRobGoodsSearch.instance.alert();
                        getMyWareHouse.setFlag(false);
                        GetMyWareHouse getMyWareHouse1 = new GetMyWareHouse();

                        if (getMyWareHouse.isFlag()) {
                            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouse1);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        // Keyed by row position and holds the picked goods object itself.
                        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                } else {
                    //点击取消
                    GetMyWareHouse getMyWareHouse1 = new GetMyWareHouse();
                    // An un-pick leaves the key in the map with an empty `GetMyWareHouse` as its
                    // value.
                    PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouse1);
                    getMyWareHouse.setFlag(false);
                    num--;
                    if (num < 1) {
                        btn.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        btn.setEnabled(false);
                    }
                }
                //利用动态数值表现
                btn.setText("确定添加(" + (num) + "/" + (max + 1) + ")");
                // Redraws the rows so each checkbox follows its item's flag. A pick refused by the
                // limit shows unchecked again.
                notifyDataSetChanged();

            }
        });
        // A row tap follows the same steps as the checkbox. It chooses the branch by the item's
        // flag rather than by a checked state.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getMyWareHouse.isFlag()) {
                    //点击取消
                    GetMyWareHouse getMyWareHouse1 = new GetMyWareHouse();
                    //每次点击更新map的值，有标志就有
                    //带复选的货品才会进入list，不带复选的货品不会进入
                    PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouse1);
                    getMyWareHouse.setFlag(false);
                    num--;
                    if (num < 1) {
                        //如果取消重新是1个，或者是0个，按钮变灰不可用
                        btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        btn.setEnabled(false);
                    }
                } else {
                    //点击选中
                    btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    btn.setEnabled(true);

                    if (num > max) {
                        PublicTaskRobGoodsSearch.instance.alert();
                        getMyWareHouse.setFlag(false);
                        GetMyWareHouse getMyWareHouse1 = new GetMyWareHouse();

                        if (getMyWareHouse.isFlag()) {
                            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouse1);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                }
                //利用动态数值表现
                btn.setText("确定添加(" + (num) + "/" + (max + 1) + ")");
                //适配器更新数值
                notifyDataSetChanged();
            }
        });
        // Square image side: half the screen width minus 35. A 720-wide screen gives 325.
        iv.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 35, App.screenW / 2 - 35));
        //是否可点击
        boolean flagIsClick = false;
        // Repeated on every redraw, so the button ends up enabled and red when any item is flagged
        // and gray otherwise. This overrides what the listeners set.
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            if (getMyWareHouseList.get(i).isFlag()) {
                flagIsClick = true;
                break;
            }
        }
        if (flagIsClick) {
            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
            btn.setEnabled(true);
        } else {
            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
            btn.setEnabled(false);
        }

        return view;
    }

    /**
     * Empties the list and, when the map exists, the pick map. `num` is kept.
     */
    public void clear() {
        getMyWareHouseList.clear();
        if (PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId != null) {
            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.clear();
        }
    }

    /**
     * Also resets the counter to `getNum`. Unlike `clear`, it calls `clear()` on the map without
     * checking it for null.
     */
    public void clear2(int getNum, String getData) {
        getMyWareHouseList.clear();
        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.clear();
        num = getNum;
    }


    /**
     * Adds each goods item to the same list. No redraw is triggered; the list view shows the new
     * rows only after `notifyDataSetChanged`.
     */
    public void addMore(List<GetMyWareHouse> list) {
        for (GetMyWareHouse goods : list) {
            getMyWareHouseList.add(goods);
        }
    }
}
