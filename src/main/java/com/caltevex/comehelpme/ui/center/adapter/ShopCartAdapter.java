/*
 * Shows one row per seller's cart, with a nickname, a head image, a horizontal strip of goods
 * images and a red item count. getView builds a new row for each position and attaches three
 * handlers: a tap opens ShopCartInfoActivity, a long press opens DialogActivity with delete
 * extras, and a tap on the head opens PeopleDetailsActivity. Each of these passes the entry's
 * userid. The adapter keeps the caller's list by reference, so clear and addMore change that same
 * list. Neither of them refreshes the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.entity.GetShopCart;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter implements View.OnLongClickListener {
    private static final String TAG = "ShopCartAdapter";
    private Context context;
    private List<GetShopCart> getShopCartList;
    /**
     * This field is replaced on every getView call, so it only ever refers to the layout manager
     * of the row bound last.
     */
    private LinearLayoutManager mLayoutManager;
    private StringBuffer shopSb;

    public ShopCartAdapter(Context context, List<GetShopCart> getShopCartList) {
        this.context = context;
        this.getShopCartList = getShopCartList;
    }

    @Override
    public int getCount() {
        return getShopCartList.size();
    }

    @Override
    public Object getItem(int position) {
        return getShopCartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot and not the cart entry once
        // the list is cleared or extended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the nested
        // adapter and all the listeners are rebuilt for each bind.
        View view = View.inflate(context, R.layout.shop_cart_item, null);
        final GetShopCart getShopCart = getShopCartList.get(position);

        final ImageView mImageMore = ViewHolder.get(view, R.id.img_shopcart_more);
        // A null goodslistnum leaves the arrow as the layout defines it. For example, 4 turns it
        // visible and 3 hides it.
        if (getShopCart.getGoodslistnum() != null) {
            if ((getShopCart.getGoodslistnum()) >= 4) {
                mImageMore.setVisibility(View.VISIBLE);
            } else {
                mImageMore.setVisibility(View.GONE);
            }
        }

        RecyclerView mGridImage = ViewHolder.get(view, R.id.gd_shop_cart);
        // Measuring with UNSPECIFIED asks the arrow for its natural size, so getMeasuredWidth has
        // a value before the row has been laid out and can be passed to the nested adapter.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mImageMore.measure(width, height);
        mGridImage.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);

        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGridImage.setLayoutManager(mLayoutManager);
        // Each row gets its own nested adapter, built from this entry's goods list and goods count
        // and from the arrow's measured width.
        mGridImage.setAdapter(new gridImageRecyclerAdapter(context, getShopCart, mImageMore.getMeasuredWidth(), getShopCart.getGoodslist(), getShopCart.getGoodslistnum()));
        ViewHolder.get(view, R.id.ll_imageId);

        TextView mTextNum = ViewHolder.get(view, R.id.shop_cart_goods_num);

        ImageView mImageState = ViewHolder.get(view, R.id.iv_shop_cart_state);

        // Html.fromHtml renders only the count in red inside the surrounding text.
        mTextNum.setText(Html.fromHtml("共 <font color='#dc1e00'>" + getShopCart.getGoodsnum() + "</font> 件商品"));

        TextView mTextName = ViewHolder.get(view, R.id.txt_shop_cart_name);
        mTextName.setText(getShopCart.getNickname());

        CircleImageView mImageHead = ViewHolder.get(view, R.id.img_shop_cart_head);
        if (!TextUtils.isEmpty(getShopCart.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getShopCart.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        } else {
            mImageHead.setImageResource(R.drawable.default_head);
        }

        // Both values must be non-null. If either of them is 0, the state icon is shown; otherwise
        // its visibility is never changed here.
        if (getShopCart.getIsflag() != null && getShopCart.getIscloseshop() != null) {
            if (getShopCart.getIsflag() == 0 || getShopCart.getIscloseshop() == 0) {
                mImageState.setVisibility(View.VISIBLE);
            }
        }


        mGridImage.setOnTouchListener(new LayoutClickListener());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The entry is looked up again by position when the click happens, and its isflag
                // is sent under the "state" extra.
                if (getShopCartList.get(position) != null) {
                    context.startActivity(new Intent(context, ShopCartInfoActivity.class).putExtra("userid", getShopCartList.get(position).getUserid())
                            .putExtra("state",getShopCartList.get(position).getIsflag())
                    );

                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any exception from the lookup or from starting the dialog is caught and ignored.
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                try {
                    if (getShopCartList.get(position) != null) {
                        context.startActivity(new Intent(context, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "是否删除")
                                .putExtra("isShopcartAdapter", true).putExtra("useridFromShopcart", getShopCartList.get(position).getUserid()));
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }

                return true;
            }
        });

        mImageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid", getShopCart.getUserid()));
            }
        });

        return view;
    }

    /**
     * This listener returns false, so it never consumes the touch and the RecyclerView still
     * receives it for scrolling.
     */
    private class LayoutClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            System.out.println("Asd");
            switch (id) {
                case R.id.ll_imageId:

                    Toast.makeText(context, "set_circle_layout", Toast.LENGTH_SHORT).show();

                    break;


            }

            return false;
        }
    }

    /**
     * This empties the caller's list as well, because the adapter holds the same reference.
     */
    public void clear() {

        getShopCartList.clear();
    }

    /**
     * New entries are appended after the existing ones, so their positions continue from the
     * current count.
     */
    public void addMore(List<GetShopCart> moreShopCartList) {
        for (GetShopCart getShopCart : moreShopCartList) {
            getShopCartList.add(getShopCart);
        }

    }


    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    public List<GetShopCart> getList() {
        return getShopCartList;
    }
}
