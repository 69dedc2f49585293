/*
 * Builds a dialog from the order layout that closes on any tap on its content. inflate returns the
 * LinearLayout wrapper, so the dismiss listener covers the whole content area.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class OrderDialog extends Dialog {
	public OrderDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static OrderDialog getDialog(Context context)
	{
		final OrderDialog orderDialog = new OrderDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.orderdialog_layout, new LinearLayout(context));
		view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
            }
        });
		orderDialog.setContentView(view);
		return  orderDialog;
	}

}
