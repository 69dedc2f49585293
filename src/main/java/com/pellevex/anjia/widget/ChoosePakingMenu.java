/*
 * A popup window shows the choosepakingmenu layout across the full width at the bottom of the
 * screen, and showPopuWindow toggles it between shown and dismissed.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pellevex.anjia.R;

public class ChoosePakingMenu  extends PopupWindow {
	private View conentView;

	public ChoosePakingMenu(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.choosepakingmenu_layout, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable together with outside-touchable lets a tap outside the popup close it, not
		// only the popup's own controls.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Both calls set a fully transparent background; this second call replaces the first.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * 显示popupWindow，已显示时则关闭
	 * 
	 * @param parent 父视图
	 */
	public void showPopuWindow(View parent) {
		// Calling this while the popup is showing dismisses it instead, so the same trigger both
		// opens and closes the menu.
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
