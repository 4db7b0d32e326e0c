/*
 * Builds one list row per product review, with the reviewer's avatar, name, time, chosen product
 * options, text, photo grid, follow-up text and shop replies. getView reads the Evaluation at the
 * row's position and fills a freshly inflated row, hiding parts whose text is empty. The list
 * passed to the constructor is held by reference, so clear and addMore change the caller's list
 * too. After either call, the caller must call notifyDataSetChanged for the view to redraw.
 */
package com.caltevex.comehelpme.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.Evaluation;
import com.caltevex.comehelpme.ui.order.adapter.EvaluationGridImageAdapter;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Same list object the caller passed in; every count, lookup and edit goes through it.
     */
    private List<Evaluation> evaluationList;

    public EvaluationAdapter(Context context, List<Evaluation> evaluationList) {
        this.context = context;
        this.evaluationList = evaluationList;
    }

    @Override
    public int getCount() {
        return evaluationList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable once clear or addMore reorders the
        // data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is not reused, so visibility changes
        // made below cannot carry over from another review.
        View view = View.inflate(context, R.layout.goods_details_evaluation_item, null);
        Evaluation evaluation = evaluationList.get(position);
        TextView mTextBusinesEvaluate = ViewHolder.get(view, R.id.txt_busines_evaluate);
        CircleImageView mImageHead = ViewHolder.get(view, R.id.evaluation_head);
        ExpandGridView mGrid = ViewHolder.get(view, R.id.grid_goods_detail_evaluation_img);
        // Each row gets its own nested adapter over that review's image list for the photo grid.
        EvaluationGridImageAdapter adapter = new EvaluationGridImageAdapter(context, evaluation.getEvaluationimages());
        mGrid.setAdapter(adapter);
        TextView mTextName = ViewHolder.get(view, R.id.evaluation_name);
        TextView mTextContent = ViewHolder.get(view, R.id.evaluation_content);
        TextView mTextTime = ViewHolder.get(view, R.id.evaluation_time);
        TextView mTextForMat = ViewHolder.get(view, R.id.evaluation_format);
        TextView mTextTask = ViewHolder.get(view, R.id.evaluation_next);
        TextView mTextSku = ViewHolder.get(view, R.id.txt_goods_evaluation);
        TextView mTextBusinesAdd = ViewHolder.get(view, R.id.txt_busines_evaluate_add);
        // The shop reply, the shop's added reply and the buyer's follow-up are shown only when
        // their text is non-empty; the follow-up is prefixed with its own formatted time.
        if (!TextUtils.isEmpty(evaluation.getReplay())) {
            mTextBusinesEvaluate.setVisibility(View.VISIBLE);
            mTextBusinesEvaluate.setText("[商家回复] :" + evaluation.getReplay());
        }
        if (!TextUtils.isEmpty(evaluation.getAdditionalreplay())) {
            mTextBusinesAdd.setVisibility(View.VISIBLE);
            mTextBusinesAdd.setText("[商家追加回复]:" + evaluation.getAdditionalreplay());
        }
        if (!TextUtils.isEmpty(evaluation.getSuppcontent())) {
            mTextTask.setVisibility(View.VISIBLE);
            mTextTask.setText("[" + DateFormat.getStringDate(evaluation.getSupptime()) + "买家追加回复]" + evaluation.getSuppcontent());
        }
        mTextName.setVisibility(View.VISIBLE);
        mTextName.setText(evaluation.getNickname());
        if (!TextUtils.isEmpty(evaluation.getContent())) {
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setText(evaluation.getContent());
        }
        // Options text fills two views: this one only when non-empty, the one below always.
        if (!TextUtils.isEmpty(evaluation.getSkuvalues())) {
            mTextForMat.setText(evaluation.getSkuvalues());
        }
        mTextTime.setVisibility(View.VISIBLE);
        mTextTime.setText("评价时间:" + DateFormat.getStringDate(evaluation.getCreatetime()));
        LogTool.i("headMing" + evaluation.getHeadimg());
        LogTool.i("sku" + evaluation.getSkuvalues());
        mTextSku.setText(evaluation.getSkuvalues());
        if (!TextUtils.isEmpty(evaluation.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(evaluation.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
        }

        return view;
    }

    public void clear() {
        // Empties the shared list but does not notify the view.
        evaluationList.clear();
    }

    public void addMore(List<Evaluation> getcollectionList) {
        // Appends in order and keeps duplicates; an empty argument changes nothing.
        for (Evaluation getcolletion : getcollectionList) {
            evaluationList.add(getcolletion);
        }
    }
}
