/*
 * Builds one row per goods item in an evaluation list, each with the goods image, its name and a
 * button that opens EvaluationActivity. The button label and style come from the item's isflag,
 * and the tap passes that flag and the item's ids, image and name to the next screen.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.caltevex.comehelpme.ui.order.EvaluationActivity;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

/*
 * 评价分商品编写Item
 * */
public class EvaluationGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<GetEvaluationList> getEvaluationLists;

    public EvaluationGoodsAdapter(Context context, List<GetEvaluationList> lists) {
        this.context = context;
        this.getEvaluationLists = lists;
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
        // The row id is just the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so the button's text,
        // background and color start from the layout defaults for each row.
        View view = View.inflate(context, R.layout.evaluation_goods_item, null);
        final GetEvaluationList getEvaluationList = getEvaluationLists.get(position);
        Button mButton = ViewHolder.get(view, R.id.btn_evaluation_goods);
        ImageView mImageLogo = ViewHolder.get(view, R.id.evaluation_goods_head);
        TextView mTextName = ViewHolder.get(view, R.id.evaluation_goods_name);
        TextView mTextPrice = ViewHolder.get(view, R.id.evaluation_goods_price);
        /*
         * 加载数据
         * */
        //商品的logo
        if (!TextUtils.isEmpty(getEvaluationList.getImg()))
            App.getInstance().getImageLoader().displayImage(getEvaluationList.getImg(), mImageLogo, UIUtils.getDisplayImageSquare());
        //商品的名称
        mTextName.setText(getEvaluationList.getName());

        mButton.setVisibility(View.VISIBLE);
        /*
         * 1:追加评价
         * 2:查看评价   -已经评价
         * */
        if (getEvaluationList.getIsflag() == 1) {
            mButton.setText("追加评价");
        } else if (getEvaluationList.getIsflag() == 2) {
            mButton.setText("查看评价");
            mButton.setBackgroundResource(R.drawable.border_coners_black);
            mButton.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }

        //点击进入评价页面
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, EvaluationActivity.class).
                        putExtra("isEvaluation", getEvaluationLists.get(position).getIsflag()).
                        putExtra("orderlistid", getEvaluationLists.get(position).getId()).
                        putExtra("byroleuserid", getEvaluationLists.get(position).getShopid()).
                        putExtra("evaluationid", getEvaluationLists.get(position).getEvaluationid()).
                        putExtra("img", getEvaluationLists.get(position).getImg()).
                        putExtra("name", getEvaluationLists.get(position).getName()));
            }
        });

        return view;
    }
}
