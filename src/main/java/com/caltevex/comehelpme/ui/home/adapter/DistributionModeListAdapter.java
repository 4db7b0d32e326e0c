/*
 * Binds one list row per shop on an order screen, each showing the shop's logo, name, address,
 * freight and a horizontal strip of its goods, plus a choice between logistics delivery and
 * in-store where the shop allows both. The constructor flattens the shops of all groups into one
 * list, and dataType cuts that list into three consecutive sections from the counts in nType,
 * giving six row types. getView styles each row by its type and writes the delivery mode back into
 * the shared static ShopCartOrderMake.shopListListCope (shop wuliuId and zhuant, goods
 * freighttype) on every bind and on every mode tap. Taps also set freight amounts in the list
 * given by setDistributionWaysBeanCope and move the nTypeW[2] counter, while dataType raises the
 * nTypeW heading flags as rows are typed.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.DistributionWaysBean;
import com.caltevex.comehelpme.entity.DistributionWaysBeanCope;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.ui.center.ShopCartOrderMake;
import com.caltevex.comehelpme.ui.holder.DropinHolder;
import com.caltevex.comehelpme.ui.home.BaiduMapActivityNavigation;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式
 */
public class DistributionModeListAdapter extends BaseAdapter {
    private static final String TAG = "DistributionModeListAdapter";
    private Context context;
    /**
     * Shop groups as passed in; the constructor reads their shop lists to build the flat row list.
     */
    private List<DistributionWaysBean.DataBean> zongData;
    private boolean isOn = false;
    private boolean isOnT = false;
    // In-store state of each type-1 row, by position.
    private SparseBooleanArray isOnRows = new SparseBooleanArray();
    /**
     * Holder whose shop list is the shoplist field below, the flat list of every shop of every
     * group; getCount, getItem and getView all index into it, so a position is an index into this
     * flat list.
     */
    DistributionWaysBean.DataBean dataShopList = new DistributionWaysBean.DataBean();
    /**
     * Freight entries matched to rows by shop id; a tap on either mode button sets the matching
     * entry's amount (0.0 for in-store, the shop's total for logistics). Until
     * setDistributionWaysBeanCope is called it is empty, and those loops change nothing.
     */
    private List<DistributionWaysBeanCope> distributionWaysBeanCope = new ArrayList<>();
    /**
     * Backing list for dataShopList; the constructor appends to it in group order.
     */
    List<DistributionWaysBean.DataBean.ShoplistBean> shoplist = new ArrayList<>();
    //存放类型的数量
    private int[] nType = {0, 0, 0};
    /**
     * Public side outputs: dataType sets [1] to 1 once the logistics-only heading row is typed and
     * [0] to 1 for the in-store-only heading row; [2] goes down by one each time a type 0 or 1 row
     * switches to in-store and up by one when it switches back to logistics.
     */
    public int[] nTypeW = {0, 0, 0};
    /**
     * Scratch value overwritten on each getView call, so it only holds the last bound row's name.
     */
    private String shopName;
    /**
     * Layout manager and adapter are also replaced on each bind and hold only the last bound row's
     * objects.
     */
    private LinearLayoutManager mLayoutManager;
    private LogisticsRecyclerAdapter mAdapter;

    /**
     * The passed nType replaces the default counts; dataType reads its three entries as the
     * lengths of consecutive sections of the flat list, in the order both modes, logistics only,
     * in-store only.
     */
    public DistributionModeListAdapter(Context context, List<DistributionWaysBean.DataBean> zongData, int[] nType) {
        this.context = context;
        this.zongData = zongData;
        this.nType = nType;
        // Linking the list first means the adds below go straight into the shoplist field.
        dataShopList.setShoplist(shoplist);
        // Example: groups with 2 and 3 shops give a flat list of 5, the first group's shops at
        // positions 0 and 1 and the second group's at 2 to 4.
        for (int i = 0; i < this.zongData.size(); i++) {
            for (int j = 0; j < this.zongData.get(i).getShoplist().size(); j++) {
                dataShopList.getShoplist().add(this.zongData.get(i).getShoplist().get(j));
            }
        }
    }

