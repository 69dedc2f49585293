/*
 * Shows a message with an icon in a Dialog inflated from msg_dialog with my_dialog_style.
 * builder() must be called first, since it creates the views and the Dialog that setMsg(),
 * setTitleIcon(), show() and dismissDialog() use. The setters return this so calls can be chained.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class MsgDialog {
	private Context context;
	private Dialog dialog;
	private TextView msgTv;
	private ImageView titleIcon;


	public MsgDialog(Context context) {
		this.context = context;
	}

	public MsgDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.msg_dialog, null);
		titleIcon = (ImageView) view.findViewById(R.id.image_icon);
		msgTv = (TextView) view.findViewById(R.id.msg_tv);
		dialog = new Dialog(context, R.style.my_dialog_style);
		dialog.setContentView(view);
		return this;
	}

	public MsgDialog setMsg(String msg) {
		msgTv.setText(msg);
		return this;
	}

	public MsgDialog setTitleIcon(@DrawableRes int resId) {
		titleIcon.setImageResource(resId);
		return this;
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
	public void show()
	{
		dialog.show();
	}
}
