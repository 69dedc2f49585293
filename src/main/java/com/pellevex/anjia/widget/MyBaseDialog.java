/*
 * Wraps a view or a layout in a dialog themed my_dialog_style. The layout overload inflates first
 * and then delegates to the view overload, so both end the same way.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pellevex.anjia.R;

/**
 * 通用对话框：getDialog 用给定的视图或布局做内容。
 */
public class MyBaseDialog extends Dialog {

    public MyBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MyBaseDialog getDialog(Context context, View view) {
        MyBaseDialog dialog = new MyBaseDialog(context, R.style.my_dialog_style);
        dialog.setContentView(view);
        return dialog;
    }

    public static MyBaseDialog getDialog(Context context, int layout) {
        // Inflating with a null parent drops the root's layout_ attributes.
        return getDialog(context, LayoutInflater.from(context).inflate(layout, null));
    }
}
