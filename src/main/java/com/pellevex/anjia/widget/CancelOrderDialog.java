/*
 * A static factory returns a dialog in the my_dialog_style theme showing the cancel-order layout,
 * and a tap anywhere on its content dismisses it.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class CancelOrderDialog extends Dialog {
	public CancelOrderDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static CancelOrderDialog getDialog(Context context) {
		final CancelOrderDialog authorizationDialog = new CancelOrderDialog(context);
		// With a non-null root, the inflater attaches the layout and returns the new LinearLayout,
		// so the click target wraps the whole layout.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_cancel_order_dialog, new LinearLayout(context));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				authorizationDialog.dismiss();
			}
		});
		authorizationDialog.setContentView(view);
		return authorizationDialog;
	}
}
