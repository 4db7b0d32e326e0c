/*
 * Turns a list of service keys into rows made of a label with a leading icon. getCardInfo matches
 * each row's key against ten known keys, each of which sets a fixed label and an icon from the
 * mipmap resources. Unknown keys change nothing in the row. Rows keep a holder in the view tag so
 * recycled views skip the view lookup.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

import java.util.ArrayList;

public class ServiceInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Keys such as "wifi" or "park"; the list is held by reference, so changes to it show once the
     * adapter is told to refresh.
     */
    private ArrayList<String> cardInfo;

    public ServiceInfoAdapter(Context context, ArrayList<String> cardInfo){
        mContext = context;
        this.cardInfo = cardInfo;
    }
    @Override
    public int getCount() {
        // An empty list shows no rows.
        return cardInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return cardInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if(convertView == null){
            // Inflated with no parent, so the layout parameters of the item's root are not applied
            // from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_info_item , null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        String info = cardInfo.get(position);
        // Every bind rewrites label and icon, except for unknown keys, where a recycled view keeps
        // the previous row's content.
        getCardInfo(mViewHolder , info);
        return convertView;
    }

    private class ViewHolder{
        TextView mTextView;
        public ViewHolder(View itemView){
            mTextView = (TextView) itemView.findViewById(R.id.service_info);
        }
    }
    private void getCardInfo(ViewHolder mViewHolder ,String info){
        // A switch on a String throws NullPointerException when the key is null.
        switch (info){
            case "baby" :
                mViewHolder.mTextView.setText("婴儿椅");
                Drawable baby = mContext.getResources().getDrawable(R.mipmap.baby);
                // The bounds shrink the icon by 5 pixels each way from its minimum size, so a 48
                // by 48 icon draws at 43 by 43. setCompoundDrawables needs these bounds set,
                // unlike its intrinsic-bounds variant.
                baby.setBounds(0 , 0 , baby.getMinimumWidth() - 5 , baby.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(baby , null , null , null);
                break;
            case "card" :
                mViewHolder.mTextView.setText("刷卡");
                Drawable card = mContext.getResources().getDrawable(R.mipmap.card);
                card.setBounds(0 , 0 , card.getMinimumWidth() - 5, card.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(card , null , null , null);
                break;
            case "cassette" :
                mViewHolder.mTextView.setText("卡座");
                Drawable cassette = mContext.getResources().getDrawable(R.mipmap.cassette);
                cassette.setBounds(0 , 0 , cassette.getMinimumWidth() - 5 , cassette.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(cassette , null , null , null);
                break;
            case "outer" :
                mViewHolder.mTextView.setText("露天");
                Drawable outer = mContext.getResources().getDrawable(R.mipmap.outer);
                outer.setBounds(0 , 0 , outer.getMinimumWidth() - 5 , outer.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(outer , null , null , null);
                break;
            case "park" :
                mViewHolder.mTextView.setText("停车位");
                Drawable park = mContext.getResources().getDrawable(R.mipmap.park);
                park.setBounds(0 , 0 , park.getMinimumWidth() - 5 , park.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(park , null , null , null);
                break;
            case "perform" :
                mViewHolder.mTextView.setText("表演");
                Drawable perform = mContext.getResources().getDrawable(R.mipmap.perform);
                perform.setBounds(0 , 0 , perform.getMinimumWidth() - 5 , perform.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(perform , null , null , null);
                break;
            case "pet" :
                mViewHolder.mTextView.setText("宠物");
                Drawable pet = mContext.getResources().getDrawable(R.mipmap.pet);
                pet.setBounds(0 , 0 , pet.getMinimumWidth() - 5 , pet.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(pet , null , null , null);
                break;
            case "room" :
                mViewHolder.mTextView.setText("包间");
                Drawable room = mContext.getResources().getDrawable(R.mipmap.room);
                room.setBounds(0 , 0 , room.getMinimumWidth() - 5 , room.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(room , null , null , null);
                break;
            case "smoking" :
                mViewHolder.mTextView.setText("禁烟");
                Drawable smoking = mContext.getResources().getDrawable(R.mipmap.smoking);
                smoking.setBounds(0 , 0 , smoking.getMinimumWidth() - 5 , smoking.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(smoking , null , null , null);
                break;
            case "wifi" :
                // The "wifi" key shows its own text as the label.
                mViewHolder.mTextView.setText("wifi");
                Drawable wifi = mContext.getResources().getDrawable(R.mipmap.wifi);
                wifi.setBounds(0 , 0 , wifi.getMinimumWidth() - 5 , wifi.getMinimumHeight() - 5);
                mViewHolder.mTextView.setCompoundDrawables(wifi , null , null , null);
                break;
            // Unknown keys leave the row as it was: empty for a fresh view, the prior content for
            // a recycled one.
            default:
                break;
        }
    }

}
