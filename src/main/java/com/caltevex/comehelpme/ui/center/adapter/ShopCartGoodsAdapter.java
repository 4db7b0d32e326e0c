/*
 * Binds the goods of one seller's cart, one row each, with a checkbox, a quantity stepper, an SKU
 * selector and a price. Quantities and checked states are shared with the caller through maps
 * passed to the constructor. nums and prices are keyed by inventoryid, and subMap holds one
 * single-entry map per position. setData copies a row's values into TotalNum and TotalPrice when
 * the row is checked, or zeros when it is not. modify then sums the totals and writes them to the
 * given text views and to ShopCartInfoActivity.settext. Stepper clicks also report the new
 * quantity through ShopCartInfoActivity.updateShopNum.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartGoodsAdapter extends BaseAdapter {

    private Context context;
    private boolean flag;
    private List<GoodsList> goodsListList;
    private TextView mTextChoseNum;
    private TextView mTextChosePrice;
    private TextView mTextToalPrice;
    private TextView mTextGoMake;
    /**
     * These initial maps are replaced by the constructor's arguments, so nums (quantity) and
     * prices (unit price times quantity) are the caller's objects, keyed by inventoryid.
     */
    private Map<Integer, Integer> nums = new HashMap<Integer, Integer>();
    private Map<Integer, Double> prices = new HashMap<Integer, Double>();
    /**
     * After setData, each inventoryid maps to its quantity and line price if its row is checked,
     * or to 0 and 0.0 if it is not.
     */
    private Map<Integer, Integer> TotalNum = new HashMap<Integer, Integer>();
    private Map<Integer, Double> TotalPrice = new HashMap<Integer, Double>();
 /**
  * This is recomputed on every checkbox change and then pushed to the caller's select-all checkbox
  * cb.
  */
 private boolean selectAll=true;
    private Double smallprice;
    private int smallNum;

    private StringBuffer[] sb;

    /**
     * subMap must hold, at each index i, a map with key i, because every lookup uses
     * subMap.get(position).get(position). nums and prices must contain each checked row's
     * inventoryid, since their values are unboxed.
     */
    public ShopCartGoodsAdapter(List<Map<Integer, Boolean>> subMap, Context context, boolean flag, List<GoodsList> goodsListList, TextView mTextChoseNum, TextView mTextChosePrice, Map<Integer, Integer> TotalNum,
                                Map<Integer, Double> TotalPrice, TextView mTextToalPrice, TextView mTextGoMake, Map<Integer, Integer> nums, Map<Integer, Double> prices, CheckBox cb) {
        this.context = context;
        this.flag = flag;
        this.goodsListList = goodsListList;
        this.mTextChoseNum = mTextChoseNum;
        this.mTextChosePrice = mTextChosePrice;
        this.mTextToalPrice = mTextToalPrice;
        this.TotalNum = TotalNum;
        this.TotalPrice = TotalPrice;
        this.mTextGoMake = mTextGoMake;
        this.prices = prices;
        this.nums = nums;
        this.cb = cb;
        this.subMap = subMap;
        sb=new StringBuffer[goodsListList.size()];
        for (int i = 0; i <sb.length ; i++) {
            sb[i]=new StringBuffer();
        }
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
    public boolean isEnabled(int position) {
        return super.isEnabled(position);

    }

    private CheckBox cb;
    /**
     * Each element is a one-entry map whose key is its own index and whose value is that row's
     * checked state.
     */
    private List<Map<Integer, Boolean>> subMap;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.shop_cart_goods_item, null);

        final GoodsList goodsList = goodsListList.get(position);

        LinearLayout mLayoutFilter = ViewHolder.get(view, R.id.layout_shop_cart_skufilter);

        TextView mTextSku = ViewHolder.get(view, R.id.txt_skuvalues);

        TextView mTextFilter = ViewHolder.get(view, R.id.shop_cart_filter);
        // When the SKU text is not empty it appears in both views; when it is empty, the whole SKU
        // layout is hidden.
        if (!TextUtils.isEmpty(goodsList.getSkuvalues())) {
            mLayoutFilter.setVisibility(View.VISIBLE);
            mTextFilter.setText(goodsList.getSkuvalues());
            mTextSku.setText(goodsList.getSkuvalues());
        } else {
            mLayoutFilter.setVisibility(View.GONE);
        }
        TextView mTextNum = ViewHolder.get(view, R.id.shop_cart_goods_num);
        ImageView mImageAdd = ViewHolder.get(view, R.id.shop_cart_goods_add);
        ImageView mImageSub = ViewHolder.get(view, R.id.shop_cart_goods_subtract);
        TextView mTextDown = ViewHolder.get(view, R.id.txt_shop_cart_down);
        LinearLayout mLayoutDown = ViewHolder.get(view, R.id.layout_shop_cart_isdonw);
        Button mBtnBorder = ViewHolder.get(view, R.id.btn_shop_boder);
        TextView mTextName = ViewHolder.get(view, R.id.txt_shop_goods_name);
        TextView mTextNums = ViewHolder.get(view, R.id.txt_shopcart_goodsnum);
        ImageView mImageLogo = ViewHolder.get(view, R.id.img_shopcart_goods);
        TextView mTextPrice = ViewHolder.get(view, R.id.txt_shopcart_price);
        LinearLayout mLayoutGoodsItem = ViewHolder.get(view, R.id.ll_order_goods_item);
        CheckBox mCheckBox = ViewHolder.get(view, R.id.shop_cart_goods_checkbox);
        LinearLayout mLayoutRun = ViewHolder.get(view, R.id.layout_shop_cart_run);
        LinearLayout mLayoutServiece = ViewHolder.get(view, R.id.layout_shop_cart_service);
        View mLayoutBadGoods = ViewHolder.get(view, R.id.layout_bad_goods);
        if (goodsList.getIsrun() == 2 || goodsList.getIsservice() == 2) {

        }

        // The run and service markers are only ever made visible, for the value 2; otherwise the
        // layout's default visibility stands.
        if (goodsList.getIsrun() == 2) {
            mLayoutRun.setVisibility(View.VISIBLE);
        }
        if (goodsList.getIsservice() == 2) {
            mLayoutServiece.setVisibility(View.VISIBLE);
        }

        // A row counts as available only when isflag is not 0 and tamount is greater than 0. Only
        // available rows get the SKU and stepper listeners.
        if ((goodsList.getIsflag() != 0) && (goodsList.getTamount() > 0)) {
            mCheckBox.setChecked(subMap.get(position).get(position));
            setData(subMap.get(position).get(position), position);

            mTextFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {// 价格 商品id 商品名
                    // The price string is parsed here, so a non-numeric price throws
                    // NumberFormatException when the row is tapped.
                    ShopCartInfoActivity.instance.getSku(Double.parseDouble(goodsListList.get(position).getPrice()), goodsListList.get(position).getGoodsid(), goodsListList.get(position).getName(), goodsListList.get(position).getShopcartid(), goodsListList.get(position).getImg());
                }
            });
            mImageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current count is read back from the stepper text. For example, with
                    // tamount 5 and "5" shown, num becomes 6 and fails the check, so nothing
                    // changes locally, but updateShopNum below is still called with 6.
                    int num = Integer.parseInt(mTextNum.getText().toString().trim());
                    num++;
                    if (num <= goodsList.getTamount()) {
                        nums.put(goodsListList.get(position).getInventoryid(), num);
                        // The line price is the unit price times the quantity. For example, "12.5"
                        // with num 3 stores 37.5.
                        prices.put(goodsListList.get(position).getInventoryid(), Double.parseDouble(goodsListList.get(position).getPrice()) * num);
                        // The displayed totals are recomputed only if this row is checked.
                        if (subMap.get(position).get(position)) {
                            modify(TotalNum, TotalPrice);
                        }
                        if (num > 1) {
                            mImageSub.setClickable(true);
                        }
                        goodsListList.get(position).setGoodsnum(num);
                        mTextNum.setText("" + num);
                    }
                    ShopCartInfoActivity.getInstance().updateShopNum(goodsList.getShopcartid(), num, goodsList.getTamount());
                }
            });
            mImageSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = Integer.parseInt(mTextNum.getText().toString().trim());
                    // At 1 the button is disabled instead of going below 1. From 2, num becomes 1,
                    // the server is updated first and then the button is disabled.
                    if (num == 1) {
                        mImageSub.setClickable(false);
                    } else {
                        num--;
                        ShopCartInfoActivity.getInstance().updateShopNum(goodsList.getShopcartid(), num, goodsList.getTamount());
                        nums.put(goodsListList.get(position).getInventoryid(), num);
                        prices.put(goodsListList.get(position).getInventoryid(), Double.parseDouble(goodsListList.get(position).getPrice()) * num);
                        if (subMap.get(position).get(position)) {
                            modify(TotalNum, TotalPrice);
                        }
                        if (num <= 1) {
                            num = 1;
                            mImageSub.setClickable(false);
                        }
                        goodsListList.get(position).setGoodsnum(num);
                        mTextNum.setText("" + num);
                    }
                }
            });
        } else {
            // Unavailable rows are disabled and drawn with a translucent background. Their
            // checkbox stays enabled only while flag is true.
            view.setEnabled(false);
            view.setClickable(false);
            if(!flag){
              mCheckBox.setClickable(false);
                mCheckBox.setEnabled(false);
            }
            mLayoutBadGoods.setVisibility(View.VISIBLE);
            view.setBackgroundColor(0x90F8F8F8);
            // The delisted message takes precedence, so a row with isflag 0 and no stock shows
            // only that message.
            if (goodsList.getIsflag() == 0) {
                mLayoutDown.setVisibility(View.VISIBLE);
                mTextDown.setText("商品已被商家下架");
            } else if (goodsList.getTamount() <= 0) {
                mLayoutDown.setVisibility(View.VISIBLE);
                mTextDown.setText("该商品库存不足");
            }

        }
        // In flag mode the stored checked state is restored for every row, including unavailable
        // ones. setData runs for every row, so available rows reach it twice per bind.
        if (flag) {
            mCheckBox.setChecked(subMap.get(position).get(position));
           }
        setData(subMap.get(position).get(position), position);

        // The listener is attached after setChecked, so restoring the state during binding does
        // not trigger it.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subMap.get(position).put(position, true);
                } else {
                    subMap.get(position).put(position, false);
                }
                // The loop stops at the first unchecked entry, so selectAll ends true only when
                // every entry in subMap is checked. With an empty subMap the loop does not run and
                // the previous value is kept.
                for (int i = 0; i < subMap.size(); i++) {
                    if (!flag) {
                        if ((goodsListList.get(position).getIsflag() == 0) || (goodsListList.get(position).getTamount() <= 0)) {
                      selectAll=true;

                        }
                    }
                    if (!subMap.get(i).get(i)) {
                        selectAll = false;
                        break;
                    } else {
                        selectAll = true;
                    }
                }
                setData(subMap.get(position).get(position), position);
                cb.setChecked(selectAll);
              ShopCartInfoActivity.getInstance().getId();
                // This rebinds every row, which reapplies the checked states and calls setData
                // again.
                notifyDataSetChanged();
            }
        });

        mTextName.setText(goodsList.getName());
        mTextNums.setText("x" + goodsList.getGoodsnum());
        if (!TextUtils.isEmpty(goodsList.getPrice())) {
            mTextPrice.setText("¥" + CommonUtils.getDouble(Double.parseDouble(goodsList.getPrice())));
        }
        if (!TextUtils.isEmpty(goodsList.getImg())) {
            App.getInstance().getImageLoader().displayImage(goodsList.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }

        // The last row hides its bottom border button.
        if (position + 1 == getCount()) {
            mBtnBorder.setVisibility(View.GONE);

        }
        mTextNum.setText("" + goodsListList.get(position).getGoodsnum());
        // The goods item layout is shown only when flag is false.
        if (flag) {
            mLayoutGoodsItem.setVisibility(View.GONE);
        } else {
            mLayoutGoodsItem.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goodsid is sent as a String extra, together with a true ShopCartInfo flag.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("goodsid", "" + goodsListList.get(position).getGoodsid())
                        .putExtra("ShopCartInfo",true));

            }
        });


        return view;
    }

    /**
     * The parameter flag hides the field of the same name. When it is true, the row's nums and
     * prices entries are copied into the totals; when it is false, 0 and 0.0 are written, which
     * take the row out of the sums.
     */
    public void setData(boolean flag, int positions) {
        if (flag) {
            TotalNum.put(goodsListList.get(positions).getInventoryid(), nums.get(goodsListList.get(positions).getInventoryid()));
            TotalPrice.put(goodsListList.get(positions).getInventoryid(), prices.get(goodsListList.get(positions).getInventoryid()));

        } else {
            TotalNum.put(goodsListList.get(positions).getInventoryid(), 0);
            TotalPrice.put(goodsListList.get(positions).getInventoryid(), 0.0);
        }
        modify(TotalNum, TotalPrice);
    }

    /**
     * ids and price add up every value in the totals maps and go to settext. The subtotal instead
     * rereads nums and prices for the checked subMap entries. For example, with A at quantity 2
     * and price 20 checked and B at 1 and 5 unchecked, both give 2 items and 20.
     */
    public void modify(Map<Integer, Integer> TotalNums, Map<Integer, Double> TotalPrices) {
        int s;
        int ids = 0;
        Double price = 0.00;
        int smallNums = 0;
        Double smallPrices = 0.00;
        for (Integer integer : TotalNums.values()) {
            s = integer;
            ids += s;
        }
        for (Double aDouble : TotalPrices.values()) {
            price = price + aDouble;
        }
        // subtotal over the checked items only
        for (int i = 0; i < subMap.size(); i++) {
            if (subMap.get(i).get(i)) {
                smallNums += nums.get(goodsListList.get(i).getInventoryid());
                smallPrices += prices.get(goodsListList.get(i).getInventoryid());
            }
        }
        mTextChoseNum.setText("共" + smallNums + "件商品");
        mTextChosePrice.setText("小计：¥" + CommonUtils.getDouble(smallPrices));
        ShopCartInfoActivity.getInstance().settext(ids, CommonUtils.getDouble(price));

    }

    /**
     * This empties the list that was passed in, which the caller also holds.
     */
    public void clears(){
        subMap.clear();
    }
    /**
     * Only the reference is replaced here. The rows are not refreshed until notifyDataSetChanged
     * is called.
     */
    public void setMap(List<Map<Integer,Boolean>> subMap){
        this.subMap=subMap;
    }
}
