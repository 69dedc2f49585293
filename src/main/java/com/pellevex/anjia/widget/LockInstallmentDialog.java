/*
 * Builds dialogs in the shared my_dialog_style theme. getDialog forwards its fixed layout to
 * getRefundDialog, so both factories take the same path and differ only in content layout.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 门锁分期的提示框：getDialog 用默认布局，getRefundDialog 用调用方给的退款布局。
 */
public class LockInstallmentDialog extends Dialog {

    public LockInstallmentDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static LockInstallmentDialog getDialog(Activity activity) {
        return getRefundDialog(activity, R.layout.dialog_lock_installment);
    }

    public static LockInstallmentDialog getRefundDialog(Activity activity, int layout) {
        LockInstallmentDialog dialog = new LockInstallmentDialog(activity);
        // The id goes straight to setContentView, so it must name a layout resource.
        dialog.setContentView(layout);
        return dialog;
    }
}
