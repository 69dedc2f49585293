/*
 * Wraps a view that the caller supplies in the app's dialog style; the back key can cancel it, but
 * a touch outside it cannot.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pellevex.anjia.R;

public class OpenLockDialogs extends Dialog {
	public OpenLockDialogs(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static OpenLockDialogs getDialog(Context content, View view)
	{
		final OpenLockDialogs openLockDialog = new OpenLockDialogs(content);
		openLockDialog.setCancelable(true);
		openLockDialog.setCanceledOnTouchOutside(false);
		openLockDialog.setContentView(view);
		return  openLockDialog;
	}
}
