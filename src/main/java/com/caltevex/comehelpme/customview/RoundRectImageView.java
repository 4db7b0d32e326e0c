/*
 * Clips the image to a rounded rectangle covering the whole view on every draw, rebuilding one
 * reused path from the current size and corner radii.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners of roundWidth x roundHeight pixels.
 */
public class RoundRectImageView extends ImageView {
    /**
     * X and y corner radii in pixels, 10 each unless a setter changes them; each setter redraws at
     * once.
     */
    private int roundWidth = 10;
    private int roundHeight = 10;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the reset each draw would add another rounded rectangle to the same path.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        // The rectangle is the full view, so with the default 10 and 10 each corner becomes a 10
        // px quarter circle.
        mPath.addRoundRect(mRect, roundWidth, roundHeight, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn on the canvas after the
        // image.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
