/*
 * Binds each shop in the cart to one list row: the shop's name and logo, a shop checkbox, and a
 * nested goods list driven by a ShopCartGoodsAdapter. Selection state lives in the ShopCartMapData
 * list, with one entry per shop. An entry's main map holds the shop flag under the shop's
 * position, and its second list holds one flag per goods item. The nums and prices maps, keyed by
 * inventory id, come from the constructor along with the total maps and text views. All of these
 * are handed to every goods adapter, so the caller, this adapter and the goods adapters read and
 * write the same objects.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopCartMapData;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.ui.center.ShopCartInfoActivity;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车店铺信息数据Adapter
 **/
public class ShopCartInfoAdapter extends BaseAdapter {

    // 全局的 Adapter --- 刷新用
    private static ShopCartInfoAdapter instance;
    private Context context;
    private List<ShopList> shopListList;// 店铺信息数据数据List
    private boolean flag = false;// 编辑状态标识
    private boolean isfinish = false;//完成状态标识

    private Map<Integer, Boolean> mapall = new HashMap<Integer, Boolean>();// 对应每个小店选中状态的map[position, boolean]
    private Map<Integer, Integer> TotalNum;// 对应选中商品总数的map[position, 商品总数]
    private Map<Integer, Double> TotalPrice;// 对应选中商品总价的map[position, 商品总价]
    private ShopCartGoodsAdapter adapter;// 购物车商品数据选择全选后的刷新
    /**
     * Running quantity sum filled by getView. It takes every goods item's quantity in both
     * branches and keeps adding across getView calls.
     */
    private int smallNum;
    // 这是为了所有小店的加和建立的
    private Map<Integer, Integer> nums = new HashMap<Integer, Integer>();// 选中的商品数量的map[库存id, 0 or 商品数量]
    private Map<Integer, Double> prices = new HashMap<Integer,Double>();// 选中的商品总价map[库存id, 0 or 商品价格]
    /**
     * Running money sum filled like smallNum, adding quantity times price for every goods item
     * whose price string is non-empty.
     */
    private Double smallPrice = 0.0;

    private TextView mTextGoMake;// 去下单的btn
    private CheckBox cbs;
    private TextView mTextToalPrice;// 商品总价

    //商家的购物车
    private List<ShopCartMapData> shopCartMapDatas;

    /**
     * Recomputed on each shop checkbox change. It is true only when every shop's main flag is
     * true, and is then copied onto the master checkbox cbs.
     */
    private boolean selectAll = true;

    /**
     * Stores the maps, lists and views by reference, so changes made here or in the goods adapters
     * show up in the caller's objects.
     */
    public ShopCartInfoAdapter(Map<Integer, Integer> nums, Map<Integer, Double> prices, Context context, List<ShopList> shopListList,
                               TextView mTextToalPrice, TextView mTextGoMake, Map<Integer, Integer> TotalNum, Map<Integer,Double> TotalPrice, CheckBox cb, List<ShopCartMapData> shopCartMapDatas, boolean flag) {
        this.context = context;
        this.nums = nums;
        this.prices = prices;
        this.shopListList = shopListList;
        this.mTextGoMake = mTextGoMake;
        this.mTextToalPrice = mTextToalPrice;
        this.TotalNum = TotalNum;
        this.TotalPrice = TotalPrice;
        this.shopListList = shopListList;
        this.cbs = cb;
        // Each new adapter replaces the one that getInstance returns.
        instance = this;
        this.flag = flag;
        this.shopCartMapDatas = shopCartMapDatas;

        // Starts every shop position as selected in mapall.
        for(int i = 0, len = this.shopListList.size(); i < len; i++) {
            mapall.put(i, true);
        }

    }

    // 设置编辑模式状态标识
    public void setEdit(boolean flag, boolean isfinish) {
        // The flag reaches the goods adapters only when getView builds them, so a change shows
        // after the rows are rebuilt.
        this.flag = flag;
        this.isfinish = isfinish;
    }

    public static ShopCartInfoAdapter getInstance() {
        return instance;
    }

