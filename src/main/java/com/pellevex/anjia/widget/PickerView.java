/*
 * Draws the list as rows one fifth of the view's height, placed around the center. currentSelected
 * is the centered row and moveLen is the finger's offset from it. onTouchEvent adds each move's
 * distance to moveLen; once that passes half a row, it steps currentSelected and takes a row off
 * moveLen. onDraw reads both values to place, size and fade each row. On up or cancel the offset
 * drops to zero and the listener gets the selected text.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的文字选择器：中间一项为选中项（大字、深色），上下各项渐小渐淡；
 * 拖动后停在最近的一项并回调 onSelectListener。
 */
public class PickerView extends View {
    private static final int VISIBLE_ROWS = 5;
    private List<String> dataList = new ArrayList<>();
    private int currentSelected;
    private float moveLen;
    private float lastDownY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        dataList = datas == null ? new ArrayList<String>() : datas;
        // Starts at the middle item: with 7 items, this is index 3.
        currentSelected = dataList.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < dataList.size()) {
            currentSelected = selected;
            moveLen = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty() || getHeight() == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float maxText = row * 0.6f;
        // Draws from three rows above the center to three below (i = -3 to 3), one more on each
        // side than fit in view, so a row sliding in during a drag is already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = currentSelected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            // Example: a height of 500 gives 100-pixel rows. With moveLen 30, the row at i = 1 is
            // drawn at 250 + 100 + 30 = 380.
            float y = centerY + i * row + moveLen;
            // scale is 1 at the center and falls linearly to 0 half a view away. For y = 380 it is
            // 1 - 130 / 250 = 0.48, which sets both the text size and the alpha.
            float scale = Math.max(0f, 1 - Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(maxText * (0.6f + 0.4f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of top and bottom centers the glyphs on y rather than resting
            // them on it.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.top + fm.bottom) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastDownY;
                lastDownY = event.getY();
                float row = rowHeight();
                // 滑过半行就换到相邻一项
                while (moveLen > row / 2 && currentSelected > 0) {
                    // Example with 100-pixel rows: moveLen 130 selects the previous item and
                    // leaves 30. At index 0 the loop stops, and moveLen keeps growing until
                    // release.
                    currentSelected--;
                    moveLen -= row;
                }
                while (moveLen < -row / 2 && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += row;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is dropped at once, not animated, so the chosen row snaps to the
                // center.
                moveLen = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
