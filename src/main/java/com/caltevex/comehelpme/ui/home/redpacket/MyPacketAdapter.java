/*
 * Fills a grid with six identical items and binds no item data. The flag passed in picks the
 * layout: the owned-packet layout or the history layout. Only owned-packet items open
 * RedPacketOpen when their content layout is tapped.
 */
package com.caltevex.comehelpme.ui.home.redpacket;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.utils.ViewHolder;

public class MyPacketAdapter extends RecyclerView.Adapter {
private Context context;
    private boolean flag;
    public MyPacketAdapter(Context context,boolean flag){
        this.context=context;
        this.flag=flag;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        // flag is fixed at construction, so every holder from one adapter uses the same layout and
        // one view type is enough.
        if(flag){
             view = LayoutInflater.from(context).inflate(R.layout.my_red_packet_item, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.my_history_packet, parent, false);
        }


        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder personHolder = (PersonViewHolder) holder;
        // History items (flag false) get no click listener.
        if(flag){
            ((PersonViewHolder) holder).mLayoutContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,RedPacketOpen.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A constant count, so the grid always shows six items.
        return 6;
    }
    class PersonViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout mLayoutContentView;
        public PersonViewHolder(View itemView) {
            super(itemView);
            mLayoutContentView = ViewHolder.get(itemView, R.id.layout_myredpacket_item);
        }
    }
}