    @Override
    public int getCount() {
        return shopListList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on each call, so every bind also
        // builds a new goods adapter.
        convertView = View.inflate(context, R.layout.shop_cart_info_item, null);

        /**
         * 获取选中商品数量和商品价格
         */
        for(int i = 0; i < this.shopListList.get(position).getGoodslist().size(); i++) {
            // isflag 不为0 且 tamount 大于0 时记录该商品的数量和总价，否则记为0
            if ((this.shopListList.get(position).getGoodslist().get(i).getIsflag() != 0 && this.shopListList.get(position).getGoodslist().get(i).getTamount() > 0) ) {
                nums.put(shopListList.get(position).getGoodslist().get(i).getInventoryid(), shopListList.get(position).getGoodslist().get(i).getGoodsnum());
                // A non-empty price must be a numeric string, or parseDouble throws
                // NumberFormatException; an empty price stores 0.0. The stored value is the line
                // total, for example price "2.5" with 4 goods gives 10.0 under that inventory id.
                prices.put(shopListList.get(position).getGoodslist().get(i).getInventoryid(), TextUtils.isEmpty(shopListList.get(position).getGoodslist().get(i).getPrice()) ? 0.0 : Double.parseDouble(shopListList.get(position).getGoodslist().get(i).getPrice()) * shopListList.get(position).getGoodslist().get(i).getGoodsnum());
                // Selected goods add to both running sums, just as unselected goods do in the else
                // branch.
                smallNum += shopListList.get(position).getGoodslist().get(i).getGoodsnum();
                if (!TextUtils.isEmpty(shopListList.get(position).getGoodslist().get(i).getPrice())) {
                    smallPrice += shopListList.get(position).getGoodslist().get(i).getGoodsnum() * Double.parseDouble(shopListList.get(position).getGoodslist().get(i).getPrice());
                }
            } else {
                // Unselected goods still get entries, set to zero, so a value from an earlier bind
                // under the same inventory id is overwritten.
                nums.put(shopListList.get(position).getGoodslist().get(i).getInventoryid(), 0);
                prices.put(shopListList.get(position).getGoodslist().get(i).getInventoryid(), 0.0);
                smallNum += shopListList.get(position).getGoodslist().get(i).getGoodsnum();
                if (!TextUtils.isEmpty(shopListList.get(position).getGoodslist().get(i).getPrice())) {
                    smallPrice += shopListList.get(position).getGoodslist().get(i).getGoodsnum() * Double.parseDouble(shopListList.get(position).getGoodslist().get(i).getPrice());
                }
            }
        }
        // 商品列表type 多选
        final CheckBox cb = ViewHolder.get(convertView, R.id.shop_cart_goods_checkbox1);

        // 商品数据列表
        ExpandListView mListView = ViewHolder.get(convertView, R.id.lv_shop_cart_goods);
        mListView.setDivider(null);
        // 设置商店logo
        ImageView mImageBusinesHead = ViewHolder.get(convertView, R.id.img_order_busines_logo);
        // 商品选择数量
        TextView view = ViewHolder.get(convertView, R.id.txt_shopcart_chosenum);
        // 商品选择总价
        TextView mTextPrice = ViewHolder.get(convertView, R.id.txt_shopcart_choseprice);

        // 底部off价格和编辑modular
        LinearLayout mLayoutBotom = ViewHolder.get(convertView, R.id.layout_shopcart_botom);

        //运费
        RelativeLayout yunfeiLL = ViewHolder.get(convertView, R.id.yunfeill);
        final TextView heji = ViewHolder.get(convertView, R.id.hejiMoneyTvId);
        // Every shop row shows the total label and hides the freight row.
        heji.setVisibility(View.VISIBLE);
        yunfeiLL.setVisibility(View.GONE);

        // 底部Order去结算modular
        LinearLayout mLayoutBotom2 = ViewHolder.get(convertView, R.id.layout_botom_ordermake);
        // 底部操作区域
        if (position == (getCount() - 1)) {
            // Only the last shop row swaps to the order bar. Other rows keep the layout's own
            // visibility because each row is newly inflated.
            mLayoutBotom.setVisibility(View.GONE);
            mLayoutBotom2.setVisibility(View.VISIBLE);
        }

        // 店铺数据
        ShopList bean = shopListList.get(position);
        // 店铺名称
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_shopcart_title_name);
        mTextName.setText(bean.getName());

