/*
 * Creates a dialog in my_dialog_style that holds the dialog_null_list layout. getListDialog sets
 * only the layout and leaves the title and list content unset.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.pellevex.anjia.R;

/**
 * 带标题的列表选择框：标题 title_text，列表 listview。
 */
public class NullDialog extends Dialog {

    public NullDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    public static NullDialog getListDialog(Activity activity) {
        NullDialog dialog = new NullDialog(activity);
        dialog.setContentView(R.layout.dialog_null_list);
        return dialog;
    }
}
