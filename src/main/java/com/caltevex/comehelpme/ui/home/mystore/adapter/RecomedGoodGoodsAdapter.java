/*
 * Grid adapter for the recommended-goods entry cells, pairing each name with the image resource at
 * the same index. Tapping a cell opens RecommendedGoods with that cell's recommendation type.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.RecommendedGoods;
import com.caltevex.comehelpme.utils.ViewHolder;

/**
 * 好货推荐入口：每格一个推荐类型，点击打开该类型的推荐商品(recommendtype 从 1 起)
 */
public class RecomedGoodGoodsAdapter extends BaseAdapter {

    private Context context;
    private String[] names;
    private int[] images;

    /**
     * names and images are parallel arrays, and images needs at least as many entries as names
     * because getCount follows names.
     */
    public RecomedGoodGoodsAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recomed_good_goods, parent, false);
        }
        ImageView mImage = ViewHolder.get(convertView, R.id.img_recomed_good);
        TextView mText = ViewHolder.get(convertView, R.id.txt_recomed_good);
        // Image and text are both reset on every bind, so a recycled cell never shows another
        // entry.
        mImage.setImageResource(images[position]);
        mText.setText(names[position]);
        // A new listener is set on each bind so a recycled cell opens the type of its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is the 1-based position: the first cell sends 1 and the third sends 3.
                context.startActivity(new Intent(context, RecommendedGoods.class).putExtra("recommendtype", position + 1));
            }
        });
        return convertView;
    }
}