        // An empty logo skips loading, and the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(bean.getLogo())) {
            App.getInstance().getImageLoader()
                    .displayImage(bean.getLogo(),
                            mImageBusinesHead, UIUtils.getDisplayImageShop());
        }
        cb.setVisibility(View.VISIBLE);
        // The flag is read from main under this row's position, so each shop's main map must
        // contain its own index. The listener below keeps main as a one-entry map keyed by
        // position.
        cb.setChecked(shopCartMapDatas.get(position).getMain().get(position));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // Checking the shop marks every goods item selected and sets the shop flag
                    // true.
                    shopCartMapDatas.get(position).setSecond(getmap(shopCartMapDatas.get(position), isChecked, position));
                    Map<Integer, Boolean> map1 = new HashMap<Integer, Boolean>();
                    map1.put(position, true);
                    shopCartMapDatas.get(position).setMain(map1);
                } else {
                    // isSelectAll is true when some goods item is already unselected. That means
                    // the uncheck came with a partial selection, and the goods flags are left as
                    // they are. When every goods item is still selected, unchecking the shop
                    // clears them all.
                    if(isSelectAll(shopCartMapDatas.get(position))) {
                    } else {
                        shopCartMapDatas.get(position).setSecond(getmap(shopCartMapDatas.get(position), isChecked, position));
                    }
                    Map<Integer, Boolean> map1 = new HashMap<Integer, Boolean>();
                    map1.put(position, false);
                    shopCartMapDatas.get(position).setMain(map1);
                }

                // Example: shop flags true, false, true make the loop break at index 1. selectAll
                // becomes false and the master checkbox is unchecked.
                for (int i = 0; i < shopCartMapDatas.size(); i++) {
                    if (!shopCartMapDatas.get(i).getMain().get(i)) {
                        selectAll = false;
                        break;
                    } else {
                        selectAll = true;
                    }
                }

                cbs.setChecked(selectAll);

                // The goods list gets a new adapter built on the updated second list, so its
                // checkboxes show the new selection.
                adapter = new ShopCartGoodsAdapter(shopCartMapDatas.get(position).getSecond(), context, flag, shopListList.get(position).getGoodslist(), heji, mTextPrice, TotalNum, TotalPrice, mTextToalPrice, mTextGoMake, nums, prices, cb);

                mListView.setAdapter(adapter);
                ShopCartInfoActivity.getInstance().getId();
            }
        });

        // Initial goods adapter for this row, sharing the totals, text views and this row's shop
        // checkbox.
        adapter = new ShopCartGoodsAdapter(shopCartMapDatas.get(position).getSecond(), context, flag, shopListList.get(position).getGoodslist(), heji, mTextPrice, TotalNum, TotalPrice, mTextToalPrice, mTextGoMake, nums, prices, cb);

        mListView.setAdapter(adapter);

        return convertView;
    }

    /**
     * Replaces the selection list. getView reads the new states the next time rows are bound.
     */
    public void setMap(List<ShopCartMapData> shopCartMapDatas) {
        this.shopCartMapDatas = shopCartMapDatas;
    }

    /**
     * Builds a new list as long as second, where element i is a one-entry map from i to flag. For
     * example, three goods with flag true give [{0:true},{1:true},{2:true}]. isSelectAll relies on
     * this shape, where each key equals the element's index.
     */
    public List<Map<Integer, Boolean>> getmap(ShopCartMapData shopCartMapData, boolean flag, int index) {
        List<Map<Integer, Boolean>> maps = new ArrayList<Map<Integer, Boolean>>();
        for(int i = 0, len = shopCartMapData.getSecond().size(); i < len; i++) {
            Map<Integer, Boolean> maps1 = new HashMap<Integer, Boolean>();
            if(flag) {
                maps1.put(i, true);
            } else {
                maps1.put(i, false);
            }
            maps.add(maps1);
        }
        return maps;
    }

    /**
     * Returns true as soon as the map at index i holds false under key i, meaning at least one
     * goods item is unselected. It returns false when all are selected or the list is empty.
     */
    public boolean isSelectAll(ShopCartMapData shopCartMapData) {
        boolean flag = false;
        for(int i = 0, len = shopCartMapData.getSecond().size(); i < len; i++) {
            if(shopCartMapData.getSecond().get(i).get(i)) {
            } else {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