    /**
     * Only the reference is replaced; click listeners read this field at tap time, so rows bound
     * earlier also use the new list.
     */
    public void setDistributionWaysBeanCope(List<DistributionWaysBeanCope> distributionWaysBeanCope) {
        this.distributionWaysBeanCope = distributionWaysBeanCope;
    }

    @Override
    public int getCount() {
        // Row count is the total number of shops across all groups, not the number of groups.
        return dataShopList.getShoplist().size();
    }

    @Override
    public Object getItem(int position) {
        return dataShopList.getShoplist().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DropinHolder holder = null;
        // getViewTypeCount returns 6, so ListView hands back a recycled view only to a row of the
        // same type; the visibility changes each case below makes therefore stay within that type.
        if (convertView == null) {
            holder = new DropinHolder(context);
            convertView = holder.initContentView();
            convertView.setTag(holder);
        } else {
            holder =  (DropinHolder) convertView.getTag();
        }

        holder.getRecyclerView().setHasFixedSize(true);
        // A new manager is made for each bind because one LayoutManager instance can be attached
        // to only one RecyclerView.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.getRecyclerView().setLayoutManager(mLayoutManager);

        // A fresh adapter over this shop's goods replaces whatever goods strip a recycled view
        // still showed.
        mAdapter = new LogisticsRecyclerAdapter(context, dataShopList.getShoplist().get(position).getGoodslist());
        holder.getRecyclerView().setAdapter(mAdapter);
        holder.getLogistics_tv().setText("快递配送");
        App.getInstance().getImageLoader().displayImage(dataShopList.getShoplist().get(position).getLogo(), holder.getLogo(), UIUtils.getDisplayShopImageSquare());
        // A null or empty name falls back to the placeholder text shown.
        shopName = (dataShopList.getShoplist().get(position).getName() != null && !dataShopList.getShoplist().get(position).getName().equals("")) ? dataShopList.getShoplist().get(position).getName() : "没有设定";
        holder.getShopName().setText(shopName);
        holder.getAddress().setText(dataShopList.getShoplist().get(position).getAddress());
        // Set again on each bind with the current final position, so a recycled view opens
        // navigation to the shop it now shows; the area can only be tapped in the modes that make
        // it visible.
        holder.getAddressRl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is worked out again here because the shopName field holds the last
                // bound row's name by the time of the tap.
                String s = (dataShopList.getShoplist().get(position).getName() != null && !dataShopList.getShoplist().get(position).getName().equals("")) ? dataShopList.getShoplist().get(position).getName() : "没有设定";
                String address = dataShopList.getShoplist().get(position).getAddress();
                Double jingdu = dataShopList.getShoplist().get(position).getLon();
                Double weidu = dataShopList.getShoplist().get(position).getLat();
                // 打开到店铺的地图导航
                context.startActivity(new Intent(context, BaiduMapActivityNavigation.class).putExtra("endlatitude", weidu)
                        .putExtra("endlongitude", jingdu).putExtra("targepoint", address).putExtra("targename", s));
            }
        });

        // Hidden by default on each bind because a recycled type 0 or 1 view may still show it
        // from an earlier in-store choice; the in-store branches below show it again.
        holder.getAddressRl().setVisibility(View.GONE);
        // Freight shows the shop total through CommonUtils.getDouble, or ￥0.00 when the total is
        // null or empty; in-store branches below overwrite it with ￥0.00.
        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
            holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
        } else {
            holder.getFreightTv().setText("￥0.00");
        }
        // Type depends only on position and nType: 0 is the first both-modes row, 1 the other
        // both-modes rows, 2 and 3 logistics only, 4 and 5 in-store only, with 2 and 4 carrying
        // the section heading.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A cart shop with the same id already marked zhuant brings back the in-store look
                // and lowers nTypeW[2] unless isOnT already counts it. This runs on every bind of the row.
                for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                    // Matching by shop id against the static cart copy lets a choice saved there
                    // survive the row being rebound or scrolled away.
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                        if (ShopCartOrderMake.shopListListCope.get(j).isZhuant()) {
                            if (!isOnT) {
                                nTypeW[2]--;
                            }
                            isOnT = true;
                        }
                    }
                }
                if (isOnT) {
                    holder.getAddressRl().setVisibility(View.VISIBLE);
                    holder.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                    holder.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                    holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                    holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                    holder.getFreightTv().setText("￥0.00");
                }
                // Every bind marks this shop's goods in the cart copy with the freight type of the
                // mode shown: "0" for in-store, "10" for logistics.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype(isOnT ? "0" : "10");
                            }
                        }
                    }
                }
                holder.getTitleL().setVisibility(View.VISIBLE);
                // Final copy so the click listeners can restyle this row's views at once, with no
                // rebind of the list.
                final DropinHolder holder1 = holder;
                holder.getDropIn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag guards the counter so repeated taps on the same button change
                        // nTypeW[2] at most once per switch: from logistics, tapping in-store
                        // twice gives -1, not -2.
                        if(!isOnT){
                            nTypeW[2]--;
                        }
                        isOnT = true;
                        // This shop's freight amount drops to 0.0, matching the ￥0.00 shown for
                        // in-store.
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                distributionWaysBeanCope.get(i).setdDouble(0.0);
                            }
                        }
                        // wuliuId 0 and zhuant true mark the cart shop as in-store; the zhuant
                        // flag is what the bind step reads back to restore the look.
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                                ShopCartOrderMake.shopListListCope.get(j).setWuliuId(0);
                                ShopCartOrderMake.shopListListCope.get(j).setZhuant(true);
                            }
                        }
                        // Each of this shop's goods found in any cart shop gets freight type "0";
                        // goods missing from the cart copy are left alone.
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                                for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                                    if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("0");
                                    }
                                }
                            }
                        }
                        // Same look the bind step applies for in-store, set directly so the change
                        // shows without notifyDataSetChanged.
                        holder1.getAddressRl().setVisibility(View.VISIBLE);
                        holder1.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                        holder1.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                        holder1.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                        holder1.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                        holder1.getFreightTv().setText("￥0.00");
                    }
                });
                holder.getLogistics().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirror of the in-store tap: the counter goes back up only if this row
                        // was in-store before.
                        if(isOnT){
                            nTypeW[2]++;
                        }
                        isOnT = false;
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                // Restores the shop's own total as its freight amount.
                                distributionWaysBeanCope.get(i).setdDouble(dataShopList.getShoplist().get(position).getTotal());
                            }
                        }
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                                // wuliuId 10 and zhuant false mark logistics, so a later bind no
                                // longer restores the in-store look.
                                ShopCartOrderMake.shopListListCope.get(j).setWuliuId(10);
                                ShopCartOrderMake.shopListListCope.get(j).setZhuant(false);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                                for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                                    if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("10");
                                    }
                                }
                            }
                        }
                        holder1.getAddressRl().setVisibility(View.GONE);
                        holder1.getLogistics().setBackgroundResource(R.drawable.extview_shap);
                        holder1.getLogistics_tv().setTextColor(Color.parseColor("#ffffff"));
                        holder1.getDropIn().setBackgroundResource(R.drawable.extview_shap_bai);
                        holder1.getDropIn().setTextColor(Color.parseColor("#ff0000"));
                        // Same freight text rule as the bind step, replacing the ￥0.00 shown while
                        // in-store.
                        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                            holder1.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                        } else {
                            holder1.getFreightTv().setText("￥0.00");
                        }
                    }
                });
                break;
            case 1:
                // Same restore as type 0, but kept per row in isOnRows since many rows are type 1.
                for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                        if (ShopCartOrderMake.shopListListCope.get(j).isZhuant()) {
                            // SparseBooleanArray.get returns false for a position never stored, so
                            // each row starts as logistics and lowers the counter only on its
                            // first switch.
                            if (!isOnRows.get(position)) {
                                nTypeW[2]--;
                            }
                            isOnRows.put(position, true);
                        }
                    }
                }
                if (isOnRows.get(position)) {
                    holder.getAddressRl().setVisibility(View.VISIBLE);
                    holder.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                    holder.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                    holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                    holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                    holder.getFreightTv().setText("￥0.00");
                }
                // Freight type follows this row's own flag rather than the shared isOnT used by
                // type 0.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype(isOnRows.get(position) ? "0" : "10");
                            }
                        }
                    }
                }
                // The listeners below capture position and are set again on each bind, so they
                // always read and write the isOnRows entry of the row the view currently shows.
                final DropinHolder holder2 = holder;
                holder.getDropIn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isOnRows.get(position)){
                            nTypeW[2]--;
                        }
                        isOnRows.put(position, true);
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                distributionWaysBeanCope.get(i).setdDouble(0.0);
                            }
                        }
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                                ShopCartOrderMake.shopListListCope.get(j).setWuliuId(0);
                                ShopCartOrderMake.shopListListCope.get(j).setZhuant(true);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                                for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                                    if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("0");
                                    }
                                }
                            }
                        }
                        holder2.getAddressRl().setVisibility(View.VISIBLE);
                        holder2.getLogistics().setBackgroundResource(R.drawable.extview_shap_bai);
                        holder2.getLogistics_tv().setTextColor(Color.parseColor("#ff0000"));
                        holder2.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                        holder2.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                        holder2.getFreightTv().setText("￥0.00");
                    }
                });
                holder.getLogistics().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isOnRows.get(position)){
                            nTypeW[2]++;
                        }
                        // Stored as false rather than removed; get gives false either way.
                        isOnRows.put(position, false);
                        for (int i = 0; i < distributionWaysBeanCope.size(); i++) {
                            if (distributionWaysBeanCope.get(i).getId() == dataShopList.getShoplist().get(position).getShopid()) {
                                distributionWaysBeanCope.get(i).setdDouble(dataShopList.getShoplist().get(position).getTotal());
                            }
                        }
                        for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                            if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                                ShopCartOrderMake.shopListListCope.get(j).setWuliuId(10);
                                ShopCartOrderMake.shopListListCope.get(j).setZhuant(false);
                            }
                        }
                        for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                            for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                                for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                                    if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                        ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("10");
                                    }
                                }
                            }
                        }
                        holder2.getAddressRl().setVisibility(View.GONE);
                        holder2.getLogistics().setBackgroundResource(R.drawable.extview_shap);
                        holder2.getLogistics_tv().setTextColor(Color.parseColor("#ffffff"));
                        holder2.getDropIn().setBackgroundResource(R.drawable.extview_shap_bai);
                        holder2.getDropIn().setTextColor(Color.parseColor("#ff0000"));
                        if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                            holder2.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                        } else {
                            holder2.getFreightTv().setText("￥0.00");
                        }
                    }
                });
                break;
            // First logistics-only row: shows the section heading with the logistics icon and
            // hides the in-store button, so no mode can be chosen.
            case 2:
                holder.getYingyinll().setVisibility(View.VISIBLE);
                holder.getDropIn().setVisibility(View.GONE);
                holder.getTitleL().setVisibility(View.VISIBLE);
                if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                    holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                } else {
                    holder.getFreightTv().setText("￥0.00");
                }
                holder.getImgTit().setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.logistics_icon));
                holder.getTitTv().setText("仅支持物流送货");

                // Only wuliuId is forced to 10 here; the cart shop's zhuant flag is not written.
                for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                        ShopCartOrderMake.shopListListCope.get(j).setWuliuId(10);
                    }
                }

                // Goods of logistics-only shops are marked "10" on every bind.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("10");
                            }
                        }
                    }
                }

                break;
            // Logistics-only rows after the heading: same cart writes as type 2, without the
            // heading views.
            case 3:
                holder.getDropIn().setVisibility(View.GONE);
                if (dataShopList.getShoplist().get(position).getTotal() != null && !"".equals(dataShopList.getShoplist().get(position).getTotal())) {
                    holder.getFreightTv().setText("￥" + CommonUtils.getDouble(dataShopList.getShoplist().get(position).getTotal()));
                } else {
                    holder.getFreightTv().setText("￥0.00");
                }

                for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                    if (dataShopList.getShoplist().get(position).getShopid() == ShopCartOrderMake.shopListListCope.get(j).getShopid()) {
                        ShopCartOrderMake.shopListListCope.get(j).setWuliuId(10);
                    }
                }

                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("10");
                            }
                        }
                    }
                }

                break;
            // First in-store-only row: heading with the home delivery icon, logistics button
            // hidden, address shown for navigation and freight fixed at ￥0.00.
            case 4:
                holder.getYingyinll().setVisibility(View.VISIBLE);
                holder.getLogistics().setVisibility(View.GONE);
                holder.getTitleL().setVisibility(View.VISIBLE);
                holder.getAddressRl().setVisibility(View.VISIBLE);
                holder.getFreightTv().setText("￥0.00");
                holder.getImgTit().setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.home_delivery_icon));
                holder.getTitTv().setText("仅支持到店消费");
                // The in-store button gets the selected look for good; this case sets no click
                // listener on it.
                holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                // Only goods freight types are set to "0"; unlike types 2 and 3, the cart shop's
                // wuliuId is not written.
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("0");
                            }
                        }
                    }
                }
                break;
            // In-store-only rows after the heading: same as type 4 without the heading views.
            case 5:
                holder.getAddressRl().setVisibility(View.VISIBLE);
                holder.getFreightTv().setText("￥0.00");
                holder.getLogistics().setVisibility(View.GONE);
                holder.getDropIn().setBackgroundResource(R.drawable.extview_shap);
                holder.getDropIn().setTextColor(Color.parseColor("#ffffff"));
                for (DistributionWaysBean.DataBean.ShoplistBean.GoodslistBean goods : dataShopList.getShoplist().get(position).getGoodslist()) {
                    for (int j = 0; j < ShopCartOrderMake.shopListListCope.size(); j++) {
                        for (int i = 0; i < ShopCartOrderMake.shopListListCope.get(j).getGoodslist().size(); i++) {
                            if (goods.getId() == ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).getGoodsid()) {
                                ShopCartOrderMake.shopListListCope.get(j).getGoodslist().get(i).setFreighttype("0");
                            }
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value dataType can return (0 to 5), since ListView keeps a separate
        // recycle pool per type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView calls this while laying out and recycling rows, so dataType's writes to nTypeW
        // happen as a side effect of rendering the list.
        return dataType(position);
    }

    /**
     * 按 nType 中三段配送方式的数量划分条目类型
     *
     * @param p 索引角标
     * @return 条目类型 0-5
     */
    private int dataType(int p) {
        // Sections in order: nType[0] both-modes rows, nType[1] logistics-only, nType[2]
        // in-store-only, with the first row of each getting the heading type. Example nType
        // {2,3,1}: position 0 gives 0, 1 gives 1, 2 gives 2, 3 and 4 give 3, 5 gives 4.
        int num = 0;
        // An empty first section falls through to the logistics checks; for example nType {0,2,0}
        // gives 2 for position 0 and 3 for position 1.
        if (nType[0] != 0 && p == 0) {
            return num;
        } else {

            if (nType[0] != 0 && p < nType[0]) {
                return num = 1;
            } else if (nType[1] != 0 && p == nType[0]) {
                // 仅支持物流，带标题布局
                nTypeW[1] = 1;
                return num = 2;
            } else if (nType[1] != 0 && p < (nType[1] + nType[0])
                    && p >= nType[0]) {
                // 仅支持物流
                return num = 3;
            } else if (nType[2] != 0 && p == (nType[1] + nType[0])) {
                // 仅支持到店，带标题布局
                nTypeW[0] = 1;
                // Once past the first two sections, any position gets 5 when nType[2] is non-zero,
                // even one beyond the sum of all three counts.
                return num = 4;
            } else if (nType[2] != 0 && p >= (nType[1] + nType[0])) {
                // 仅支持到店
                return num = 5;
            } else {
                // Reached only when a position lies outside every non-empty section, for example
                // when all counts are zero; such rows bind as type 0.
                return num;
            }

        }

    }

}
