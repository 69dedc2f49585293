/*
 * Draws a vertical picker that shows the adapter's texts in rows of equal height, with the
 * selected row centred between two divider lines, and lets the user drag to change the selection.
 * Touch moves add up in a pixel offset. Each time the offset passes half a row, currentItem steps
 * by one through setCurrentItem, which clamps the index and notifies every registered
 * OnWheelChangedListener, and the offset is pulled back by one row. The adapter is watched through
 * a DataSetObserver, so a data change leads to a redraw.
 */
package com.pellevex.anjia.market.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（省市区）：中间一行为当前项，上下拖动换项；当前项改变时回调 OnWheelChangedListener。
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Number of rows the view height is split into. itemHeight divides by it, and onMeasure asks
     * for 36 dp per row.
     */
    private int visibleItems = 5;
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into an item step. After each move it stays within
     * half a row unless the first or last item has been reached, and it returns to 0 when the
     * finger lifts.
     */
    private float offset;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only redraws on a data change; currentItem is left as it was.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * redraws. It then selects the first item; setCurrentItem(0) fires listeners only if the
     * previous index was not already 0.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        setCurrentItem(0);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        int old = currentItem;
        // Clamps the index into 0..count-1. For example, with 5 items, 7 gives 4 and -2 gives 0.
        // With no items the index is 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        // Listeners run only on a real change and receive the old and new index.
        if (old != currentItem) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private CharSequence text(int index) {
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            return ((AbstractWheelTextAdapter) viewAdapter).getItemText(index);
        }
        // Adapters that are not text adapters show the index as a decimal string.
        return String.valueOf(index);
    }

    private float itemHeight() {
        return getHeight() / (float) visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 36 dp per visible row; for example, 5 rows at density 2.0 gives
        // 360 px. resolveSize lets the parent's height spec cap or replace it.
        int height = (int) (visibleItems * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0 || getHeight() == 0) {
            return;
        }
        float row = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(row * 0.45f);
        // Paints one extra row above and one below the visible ones, so rows sliding in during a
        // drag are already drawn. With 5 visible items, i runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence item = text(index);
            if (item == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Row i sits i rows from the centre, shifted by the current drag offset.
            float y = centerY + i * row + offset;
            // Subtracting the mean of the top and bottom font metrics centres the glyphs
            // vertically on y.
            canvas.drawText(item.toString(), getWidth() / 2f, y - (fm.top + fm.bottom) / 2, paint);
        }
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The two lines frame the centre row, half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        float row = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parent views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down more than half a row selects the previous item and takes one row
                // back off the offset. For example, with a row of 60 and an offset of 70, there is
                // one step and the offset becomes 10. The loops handle fast moves across several
                // rows and stop at the first or last item, where the remaining offset is kept.
                while (offset > row / 2 && currentItem > 0) {
                    setCurrentItem(currentItem - 1);
                    offset -= row;
                }
                while (offset < -row / 2 && currentItem < count() - 1) {
                    setCurrentItem(currentItem + 1);
                    offset += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the rows back onto the selected item with no animation.
                offset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed while items exist, so later MOVE and UP events keep arriving
        // here.
        return true;
    }
}
