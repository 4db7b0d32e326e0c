/*
 * Renders a store's recommendation groups, one row per GetRecomendGoods. Each row has a header
 * icon and label chosen by its recommend type, and a nested GridView whose
 * NearStoreRecomdGdAdapter draws the goods. fromMystore is passed down to each nested adapter.
 * When fromMystore is 5, the header gets no click listener and the show-all text is hidden for
 * types 1 and 2. Otherwise a click on the header opens MyStoreNearUp or MyStoreSelfGoods,
 * depending on the group's type.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreNearUp;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class MyStoreDetailLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private GetNearUserInfo getNearUserInfo;
    /**
     * Caller mode flag; only the value 5 is tested here, and it is forwarded unchanged to each
     * nested grid adapter.
     */
    int fromMystore;
    public MyStoreDetailLvAdapter(Context context, List<GetRecomendGoods> getRecomendGoodsList, GetNearUserInfo getNearUserInfo,int fromMystore) {
        this.context = context;
        this.getRecomendGoodsList = getRecomendGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.fromMystore = fromMystore;
    }

    @Override
    public int getCount() {
        return getRecomendGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecomendGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final GetRecomendGoods getRecomendGoods = getRecomendGoodsList.get(position);
        final List<GetRecomendGoodsMore> getRecomendMoreList = getRecomendGoods.getGoods();
        // A new row view and a new nested adapter are built on every call; convertView is not
        // reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_self_detail_lv_item, null);
        LinearLayout mLayoutItem = ViewHolder.get(convertView, R.id.layout_recomend_adapter_item);
        GridView mGridRecomend = ViewHolder.get(convertView, R.id.near_grid_recomend);
        TextView show_all = ViewHolder.get(convertView, R.id.show_all);
        // A group with no goods is hidden but still occupies a position in the list.
        if (getRecomendGoods.getGoods().size() == 0) {
            mLayoutItem.setVisibility(View.GONE);
        } else {
            mLayoutItem.setVisibility(View.VISIBLE);
        }
        mGridRecomend.setAdapter(new NearStoreRecomdGdAdapter(getNearUserInfo, context, getRecomendMoreList,fromMystore));
        //推荐的更多全部商品
        LinearLayout lookMoreGods = convertView.findViewById(R.id.look_more_gods);
        final ImageView selfType = ViewHolder.get(convertView, R.id.self_type);
        final TextView seflTypeName = ViewHolder.get(convertView, R.id.self_type_name);
        final int recomendType = getRecomendGoods.getRecommendtype();
        // Types outside 1 to 4 match no case and keep the icon and label from the layout.
        switch (recomendType) {
            case 1:
                selfType.setBackgroundResource(R.drawable.self_tuijian_img);
                seflTypeName.setText("推荐的商品");
                // show_all is hidden only for types 1 and 2 in mode 5; for types 3 and 4 it keeps
                // the visibility set in the layout.
                if (fromMystore == 5) {
                    show_all.setVisibility(View.GONE);
                }
                break;
            case 2:
                seflTypeName.setText("了解的商品");
                selfType.setBackgroundResource(R.drawable.self_know_img);
                if (fromMystore == 5) {
                    show_all.setVisibility(View.GONE);
                }
                break;
            case 3:
                seflTypeName.setText("支持跑腿的商品");
                selfType.setBackgroundResource(R.drawable.self_fuwu_img);
                break;
            case 4:
                seflTypeName.setText("支持服务的商品");
                selfType.setBackgroundResource(R.drawable.self_run_img);
                break;
        }

        if (fromMystore != 5) {
            lookMoreGods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Type 5 never gets a label from the switch above and opens MyStoreNearUp with
                    // no extras; every other type opens MyStoreSelfGoods.
                    if (getRecomendGoods.getRecommendtype() == 5) {
                        context.startActivity(new Intent(context, MyStoreNearUp.class));
                    } else {
                        // Sends the label set by the switch as Type, together with the type
                        // number, this group's recommend id and the user id read from the static
                        // MyStoreSelfDetail.userid, so that field must be set before this click.
                        context.startActivity(new Intent(context, MyStoreSelfGoods.class)
                                .putExtra("userid", MyStoreSelfDetail.userid)
                                .putExtra("Type", seflTypeName.getText().toString())
                                .putExtra("recomendid", getRecomendGoodsList.get(position).getAppgoodsrecommendid())
                                .putExtra("mystore", true)
                                .putExtra("isorder", true)
                                .putExtra("recomendType", recomendType)
                                .putExtra("user", getNearUserInfo));
                    }
                }
            });
        }

        return convertView;
    }


}
