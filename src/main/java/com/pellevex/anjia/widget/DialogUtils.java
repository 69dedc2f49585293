/*
 * Creates a MyBaseDialog with the my_dialog_style theme, and getDialog sets the given view as its
 * content; the caller still has to call show.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.view.View;

import com.pellevex.anjia.R;

/**
 * 以给定视图为内容的对话框（同 MyBaseDialog.getDialog）。
 */
public class DialogUtils extends MyBaseDialog {

    public DialogUtils(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static DialogUtils getDialog(Context context, View view) {
        DialogUtils dialog = new DialogUtils(context);
        dialog.setContentView(view);
        return dialog;
    }
}
