package com.caltevex.comehelpme.customview;

import com.caltevex.comehelpme.entity.MenuItem;

/**
 * Receives the entry picked in MenuPopWindow.
 */
public interface MenuViewOnSelectListener {
    void getValue(MenuItem menuItem);
}
