/*
 * Image view that zooms with a pinch and pans with one finger. Scaling sets the view's own scaleX
 * and scaleY around its centre, and panning sets its translation. moveBy re-clamps that
 * translation after every zoom step as well as every drag. The screen size used for clamping comes
 * from setScreen_W and setScreen_H when they are above zero, otherwise from the activity's decor
 * view, otherwise from the view itself.
 */
package com.caltevex.comehelpme.ui.home.headshow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture that two fingers zoom (1x to 4x) and one finger drags while zoomed, within the screen.
 */
public class DragImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private Activity mActivity;
    private int screen_W;
    private int screen_H;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private ScaleGestureDetector mScaleDetector;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // New scale is the running scale times this step's factor, clamped to 1..4. For
                // example, 2.5 times a factor of 2 gives 5, which is held at 4.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                setScaleX(mScale);
                setScaleY(mScale);
                // A zero move only re-clamps the translation to the new, smaller overhang, so
                // zooming out pulls an offset picture back inside the limits.
                moveBy(0, 0);
                return true;
            }
        });
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // a pager around it may swipe only while the picture is not zoomed
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so the parent is kept out of the gesture whatever
                // the current zoom.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single pointer and no pinch running. Raw screen coordinates are
                // used because local coordinates shift as the view's own translation and scale
                // change.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    moveBy(event.getRawX() - mLastX, event.getRawY() - mLastY);
                }
                // Last position is updated even when no pan happened, so the first one-finger move
                // after a pinch does not jump by the distance the fingers travelled during it.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Moves the zoomed picture, never further than its overhang beyond the screen.
     */
    private void moveBy(float dx, float dy) {
        int w = screen_W > 0 ? screen_W : screenWidth();
        int h = screen_H > 0 ? screen_H : screenHeight();
        // Allowed shift each way is half of how far the scaled picture exceeds the screen, since
        // scaling is about the centre. For example, a 1080-wide view at 2x on a 1080 screen gives
        // (2160 - 1080) / 2 = 540, while at 1x the limit is 0 and the picture cannot move.
        float limitX = Math.max(0, (getWidth() * mScale - w) / 2);
        float limitY = Math.max(0, (getHeight() * mScale - h) / 2);
        setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + dx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + dy)));
    }

    private int screenWidth() {
        // Without an activity it falls back to the view's own width, which at 1x allows no
        // movement.
        return mActivity != null ? mActivity.getWindow().getDecorView().getWidth() : getWidth();
    }

    private int screenHeight() {
        return mActivity != null ? mActivity.getWindow().getDecorView().getHeight() : getHeight();
    }
}
