/*
 * Builds the rows of a shop's hot-goods list from the GetHotGoods entries handed to the
 * constructor. Each row shows the image, name, price, an optional struck-through original price
 * and delivery labels chosen by logistics type. Tapping a row opens GoodsDetailsActivity for that
 * good with the stored shop id. Tapping the row's cart button passes the good's id to the static
 * BusinessActivity.mBusinessActivity, which must be set before any tap. The adapter holds the
 * caller's list object itself, so changes made to it appear once notifyDataSetChanged is called.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetHotGoods;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class BusinesHotgdAdapter extends BaseAdapter {
    private Context context;
    private List<GetHotGoods> getHotGoodsList;
    /**
     * Shop id carried only into the details screen as the myshopid extra; building a row never
     * reads it.
     */
    private int myshopid;

    public BusinesHotgdAdapter(int myshopid, Context context, List<GetHotGoods> getHotGoodsList) {
        this.context = context;
        this.getHotGoodsList = getHotGoodsList;
        this.myshopid = myshopid;
    }

    @Override
    public int getCount() {
        return getHotGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot in the list rather than a particular good.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so every row starts from the
        // layout's default visibilities and nothing carries over from the good shown before.
        View itemView = LayoutInflater.from(context).inflate(R.layout.near_up_item, null);
        final GetHotGoods getHotGoods = getHotGoodsList.get(position);
        RoundRectImageView mIv = ViewHolder.get(itemView, R.id.iv_business);
        // Sizes the image as a square of half the screen width minus 30 px; with screenW 1080 that
        // is 1080 / 2 - 30 = 510, giving 510 x 510.
        mIv.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 30, App.screenW / 2 - 30));
        TextView mTextName = ViewHolder.get(itemView, R.id.txt_busines_name);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_busines_price);
        ImageButton mImageButton = ViewHolder.get(itemView, R.id.imageButton_Shoppingcart);
        //配送方式
        TextView mTvLogistics = ViewHolder.get(itemView, R.id.tv_logistics);
        //距离
        TextView mTvDistances = ViewHolder.get(itemView, R.id.tv_distance);
        DecimalFormat df = new DecimalFormat("#.0");

        // Logistics type 1 shows only the logistics label, 2 only the distance label and 3 both;
        // any other value leaves both views as the layout sets them.
        if (getHotGoods.getLogisticstype()==1){
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.GONE);
        }else if (getHotGoods.getLogisticstype()==2){
            mTvLogistics.setVisibility(View.GONE);
            mTvDistances.setVisibility(View.VISIBLE);
            if (getHotGoods.getGooddistance()<1000){
                mTvDistances.setText(""+"到店");
            }else {
                mTvDistances.setText(""+"到店");
            }
        }else if (getHotGoods.getLogisticstype()==3){
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.VISIBLE);
            if (getHotGoods.getGooddistance()<1000){
                mTvDistances.setText(""+"到店");
            }else {
                mTvDistances.setText(""+"到店");
            }
        }


        TextView text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
        double costprice = getHotGoodsList.get(position).getCostprice();
        // The original price appears only when it is above zero; zero or a negative value hides
        // the view. OR-ing in the strike-through flag keeps the paint's other flags.
        if (costprice > 0.0) {
            text_strikethrough.setVisibility(View.VISIBLE);
            text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
            text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        } else {
            text_strikethrough.setVisibility(View.GONE);
        }
        // A null or empty image URL skips loading, so the image view keeps whatever the inflated
        // layout gives it.
        if (!TextUtils.isEmpty(getHotGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getHotGoods.getImg(), mIv, UIUtils.getDisplayImageRectangle());
        }

        mTextName.setText(getHotGoods.getName());
        mTextPrice.setText("¥" + CommonUtils.getDouble(getHotGoods.getPrice()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the list at click time using the captured position and sent
                // as a string. It travels with typeid "2", isorder false and the stored shop id.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("typeid", "2")
                        .putExtra("goodsid", "" + getHotGoodsList.get(position).getId())
                        .putExtra("isorder", false)
                        .putExtra("myshopid", myshopid)
                );
            }
        });

        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("dianji事件");
                Log.i("goodsid", "" + getHotGoodsList.get(position).getId());
                // Throws if BusinessActivity.mBusinessActivity is null when the cart button is
                // tapped; the id is passed as a string.
                BusinessActivity.mBusinessActivity.getGoodsByid("" + getHotGoodsList.get(position).getId());
            }
        });
        return itemView;
    }
}
