// Stand-in for LoadingViewFinal's GridViewFinal: a GridView that calls its load-more listener when scrolled
// to the last item while more may load; onLoadMoreComplete() lets it ask again.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class GridViewFinal extends GridView {
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollListener mUserScrollListener;
    private boolean mHasLoadMore;
    private boolean mLoadingMore;

    public GridViewFinal(Context context) {
        this(context, null);
    }

    public GridViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mUserScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
    }

    /** Asks the listener for more, unless nothing more may load or a load is running. */
    public void loadMore() {
        if (mHasLoadMore && !mLoadingMore && mLoadMoreListener != null) {
            mLoadingMore = true;
            mLoadMoreListener.loadMore();
        }
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
    }
}
