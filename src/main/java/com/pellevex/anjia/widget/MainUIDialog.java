/*
 * Static helpers that show prompts on the main screen through the project's AlertDialog class with
 * the view_alertdialog_main layout. Each call builds a new dialog, sets title and message,
 * installs an empty OnShowingListener and the buttons, then calls show().
 */
package com.pellevex.anjia.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.main.MainUI;

public class MainUIDialog {

	// 提醒保存dialog吧
	public static void isSave(final MainUI context) {
		final AlertDialog alertDialog = new AlertDialog(context);
		alertDialog.builder(R.layout.view_alertdialog_main);
		alertDialog.setTitle("是否保存");
		alertDialog.setMsg("小区切换尚未保存，是否保存");
		alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
			@Override
			public void isShowing(boolean isShowing) {

			}
		});
		alertDialog.setNegativeButton("不保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Declining only closes the dialog; nothing is saved here.
				alertDialog.dismissDialog();
			}
		});
		alertDialog.setPositiveButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				context.startActivity(intent);
			}
		});
		alertDialog.show();
	}

	// 无门禁设备
	public static void noAccessDevice(final MainUI context) {
		final AlertDialog alertDialog = new AlertDialog(context);
		alertDialog.builder(R.layout.view_alertdialog_main);
		alertDialog.setTitle("提示");
		alertDialog.setMsg("您绑定的房屋小区暂无门禁设备");
		alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
			@Override
			public void isShowing(boolean isShowing) {

			}
		});
		// Only a negative button is configured, so this notice has a single acknowledgement
		// button.
		alertDialog.setNegativeButton("我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.dismissDialog();
			}
		});

		alertDialog.show();
	}
}
