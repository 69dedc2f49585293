/*
 * Maps an index to minValue plus that index, shown as text with the label appended; WheelView asks
 * it for the count and for each row's text.
 */
package com.pellevex.anjia.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮的数据：从 minValue 到 maxValue，按 format 格式化，后接单位 label。
 */
public class NumericWheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        // The range is inclusive, e.g. 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // Example: min 0, format "%02d", label "h": index 5 gives "05h"; String.format uses the
        // default locale.
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }
}
