// Stand-in for ScrollableLayout's (cpoopc) ScrollableHelper: knows which scrolling view is showing below the
// header, and whether that view is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    /** Something that shows a scrolling view (a page of the layout). */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrent;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrent = container;
    }

    /** True when the current view is missing or cannot scroll further up. */
    public boolean isTop() {
        View view = mCurrent != null ? mCurrent.getScrollableView() : null;
        return view == null || !view.canScrollVertically(-1);
    }
}
