/*
 * Wraps a PopupWindow that is configured only through PopupWindowBuilder: the builder writes into
 * the private fields, and create calls build to make the PopupWindow from them. Each show method
 * first dims the activity window, if enabled, and then shows the popup. dissmiss restores the
 * window and closes the popup. Any close of the PopupWindow reaches the same method through
 * onDismiss. mWindow is non-null only while a dim is applied.
 */
package com.caltevex.comehelpme.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow set up by PopupWindowBuilder. With background dark on, the activity window is
 * dimmed to bgDarkAlpha while it shows and restored when it goes away.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mTouchableDismiss = true;
    /**
     * -1 means no style was chosen, and build then keeps the PopupWindow's default animation.
     */
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark;
    /**
     * Alpha of the activity window while dimmed: 1 is opaque and lower values are more
     * see-through.
     */
    private float mBackgroundDarkValue = 0.7f;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusable);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        if (mTouchableDismiss) {
            // a background lets touches outside close the popup
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches close the popup only when both flags are on. With mTouchableDismiss off,
        // no background is set either.
        mPopupWindow.setOutsideTouchable(mOutsideTouchable && mTouchableDismiss);
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    private void darken() {
        // Only an Activity context has a window to dim; any other context shows the popup undimmed
        // even with dark enabled.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = mBackgroundDarkValue;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(lp);
        }
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        darken();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        darken();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    @Override
    public void onDismiss() {
        // Every close of the PopupWindow ends here, so the alpha is restored however the popup
        // went away.
        dissmiss();
    }

    /**
     * A direct call closes the popup, which fires onDismiss and re-enters this method. By then
     * mWindow is null and isShowing is false, so that second pass does nothing.
     */
    public void dissmiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = 1.0f;
            mWindow.setAttributes(lp);
            mWindow = null;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Call create last, and set the view before it, because build passes the content view to the
     * PopupWindow constructor and both show methods use that PopupWindow.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mPop;

        public PopupWindowBuilder(Context context) {
            mPop = new CustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mPop.mWidth = width;
            mPop.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mPop.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setView(View contentView) {
            mPop.mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mPop.mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mPop.mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mPop.mTouchableDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mPop.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mPop.mBackgroundDarkValue = darkValue;
            return this;
        }

        public CustomPopWindow create() {
            return mPop.build();
        }
    }
}
