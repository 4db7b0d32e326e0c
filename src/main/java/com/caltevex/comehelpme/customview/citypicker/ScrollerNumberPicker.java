/*
 * Draws up to seven rows of a string list around the view's centre, with the selected row between
 * two lines in the selected colour. Touch moves add to a pixel offset; each time it passes half a
 * row the selection moves by one and the offset wraps, and selecting() is called when the row
 * changed. Release hands the current row to setDefault, which clears the offset, redraws and calls
 * endSelect(). setData only resets to the first row and notifies no one.
 */
package com.caltevex.comehelpme.customview.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.caltevex.comehelpme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings: the middle row is the selected one. Dragging turns the wheel and
 * reports each row passing the middle to selecting(); letting go, or setDefault, settles on a row
 * and reports it to endSelect().
 */
public class ScrollerNumberPicker extends View {
    /**
     * Five rows fit in the measured height; the view asks for five row heights.
     */
    private static final int SHOW_COUNT = 5;

    /**
     * Holds a copy of the data, so later changes to the caller's list do not reach the wheel.
     */
    private List<String> mData = new ArrayList<String>();
    /**
     * Index of the row drawn at the centre.
     */
    private int mSelected = 0;
    /**
     * Pixel shift of every row from its resting place, positive downwards, kept within half a row
     * either way.
     */
    private float mOffset = 0;
    /**
     * Y of the previous touch event, used to turn each move into a delta.
     */
    private float mLastY;
    /**
     * Row height of 40 dp in pixels: 80 at density 2.0.
     */
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = new ArrayList<String>(data);
        // Back to the first row with no offset; no listener is called.
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        // Out-of-range indexes, including any index while the list is empty, are ignored without
        // calling the listener.
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mOffset = 0;
        invalidate();
        // Called even when the index equals the current selection, so each release reports
        // endSelect.
        if (onSelectListener != null) {
            onSelectListener.endSelect(mSelected, getSelectedText());
        }
    }

    public String getSelectedText() {
        // With no data this returns an empty string instead of indexing the empty list.
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without an exact width the view asks for the width of a fixed sample string in the
        // current text size plus padding, limited by the parent's spec through resolveSize.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float textWidth = mPaint.measureText("省市区名称名称");
            width = resolveSize((int) textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        // Asks for five rows: 200 dp, e.g. 400 px at density 2.0, limited by the parent's spec.
        setMeasuredDimension(width, resolveSize((int) (mItemHeight * SHOW_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // ascent is negative and larger than descent, so this half-sum is negative; subtracting it
        // lowers the baseline so the text is centred on the row's middle.
        float textOffset = (mPaint.descent() + mPaint.ascent()) / 2;
        // SHOW_COUNT / 2 is 2, so i runs from -3 to 3: one extra row on each side so a row
        // entering during a drag is already drawn.
        for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            mPaint.setColor(getResources().getColor(i == 0 ? R.color.customview_picker_selected
                    : R.color.customview_picker_normal));
            // Row i is drawn i row heights from the centre plus the drag offset: with 80 px rows
            // and offset 10, row -1 sits 70 px above centre.
            canvas.drawText(mData.get(index), getWidth() / 2f, centerY + i * mItemHeight + mOffset - textOffset, mPaint);
        }
        mPaint.setColor(getResources().getColor(R.color.customview_picker_normal));
        // These two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed and there is nothing to select.
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent scroll container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                int before = mSelected;
                // dragging down brings earlier rows to the middle
                while (mOffset > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mItemHeight;
                }
                // Moving up works the same way in the other direction and stops at the last row.
                while (mOffset < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mItemHeight;
                }
                // At either end the offset can grow no further than half a row, so the wheel stops
                // there.
                mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
                // selecting() is called only when the centre row changed during this move.
                if (before != mSelected && onSelectListener != null) {
                    onSelectListener.selecting(mSelected, getSelectedText());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the offset and calls endSelect() for the row at the centre.
                setDefault(mSelected);
                break;
        }
        // All events are consumed while data exists, so the view keeps receiving the move and up
        // events.
        return true;
    }

    /**
     * endSelect() reports the row the wheel settled on; selecting() each new centre row while
     * dragging.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
