/*
 * Creates a dialog in the shared my_dialog_style theme and fills it from the dialog_no_car layout.
 * No listeners or text are set here.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 没有车辆时的提示框：左右两个按钮由调用方设置。
 */
public class NoCarDialog extends Dialog {

    public NoCarDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static NoCarDialog getDialog(Activity activity) {
        NoCarDialog dialog = new NoCarDialog(activity);
        dialog.setContentView(R.layout.dialog_no_car);
        return dialog;
    }
}
