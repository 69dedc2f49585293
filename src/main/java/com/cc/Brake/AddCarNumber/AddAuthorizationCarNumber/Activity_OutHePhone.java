/*
 * Asks for the phone number to authorize and acts on it according to the shared static mode. In
 * mode 1 the number is passed under phoneExtraKey to the car-choice screen and this screen closes.
 * In mode 2 only a toast with the number is shown, and any other mode does nothing.
 */
package com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.CreateSutbCarNumber.Activity_ChoickCreateSutbCarNumber;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;

/**
 * 授权手机
 */
public class Activity_OutHePhone extends BaseActivity {
	@Override
	public int getLayoutResId() {
		return R.layout.activity_outhephone;
	}

	@Override
	public int getTitleResId() {
		return R.string.plesa_out_phone;
	}

	EditText phoneInput;

	@Override
	public void onSetViewParameter(View v) {
		this.phoneInput = (EditText) this.findViewById(R.id.edit);
		TextView title = (TextView) this.getTitleBar().findViewById(R.id.title1);
		title.setText(R.string.confirm);// 确定
		this.findViewById(R.id.leftLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 手机号是否小于指定长度
		if (this.phoneInput.length() < 11) {
			ToastUtil.show(R.string.plese_out_success_phone);
			return;
		}
		switch (v.getId()) {
		// 确认
		case R.id.leftLayout:
			switch (mode) {
			case 1:
				this.startActivity(new Intent(this,
						Activity_ChoickCreateSutbCarNumber.class).putExtra(
						this.phoneExtraKey, this.phoneInput.getText()
								.toString()));
				this.finish();
				break;
			case 2:
				// "将" + mobile + "提交到服务器中..."
				ToastUtil.show("将" + this.phoneInput.getText().toString()
						+ "提交到服务器中...");
				break;
			}
			break;
		}
	}

	/**
	 * Static and shared, because Activty_ChoickStartEndTime also reads it. It defaults to 0.
	 */
	static public byte mode;// 授权模型

	public String phoneExtraKey = "phoneNumber";
}
