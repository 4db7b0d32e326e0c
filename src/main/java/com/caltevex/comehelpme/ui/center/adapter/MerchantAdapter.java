/*
 * Shows merchant logos in a RecyclerView from a table of rows. Tapping one marks it as selected,
 * stores the row's column 1 as factoryId and clears isHeader. The tap then starts a clsChildThread
 * request with code "1010" and that id, which reports to the handler's mUIHandler. Each bind
 * passes columns 0 and 1 of its row to clsDataBase.funLoadImage for the logo.
 */
package com.caltevex.comehelpme.ui.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> {
    private Context mContext;
    private String[][] sArr1010;
    private clsHandler Handler;
    private String factoryId;
    private boolean isHeader;
    /**
     * -5 matches no row, so no tick shows until something is tapped.
     */
    private int selectedPosition = -5;

    public MerchantAdapter(Context context, String[][] sArr1010, clsHandler handler, boolean isHeader) {
        this.mContext = context;
        this.sArr1010 = sArr1010;
        this.Handler = handler;
        this.isHeader = isHeader;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.merchant_item, null);
        return new MerchantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, final int position) {
    	final MerchantViewHolder merchantViewHolder = holder;
        // With null rows nothing is bound, and getItemCount returns 0 anyway.
        if (sArr1010 != null) {

            merchantViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the old and new positions are refreshed so the old tick hides and the
                    // new one shows. The rebinds run later, after selectedPosition is updated
                    // below.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    selectedPosition = position;
                    isHeader = false;
                    factoryId = sArr1010[position][1];
                    setFactoryId(factoryId);

                    // Request code "1010" carries the tapped merchant's id.
                    new clsChildThread().funCurrentDataThreadStart(mContext, Handler.mUIHandler, App.getInstance(),
                            "", "1010", factoryId);
                }
            });

            // Both branches set the tick's visibility because holders are recycled and may keep a
            // stale state.
            if (selectedPosition == position) {//选中状态

                holder.mImageViewSelected.setVisibility(View.VISIBLE);

            } else {//未选中状态

                holder.mImageViewSelected.setVisibility(View.INVISIBLE);

            }
            new clsDataBase().funLoadImage(mContext, merchantViewHolder.mImageView, Handler.mUIHandler, "", "",
                    sArr1010[position][0], sArr1010[position][1]);

        }

    }

    @Override
    public int getItemCount() {

        return sArr1010 != null ? sArr1010.length : 0;
    }

    /**
     * Holds the logo view and the selection tick for one row.
     */
    class MerchantViewHolder extends RecyclerView.ViewHolder {
        private RoundRectImageView mImageView;
        private ImageView mImageViewSelected;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            mImageView = (RoundRectImageView) itemView.findViewById(R.id.image_merchant);
            mImageViewSelected = (ImageView) itemView.findViewById(R.id.icon_selected);
        }
    }

}
