/*
 * Fills the new-goods list of a shop with rows built from the GetMyShopNewGoods entries given at
 * construction. Each row shows image, name, price, a struck-through original price when one
 * exists, and logistics and distance labels picked by the good's logistics type. A tap on the row
 * starts GoodsDetailsActivity with the good's id and the stored shop id. A tap on the cart button
 * forwards the id to the static BusinessActivity.mBusinessActivity, which has to be non-null at
 * that moment. The list object is kept, not copied, so edits by its owner show after
 * notifyDataSetChanged.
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
import com.caltevex.comehelpme.entity.GetMyShopNewGoods;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class BusinesNeargdAdapter extends BaseAdapter {
    private Context context;
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    /**
     * Only forwarded to the details screen as the myshopid extra; row contents do not depend on
     * it.
     */
    private int myshopid;
    public BusinesNeargdAdapter(int myshopid,Context context,List<GetMyShopNewGoods> getMyShopNewGoodsList){
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.myshopid = myshopid;
    }
    @Override
    public int getCount() {
        return getMyShopNewGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyShopNewGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call with convertView unused, so visibilities set for
        // one good cannot leak into another row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.near_up_item, null);
        final GetMyShopNewGoods getMyShopNewGoods = getMyShopNewGoodsList.get(position);
        RoundRectImageView mIv = ViewHolder.get(itemView, R.id.iv_business);
        // The image is a square of screenW / 2 - 30 px; a 720 px wide screen gives 720 / 2 - 30 =
        // 330, so 330 x 330.
        mIv.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 30,
                App.screenW / 2 - 30));
        TextView mTextName = ViewHolder.get(itemView, R.id.txt_busines_name);
        TextView mTextPrice = ViewHolder.get(itemView, R.id.txt_busines_price);
        ImageButton mImageButton = ViewHolder.get(itemView,R.id.imageButton_Shoppingcart);
        //配送方式
        TextView mTvLogistics = ViewHolder.get(itemView, R.id.tv_logistics);
        //距离
        TextView mTvDistances = ViewHolder.get(itemView, R.id.tv_distance);
        DecimalFormat df = new DecimalFormat("#.0");

        // Type 1 shows just the logistics label, type 2 just the distance label, type 3 shows
        // both; other values keep the layout's defaults for both views.
        if (getMyShopNewGoods.getLogisticstype()==1){
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.GONE);
        }else if (getMyShopNewGoods.getLogisticstype()==2){
            mTvLogistics.setVisibility(View.GONE);
            mTvDistances.setVisibility(View.VISIBLE);
            if (getMyShopNewGoods.getGooddistance()<1000){
                mTvDistances.setText(""+"到店");
            }else {
                mTvDistances.setText(""+"到店");
            }
        }else if (getMyShopNewGoods.getLogisticstype()==3){
            mTvLogistics.setVisibility(View.VISIBLE);
            mTvDistances.setVisibility(View.VISIBLE);
            if (getMyShopNewGoods.getGooddistance()<1000){
                mTvDistances.setText(""+"到店");
            }else {
                mTvDistances.setText(""+"到店");
            }
        }


        TextView text_strikethrough = ViewHolder.get(itemView, R.id.text_strikethrough);
        double costprice = getMyShopNewGoodsList.get(position).getCostprice();
        // Shows the original price only when it is greater than zero and hides it otherwise. The
        // strike-through flag is OR-ed in so existing paint flags stay set.
        if(costprice>0.0) {
            text_strikethrough.setVisibility(View.VISIBLE);
            text_strikethrough.setText("¥"+CommonUtils.getDouble(costprice));
            text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        }else {
            text_strikethrough.setVisibility(View.GONE);
        }


        // Loading is skipped for a null or empty URL, leaving the image view unchanged.
        if (!TextUtils.isEmpty(getMyShopNewGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyShopNewGoods.getImg(), mIv,
                    UIUtils.getDisplayImageRectangle());
        }
        mTextName.setText(getMyShopNewGoods.getName());
        mTextPrice.setText("¥"+ CommonUtils.getDouble(getMyShopNewGoods.getPrice()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was built is used to read the good from the
                // list when the click happens. Its id goes as a string alongside typeid "2",
                // isorder false and myshopid.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("typeid", "2")
                        .putExtra("goodsid", ""+getMyShopNewGoodsList.get(position).getId())
                        .putExtra("isorder",false)
                        .putExtra("myshopid",myshopid)
                );
            }
        });
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("dianji事件店铺中的购物车");
                Log.i("goodsid", "" + getMyShopNewGoodsList.get(position).getId());
                // Requires BusinessActivity.mBusinessActivity to be set, otherwise the tap throws;
                // the good's id is sent as a string.
                BusinessActivity.mBusinessActivity.getGoodsByid(""+getMyShopNewGoodsList.get(position).getId());
            }
        });
        return itemView;
    }
}
