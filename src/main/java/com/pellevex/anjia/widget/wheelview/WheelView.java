/*
 * Draws a vertical picker of adapter texts centred on currentItem and changes the item by
 * dragging. During a drag, offset holds movement not yet applied. Each time it passes half a row,
 * the current item steps by one and offset gives back a full row, so the text follows the finger
 * while the index changes. On release offset returns to 0, snapping to the current item. Listeners
 * hear start on the first move and finish on release.
 */
package com.pellevex.anjia.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellevex.anjia.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为当前项，上下拖动换项（可循环），松手后回调 OnWheelScrollListener。
 */
public class WheelView extends View {
    private NumericWheelAdapter viewAdapter;
    private int currentItem;
    /**
     * Number of rows shown; it sets both the measured height and the row height.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean scrolling;
    private float lastY;
    /**
     * Pixel drag not yet turned into item steps; it is added to every row's y when drawing.
     */
    private float offset;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Keeps the index inside a shorter list; an empty adapter resets it to 0.
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // When cyclic, the index wraps into range, e.g. with count 12, -1 becomes 11 and 13
            // becomes 1; otherwise out-of-range indexes are ignored.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float itemHeight() {
        // Row height in pixels; it is 0 before the first layout.
        return getHeight() / (float) visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 36 dp per row, e.g. 5 rows at density 2 ask for 360 px, which the parent's spec may then
        // limit.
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
        paint.setTextSize(row * 0.5f);
        // One extra row is drawn above and below, so rows sliding in during a drag appear; with 5
        // rows, i runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * row + offset;
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the midpoint of the font's top and bottom centres the text vertically on
            // y.
            canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y - (fm.top + fm.bottom) / 2, paint);
        }
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a scrolling container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = itemHeight();
                // Dragging down shows earlier items. Example, 72 px rows: offset 40 passes 36, so
                // currentItem drops by one and offset becomes -32. At a non-cyclic end the loop
                // stops and offset keeps growing until release.
                while (offset > row / 2 && (cyclic || currentItem > 0)) {
                    setCurrentItem(currentItem - 1);
                    offset -= row;
                }
                while (offset < -row / 2 && (cyclic || currentItem < count() - 1)) {
                    setCurrentItem(currentItem + 1);
                    offset += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight to the current item.
                offset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while there are items, so moves and the release keep arriving here.
        return true;
    }
}
