/*
 * Renders the timeline of an after-sales dispute, one row per record. For each record it decides
 * who acted (consumer or merchant), what evidence to show, and, on the last row, a closing
 * summary. The role is chosen from linetype, linestatus and createrole, then reused in the
 * evidence heading and the judgement result. The role strings are fields shared across getView
 * calls. So a record that matches no role branch shows the role of the row rendered before it.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.TimeLinkRecordData;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class ListNegotiateAdapter extends BaseAdapter {

    private Context context;
    private List<TimeLinkRecordData> timeLinkRecordDataList;
    /**
     * roal is the role label with a colon, shown beside the record. createRoal is the bare role
     * used inside headings and results. Both keep their last value between rows.
     */
    private String roal;
    private String createRoal;


    public ListNegotiateAdapter(Context context, List<TimeLinkRecordData> timeLinkRecordDataList) {
        this.context = context;
        this.timeLinkRecordDataList = timeLinkRecordDataList;
    }

    @Override
    public int getCount() {
        return timeLinkRecordDataList.size();
    }

    /**
     * No item object or stable id is exposed; each row is built straight from the list by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLinkRecordData timeLinkRecordData = timeLinkRecordDataList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on each call, so visibility changes made for one record never
        // carry into another.
        View view = inflater.inflate(R.layout.list_negotiate_detail_item, null);
        View viewUp = ViewHolder.get(view, R.id.view_list_negotiate_top);
        View viewbusiness = ViewHolder.get(view, R.id.view_list_negotiate_top2);
        LinearLayout layoutHeaderTop = ViewHolder.get(view, R.id.layout_order_detail_head);
        LinearLayout layoutLinkBotom = ViewHolder.get(view, R.id.layout_link_record_botom1);
        LinearLayout layoutLinkBotom2 = ViewHolder.get(view, R.id.layout_link_record_botom2);
        TextView textLink1 = ViewHolder.get(view,R.id.txt_link_record_1);
        TextView textLink2 = ViewHolder.get(view,R.id.txt_link_record_2);
        TextView textLink3 = ViewHolder.get(view,R.id.txt_link_record_3);
        TextView textLinkResult = ViewHolder.get(view, R.id.txt_link_record_result);
        // The first row hides its upper connector line.
        if (position == 0) {
            viewUp.setVisibility(View.INVISIBLE);
        }
        ExpandGridView gridView = ViewHolder.get(view, R.id.grid_order_detail_top);
        TextView txtTop = ViewHolder.get(view, R.id.txt_order_detail_head_box_top);
        TextView txt1 = ViewHolder.get(view, R.id.txt_order_detail_head_box_1);
        TextView txt2 = ViewHolder.get(view, R.id.txt_order_detail_head_box_2);
        TextView txtTime = ViewHolder.get(view, R.id.txt_link_record_time);
        TextView txtRole = ViewHolder.get(view, R.id.txt_link_record_roal);
        TextView txtStatus = ViewHolder.get(view, R.id.txt_link_record_status);
        TextView txtAmmount = ViewHolder.get(view,R.id.txt_gegotiate_detail_returnAmmount);
        txtTime.setText(DateFormat.getStringDate(timeLinkRecordData.getStatustime()));


        LogTool.i("linetype----"+timeLinkRecordData.getLinetype());
        LogTool.i("linestatus----"+timeLinkRecordData.getLinestatus());

        // For linetype 1, statuses 1, 3, 10, 11, 16 and 18 go to the consumer in yellow, and every
        // other status goes to the merchant in blue. For example, status 7 gives the merchant.
        if (timeLinkRecordData.getLinetype() == 1) {
            if (timeLinkRecordData.getLinestatus() == 1 || timeLinkRecordData.getLinestatus() == 3
                    || timeLinkRecordData.getLinestatus() == 10 || timeLinkRecordData.getLinestatus() == 11
                    || timeLinkRecordData.getLinestatus() == 16 || timeLinkRecordData.getLinestatus() == 18) {

                createRoal = "消费者";
                roal = "消费者：";
                txtRole.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));
            }else {
                createRoal = "商家";
                roal = "商家：";

                txtRole.setTextColor(context.getResources().getColor(R.color.blue_lern_more));
            }
        }else if (timeLinkRecordData.getLinetype() == 2){
            // Linetype 2 uses createrole instead. 1 is the merchant and also hides the second link
            // text; 8 is the consumer. Any other value leaves the role fields as the previous row
            // set them.
            if (timeLinkRecordData.getCreaterole() == 1) {
                createRoal = "商家";
                roal = "商家：";

                txtRole.setTextColor(context.getResources().getColor(R.color.blue_lern_more));
                textLink2.setVisibility(View.GONE);
            }else if (timeLinkRecordData.getCreaterole() == 8) {
                createRoal = "消费者";
                roal = "消费者：";
                txtRole.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));
            }
        }

        // This runs after the mapping above and overrides it. A linetype 1 record at status 14
        // takes its role and createRoal from createrole instead.
        if (timeLinkRecordData.getLinetype() == 1 && timeLinkRecordData.getLinestatus() == 14) {
            // Example: linetype 1, status 14, createrole 8. The block above picks the merchant
            // because 14 is not in its list, then this block switches it to the consumer.
            if (timeLinkRecordData.getCreaterole() == 8){
                createRoal = "消费者";
                roal = "消费者：";
                txtRole.setTextColor(context.getResources().getColor(R.color.yellow_lern_more));

            }else if (timeLinkRecordData.getCreaterole() == 1){
                createRoal = "商家";
                roal = "商家：";
                txtRole.setTextColor(context.getResources().getColor(R.color.blue_lern_more));

            }
        }

        // The label is set only after every role branch has run, so the last assignment wins.
        txtRole.setText(roal);
        txtStatus.setText(timeLinkRecordData.getStatusexplain());

        // Each of the next four blocks can reveal the same header on its own.
        if (!TextUtils.isEmpty(timeLinkRecordData.getReasonName())) {
            txtTop.setVisibility(View.VISIBLE);
            txtTop.setText(createRoal + " 投诉凭证\n");
            layoutHeaderTop.setVisibility(View.VISIBLE);
            txt1.setText("投诉理由：" + timeLinkRecordData.getReasonName());
        }

        if (!TextUtils.isEmpty(timeLinkRecordData.getMessage())) {
            txtTop.setVisibility(View.VISIBLE);
            txtTop.setText(createRoal + " 投诉凭证\n");
            layoutHeaderTop.setVisibility(View.VISIBLE);
            txt2.setText("投诉原因：" + timeLinkRecordData.getMessage());
        }

        // This applies only to linetype 2 at status 2. It overwrites txt1 even if the reason block
        // set it, and hides txt2, so any message set just above is not shown.
        if (timeLinkRecordData.getLinetype() == 2 && !TextUtils.isEmpty(timeLinkRecordData.getContradictMessage()) && timeLinkRecordData.getLinestatus() == 2) {
            txtTop.setVisibility(View.VISIBLE);
            txtTop.setText(createRoal + " 投诉凭证\n");
            layoutHeaderTop.setVisibility(View.VISIBLE);
            txt1.setText("投诉说明：" + timeLinkRecordData.getContradictMessage());
            txt2.setVisibility(View.GONE);
        }

        // A null or empty image list skips the grid. Otherwise RefundImageAdapter gets App.screenW
        // / 3 - 80 as its size argument, for example 280 on a screen 1080 pixels wide.
        if (timeLinkRecordData.getImages() != null && timeLinkRecordData.getImages().size() > 0) {
            txtTop.setVisibility(View.VISIBLE);
            txtTop.setText(createRoal + " 投诉凭证\n");
            layoutHeaderTop.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            RefundImageAdapter imageAdapter = new RefundImageAdapter(context, timeLinkRecordData.getImages(), App.screenW / 3 - 80);
            gridView.setAdapter(imageAdapter);
        }
        // Linetype 2 at status 3 or 4 is a judgement record. It hides the role and any evidence
        // header revealed above, shows the outcome block, and uses createRoal to name the party
        // held responsible.
        if (timeLinkRecordData.getLinetype() == 2 && (timeLinkRecordData.getLinestatus() == 3 || timeLinkRecordData.getLinestatus() == 4)) {
            txtRole.setVisibility(View.GONE);
            layoutHeaderTop.setVisibility(View.GONE);
            layoutLinkBotom.setVisibility(View.VISIBLE);
            txtStatus.setTextColor(context.getResources().getColor(R.color.goods_green));
            textLink3.setText("处理说明：" + timeLinkRecordData.getJudgereason());
            textLink1.setText("处理结果："+createRoal+"责任");
            // The refund amount row appears only when an amount is present and createrole is 1.
            if (timeLinkRecordData.getRealityrefundamount() != null&&timeLinkRecordData.getCreaterole() == 1){
                txtAmmount.setText("退款金额：¥"+ CommonUtils.getDouble(timeLinkRecordData.getRealityrefundamount()));
                layoutLinkBotom2.setVisibility(View.VISIBLE);
            }
        }

        // The last row hides its lower connector line, and for linetype 1 it may add a closing
        // summary.
        if (position == getCount() - 1) {
            viewbusiness.setVisibility(View.INVISIBLE);
            if (timeLinkRecordData.getLinetype() ==1){
                String result = "";
                // When customeruserisvalid is null, result stays empty and no summary is shown.
                if (timeLinkRecordData.getCustomeruserisvalid() != null){
                    if (timeLinkRecordData.getCustomeruserisvalid() == 1){
                        result = "消费者取消售后，售后关闭";
                    }else{
                        // Statuses not listed, such as 2, fall to default and leave result empty,
                        // so again no summary appears.
                        switch (timeLinkRecordData.getLinestatus()){
                            case 4:
                                result = "商家已收货售后完成。";
                                break;
                            case 7:
                                result = "商家全额退款。";
                                break;
                            case 8:
                                result = "商家同意部分退款。";
                                break;
                            case 10:
                                result = "商家同意部分退款。";
                                break;
                            case 14:
                                result = "售后取消。";
                                break;
                            case 15:
                                result = "商家向消费者退货退款。";
                                break;
                            case 16:
                                result = "消费者超时取消";
                                break;
                            case 17:
                                result = "商家向消费者退货退款。";
                                break;
                            case 18:
                                result = "商家向消费者退货退款。";
                                break;
                            case 19:
                                result = "商家超时退款。";
                                break;
                            default:
                                break;
                        }
                    }
                }


                if (!TextUtils.isEmpty(result)) {

                    // When an amount is present and the status is a refund status, the
                    // status-specific text is replaced by a generic merchant-refund line and the
                    // amount is filled in. For example, status 8 first sets the partial-refund
                    // text, and this block then swaps it. This check also runs when result came
                    // from the cancellation branch.
                    if (timeLinkRecordData.getRealityrefundamount() != null) {

                        if (timeLinkRecordData.getLinestatus() == 4 || timeLinkRecordData.getLinestatus() == 7
                                || timeLinkRecordData.getLinestatus() == 8 || timeLinkRecordData.getLinestatus() == 10
                                || timeLinkRecordData.getLinestatus() == 15 || timeLinkRecordData.getLinestatus() == 17
                                || timeLinkRecordData.getLinestatus() == 18 || timeLinkRecordData.getLinestatus() == 19) {
                            result = "商家向消费者退款";
                            txtAmmount.setText("退款金额：¥"+ CommonUtils.getDouble(timeLinkRecordData.getRealityrefundamount()));
                        }
                    } else {
                        // With no amount, the amount line is hidden. With an amount but a status
                        // outside the list, such as 14 or 16, its text is left as the layout sets
                        // it.
                        txtAmmount.setVisibility(View.GONE);
                    }
                    layoutLinkBotom2.setVisibility(View.VISIBLE);
                    textLinkResult.setText(result);

                    // On the final row the summary replaces the evidence header.
                    layoutHeaderTop.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
