/*
 * Drives a grid of shop-category filter cells shown with an icon and a name from each
 * GetNearShopClassify. Each cell is inflated afresh and its ImageView and TextView are stored by
 * position in two arrays, so the touch listener can update the current cell. Pressing one of the
 * first four icons toggles its entry in the static isCl array and calls
 * NearShop.getInstance().filtData with a one-element category array or with null. It then swaps
 * the icon between its normal and pressed drawable and the label between black and grey.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetNearShopClassify;
import com.caltevex.comehelpme.ui.home.NearShop;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.Arrays;
import java.util.List;

public class NearShopGridFilter extends BaseAdapter {
    private Context context;
    private List<GetNearShopClassify> getNearShopClassifyList;
    /**
     * The state is static, so it is shared by every instance; each new adapter resets it. true means
     * the filter at that index is off, and it covers indexes 0 to 3 only.
     */
    static boolean[] isCl = {true, true, true, true};
    private int tag=-1;
    public NearShopGridFilter(Context context, List<GetNearShopClassify> getNearShopClassifyList){
        this.context=context;
        this.getNearShopClassifyList=getNearShopClassifyList;
        Arrays.fill(isCl, true);
        // Both arrays are sized to the list length at construction. getView writes to them by
        // position, so their length has to match getCount.
        imageViews=new ImageView[getNearShopClassifyList.size()];
        textViews=new TextView[getNearShopClassifyList.size()];
    }

    /**
     * Normal and pressed icons are kept in the same order, index 0 to 3, so the same position
     * picks the matching pair.
     */
    private int[] nomor =new int[]{R.drawable.near_shop_goods, R.drawable.near_shop_food, R.drawable.near_shop_fun, R.drawable.near_shop_life};
    private int[] checked = new int[]{R.drawable.near_shop_goods_pressed, R.drawable.near_shop_food_pressed, R.drawable.near_shop_fun_pressed, R.drawable.near_shop_life_pressed};
    private ImageView[] imageViews=new ImageView[0];
    private TextView[] textViews=new TextView[0];
    @Override
    public int getCount() {
        return getNearShopClassifyList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; callers go through position only.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new view is inflated on every call and the recycled view passed in is not reused. With
        // a null root, the layout's own layout_ attributes are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.near_shop_grid_filter_item, null);
        final GetNearShopClassify getNearShopClassify=getNearShopClassifyList.get(position);
        TextView mTextItem=(TextView)ViewHolder.get(view, R.id.txt_near_shop_filter_item);
        ImageView mImage=(ImageView)ViewHolder.get(view, R.id.img_near_shop_filter);
        imageViews[position]=mImage;
        textViews[position]=mTextItem;
        // Positions past 3 have no icon of their own and reuse the first normal icon. For example,
        // position 5 shows nomor[0].
        if(position>3){
            imageViews[position].setImageResource(nomor[0]);
        }else {
            imageViews[position].setImageResource(nomor[position]);
        }
        // tag stays at -1 in this class, so positions 0 to 2 are reset to the normal icon on each
        // getView. The checked icon is then shown for any filter that isCl marks as active.
        if(position<3){
            if(tag==position){
                imageViews[position].setImageResource(checked[position]);
            }else {
                imageViews[position].setImageResource(nomor[position]);
            }
        }
        // The position <= 3 check keeps the isCl index in range. An active filter gets the pressed
        // icon and black text. Otherwise the text keeps its layout color until touched.
        if(position<=3 && !isCl[position]){
            imageViews[position].setImageResource(checked[position]);
            mTextItem.setTextColor(0xff000000);
        }

        mTextItem.setText(getNearShopClassify.getName());
        // Acts on the press itself, not on release. Returning true consumes every event, so the
        // image gets no separate click handling.
        imageViews[position].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While isCl is true for a position, a press sends that position's single
                        // category value and marks it active. A second press sends null and marks
                        // it inactive.
                        if(position==0){
                            if (isCl[0]) {
                                // The four values sent are fixed per position: 2, 3, 182 and 1 for
                                // positions 0 to 3.
                                NearShop.getInstance().filtData("", new int[]{2});
                                isCl[0] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(0xff000000);
                            } else {
                                // Turning one filter off sends null, while the other entries in
                                // isCl keep whatever state they already had.
                                NearShop.getInstance().filtData("", null);
                                isCl[0] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(0xff888888);
                            }
                        }
                        if(position==1){
                            if (isCl[1]) {
                                NearShop.getInstance().filtData("",new int[]{3});
                                isCl[1] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(0xff000000);
                            } else {
                                NearShop.getInstance().filtData("", null);
                                isCl[1] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(0xff888888);
                            }
                        }
                        if(position==2){
                            if (isCl[2]) {
                                NearShop.getInstance().filtData("", new int[]{182});
                                isCl[2] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(0xff000000);
                            } else {
                                NearShop.getInstance().filtData("", null);
                                isCl[2] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(0xff888888);
                            }
                        }
                        if(position==3){
                            if (isCl[3]) {
                                NearShop.getInstance().filtData("", new int[]{1});
                                isCl[3] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(0xff000000);
                            } else {
                                NearShop.getInstance().filtData("", null);
                                isCl[3] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(0xff888888);
                            }
                        }
                        break;
                    // Release and cancel only end the switch; all state changes happen on
                    // ACTION_DOWN.
                    case MotionEvent.ACTION_UP:
                          break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });
        return view;
    }
}
