/*
 * Lets the user unbind a vehicle licence after confirming with a six-digit payment password and an
 * SMS code. init masks the stored user phone and wires the buttons, and text typed into the
 * password field drives six dot images through hidePoint and showPoint. The code button starts a
 * one-second Timer whose ticks run a 60-second countdown on the main thread through handler, and
 * it asks MessageLoginCodePresenter for a code. Confirm validates both inputs before calling
 * UnbindLicensePresenter. The getters expose the intent extras, the typed fields, the stored phone
 * and the code type through UnbindLicenseView and MessageLoginCodeView, and a successful unbind
 * returns result 1001 with isSuccess=true.
 */
package com.pellevex.anjia.refuel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.refuel.presenter.UnbindLicensePresenter;
import com.pellevex.anjia.refuel.presenter.UnbindLicensePresenterImpl;
import com.pellevex.anjia.refuel.view.UnbindLicenseView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_management)
public class CarManagementActivity extends BaseActivity implements View.OnClickListener, UnbindLicenseView,MessageLoginCodeView {

	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;

	@ViewInject(R.id.iv_two)
	private ImageView iv_two;

	@ViewInject(R.id.iv_three)
	private ImageView iv_three;

	@ViewInject(R.id.iv_four)
	private ImageView iv_four;

	@ViewInject(R.id.iv_five)
	private ImageView iv_five;

	@ViewInject(R.id.iv_six)
	private ImageView iv_six;

	@ViewInject(R.id.iv_seven)
	private ImageView iv_seven;

	@ViewInject(R.id.btn_random)
	private Button btn_random;

	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;

