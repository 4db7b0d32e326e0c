// Stand-in for LoadingViewFinal's PtrFrameLayout: a FrameLayout with pull-to-refresh. autoRefresh() or
// pulling its content down (while the content is at its top) starts a refresh: the listener's
// onRefreshBegin runs on the main thread, and onRefreshComplete() ends it.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * This stub draws no header view, unlike the library's layout. A pull only shifts every child down
 * by half the finger's travel, and a release past a fixed 60 dp starts the refresh.
 */
public class PtrFrameLayout extends FrameLayout {
    private static final int PULL_TO_REFRESH_DP = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private OnDefaultRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mPulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh unless one is running. */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mListener != null) {
                    mListener.onRefreshBegin(PtrFrameLayout.this);
                }
            }
        });
    }

    public void onRefreshComplete() {
        // This only clears the flag; the library also scrolls its header back. Here the content
        // already returned to place when the finger was released.
        mRefreshing = false;
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPulling = true;
                offsetContent(pulled / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offsetContent(0);
                if (mPulling && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pulled / 2 >= PULL_TO_REFRESH_DP * getResources().getDisplayMetrics().density) {
                    autoRefresh();
                }
                mPulling = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
