// Stand-in for the ScrollableLayout fork's (com.scrollablelayout) ScrollableHelper: as the cpoopc one, and
// also takes the scrolling view itself.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper extends com.cpoopc.scrollablelayoutlib.ScrollableHelper {

    public void setCurrentScrollableContainer(final View view) {
        setCurrentScrollableContainer(new ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return view;
            }
        });
    }
}