	@ViewInject(R.id.et_random)
	private EditText et_random;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.ll_hint)
	private LinearLayout ll_hint;
	/**
	 * Seconds left in the countdown. Each tick decrements it, and it resets to 60 when it runs
	 * out.
	 */
	private int MAxtime = 60;
	private String phone;
	private Timer th_upButtonText;
	/**
	 * Both presenters get this activity as their view during field initialisation, before onCreate
	 * runs.
	 */
	private UnbindLicensePresenter mLicensePresenter = new UnbindLicensePresenterImpl(this);
	private MessageLoginCodePresenter mMessageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//增加到ACTIVITCY 统一管理列表
		AxdApplication.addActivity(this);
		interceptorUserLogin(CarManagementActivity.class,savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (th_upButtonText != null) {
			th_upButtonText.cancel();
		}
		// Drops queued countdown ticks so handleMessage does not update the button after the
		// screen is gone.
		handler.removeMessages(0);
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		setTitle("车辆管理");
		// The stored userId is used as the phone number. It defaults to an empty string, so the
		// length check below never sees null.
		phone = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
		// Only an 11-character value is masked, keeping the first three and last four characters,
		// so "12345678901" shows as "123****8901". Any other length leaves the label as laid out.
		if (phone.length()==11) {
			tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
		}
		initListener();
	}

	private void initListener() {
		btn_random.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				hidePoint(s.length());
				showPoint(s.length());

			}
		});
	}

	/**
	 * Fall-through hides every dot from the one after the typed length up to iv_seven. Length 0
	 * enters case 1 and hides all six, and length 3 enters case 4 and hides iv_five to iv_seven.
	 * Lengths of 6 or more match no case and hide nothing.
	 */
	private void hidePoint(int length) {
		switch (length+1) {
		case 1:
			iv_two.setVisibility(View.GONE);
		case 2:
			iv_three.setVisibility(View.GONE);
		case 3:
			iv_four.setVisibility(View.GONE);
		case 4:
			iv_five.setVisibility(View.GONE);
		case 5:
			iv_six.setVisibility(View.GONE);
		case 6:
			iv_seven.setVisibility(View.GONE);
			break;		
		}
	}

	/**
	 * Fall-through shows the first length dots, counting down from the matched case, so length 3
	 * shows iv_four, iv_three and iv_two. Together with hidePoint, exactly length dots are visible
	 * for lengths 0 to 6, and longer input leaves them unchanged.
	 */
	private void showPoint(int length) {
		switch (length) {
		case 6:
			iv_seven.setVisibility(View.VISIBLE);
		case 5:
			iv_six.setVisibility(View.VISIBLE);
		case 4:
			iv_five.setVisibility(View.VISIBLE);
		case 3:
			iv_four.setVisibility(View.VISIBLE);
		case 2:
			iv_three.setVisibility(View.VISIBLE);
		case 1:
			iv_two.setVisibility(View.VISIBLE);
			break;

		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_random:
				// The task runs on the timer thread, so it only posts to the handler. The first
				// tick has 0 delay, which disables the button at once. The timer is cancelled
				// when the countdown reaches 0 or the screen is destroyed.
				th_upButtonText = new Timer();
				th_upButtonText.schedule(new TimerTask(){
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 0, 1000);
				// The countdown runs independently of the code request, whatever that request's
				// outcome.
				showProgressDialog("正在获取验证码...");
				mMessageLoginCodePresenter.getMessageLoginCodeInfo();
				break;
			case R.id.btn_confirm:
				// Checks run in order and stop at the first failure. The trimmed password must be
				// exactly 6 characters and the trimmed code at least 3, and only then is the
				// unbind sent.
				if (et_pwd.getText().toString().trim().length() != 6) {
					showToast("请输入正确的密码");
				} else if (et_random.getText().toString().trim().length() < 3) {
					showToast("请输入正确验证码");
				} else {
					mLicensePresenter.unbindLicense();
				}
				break;
		}
	}


	/**
	 * Shown after a successful unbind. Its button sets result code 1001 with isSuccess=true, which
	 * CarManagementListActivity.onActivityResult checks before reloading the member, and then
	 * finishes this screen.
	 */
	private void showUnbindSuccess() {
		final Dialog unbindDialog = AxdDialogUtils.getDialogNotTouchOutside(this,
				R.layout.dialog_add_room_hint);
		TextView usetitle_id = (TextView) unbindDialog.findViewById(R.id.usetitle_id);
		Button btn_go = (Button) unbindDialog.findViewById(R.id.btn_go);
		usetitle_id.setText("解绑成功");
		usetitle_id.setTextColor(Color.parseColor("#FC8D68"));
		btn_go.setText("确定");
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindDialog.dismiss();
				Intent it = new Intent();
				it.putExtra("isSuccess",true);
				setResult(1001,it);
				finish();
			}
		});
		unbindDialog.show();
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后...");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
		showToast(msg);
	}

	@Override
	public String getLicensePlateNumber() {
		// These getters read the launching Intent's extras on every call and return null for a
		// missing extra.
		return getIntent().getStringExtra("licensePlateNumber");
	}

	@Override
	public String getGasNum() {
		return getIntent().getStringExtra("gasNum");
	}

	@Override
	public String getBusinessNum() {
		return getIntent().getStringExtra("businessNum");
	}

	@Override
	public String getVerificationCode() {
		// The typed code and password are trimmed, the same way the length checks in onClick trim
		// them.
		return et_random.getText().toString().trim();
	}

	@Override
	public String getPaymentPassword() {
		return et_pwd.getText().toString().trim();
	}

	@Override
	public void unbindLicenseSuccess(String msg) {
		showUnbindSuccess();
	}

	@Override
	public void unbindLicenseFailure(String msg) {
		showToast(msg);
	}

	@Override
	public String getUserNames() {
		// Returns the stored userId read in init, which is the same value that is masked on
		// screen.
		return phone;
	}

	@Override
	public String getCodeType() {
		return "Refuel_Gas_UnbindLicense";
	}

	@Override
	public void getMessageLoginCodeSuccess(MsgCodeDto dto) {
		dismissProgressDialog();
	}

	@Override
	public void getMessageLoginCodeFailure(String msg) {
		dismissProgressDialog();
		showToast(msg);
	}


	/**
	 * Runs countdown ticks on the thread that created the activity. Starting from 60, each tick
	 * decrements and shows the seconds, so the first tick shows "59s" and the sixtieth "0s". The
	 * next tick sees 0, restores the label and background, re-enables the button, resets to 60 and
	 * cancels the timer, about 61 seconds after the click.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (MAxtime > 0) {
						MAxtime--;
						btn_random.setText(MAxtime + "s");
						btn_random.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
						btn_random.setEnabled(false);
					} else {
						MAxtime = 60;
						btn_random.setText("获取验证码");
						btn_random.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
						btn_random.setEnabled(true);
						if (th_upButtonText != null) {
							th_upButtonText.cancel();
						}
					}
					break;
			}
		}
	};
}
