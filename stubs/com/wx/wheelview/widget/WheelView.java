// Stand-in for WheelView's WheelView: a list of items of which the middle row is the selection; scrolling
// snaps a row to the middle, tapping a row selects it. Holds the items given to setWheelData.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends ListView {
    public enum Skin {
        Holo
    }

    /** Colours and text size of the rows; -1 keeps the default. */
    public static class WheelViewStyle {
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int selectedTextSize = -1;
    }

    // Rows shown: one above the selection, the selection, one below.
    private static final int WHEEL_SIZE = 3;
    private static final int PAD = WHEEL_SIZE / 2;
    private static final int ROW_HEIGHT_DP = 40;

    private ArrayWheelAdapter mAdapter;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mSelection;
    private final int mRowHeight;

    // The adapter's rows with blank rows before and after, so each item can sit in the middle.
    private final BaseAdapter mRows = new BaseAdapter() {
        @Override
        public int getCount() {
            return mAdapter == null || mAdapter.getCount() == 0 ? 0 : mAdapter.getCount() + 2 * PAD;
        }

        @Override
        public Object getItem(int position) {
            int index = position - PAD;
            return index >= 0 && index < mAdapter.getCount() ? mAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - PAD;
            View row;
            if (getItem(position) == null) {
                row = convertView != null ? convertView : new View(getContext());
            } else {
                row = mAdapter.getView(index, convertView, parent);
                if (row instanceof TextView) {
                    TextView text = (TextView) row;
                    boolean selected = index == mSelection;
                    int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
                    if (color != -1) {
                        text.setTextColor(color);
                    }
                    if (selected && mStyle.selectedTextSize != -1) {
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.selectedTextSize);
                    }
                }
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        super.setAdapter(mRows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int top = getFirstVisiblePosition();
                    if (-getChildAt(0).getTop() > mRowHeight / 2) {
                        top++;
                    }
                    setSelection(top);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mRows.getItem(position) != null) {
                    setSelection(position - PAD);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        mRows.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List list) {
        mAdapter.setData(list);
        mSelection = 0;
        mRows.notifyDataSetChanged();
        super.setSelection(0);
    }

    /**
     * The skin is only stored in this stub and nothing reads it, so it changes nothing on screen,
     * unlike the library's WheelView, which draws its look from the chosen skin.
     */
    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style != null ? style : new WheelViewStyle();
        mRows.notifyDataSetChanged();
    }

    /** Selects the item at the index (clamped to the items) and scrolls it to the middle. */
    @Override
    public void setSelection(int index) {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        mSelection = Math.max(0, Math.min(count - 1, index));
        super.setSelection(mSelection);
        mRows.notifyDataSetChanged();
    }

    /** The item in the middle, or null when there are none. */
    public Object getSelectionItem() {
        return mAdapter != null && mSelection < mAdapter.getCount() ? mAdapter.getItem(mSelection) : null;
    }
}
