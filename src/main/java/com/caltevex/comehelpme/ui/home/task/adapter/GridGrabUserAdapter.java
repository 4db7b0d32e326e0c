/*
 * Fills a grid of rounded images from one of two sources, chosen by the boolean passed in. True
 * uses the Goods list and each item's getImg. False uses the list of maps and each map's "img"
 * value. getCount and getView follow the same choice, so only the selected list is read.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.Goods;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 用户抢单gird数据适配器
 *
 */
public class GridGrabUserAdapter extends BaseAdapter {


    private List<Map<Object, Object>> imgList;
    private List<Goods> goodsList;
    private Context context;
    private int count;
    private boolean typeflag;

    public GridGrabUserAdapter(List<Goods> listUrl, boolean type, Context context, int count, List<Map<Object, Object>> imgList) {
        this.context = context;
        this.count = count;
        this.imgList = imgList;
        this.typeflag = type;
        this.goodsList = listUrl;
    }

    @Override
    public int getCount() {
        return typeflag ? goodsList.size() : imgList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed: getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every cell and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_grabuser_img, null);
        RoundRectImageView img = ViewHolder.get(view, R.id.img_grabuser);
        LinearLayout.LayoutParams params = null;
        if (typeflag){
            // Width wraps the content and height is a quarter of the screen width less 20 dp in
            // pixels; with a 1080-pixel width and 20 dp as 60 pixels, that is 270 - 60 = 210.
            params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.screenW / 4 - CommonUtils.dip2px(context,20));
        }else {
            params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.screenW / 4 - CommonUtils.dip2px(context,20));
        }
        img.setLayoutParams(params);
        if (typeflag){
            if (!TextUtils.isEmpty(goodsList.get(position).getImg())) {
                App.getInstance().getImageLoader().displayImage(goodsList.get(position).getImg(), img, UIUtils.getDisplayImageSquare());
            }
        }else {
            // In the map branch the "img" entry must be present, since toString is called on it
            // before the emptiness check.
            if (!TextUtils.isEmpty(imgList.get(position).get("img").toString())) {
                App.getInstance().getImageLoader().displayImage(imgList.get(position).get("img").toString(), img, UIUtils.getDisplayImageSquare());
            }
        }

        return view;
    }
}
