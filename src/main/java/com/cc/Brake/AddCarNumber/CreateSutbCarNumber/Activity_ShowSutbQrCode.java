/*
 * Requests an authorization code from the server and draws it as a QR image. The request goes out
 * on opening and again whenever the code text is tapped. handleResponse reads the reply's "code".
 * For 45000 with a devolutionCode, it builds the QR content from the plate and time in the "extra"
 * string. Known error codes, unknown codes and a missing devolutionCode show a message and close
 * the screen.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;

import org.json.JSONObject;

/**
 * 显示授权码
 */
public class Activity_ShowSutbQrCode extends BaseActivity {

	@Override
	public int getLayoutResId() {
		return R.layout.activity_showsutb_qrcode;
	}

	@Override
	public int getTitleResId() {
		return R.string.t387;
	}

	TextView codeView;

	void showQrCode(String content) {
		Bitmap bitmap = QrCodeGenerator.createBitmap(content);
		((ImageView) this.findViewById(R.id.qrCode)).setImageBitmap(bitmap);
	}

	void requestQrCode() {
		// 查询授权二维码
		new HttpRequestTask(this,
				"http://203.0.113.10:8189/Backstage/devolutionLicense/devolutionCodeObtain.do",
				buildRequestBody(), new QrCodeResponseCallback(this))
				.setErrorCallback(new ErrorCallback(this)).start();
	}

	@Override
	public void onClick(View v) {
		requestQrCode();
	}

	// 授权二维码请求包
	public byte[] buildRequestBody() {
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("user_name", AppState.getInstance().userName);
			requestData.put("documentCode", AppState.getInstance().documentCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset. If a put fails, the fields added so far are
		// still sent.
		return requestData.toString().getBytes();
	}

	String qrContent;

	@Override
	public void onSetViewParameter(View v) {
		this.codeView = (TextView) this.findViewById(R.id.text);
		this.codeView.setOnClickListener(this);
		qrContent = this.codeView.getText().toString();
		this.requestQrCode();
	}

	public void handleResponse(String result) {
		String errorCode = null;
		try {
			errorCode = new JSONObject(result).getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null code means the reply was not JSON or had no "code" field. Only a toast is shown,
		// and the screen stays open.
		if (errorCode == null) {
			ToastUtil.show(R.string.t231);
		} else {
			switch (errorCode) {
			case "45001":
				ToastUtil.show(R.string.t443);
				finish();
				return;
			case "45002":
				ToastUtil.show(R.string.t368);
				finish();
				return;
			case "45003":
				ToastUtil.show(R.string.t444);
				finish();
				return;
			case "45004":
				ToastUtil.show(R.string.t445);
				finish();
				return;
			case "45000":
				String devolutionCode = null;
				try {
					devolutionCode = new JSONObject(result)
							.getString("devolutionCode");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (devolutionCode == null) {
					ToastUtil.show(R.string.t446);
					finish();
					return;
				}
				// Expects "plate#millis", the form Activty_ChoickStartEndTime builds: "AB123#1000"
				// gives s[0] "AB123" and s[1] "1000".
				String[] s = this.getIntent().getStringExtra("extra")
						.split("#");
				this.showQrCode(QrCodeGenerator.buildContent(s[0], s[1],
						devolutionCode));
				return;
			}
			// Reached only for codes not matched above, because every matched case returns first.
			ToastUtil.show("未知错误：" + errorCode);
			finish();
		}
	}
}
