/*
 * Fills a grid of recommended goods for a nearby store. Each cell shows an image, a name, a price,
 * a struck-through cost price when there is one, and delivery and distance labels chosen by
 * logistics type. Unless fromMystore is 5, tapping a cell opens GoodsDetailsActivity with the
 * goods id and seller extras. The cart button calls getGoodsByid on the static
 * MyStoreSelfDetail.myStoreSelfDetail instance. Both that instance and MyStoreSelfDetail.userid
 * are static state that the screen must have set before any tap.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.GetRecomendGoodsMore;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class NearStoreRecomdGdAdapter extends BaseAdapter {
    private Context context;
    private List<GetRecomendGoodsMore> getRecomendMoreList;
    /**
     * This value, with the seller fields below, is sent as an extra to the goods detail screen on
     * every cell tap.
     */
    private boolean isorder = true;
    private int userid;
    private String nickname;
    private String headImage;
    private String hxacount;
    private int myshopid;
    private GetNearUserInfo getNearUserInfo;
    /**
     * A value of 5 hides the cart button and skips the cell tap that opens the detail screen.
     */
    int fromMystore;

    public NearStoreRecomdGdAdapter(GetNearUserInfo getNearUserInfo, Context context, List<GetRecomendGoodsMore> getRecomendMoreLis, int fromMystore) {
        this.context = context;
        this.getRecomendMoreList = getRecomendMoreLis;
        this.getNearUserInfo = getNearUserInfo;
        this.fromMystore = fromMystore;
    }

    @Override
    public int getCount() {
        return getRecomendMoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(context).inflate(R.layout.near_recomend_grid, null);
        // getView is only called for positions below getCount, so this test is passed whenever a
        // cell is actually built.
        if (getRecomendMoreList.size() > 0) {
            final GetRecomendGoodsMore getRecomendGoodsMore = getRecomendMoreList.get(position);
            TextView mTextName = ViewHolder.get(convertView, R.id.txt_recomend_name);
            TextView mTextPrice = ViewHolder.get(convertView, R.id.txt_recomend_price);
            ImageView mIv = ViewHolder.get(convertView, R.id.iv_home_goods);
            ImageButton mImageButton = ViewHolder.get(convertView, R.id.imageButton_shpopingcart);
            TextView text_strikethrough = ViewHolder.get(convertView, R.id.text_strikethrough);
            //关于costprice的判断
            double costprice = getRecomendGoodsMore.getCostprice();

            // A cost price of 0 or less hides the struck-through label. The label's visibility is
            // set on every call because each row is a new view.
            if(costprice > 0) {
                text_strikethrough.setVisibility(View.VISIBLE);
                text_strikethrough.setText("\u00A5" +CommonUtils.getDouble(costprice));
                // setFlags adds the strike-through flag to the paint's existing flags.
                text_strikethrough.getPaint().setFlags(text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                text_strikethrough.setVisibility(View.GONE);
            }
            // The image height follows the screen width, as in the other goods grid: 1080 / 2 - 35
            // = 505 when screenW is 1080.
            mIv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 35));

            if (!TextUtils.isEmpty(getRecomendGoodsMore.getImg())) {
                App.getInstance().getImageLoader().displayImage(getRecomendGoodsMore.getImg(),
                        mIv, UIUtils.getDisplayImageSquare());
            }
            mTextName.setText(getRecomendGoodsMore.getName());

            // A non-empty price must be numeric, because Double.parseDouble throws
            // NumberFormatException on any other text. An empty price leaves the layout's own
            // text.
            if (!TextUtils.isEmpty(getRecomendGoodsMore.getPrice())) {

                mTextPrice.setText("¥" + CommonUtils
                        .getDouble(Double.parseDouble(getRecomendGoodsMore.getPrice())
                        ));
            }
            TextView mTvLogistics = ViewHolder.get(convertView, R.id.tv_logistics);
            TextView mTvDistances = ViewHolder.get(convertView,R.id.tv_distance);
            // With "#.0", a kilometre value keeps one decimal digit: 1530 m becomes 1.53 and
            // prints as "1.5km", and 1000 m prints as "1.0km".
            DecimalFormat df = new DecimalFormat("#.0");
            // Type 1 shows only the logistics label, type 2 only the distance, and type 3 both.
            // Any other type leaves both labels as the layout sets them.
            if (getRecomendGoodsMore.getLogisticstype() == 1) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.GONE);
            } else if(getRecomendGoodsMore.getLogisticstype() == 2) {
                mTvLogistics.setVisibility(View.GONE);
                mTvDistances.setVisibility(View.VISIBLE);
                // Distances under 1000 are cut to whole metres, so 999.7 shows as "到店999m".
                if (getRecomendGoodsMore.getGooddistance() < 1000D) {
                    mTvDistances.setText("到店"+(int)getRecomendGoodsMore.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店"+(df.format(getRecomendGoodsMore.getGooddistance() / 1000) + "km"));
                }
            }else if (getRecomendGoodsMore.getLogisticstype() == 3) {
                mTvLogistics.setVisibility(View.VISIBLE);
                mTvDistances.setVisibility(View.VISIBLE);
                if (getRecomendGoodsMore.getGooddistance() < 1000D) {
                    mTvDistances.setText("到店"+(int)getRecomendGoodsMore.getGooddistance() + "m");
                } else {
                    mTvDistances.setText("到店"+(df.format(getRecomendGoodsMore.getGooddistance() / 1000) + "km"));
                }
            }
            if ( fromMystore ==5){
                mImageButton.setVisibility(View.GONE);
            }else{
                // The goods id is read again from the list when tapped, so it reflects the list's
                // contents at tap time rather than when the cell was built.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                .putExtra("typeid","1").putExtra("goodsid",getRecomendMoreList.get(position).getId()+"")
                                .putExtra("userid", MyStoreSelfDetail.userid)
                                .putExtra("isorder",isorder)
                                .putExtra("myshopid",myshopid)
                                .putExtra("nickname",nickname)
                                .putExtra("hxacount",hxacount)
                                .putExtra("headimg",headImage)
                                .putExtra("user",getNearUserInfo));
                    }
                });
            }
            // The cart listener is set even when fromMystore is 5 and the button is hidden. It
            // then depends on MyStoreSelfDetail.myStoreSelfDetail not being null.
            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("text", "推荐和了解商品的点击事件处理按钮+"+getRecomendMoreList.get(position).getId());
                    MyStoreSelfDetail.myStoreSelfDetail.getGoodsByid(""+getRecomendMoreList.get(position).getId());

                }
            });
            return convertView;
        }
        return convertView;
    }
}
