/*
 * Shows the wallet recharge layout in the app's dialog style. A tap on its content closes it,
 * because inflate hands back the LinearLayout wrapper, which then carries the dismiss listener.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevex.anjia.R;

public class RechargeDialog extends Dialog {
	public RechargeDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static RechargeDialog getDialog(Context content)
	{
		final RechargeDialog cardDialog = new RechargeDialog(content);
		View view = LayoutInflater.from(content).inflate(R.layout.layout_recharge_wallet_dailog, new LinearLayout(content));
		view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
		cardDialog.setContentView(view);
		return  cardDialog;
	}
}
