/*
 * Draws one grid cell per recommendation group. The cell is labelled by its recommendtype and
 * shows the first goods image of the group, or an add icon when the group has no goods. Tapping a
 * cell opens RecommendedGoods with the group's type and its appgoodsrecommendid.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.ui.home.mystore.RecommendedGoods;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/*
 *  我的推荐
 */
public class RecomendAdapter extends BaseAdapter {
    private Context context;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private int[] typeid = new int[4];
    private int[] recomendTypeId = {1, 2, 3, 4};

    public RecomendAdapter(Context context, List<GetRecomendGoods> getRecomendGoodsList) {
        this.context = context;
        this.getRecomendGoodsList = getRecomendGoodsList;
        // Reads the list size at once, so a null list fails when the adapter is built.
        LogTool.i("getRecomendGoodsList:::" + getRecomendGoodsList.size());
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
        View root = LayoutInflater.from(context).inflate(R.layout.recomend_grid, null);

        GetRecomendGoods getRecomendGoods = getRecomendGoodsList.get(position);
        TextView mTextTypeName = ViewHolder.get(root, R.id.mystore_add_gods_btn1);
        ImageView mImageGoods = ViewHolder.get(root, R.id.img_recomend_add_goods1);
        ImageView mImageAdd = ViewHolder.get(root, R.id.img_myrecomend);

        // The cell height is half the screen height minus 140, e.g. a screenH of 1920 gives 820.
        AbsListView.LayoutParams paramsImg = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, App.screenH / 2 - 140);
        root.setLayoutParams(paramsImg);
        // Types 1 to 4 each pick their label. Any other value keeps the layout's text.
        switch (getRecomendGoods.getRecommendtype()) {
            case 1:
                mTextTypeName.setText("我推荐的商品");
                break;
            case 2:
                mTextTypeName.setText("我了解的商品");
                break;
            case 3:
                mTextTypeName.setText("我提供服务的商品");
                break;
            case 4:
                mTextTypeName.setText("我提供跑腿的商品");
                break;
        }
        // A group with goods shows the goods image and hides the add icon. An empty or missing
        // goods list shows the add icon instead.
        if (getRecomendGoods != null) {
            List<GetRecomendGoodsMore> getRecomendGoodsMoreList = getRecomendGoods.getGoods();
            mImageAdd.setVisibility(View.GONE);
            mImageGoods.setVisibility(View.VISIBLE);
            if (getRecomendGoodsMoreList != null) {
                if (getRecomendGoodsMoreList.size() > 0) {
                    // Only the first goods with a non-empty image URL is loaded. If none has one,
                    // the image view stays visible but empty.
                    for (int i = 0; i < getRecomendGoodsMoreList.size(); i++) {
                        if (!TextUtils.isEmpty(getRecomendGoodsMoreList.get(i).getImg())) {
                            App.getInstance().getImageLoader().displayImage(getRecomendGoodsMoreList.get(i).getImg(), mImageGoods, UIUtils.getDisplayImageSquare());
                            break;
                        }
                    }
                } else {
                    mImageAdd.setVisibility(View.VISIBLE);
                    mImageGoods.setVisibility(View.GONE);
                }
            } else {
                mImageAdd.setVisibility(View.VISIBLE);
                mImageGoods.setVisibility(View.GONE);
            }
        } else {
            mImageAdd.setVisibility(View.VISIBLE);
            mImageGoods.setVisibility(View.GONE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type and id are read from the list again at click time, using the position
                // captured when the cell was built.
                context.startActivity(new Intent(context, RecommendedGoods.class).putExtra("recommendtype", getRecomendGoodsList.get(position).getRecommendtype()).putExtra("id", getRecomendGoodsList.get(position).getAppgoodsrecommendid()));
            }
        });
        return root;
    }
}
