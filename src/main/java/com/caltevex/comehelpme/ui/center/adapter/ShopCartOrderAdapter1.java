/*
 * Builds one order row per shop showing its logo, name, address, a nested goods list, the item
 * count, and the shop's total price with no shipping fee added. Each row also shows a
 * delivery-mode line. In task mode that line shows the fixed taskMode text with its arrow hidden.
 * Tapping the line collects the shop's goods ids, inventory ids and quantities and hands them,
 * with the row's type text view and position, to the ShopCartOrderMake screen's static instance.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class ShopCartOrderAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so clear and addMore change the caller's list.
     */
    private List<ShopList> goodsListList;
    private  ShopCartOrderGoodsAdapter adapter;
    private boolean isTask;
    private String taskMode;
    private int smallNum;
    private Double smallPrice;

    public ShopCartOrderAdapter1(Context context, List<ShopList> goodsListList, boolean isTask, String taskMode) {
        this.context = context;
        this.goodsListList = goodsListList;
        this.isTask = isTask;
        this.taskMode = taskMode;
    }

    @Override
    public int getCount() {
        return goodsListList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and convertView is never used.
        View itemView = View.inflate(context, R.layout.shop_cart_info_item,null);


        ImageView mImageLogo  = ViewHolder.get(itemView,R.id.img_order_busines_logo);
        TextView mTextNum = ViewHolder.get(itemView,R.id.txt_shopcart_chosenum);
        TextView mTextPrice = ViewHolder.get(itemView,R.id.txt_shopcart_choseprice);
        LinearLayout sendType = ViewHolder.get(itemView,R.id.layout_make_sendtype);
        LinearLayout businesAddress = ViewHolder.get(itemView,R.id.layout_make_busines);

        LinearLayout mLayoutBotom = ViewHolder.get(itemView,R.id.layout_shopcart_botom);
        LinearLayout mLayoutBotom2 = ViewHolder.get(itemView,R.id.layout_botom_ordermake);

        // Only the last row gets the order-making footer.
        if(position == getCount() -1){
            mLayoutBotom2.setVisibility(View.VISIBLE);
            mLayoutBotom.setVisibility(View.GONE);
        }else {
            mLayoutBotom2.setVisibility(View.GONE);
            mLayoutBotom.setVisibility(View.VISIBLE);
        }

        final TextView mTextType = ViewHolder.get(itemView,R.id.txt_sendtype);
        TextView mTextBusinesAddress = ViewHolder.get(itemView,R.id.txt_shopcart_chosenum11);
        TextView mText = ViewHolder.get(itemView,R.id.txt_shopcart_chosenum1);
        mTextBusinesAddress.setText("商家地址: "+goodsListList.get(position).getAddress());
        final ImageView mImageRight = ViewHolder.get(itemView,R.id.img_order_make_right);

        final ShopList shopList = goodsListList.get(position);
        if(TextUtils.isEmpty(shopList.getTypeName())){
            mTextType.setHint("请选择配送方式");
        }else{
            mTextType.setText(shopList.getTypeName());
            // Only the exact type name 上门消费 shows the merchant address.
            if(shopList.getTypeName().equals("上门消费")){
                businesAddress.setVisibility(View.VISIBLE);
            }else {
                businesAddress.setVisibility(View.GONE);

            }
        }


        if(!TextUtils.isEmpty(shopList.getLogo())){
            App.getInstance().getImageLoader().displayImage(shopList.getLogo(),mImageLogo, UIUtils.getDisplayImageShop());
        }
        LogTool.i("isTask"+isTask);
        sendType.setVisibility(View.VISIBLE);
        // In task mode the label and the mode text come from the constructor, replacing any type
        // name set above.
        if(isTask){
            sendType.setEnabled(false);
            sendType.setClickable(false);
            mText.setText("配送方式");
            mTextType.setText(taskMode);
            mImageRight.setVisibility(View.GONE);
        }
        sendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each string is comma-terminated, so goods ids 11 and 12 give "11,12,"; all three
                // are built in the same loop, so they line up by index.
                StringBuffer goodsid = new StringBuffer();
                StringBuffer inventeryid = new StringBuffer();
                StringBuffer num = new StringBuffer();
                for(int i=0;i<goodsListList.get(position).getGoodslist().size();i++){
                    goodsid.append(goodsListList.get(position).getGoodslist().get(i).getGoodsid()+",");
                    inventeryid.append(goodsListList.get(position).getGoodslist().get(i).getInventoryid()+",");
                    num.append(goodsListList.get(position).getGoodslist().get(i).getGoodsnum()+",");
                }
                // Relies on ShopCartOrderMake.instance being set, and passes along this row's type
                // view and position.
                ShopCartOrderMake.instance.getDistributionMode(shopList.getShopid(),goodsid.toString(),
                        inventeryid.toString(), num.toString(), mTextType,position);
            }
        });

        TextView mTextName = ViewHolder.get(itemView,R.id.txt_shopcart_title_name);
        mTextName.setText(shopList.getName());

        adapter = new ShopCartOrderGoodsAdapter(context,shopList.getGoodslist());
        ListView mList = ViewHolder.get(itemView,R.id.lv_shop_cart_goods);
        mList.setAdapter(adapter);

        // The sums are reset for each row because they live in shared fields; counts 1 and 4 show
        // 共5件商品.
        smallNum=0;
        smallPrice = 0.0;
        for(int i=0;i<goodsListList.get(position).getGoodslist().size();i++){
            this.smallNum = this.smallNum + goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
            this.smallPrice = this.smallPrice + Double.parseDouble(goodsListList.get(position).getGoodslist().get(i).getPrice())
                    *goodsListList.get(position).getGoodslist().get(i).getGoodsnum();
        }

        mTextNum.setText("共" + this.smallNum + "件商品");
        // Unlike ShopCartOrderAdapter, this uses the half-width ¥ sign and adds no shipping fee;
        // totalPrices must parse as a number.
        mTextPrice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(shopList.getTotalPrices())));

        return itemView;
    }

    /**
     * Empties the caller's list in place without redrawing.
     */
    public void clear(){
        goodsListList.clear();
    }

    public void addMore(List<ShopList> getShopCartList1) {
        for (ShopList getShopCart : getShopCartList1) {
            goodsListList.add(getShopCart);
        }

    }
}
