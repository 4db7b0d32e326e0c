/*
 * Builds one row for each goods item on the review screen. Each row shows the item's image and
 * name and has two buttons, and each button opens another screen with the item passed as a
 * Parcelable extra. The first button's label and target depend on the item's isflag: 0 means write
 * a review and 1 means look at it. The second button always opens the look screen. The list is
 * held by reference, so a click handler reads whatever item is at the row's position when it is
 * tapped.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetEvaluationList;
import com.caltevex.comehelpme.ui.order.HelperEvaluationActivity;
import com.caltevex.comehelpme.ui.order.HelperEvaluationLook;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class HelperEvaluationGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GetEvaluationList> getEvaluationLists;

    public HelperEvaluationGoodsAdapter(Context context,List<GetEvaluationList> getEvaluationLists) {
        this.context = context;
        this.getEvaluationLists = getEvaluationLists;
    }

    @Override
    public int getCount() {
        return getEvaluationLists.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvaluationLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no button text or
        // style carries over from an earlier row.
        View view = View.inflate(context, R.layout.helper_evaluation_goods_item, null);
        GetEvaluationList goodsList = getEvaluationLists.get(position);
        final Button mButton = (Button) ViewHolder.get(view, R.id.btn_evaluation_goods);
        final Button mButton2 = (Button) ViewHolder.get(view, R.id.btn_evaluation_goods2);
        ImageView mImageLogo = (ImageView)ViewHolder.get(view,R.id.evaluation_goods_head);
        TextView mTextName = (TextView)ViewHolder.get(view,R.id.evaluation_goods_name);
        TextView mTextPrice = (TextView)ViewHolder.get(view,R.id.evaluation_goods_price);
        // The price field is always hidden in this row.
        mTextPrice.setVisibility(View.GONE);
        // When the image URL is null or empty, no load is started and the layout's default image
        // stays.
        if (!TextUtils.isEmpty(goodsList.getImg())){
            App.getInstance()
                    .getImageLoader()
                    .displayImage(goodsList.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        }
        mTextName.setText(goodsList.getName());

        mButton.setVisibility(View.VISIBLE);

        // Only isflag values 0 and 1 restyle the button. Any other value keeps the layout's
        // default look, but the click handler's else branch still sends it to the look screen.
        if (goodsList.getIsflag() == 0){
            mButton.setText("发表评价");
        }
        else if (goodsList.getIsflag() == 1){
            mButton.setText("查看评价");
            mButton.setBackgroundResource(R.drawable.border_coners_black);
            mButton.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again from the list at click time, not taken from goodsList.
                // Both casts need GetEvaluationList to implement Parcelable, or a
                // ClassCastException is thrown.
                if (getEvaluationLists.get(position).getIsflag() == 0) {
                    context.startActivity(new Intent(context, HelperEvaluationActivity.class).putExtra("evaluation",(Parcelable) getEvaluationLists.get(position)));
                }else{
                    context.startActivity(new Intent(context, HelperEvaluationLook.class).putExtra("evaluationid",getEvaluationLists.get(position).getEvaluationid()).putExtra("evaluation",(Parcelable) getEvaluationLists.get(position)).putExtra("flag",true));
                }
            }
        });

        mButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens HelperEvaluationLook with orderlistid and flag false. The first
                // button's look path opens it with evaluationid and flag true.
                context.startActivity(new Intent(context, HelperEvaluationLook.class).putExtra("orderlistid",getEvaluationLists.get(position).getId()).putExtra("evaluation",(Parcelable) getEvaluationLists.get(position)).putExtra("flag",false));
            }
        });
        return view;
    }


}
