package com.caltevex.comehelpme.zxCustomPackge.customview;

/**
 * Soft keyboard shown / hidden, reported by IMMListenerRelativeLayout.
 */
public interface InputWindowListener {
    void show();

    void hidden();
}
