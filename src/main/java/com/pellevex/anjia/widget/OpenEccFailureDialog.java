/*
 * Builds a my_dialog_style dialog from the dialog_open_ecc_failure layout. getDialog leaves
 * tv_error as the layout defines it, so any reason text has to be set by the caller.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 开通电子钱包失败提示：tv_error 显示原因。
 */
public class OpenEccFailureDialog extends Dialog {

    public OpenEccFailureDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static OpenEccFailureDialog getDialog(Activity activity) {
        OpenEccFailureDialog dialog = new OpenEccFailureDialog(activity);
        dialog.setContentView(R.layout.dialog_open_ecc_failure);
        return dialog;
    }
}
