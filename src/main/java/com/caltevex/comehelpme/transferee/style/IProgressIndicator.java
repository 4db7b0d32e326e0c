/*
 * Declares progress-indicator callbacks, each keyed by an int position: attach to a FrameLayout,
 * then start, progress, finish and hide.
 */
package com.caltevex.comehelpme.transferee.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {
    void attach(int position, FrameLayout layout);
    void onStart(int position);
    void onProgress(int position, int progress);
    void onFinish(int position);
    void hideView(int position);
}
