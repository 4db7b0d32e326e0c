/*
 * Shows one empty-state layout per element of the given list. The elements themselves are never
 * displayed, so the list only decides how many placeholder rows appear.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caltevex.comehelpme.R;

import java.util.List;

public class FindEmptyAdapter extends RecyclerView.Adapter<FindEmptyAdapter.EmptyViewHolder> {
    private Context mContext;
    private List mList;

    public FindEmptyAdapter(Context context, List mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the RecyclerView attaches the row
        // and the root gets layout params suited to the parent.
        return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.empty,parent,false));
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        // Only reads the element, so position must still be within the list.
        mList.get(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mList.size();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private  RelativeLayout mRlEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mRlEmpty = (RelativeLayout) itemView.findViewById(R.id.find_empty);
        }
    }
}
