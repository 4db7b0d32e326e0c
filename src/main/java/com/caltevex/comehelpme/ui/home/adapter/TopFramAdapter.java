/*
 * Builds ranking rows for one of three lists in a TopMainData, chosen by index: 0 for goods, 1 for
 * shops and 2 for brands. getCount and getView both branch on the same index, and any other index
 * yields no rows. A fresh layout is inflated on every getView call, and its children are fetched
 * through the utility ViewHolder.get. When flag is set, the first three goods or shop rows get
 * numbered rank badges and shop rows show sales, goods-count and distance text. Brand rows get a
 * coloured background from a ten-entry table and, when flag is set, grey rank badges.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.BrandList;
import com.caltevex.comehelpme.entity.GoodsList;
import com.caltevex.comehelpme.entity.ShopList;
import com.caltevex.comehelpme.entity.TopMainData;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

public class TopFramAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction: it picks the list that getCount sizes and the layout that getView
     * inflates.
     */
    private int index;
    private TopMainData topMainData;
    /**
     * Background resources for brand names, indexed by row position. Rows past 9 reuse entry 0.
     */
    private int[] drawables = new int[10];
    /**
     * When true, rank badges and the extra shop details are shown; when false, all rank badges are
     * hidden.
     */
    private boolean flag;
    private final RequestOptions options;
    private final RequestOptions options2;
    public TopFramAdapter(Context context,int index,TopMainData topMainData,boolean flag){
        this.context=context;
        this.index=index;
        this.topMainData=topMainData;
        drawables[0] = R.drawable.brand_blue;
        drawables[1] = R.drawable.brand_red;
        drawables[2] = R.drawable.brand_yellow;
        drawables[3] = R.drawable.brand_dark_blue;
        drawables[4] = R.drawable.brand_dark_red;
        drawables[5] = R.drawable.brand_dark_green;
        drawables[6] = R.drawable.brand_green;
        drawables[7] = R.drawable.brand_mid_blue;
        drawables[8] = R.drawable.brand_brown;
        drawables[9] = R.drawable.brand_purple;
        this.flag=flag;
        options=new RequestOptions().placeholder(R.drawable.default_square).error(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
        options2=new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
    }
    @Override
    public int getCount() {
        // Only the list chosen by index must be non-null. Any index other than 0, 1 or 2 returns
        // 0, so getView is never asked for a row.
        if(index==0){
            return topMainData.getGoodslist().size();
        }else if(index==1){
            return topMainData.getShoplist().size();
        }else if(index==2){
            return topMainData.getBrandlist().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable id is provided. Callers that need the data must read
        // topMainData by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Set only in the goods and shop cases. It stays null for brands, and the block after the
        // switch checks index 2 before using it.
        ImageView mImageNum=null;
        switch (index){
            case 0:
                final GoodsList goods=topMainData.getGoodslist().get(i);
                // The view argument is overwritten with a new inflation, so a recycled row is
                // never reused and every call builds a complete row.
                view= LayoutInflater.from(context).inflate(R.layout.top_fram_goods_item,null);
                mImageNum= (ImageView) ViewHolder.get(view,R.id.img_top_fram_goods_num);
                ImageView mImage= (ImageView) ViewHolder.get(view,R.id.img_top_fram_goods);
                TextView mTextPrice= (TextView) ViewHolder.get(view,R.id.txt_top_fram_goods_price);
                TextView mTextName= (TextView) ViewHolder.get(view,R.id.txt_top_fram_goods_name);
                TextView mTextSaleNum= (TextView) ViewHolder.get(view,R.id.txt_top_fram_goods_num);
                Glide.with(context).load(goods.getImg())
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(mImage);
                // The price string is parsed with Double.parseDouble, which throws for a null or
                // non-numeric price, and is then formatted by CommonUtils.getDouble after a yuan
                // sign.
                mTextPrice.setText("¥"+CommonUtils.getDouble(Double.parseDouble(goods.getPrice())));
                mTextName.setText(goods.getName());
                mTextSaleNum.setText(goods.getSalenum()+"");
            break;
            case 1:
                final ShopList shopList=topMainData.getShoplist().get(i);
                view=LayoutInflater.from(context).inflate(R.layout.top_fram_shop_item,null);
                mImageNum= (ImageView) ViewHolder.get(view,R.id.img_top_fram_shop_num);
                TextView mTextTopName= (TextView) ViewHolder.get(view,R.id.txt_top_fram_shop_name);
                TextView mTextTopSaleNum= (TextView) ViewHolder.get(view,R.id.txt_top_fram_shop_salenum);
                TextView mTextDistance= (TextView) ViewHolder.get(view,R.id.txt_top_fram_shop_distance);
                TextView mTextGoodsNum= (TextView) ViewHolder.get(view,R.id.txt_top_fram_shop_goodsnum);
                ImageView mImageTopShopImg= (ImageView) ViewHolder.get(view,R.id.img_top_fram_shop_img);
                mTextTopName.setText(shopList.getName());
                // This local RequestOptions has the same settings as the options2 field and hides
                // the field within this case.
                RequestOptions options2=new RequestOptions().placeholder(R.drawable.default_shop).error(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();
                Glide.with(context).load(shopList.getLogo())
                        .apply(options2)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(mImageTopShopImg);
                double distance=shopList.getDistance();
                // Without flag, the sales, goods-count and distance texts keep whatever the layout
                // defines. With flag, a distance of 850.4 shows "距离850米" and 2300 shows the
                // getDouble result for 2.3 followed by "公里".
                if(flag){
                    mTextTopSaleNum.setText("十日内总销量："+shopList.getSalenum());
                    mTextGoodsNum.setText("商品总数："+shopList.getSalegoodsnum());
                    if(distance<1000){
                        mTextDistance.setText("距离"+(int)distance+"米");
                    }else{
                        mTextDistance.setText("距离"+CommonUtils.getDouble((distance/1000))+"公里");
                    }
                }
                break;
            case 2:
                final BrandList brandList=topMainData.getBrandlist().get(i);
                // The milliseconds since the brand's last sale time, formatted by
                // DateFormat.formatDuring into the distance line.
                long timeArea=System.currentTimeMillis()-brandList.getSaletime();
                view=LayoutInflater.from(context).inflate(R.layout.top_fram_brand_item,null);
                ImageView mImageFlag= (ImageView) ViewHolder.get(view,R.id.img_top_brand_flag);
                TextView mTextBrandNum= (TextView) ViewHolder.get(view,R.id.txt_top_fram_brand_num);
                TextView mTextBrandDistance= (TextView) ViewHolder.get(view,R.id.txt_top_fram_brand_distance);
                mImageFlag.setVisibility(View.VISIBLE);
                TextView mTextBrandName= (TextView) ViewHolder.get(view,R.id.txt_brand_name);
                mTextBrandName.setText(brandList.getBrand());
                mTextBrandNum.setText("该商品商家总数："+brandList.getAgentnum());
                double distanceA=brandList.getDistance();
                if(distanceA<1000){
                    mTextBrandDistance.setText((int)distanceA+"米  "+(DateFormat.formatDuring(timeArea))+"有一笔交易");
                }else{
                    mTextBrandDistance.setText(CommonUtils.getDouble(distanceA/1000)+"公里  "+(DateFormat.formatDuring(timeArea))+"有一笔交易");
                }
                // Positions 0 to 9 each get their own colour. Position 10 and beyond fall back to
                // drawables[0], which keeps the index inside the ten-entry array.
                if(i>9){
                    mTextBrandName.setBackgroundDrawable(context.getResources().getDrawable(drawables[0]));
                }else{
                    mTextBrandName.setBackgroundDrawable(context.getResources().getDrawable(drawables[i]));
                }
                // The name is a third of the screen width minus 20 pixels wide and half that tall:
                // with App.screenW at 1080, that is 340 by 170 pixels.
                mTextBrandName.setLayoutParams(new RelativeLayout.LayoutParams(App.screenW / 3 - 20, (App.screenW / 3 - 20) / 2));

              // The grey rank images cover only the first three brands, and the flag is hidden
              // from row 3 on or whenever flag is false.
              if(flag){
                  switch (i){
                      case 0:
                          mImageFlag.setImageResource(R.drawable.top_num_gray_1);
                          break;
                      case 1:
                          mImageFlag.setImageResource(R.drawable.top_num_gray_2);
                          break;
                      case 2:
                          mImageFlag.setImageResource(R.drawable.top_num_gray_3);
                          break;
                      default:
                          mImageFlag.setVisibility(View.GONE);
                          break;
                  }
              }else{
                  mImageFlag.setVisibility(View.GONE);
              }
            break;
        }
        // For brands, mImageNum is null, so this only guards against it. For goods and shops, the
        // switch has already set mImageNum, so it can be used directly when flag is true.
        if(index==2){
            if(mImageNum!=null){
                mImageNum.setVisibility(View.GONE);
            }
        }else{
            // Rows 0 to 2 get the top_num_1 to top_num_3 badges, and any later row hides its
            // badge.
            if(flag){
                switch (i){
                    case 0:
                        mImageNum.setImageResource(R.drawable.top_num_1);
                        break;
                    case 1:
                        mImageNum.setImageResource(R.drawable.top_num_2);
                        break;
                    case 2:
                        mImageNum.setImageResource(R.drawable.top_num_3);
                        break;
                    default:
                        mImageNum.setVisibility(View.GONE);
                        break;
                }
            }else if(mImageNum!=null){
                mImageNum.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
