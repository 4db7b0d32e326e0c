package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ResizeLayout that turns its height changes into keyboard states: KEYBOARD_SHOW when it shrinks,
 * KEYBOARD_HIDE when it grows back.
 */
public class BankLinearLayout extends ResizeLayout {
    public static final int KEYBOARD_HIDE = -2;
    public static final int KEYBOARD_SHOW = -3;

    public BankLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(final onKybdsChangeListener listener) {
        setOnResizeListener(new OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // the first layout (oldh 0) is no keyboard change
                if (oldh == 0 || h == oldh) {
                    return;
                }
                listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_SHOW : KEYBOARD_HIDE);
            }
        });
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
