/*
 * Builds a dialog in the shared my_dialog_style theme and loads the dialog_open_ecc_success
 * layout. getDialog returns it unshown, so the caller decides when to call show().
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 开通电子钱包成功提示。
 */
public class OpenEccSuccessDialog extends Dialog {

    public OpenEccSuccessDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static OpenEccSuccessDialog getDialog(Activity activity) {
        OpenEccSuccessDialog dialog = new OpenEccSuccessDialog(activity);
        dialog.setContentView(R.layout.dialog_open_ecc_success);
        return dialog;
    }
}
