/*
 * Draws per-page loading progress as a pie: attach adds a hidden PieView to a page's layout and
 * stores it by position, onStart resets and shows it, onProgress redraws it, and onFinish or
 * hideView hides it. Calls for a position that has no attached pie are ignored.
 */
package com.caltevex.comehelpme.transferee.style.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.caltevex.comehelpme.transferee.style.IProgressIndicator;

/**
 * Loading progress drawn as a pie in the middle of each page.
 */
public class ProgressPieIndicator implements IProgressIndicator {
    /**
     * Keyed by page position, so attaching again for the same position replaces the stored pie.
     */
    private SparseArray<PieView> mPies = new SparseArray<>();

    @Override
    public void attach(int position, FrameLayout layout) {
        // Makes a 50dp square, for example 150px at density 3.0, centred in the page.
        int size = (int) (layout.getResources().getDisplayMetrics().density * 50);
        PieView pie = new PieView(layout.getContext());
        pie.setVisibility(View.GONE);
        layout.addView(pie, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mPies.put(position, pie);
    }

    @Override
    public void onStart(int position) {
        PieView pie = mPies.get(position);
        if (pie == null) return;
        pie.setProgress(0);
        pie.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int position, int progress) {
        PieView pie = mPies.get(position);
        if (pie != null) pie.setProgress(progress);
    }

    @Override
    public void onFinish(int position) {
        hideView(position);
    }

    @Override
    public void hideView(int position) {
        PieView pie = mPies.get(position);
        if (pie != null) pie.setVisibility(View.GONE);
    }

    private static class PieView extends View {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF mOval = new RectF();
        private int mProgress;

        PieView(Context context) {
            super(context);
        }

        void setProgress(int progress) {
            mProgress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is a twentieth of the width, 7.5px for a 150px view, and the oval is
            // inset by that much so the ring stays inside the view.
            float stroke = getWidth() / 20f;
            mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            canvas.drawOval(mOval, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // The wedge starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per
            // percent, so progress 25 gives 90 degrees; the float multiply keeps fractional
            // angles.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, true, mPaint);
        }
    }
}
