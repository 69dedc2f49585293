/*
 * Adds nothing to PickerView: each constructor only passes its arguments up, so data, drawing,
 * dragging and the select callback all come from PickerView.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 选择时长用的文字选择器（同 PickerView）。
 */
public class SelectTimePickerView extends PickerView {

    public SelectTimePickerView(Context context) {
        super(context);
    }

    public SelectTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
