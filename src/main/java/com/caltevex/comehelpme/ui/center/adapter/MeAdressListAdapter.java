/*
 * Lists the user's delivery addresses, each with name, phone and a shortened address line. An
 * entry whose default flag is 2 is drawn in red with white text; every other entry is white with
 * grey text.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.entity.SignAddress;

import java.util.List;

public class MeAdressListAdapter extends BaseAdapter {

    private Context context;
    private List<SignAddress> addressList;

    public MeAdressListAdapter(Context context, List<SignAddress> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignAddress addressInfo = addressList.get(position);
        // A fresh row is inflated on every call; convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.me_adress_list_item, null);
        TextView name = (TextView) view.findViewById(R.id.user_adress_name);
        TextView phon = (TextView) view.findViewById(R.id.user_adress_phonumber);
        TextView adress = (TextView) view.findViewById(R.id.user_adress);
        // Only the value 2 counts as the default address.
        if (addressInfo.getIsdefulat() == 2) {
            view.setBackgroundColor(context.getResources().getColor(R.color.red));
            name.setTextColor(context.getResources().getColor(R.color.white));
            phon.setTextColor(context.getResources().getColor(R.color.white));
            adress.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            name.setTextColor(context.getResources().getColor(R.color.text_deepest_color));
            phon.setTextColor(context.getResources().getColor(R.color.text_deepest_color));
            adress.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }
        name.setText(addressInfo.getName());
        phon.setText(addressInfo.getTel());
        // Joins the address and the detailed address with a space; getDetailedaddress must not be
        // null because toString is called on it.
        String adressString = addressInfo.getAddress()+" "+addressInfo.getDetailedaddress().toString();
        // Example: a 40-character line becomes its first 35 characters plus "...", 38 in all; a
        // line of exactly 35 characters is kept whole.
        if(adressString.length() > 35){
            adressString=adressString.substring(0,35)+"...";
        }
        adress.setText(adressString);
        return view;
    }

}
