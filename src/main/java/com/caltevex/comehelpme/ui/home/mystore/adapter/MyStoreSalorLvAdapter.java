/*
 * Shows agent shops in a list and opens a shop's goods search when a row is tapped. Each row
 * inflates a fresh item layout and fills in the shop's logo, name and goods count. The backing
 * list is the caller's own list, read by position in getCount, getItem and getView. clear and
 * addMore change that list in place and notify no observers, so redrawing is left to the caller.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetProxyShop;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/**
 * 代理商的店铺
 */
public class MyStoreSalorLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetProxyShop> getProxyShopList;
    private boolean isorder;
    /**
     * Passed through unchanged as the "user" extra of every row's search intent.
     */
    private GetNearUserInfo getNearUserInfo;

    public MyStoreSalorLvAdapter(boolean isorder, Context context, List<GetProxyShop> getProxyShopList, GetNearUserInfo getNearUserInfo) {
        this.context = context;
        this.getProxyShopList = getProxyShopList;
        this.isorder = isorder;
        this.getNearUserInfo = getNearUserInfo;
    }

    @Override
    public int getCount() {
        return getProxyShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return getProxyShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row can leak into this one; children are looked up on this fresh view.
        View view = LayoutInflater.from(context).inflate(R.layout.mystore_self_salor_lv_item, null);
        final GetProxyShop getProxyShop = getProxyShopList.get(position);
        ImageView mImageHead = ViewHolder.get(view, R.id.img_myshop_proxy_head);
        TextView mTextName = ViewHolder.get(view, R.id.txt_myshop_proxy_name);
        TextView mTextNum = ViewHolder.get(view, R.id.txt_myshop_proxy_num);

        // An empty or null logo skips the image load, leaving whatever image the layout declares.
        if (!TextUtils.isEmpty(getProxyShop.getLogo())) {
            App.getInstance().getImageLoader().displayImage(getProxyShop.getLogo(), mImageHead, UIUtils.getDisplayImageShop());
        }

        mTextName.setText(getProxyShop.getName());
        // For example, a shop with 12 goods shows "12 件商品".
        mTextNum.setText(getProxyShop.getGoods() + " 件商品");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's shopid is sent both as shopid and as businesId, isShop and isorder are
                // always true, userid comes from MyStoreSelfDetail's static field, and myshopid is
                // the row's app shop id.
                context.startActivity(new Intent(context, MainGoodsSearch.class)
                .putExtra("userid", MyStoreSelfDetail.userid)
                .putExtra("shopid", getProxyShopList.get(position).getShopid())
                .putExtra("isShop", true)
                .putExtra("businesId", getProxyShopList.get(position).getShopid())
                .putExtra("isorder", true)
                        .putExtra("myshopid",getProxyShop.getAppmyshopid())
                .putExtra("user", getNearUserInfo));

            }
        });

        return view;
    }

    public void clear() {
        getProxyShopList.clear();
    }

    /**
     * Items are appended one by one in the given order; the argument list itself is not kept.
     */
    public void addMore(List<GetProxyShop> getcollectionList) {
        for (GetProxyShop getcolletion : getcollectionList) {
            getProxyShopList.add(getcolletion);
        }
    }
}
