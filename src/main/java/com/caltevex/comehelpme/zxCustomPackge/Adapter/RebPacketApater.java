/*
 * Binds a list of String[] rows, one list item per row, showing a picture named by columns 2 and
 * 3, a name from column 1 and an amount from column 4 with a leading plus sign.
 */
package com.caltevex.comehelpme.zxCustomPackge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.List;

public class RebPacketApater extends BaseAdapter{
    private Context context;
    private List<String[]> strings;

    public RebPacketApater(Context context, List<String[]> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // A null list throws here, and the catch turns it into a count of 0.
        int i=0;
        try {
            i=strings.size();
        }catch (Exception e){

        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // Falls back to the boxed position when the list is null or the index is out of range.
        Object o=position;
        try {
            o=strings.get(position);
        }catch (Exception e){

        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final String[] arrStr = strings.get(position);
            final MyViewHolder myViewHolder;
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.redpacket_itemlayout, null);

                myViewHolder.mImageHead = (ImageView) convertView.findViewById(R.id.red_people_head);
                myViewHolder.mTextName = (TextView) convertView.findViewById(R.id.red_name);
                myViewHolder.mTextNum = (TextView) convertView.findViewById(R.id.red_num);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            // A new clsHandler is made for each bind; its UI handler is given to the image loader.
            clsHandler Handler = new clsHandler(context);
            new clsDataBase().funLoadImage(context,myViewHolder.mImageHead,Handler.mUIHandler,"","",arrStr[2],arrStr[3]);
            // Column 4 is parsed as a double and formatted by CommonUtils.getDouble; if parsing
            // fails, the catch below leaves the name unset for this bind.
            myViewHolder.mTextNum.setText("+"+CommonUtils.getDouble(Double.valueOf(arrStr[4])));
            myViewHolder.mTextName.setText(arrStr[1]);

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
    class MyViewHolder{
        private ImageView mImageHead;
        private TextView mTextName,mTextNum;
    }
}
