/*
 * Abstract fragment base that leaves ScrollableHelper's container methods for subclasses to
 * implement.
 */
package com.caltevex.comehelpme.ui.home.scrollHeader;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {


}
