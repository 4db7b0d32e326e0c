/*
 * Lists city shop recommendation categories from fun510, one String array per row, reading columns
 * 4 to 7. Each row shows column 4 as its text and column 5 through clsBase.funReplaceIntColor. It
 * also starts an image load with columns 6 and 7 through a new clsHandler, and tapping the row
 * opens RecommendedGoods with its one-based position.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.GetRecomendGoods;
import com.caltevex.comehelpme.ui.home.mystore.RecommendedGoods;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.List;

/**
 * 城市商家推荐列表的适配器
 */
public class CityShopSetListApater extends BaseAdapter {
    private List<GetRecomendGoods> getRecomendGoodsList;
    private Context context;
    private String[][] fun510;
    /**
     * Replaces the rows without notifying, so the list redraws only after notifyDataSetChanged.
     */
    public void setFun510(String[][] fun510) {
        this.fun510 = fun510;
    }

    public CityShopSetListApater(Context context, String[][] fun510) {
        this.context =context;
        this.fun510 = fun510;
    }

    @Override
    public int getCount() {
        return fun510 != null ? fun510.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no rows this returns the boxed Integer 0.
        return fun510 != null ? fun510[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            MyViewHolder myViewHolder;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.cityshopset_itemlayout, null);
                myViewHolder.redImage= (ImageView) convertView.findViewById(R.id.ghs);

                myViewHolder.numb=(TextView)convertView.findViewById(R.id.nearTv);//总共
                myViewHolder.tuijian=(TextView)convertView.findViewById(R.id.yjghsTv);//共个推荐送货上门
                convertView.setTag(myViewHolder);

            } else {
                myViewHolder=(MyViewHolder)convertView.getTag();
            }
            // A new clsHandler and clsDataBase are made for every bound row, and the handler's
            // mUIHandler receives the image load callback.
            clsHandler Handler = new clsHandler(context);
            clsDataBase mD = new clsDataBase();
            mD.funLoadImage(context, myViewHolder.redImage, Handler.mUIHandler, "",
                    "", fun510[position][6], fun510[position][7]);
            //设置推荐文字
            myViewHolder.tuijian.setText(fun510[position][4]);
            //设置点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //跳转到推荐商品
                        Intent intent=new Intent(context, RecommendedGoods.class);
                        // Starting an activity from a Context that is not an Activity throws
                        // without this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // recommendtype is one-based, so the first row sends 1 and the third sends
                        // 3.
                        context.startActivity(intent.putExtra("recommendtype",position+1));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            //设置各种的数目
            myViewHolder.numb.setText( clsBase.funReplaceIntColor(fun510[position][5], "#dc3c14"));

        } catch (Exception e) {
            // A failure, such as a row shorter than eight columns, is only logged, and the row is
            // returned partly filled.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 用于存储子项控件的Bean
     */

    private class MyViewHolder{
        private ImageView redImage;
        private TextView numb;
        private TextView tuijian;

    }
}
