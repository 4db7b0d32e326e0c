/*
 * Lists the refund history of an order as rows of status label, icon and creation time. Each row
 * maps the record's numeric status to a fixed text and drawable. Tapping a row opens
 * ActivityReturnGoodsDetail for that record's return-goods id.
 */
package com.caltevex.comehelpme.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.RefoundRecordData;
import com.caltevex.comehelpme.ui.order.ActivityReturnGoodsDetail;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.List;

public class RefundRecodeAdapter extends BaseAdapter {
    private Context context;
    private List<RefoundRecordData> refoundRecordDatas;
    public RefundRecodeAdapter(Context context,List<RefoundRecordData> refoundRecordDatas){
        this.context = context;
        this.refoundRecordDatas = refoundRecordDatas;
    }
    @Override
    public int getCount() {
        return refoundRecordDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated per call; convertView is not reused.
        RefoundRecordData refoundRecordData = refoundRecordDatas.get(position);
        View v = LayoutInflater.from(context).inflate(R.layout.refund_recode_item,null);
        TextView mTextFlag = (TextView) ViewHolder.get(v,R.id.txt_refound_record_flag);
        TextView mTextTime = (TextView) ViewHolder.get(v,R.id.txt_refound_record_time);
        ImageView mImage = (ImageView) ViewHolder.get(v,R.id.img_refound_record_flag);
        // createdate is a string parsed with Long.valueOf before DateFormat.getStringDate formats
        // it, so a null or non-numeric value throws while the row is built.
        mTextTime.setText(DateFormat.getStringDate(Long.valueOf(refoundRecordData.getCreatedate())));
            // Statuses 1 to 19 each set a text and an icon; any other value leaves the layout's
            // defaults. Several codes share an outcome: 7, 8, 10 and 13 show refund succeeded; 4,
            // 15, 17 and 18 show return and refund succeeded; 11, 14 and 16 show the request
            // closed.
            switch (refoundRecordData.getStatus()){
                case 1:
                    mTextFlag.setText("等待商家处理中");
                    mImage.setImageResource(R.drawable.order_state_1);
                    break;
                // 2 and 3 share the order_state_2 icon with different texts: the merchant agreed,
                // and waiting for the merchant to confirm receipt.
                case 2:
                    mTextFlag.setText("商家同意退货退款");
                    mImage.setImageResource(R.drawable.order_state_2);
                    break;
                case 3:
                    mTextFlag.setText("等待商家确认收货");
                    mImage.setImageResource(R.drawable.order_state_2);
                    break;
                case 4:
                    mTextFlag.setText("退货退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                // 5, the merchant rejecting the returned goods, is the only code that uses
                // order_state_3.
                case 5:
                    mTextFlag.setText("商家拒收货物");
                    mImage.setImageResource(R.drawable.order_state_3);
                    break;
                // 6 and 12 both use the error icon: the merchant refused return and refund, and
                // the merchant refused the refund.
                case 6:
                    mTextFlag.setText("商家拒绝退货退款");
                    mImage.setImageResource(R.drawable.order_state_error);
                    break;
                case 7:
                    mTextFlag.setText("退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                case 8:
                    mTextFlag.setText("退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                // 9 marks the merchant changing the refund amount and is the only code that uses
                // order_state_4.
                case 9:
                    mTextFlag.setText("商家修改退款金额");
                    mImage.setImageResource(R.drawable.order_state_4);
                    break;
                case 10:
                    mTextFlag.setText("退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                case 11:
                    mTextFlag.setText("售后申请已关闭");
                    mImage.setImageResource(R.drawable.order_state_close);
                    break;
                case 12:
                    mTextFlag.setText("商家拒绝退款");
                    mImage.setImageResource(R.drawable.order_state_error);
                    break;
                case 13:
                    mTextFlag.setText("退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                case 14:
                    mTextFlag.setText("售后申请已关闭");
                    mImage.setImageResource(R.drawable.order_state_close);
                    break;
                case 15:
                    mTextFlag.setText("退货退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                case 16:
                    mTextFlag.setText("售后申请已关闭");
                    mImage.setImageResource(R.drawable.order_state_close);
                    break;
                case 17:
                    mTextFlag.setText("退货退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                case 18:
                    mTextFlag.setText("退货退款成功");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
                // 19, the merchant refund timeout, still uses the success icon.
                case 19:
                    mTextFlag.setText("商家超时退款");
                    mImage.setImageResource(R.drawable.order_state_success);
                    break;
            }
        // Reads the record again by position at click time and passes its returngoodsid as the
        // extra of the same name.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityReturnGoodsDetail.class).putExtra("returngoodsid",refoundRecordDatas.get(position).getReturngoodsid()));
            }
        });
        return v;
    }
}
