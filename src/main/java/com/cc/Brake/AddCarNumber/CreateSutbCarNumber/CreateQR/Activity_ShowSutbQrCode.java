/*
 * Asks the server for a devolution code as soon as the view is set up, using DevolutionCodeTask
 * with this activity as the listener. The "code" field of the JSON reply picks the outcome. 45000
 * with a devolutionCode turns the '#'-joined car-number extra and that code into a QR bitmap shown
 * on screen. Every other code, and a transport error through showError, shows a message and closes
 * the screen.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber.CreateQR;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;
import com.cc.util.ToastUtil;

import org.json.JSONObject;

public class Activity_ShowSutbQrCode extends BaseActivity implements
		ResponseListener {

	@Override
	public final int getTitleResId() {
		return R.string.t387;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_showsutb_qrcode;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void initView(View view) {
		new DevolutionCodeTask(this)
				.setListener(this).execute();
	}

	@Override
	public final void showError() {
		ToastUtil.show(R.string.t231);
		finish();
	}

	@Override
	public final void handleResponse(String response) {
		// Stays null when the reply is not JSON or has no "code"; that case only shows a toast and
		// leaves the screen open.
		String code = null;
		try {
			code = new JSONObject(response).getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (code == null) {
			ToastUtil.show(R.string.t231);
			return;
		}

		switch (code) {
		case "45000":
			// 生成二维码
			String devolutionCode = null;
			try {
				// The reply is parsed a second time; a missing devolutionCode leaves null and
				// takes the else branch.
				devolutionCode = new JSONObject(response).getString("devolutionCode");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (devolutionCode != null) {
				// args[0] is the car-number text and args[1] the end-of-day millis that the date
				// screen appended after '#'.
				String[] args = getIntent().getStringExtra("com.cc.Brake.AddCarNumber.CreateSutbCarNumber.EXTRA_CARNUMBER").split("#");
				String qr = CommonUtils.buildQrContent(args[0], args[1], devolutionCode);

				final Bitmap bitmap = CommonUtils.createQrBitmap(qr);
				ImageView qrCode = (ImageView) findViewById(R.id.qrCode);
				qrCode.setImageBitmap(bitmap);
			} else {
				ToastUtil.show(R.string.t446);
				finish();
			}
			break;
		case "45001":
			ToastUtil.show(R.string.t443);
			finish();
			break;
		case "45002":
			ToastUtil.show(R.string.t368);
			finish();
			break;
		case "45003":
			ToastUtil.show(R.string.t444);
			finish();
			break;
		case "45004":
			ToastUtil.show(R.string.t445);
			finish();
			break;
		default:
			// Unlisted codes are shown raw after the prefix so they can still be told apart.
			ToastUtil.show("未知错误：" + code);
			finish();
			break;
		}
	}
}
