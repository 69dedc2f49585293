/*
 * A full-width popup built from the map_menu layout, shown at the bottom of the parent's window
 * and toggled by repeated calls. It is focusable and touchable outside, and its transparent
 * background lets the content behind show through.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pellevex.anjia.R;

public class MapMenu extends PopupWindow {

	private View conentView;

	public MapMenu(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.map_menu, null);

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update(); 
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 显示popupWindow
	 *
	 * @param parent
	 */
	public void showPopuWindow(View parent) {
		// Calling again while visible closes it, so a single button can both open and close the
		// menu.
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
