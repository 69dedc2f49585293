/*
 * Builds a my_dialog_style dialog from the dialog_plane_upgrade layout. getDialog fills nothing
 * in, so the content of the update list is left to the caller.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 版本升级提示：rv_update_description 列出更新内容。
 */
public class PlaneUpgradeDialog extends Dialog {

    public PlaneUpgradeDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static PlaneUpgradeDialog getDialog(Activity activity) {
        PlaneUpgradeDialog dialog = new PlaneUpgradeDialog(activity);
        dialog.setContentView(R.layout.dialog_plane_upgrade);
        return dialog;
    }
}
