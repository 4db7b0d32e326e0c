/*
 * Shows one red-packet receipt built from the single string passed to the constructor. getView
 * splits that string and fills the avatar, name and amount views of a redpacket_itemlayout row.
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
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

/**
 * 详细信息页红包领取的适配器
 */
public class FragmentGetPacketAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Always holds exactly one element, so getCount is always 1.
     */
    private String[] myData;
    private String Data;
    private Context context;
    public FragmentGetPacketAdapter(Context context, String strings) {
        inflater=LayoutInflater.from(context);
        myData=new String[1];
        myData[0]=strings;
        this.context=context;
    }

    @Override
    public int getCount() {
        return myData.length;
    }

    @Override
    public String getItem(int position) {
        // Returns the raw record string, which getView splits.
        return myData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            //控件所使用的Holder
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.redpacket_itemlayout,null);
                holder = new ViewHolder();
                holder.headerimg= (ImageView) convertView.findViewById(R.id.red_people_head);
                holder.nametv= (TextView) convertView.findViewById(R.id.red_name);
                holder.numtv= (TextView) convertView.findViewById(R.id.red_num);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // The row splits on char 1: [1] name, [2] amount, [3] and the first char-2 part of [4]
            // are image load arguments. Fewer than five fields throws and is caught below, leaving
            // the inflated row unfilled.
            String[] location1 = clsBase.funSplitBychar(getItem(position), (char) 1);
            String[] lm = clsBase.funSplitBychar(location1[4], (char) 2);
              // A null handler is passed to this load.
              new clsDataBase().funLoadImage(context,holder.headerimg, null, "",
                    "",location1[3],lm[0]);
              holder.nametv.setText(location1[1]);
              // The amount is shown with a leading plus sign, so 5 shows as +5.
              holder.numtv.setText("+"+location1[2]);
        } catch (Exception e) {
            // Exceptions are only logged, and the row is returned whether it was filled or not.
            e.printStackTrace();
        }
        return convertView;
    }
    //用于存本Fragment使用的Item控件信息列表
    private class ViewHolder{
        ImageView headerimg;
        TextView nametv;
        TextView numtv;
    }

}
