// Stand-in for the ScrollableLayout fork's (com.scrollablelayout) ScrollableLayout: the cpoopc layout with
// this fork's helper.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollableLayout extends com.cpoopc.scrollablelayoutlib.ScrollableLayout {

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollableHelper createHelper() {
        return new ScrollableHelper();
    }

    @Override
    public ScrollableHelper getHelper() {
        return (ScrollableHelper) super.getHelper();
    }
}
