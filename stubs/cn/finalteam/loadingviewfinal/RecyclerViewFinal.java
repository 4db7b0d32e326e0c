// Stand-in for LoadingViewFinal's RecyclerViewFinal: a RecyclerView whose header views come before the
// adapter's items.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no load-more support. It adds no footer and never calls an OnLoadMoreListener,
 * unlike the library's RecyclerViewFinal, which shows a footer and asks for more at the end of the
 * list.
 */
public class RecyclerViewFinal extends RecyclerView {
    // View types of header views: HEADER_TYPE + index.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<View> mHeaders = new ArrayList<>();
    private final HeaderAdapter mWrapper = new HeaderAdapter();
    private Adapter mInner;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapper.notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapper.notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapper.notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapper.notifyDataSetChanged();
        }
    };

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter != null ? mWrapper : null);
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        mWrapper.notifyDataSetChanged();
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mHeaders.size() + (mInner != null ? mInner.getItemCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHeaders.size() ? HEADER_TYPE + position : mInner.getItemViewType(position - mHeaders.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaders.size()) {
                View header = mHeaders.get(viewType - HEADER_TYPE);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new ViewHolder(header) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= mHeaders.size()) {
                mInner.onBindViewHolder(holder, position - mHeaders.size());
            }
        }
    }
}
