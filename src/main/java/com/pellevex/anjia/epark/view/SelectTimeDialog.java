package com.pellevex.anjia.epark.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pellevex.anjia.R;

/**
 * 描述：选择时间的对话框
 */
public class SelectTimeDialog extends Dialog{
	/**
	 * One dialog is shared across all calls.
	 */
	private static SelectTimeDialog cardDialog;
	/**
	 * Context the shared dialog was built with.
	 */
	private static Context cardContext;
	/**
	 * The first call for a context builds the dialog; later calls with that context return it and
	 * ignore their view.
	 */
	public static SelectTimeDialog getDialog(Context content,View view){
		if (cardDialog  == null || cardContext != content) {
			cardContext = content;
			cardDialog = new SelectTimeDialog(content);
			cardDialog.setContentView(view);
		}
		return cardDialog;
	}
	public SelectTimeDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}
}
