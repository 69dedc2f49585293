/*
 * A static factory builds a dialog in the shared my_dialog_style theme whose content is the
 * authorization layout, and a tap anywhere on that content dismisses it.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class AuthorizationDialog extends Dialog {
	public AuthorizationDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static AuthorizationDialog getDialog(Context context) {
		final AuthorizationDialog authorizationDialog = new AuthorizationDialog(context);
		// With a non-null root, the inflater attaches the layout to the new LinearLayout and
		// returns that wrapper, so the click listener covers the whole content.
		View view = LayoutInflater.from(context).inflate(R.layout.authorization_dialog_layout, new LinearLayout(context));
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
