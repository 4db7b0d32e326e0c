/*
 * Shows a list of red-packet history rows, each a String array taken from the String[][] fun;
 * columns 4 to 9 are read. getView formats column 7 as an amount with a separate style for the
 * decimals. It also starts an image load whose callback reaches mUIHandler, which for access type
 * 2 loads the picture into the view carried by the callback. clear and addMore replace or extend
 * fun, but neither calls notifyDataSetChanged, so the caller must do so for the list to redraw.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包历史的适配器
 */
public class AdapterSQ extends BaseAdapter {

    public List<String> mResouseList;			//	图片
    private Context context;
    /**
     * Rows of server fields; null means an empty list.
     */
    private String[][] fun;
    private LayoutInflater inflater;
    /**
     * Scratch holder used only inside addMore, where the current rows are parked at index 0 and
     * then cleared.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();

    public AdapterSQ(Context context, String[][] fun) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fun = fun;
    }

    @Override
    public int getCount() {
        return fun == null ? 0 : fun.length;
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the boxed Integer 0 rather than a row.
        return fun == null ? 0 : fun[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_history_red_packet,
                        null);
                holder = new ViewHolder();
                holder.rmb_tv = (TextView) convertView.findViewById(R.id.rmb_tv);
                holder.rmb_num_tv = (TextView) convertView.findViewById(R.id.rmb_num_tv);
                holder.red_packet_type = (TextView) convertView.findViewById(R.id.red_packet_type);
                holder.gettime_tv = (TextView) convertView.findViewById(R.id.gettime_tv);
                holder.resave_tv = (TextView) convertView.findViewById(R.id.resave_tv);

                //背景图片
                holder.big_img = (ImageView) convertView.findViewById(R.id.big_img);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // The pattern gives exactly two digits after the separator. A column 7 that
            // Double.valueOf cannot parse throws NumberFormatException, which is caught below.
            DecimalFormat df = new DecimalFormat("######0.00");
            String price = "" + df.format(Double.valueOf(fun[position][7]));
            int leng = price.length();
            // The spans split around the separator: for 12.50, leng is 5, style0 covers indices 0
            // to 2 (12), the separator at index 2 stays unstyled and style1 covers 3 to 5 (50).
            SpannableString styledText = new SpannableString(price);
            // 整数部分
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, leng - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 小数部分
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), leng - 2, leng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.rmb_num_tv.setText(styledText, TextView.BufferType.SPANNABLE);
            holder.red_packet_type.setText(fun[position][4]);
            holder.gettime_tv.setText(fun[position][5]);
            holder.resave_tv.setText(fun[position][6]);
            // Columns 8 and 9 are the last two image load arguments, and the load reports back to
            // mUIHandler.
            clsDataBase mD = new clsDataBase();

//                           图片赋值

            mD.funLoadImage(context, holder.big_img, mUIHandler,
                    "", null,
                    fun[position][8], fun[position][9]);
        } catch (Exception e) {
            // After a failure a new row is returned unfilled, and a recycled row keeps its
            // previous contents.
            e.printStackTrace();

        }
        return convertView;
    }


    /**
     * 用于存储子项控件的Bean
     *
     */
    private class ViewHolder {

        TextView rmb_tv;
        TextView rmb_num_tv;
        TextView red_packet_type;
        TextView gettime_tv;
        TextView resave_tv;

        //背景图片
        ImageView big_img;

    }

    /**				处理图片加载回调			*/
    @SuppressLint("HandlerLeak")
    public Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (!msg.obj.equals(null)) {

                clsConnectBean clsCb = (clsConnectBean) msg.obj;
                // Only callbacks flagged by issReturnChangeType are handled, and they are then
                // split by access type.
                if (clsCb.issReturnChangeType()) {

                    if (clsCb.getnAccessType() == 1) {

                        String[] sArrDataTmp = clsCb.getsArrParam();
                        if ((sArrDataTmp.length == 6) && (!TextUtils.isEmpty(sArrDataTmp[5])) && (sArrDataTmp[5].equals("0"))) {

                        }


                    } else if (clsCb.getnAccessType() == 2) {    // 读取照片

                        String[] sArrDataTmp = clsCb.getsArrParam();
                        // A picture callback must carry six parameters, and index 3 holds parts
                        // separated by char 1.
                        if (sArrDataTmp.length == 6) {

                            // Appending char 1 and a space keeps trailing empty parts, which
                            // String.split would otherwise drop. For example, a, char 1, b, char 1
                            // becomes the four parts a, b, empty and space, so exactly three
                            // original parts pass the check below. This writes into the callback's
                            // own array.
                            sArrDataTmp[3] = sArrDataTmp[3] + '\001' + " ";
                            String[] sArrTpnm = sArrDataTmp[3].split('\001' + "");
                            if (sArrTpnm.length == 4) {

                                if (clsCb.getObjView() instanceof ImageView) {

                                    ImageView ImgView = (ImageView) clsCb.getObjView();
                                    // The first two parts become the picture load arguments for
                                    // the view the callback came from.
                                    new clsDataBase().funLoadPicView(context, ImgView, sArrTpnm[0], sArrTpnm[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 清空数据记录
     */
    public void clear() throws Exception {
        // After this getCount returns 0, and addMore treats the next batch as the first.
        fun = null;
    }

    /**
     * 刷新数据记录
     */
    public void addMore(String[][] fun) throws Exception {
        // Appends the new rows below the current ones, so 10 old rows plus 5 new give a 15-row
        // array. Width comes from the new batch's first row and old rows are copied with their own
        // width, so every row must have the same length. An empty new batch throws at fun[0].
        if (this.fun != null) {
            sArrL.add(this.fun);
            int[] is = {sArrL.get(0).length + fun.length, fun[0].length};
            String[][] funs = (String[][]) Array.newInstance(String.class, is);
            for (int i = 0; i < sArrL.get(0).length; i++) {
                for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                    funs[i][j] = sArrL.get(0)[i][j];
                }
            }
            for (int i = sArrL.get(0).length; i < sArrL.get(0).length + fun.length; i++) {
                for (int j = 0; j < fun[0].length; j++) {
                    funs[i][j] = fun[i - sArrL.get(0).length][j];
                }
            }
            this.fun = funs;
            sArrL.clear();

        } else {
            // The first batch is adopted as it is, without a copy.
            this.fun = fun;
            sArrL.clear();
        }
    }
}
