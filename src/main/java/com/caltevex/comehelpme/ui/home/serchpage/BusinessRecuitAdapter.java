/*
 * Builds rows for a shop's recruitment posts. Each row shows the title, the time since the post
 * was created, an optional image and border strips at the list's ends, and a tap opens Empoyment
 * for that post. The list passed in is kept and changed in place by clear and addMore, which the
 * owning screen calls to reset or extend paging before notifyDataSetChanged.
 */
package com.caltevex.comehelpme.ui.home.serchpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetRecuit;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class BusinessRecuitAdapter extends BaseAdapter {
    private List<GetRecuit> getRecuitList;
    private Context context;
    private int shopid;
    public BusinessRecuitAdapter( Context context,List<GetRecuit> getRecuitList,int shopid){
        this.context = context;
        this.getRecuitList = getRecuitList;
        this.shopid = shopid;
    }
    @Override
    public int getCount() {
        return getRecuitList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecuitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecuit getRecuit = getRecuitList.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.business_zhaoping_detail_item,null);
        LinearLayout mLayoutBorder = ViewHolder.get(itemView,R.id.layout_border_proxy1);
        // Hides the top border on the first row and shows the bottom border on the last; because
        // each row is freshly inflated, the other rows keep the layout's defaults.
        if (position == 0) {
            mLayoutBorder.setVisibility(View.GONE);
        }
        LinearLayout mLayoutBotom = ViewHolder.get(itemView, R.id.layout_botom_border_proxy1);
        if (position == getCount()-1) {
            mLayoutBotom.setVisibility(View.VISIBLE);
        }
        TextView mTextTtile = ViewHolder.get(itemView, R.id.txt_recuit_title);
        TextView mTextTime = ViewHolder.get(itemView, R.id.txt_recuit_time);
        ImageView mImage = ViewHolder.get(itemView,R.id.img_recuit);

        // Elapsed milliseconds since creation; a post created 90,000 ms ago passes 90000 to
        // DateFormat.formatDuring.
        long time = (System.currentTimeMillis()-getRecuit.getCreatetime());
        mTextTime.setText(DateFormat.formatDuring(time));
        mTextTtile.setText(getRecuit.getTitle());

        if (!TextUtils.isEmpty(getRecuit.getImg())) {
            App.getInstance().getImageLoader().displayImage(getRecuit.getImg(), mImage,UIUtils.getDisplayImageRectangle());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the post id at click time and also sends the shop id and flag true.
                context.startActivity(new Intent(context, Empoyment.class)
                        .putExtra("recruitmentId", getRecuitList.get(position).getId())
                        .putExtra("shopid", shopid)
                        .putExtra("flag",true));
            }
        });
        // If screenW is 1080 and dip2px(context, 10) returns 30, the image is 1080 - 30 = 1050
        // wide and 1080*2/5 - 30 = 402 tall.
        mImage.setLayoutParams(new LinearLayout.LayoutParams(App.screenW-CommonUtils.dip2px(context, 10),
                App.screenW*2/5-CommonUtils.dip2px(context, 10)));
        return itemView;
    }
    public void  clear(){
        // Empties the list object held by the adapter, which is also the one the caller passed in.
        getRecuitList.clear();
    }
    public void addMore(List<GetRecuit> getRecuitList){
        // Appends the new rows in order after the existing ones; duplicates are kept as separate
        // rows.
        for (GetRecuit getRecuit:getRecuitList){
            this.getRecuitList.add(getRecuit);
        }
    }
}
