/*
 * Wraps the input method service for one activity: each getInstances call makes a new instance
 * bound to it. Its methods show or hide the soft keyboard using the focused view or a field's
 * window token.
 */
package com.caltevex.comehelpme.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard of one activity: show it for the focused field, or hide it.
 */
public class InputManager {
    private final Activity mActivity;
    private final InputMethodManager mImm;

    private InputManager(Activity activity) {
        mActivity = activity;
        mImm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputManager getInstances(Activity activity) {
        return new InputManager(activity);
    }

    /** 隐藏当前窗口的软键盘 */
    public void hideALlSoftInput() {
        View focus = mActivity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a token for the same window.
        View view = focus != null ? focus : mActivity.getWindow().getDecorView();
        mImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 为获得焦点的输入框弹出软键盘 */
    public void totleShowSoftInput() {
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            mImm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view there is no target for showSoftInput, so a forced toggle is
            // used, which hides the keyboard instead if it is already shown.
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void hideSoftInput(EditText editText) {
        mImm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
