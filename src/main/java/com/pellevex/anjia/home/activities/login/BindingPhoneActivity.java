/*
 * Lets a user who signed in with a third-party account bind a phone number. It reads a
 * ThirdPartyLoginVo from the Intent, collects the phone, SMS code and password, and exposes them
 * through the view-interface getters of its two presenters. Requesting a code starts a Timer whose
 * ticks go to Handler h, which counts down a 60-second lock on the code button and resets it at
 * zero; a failure reply forces that reset at once. Submitting validates the input and then calls
 * thirdPartyLogin. On success the activity clears earlier screens, registers the push alias, marks
 * the user as logged in and opens MainUI, and one specific failure message routes to
 * LoginValidateActivity instead.
 */
package com.pellevex.anjia.home.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ThirdPartyLoginDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.presenter.login.ThirdPartyLoginPresenter;
import com.pellevex.anjia.home.presenter.login.ThirdPartyLoginPresenterImpl;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenter;
import com.pellevex.anjia.home.presenter.messagelogin.MessageLoginCodePresenterImpl;
import com.pellevex.anjia.home.view.MessageLoginCodeView;
import com.pellevex.anjia.home.view.ThirdPartyLoginView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.refuel.dto.MsgCodeDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方登录绑定手机
 */
@ContentView(R.layout.activity_binding_phone)
public class BindingPhoneActivity extends BaseActivity implements OnClickListener, MessageLoginCodeView, ThirdPartyLoginView {

	@ViewInject(R.id.button_register)
	Button button;

	@ViewInject(R.id.name_eyes)
	private ImageView name_eyes;

	@ViewInject(R.id.et_register_username)
	EditText etUserName;
	@ViewInject(R.id.et_register_random)
	EditText etRandom;
	@ViewInject(R.id.et_register_password1)
	EditText etPassWord1;
	@ViewInject(R.id.button_register_get_verification_code)
	Button but;

	/**
	 * Seconds left on the code button; the handler lowers it on each tick and restores it to 60
	 * after it reaches 0.
	 */
	int MaxTime = 60;// 验证码倒计时
	/**
	 * A new Timer is created for each code request in onClick; it is cancelled when the countdown
	 * ends or in onDestroy.
	 */
	private Timer th_upButtonText;// 获取验证码时重新计时器
	/**
	 * Read by the phone-field watcher to keep the code button disabled; the countdown reset clears
	 * it.
	 */
	boolean sendMsgFlag = false;// 是否发送验证码
	private boolean isHidden = true;// 文本框是否是密码模式
	private MessageLoginCodePresenter messageLoginCodePresenter = new MessageLoginCodePresenterImpl(this);
	private ThirdPartyLoginPresenter mThirdPartyLoginPresenter = new ThirdPartyLoginPresenterImpl(this);
	private ThirdPartyLoginVo vo;

	/** 更新获取验证码按钮中的文本 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// h is created on the activity's thread, so ticks from the Timer's thread update views
			// here. Example: starting from 60, the first tick shows 59s, tick 60 shows 0s, and
			// tick 61 takes the reset branch.
			switch (msg.what) {
			case 0:
				if (MaxTime > 0) {
					MaxTime = MaxTime - 1;
					but.setText("请等待" + MaxTime + "s");
					but.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
					but.setEnabled(false);
				} else {
					// At zero, the phone field is unlocked, 60 is restored, the button is
					// re-enabled and the most recently created Timer is stopped.
					etUserName.setEnabled(true);
					sendMsgFlag = false;
					MaxTime = 60;
					but.setText("获取验证码");
					but.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
					but.setEnabled(true);
					if (th_upButtonText != null) {
						th_upButtonText.cancel();
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Used when the code request reports the number as already registered. The dialog cannot be
	 * cancelled, and its only button writes the binding flag to preferences and closes this
	 * activity.
	 */
	public void showDialog() {
		View view = LayoutInflater.from(BindingPhoneActivity.this).inflate(R.layout.dialog_binding_prompt, null);
		final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
		dialog.show();
		dialog.setCancelable(false);
		Button btnLogin = (Button)view.findViewById(R.id.btn_to_login);
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.write("AXD","binding",true);
				dialog.dismiss();
				finish();
			}
		});
	}

	private void initUserNameListener() {
		// The code button stays disabled until the watcher below sees a phone entry of 11
		// characters.
		but.setEnabled(false);
		// 监听文本框内容变化
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only at exactly 11 characters while sendMsgFlag is false;
				// for example, typing the 11th digit enables it and deleting one disables it
				// again.
				if (etUserName.length() == 11 && !sendMsgFlag) {
					but.setBackgroundResource(R.drawable.bg_btn_shape_small_radius);
					but.setEnabled(true);
				} else {
					but.setBackgroundResource(R.drawable.bg_btn_shape_small_unradius);
					but.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer and clears any queued ticks, so the handler stops updating the button
		// once the activity is gone.
		if (th_upButtonText != null) {
			th_upButtonText.cancel();
		}
		h.removeMessages(0);
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		// The third-party getters below dereference vo, so they depend on this extra being
		// present.
		vo = (ThirdPartyLoginVo) getIntent().getSerializableExtra("ThirdPartyLoginVo");
		button.setOnClickListener(this);
		but.setOnClickListener(this);
		setTitle("绑定手机");
		initUserNameListener();
		etPassWord1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The eye toggle is visible only while the password field has text.
				if (!TextUtils.isEmpty(editable)) {
					name_eyes.setVisibility(View.VISIBLE);
				} else {
					name_eyes.setVisibility(View.GONE);
				}
			}
		});
		// 点击显示密码
		name_eyes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHidden) {
					// 设置EditText文本为可见的
					etPassWord1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					name_eyes.setImageResource(R.drawable.inmage_eyes_on);
				} else {
					// 设置密码为隐藏的
					etPassWord1.setTransformationMethod(PasswordTransformationMethod.getInstance());
					name_eyes.setImageResource(R.drawable.inmage_eyes_off);
				}
				isHidden = !isHidden;
				etPassWord1.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = etPassWord1.getText();
				// A selection can be set only on Spannable text; setting it to the text length
				// puts the cursor after the last character.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register:
			// Checks run in order and stop at the first failure: phone format, a 4-character code,
			// then a trimmed password of 6 to 18 characters. For example, a 5-character password
			// gets the password toast even when the phone and code are valid.
			if (!checkPhone(etUserName.getText().toString().trim())) {
				showToast("请输入正确的手机号!");
			} else if (etRandom.getText().toString().trim().length() != 4) {
				showToast("请输入正确的验证码!");
			} else if (etPassWord1.getText().toString().trim().length() < 6 || etPassWord1.getText().toString().trim().length() > 18) {
				showToast("请设置6~18位的密码");
			} else {
				// No arguments are passed; this view exposes its inputs only through the getters
				// below.
				mThirdPartyLoginPresenter.thirdPartyLogin();
			}
			break;
		case R.id.button_register_get_verification_code:
			// 获取短信验证码
			// An empty number is ignored without a toast.
			if (StringUtils.hasLength(etUserName.getText().toString().trim())) {
				if (!checkPhone(etUserName.getText().toString().trim())) {
					showToast("请输入正确的手机号!");
				} else {
					// Each request starts a Timer whose first tick fires immediately and then
					// every second, so the button is locked at once and the countdown is the only
					// thing that unlocks it.
					th_upButtonText = new Timer();
					th_upButtonText.schedule(new TimerTask() {
						public void run() {
							h.sendEmptyMessage(0);
						}
					}, 0, 1000);
					showProgressDialog("正在获取验证码...");
					// The phone field stays locked until the countdown reset, so the number cannot
					// change while a code is pending.
					etUserName.setEnabled(false);
					messageLoginCodePresenter.getMessageLoginCodeInfo();
				}
			}
			break;
		}
	}

	@Override
	public String getUserNames() {
		return etUserName.getText().toString().trim();
	}

	@Override
	public String getCodeType() {
		return "ThirdPartyLogin";
	}

	@Override
	public void getMessageLoginCodeSuccess(MsgCodeDto codeDto) {
		dismissProgressDialog();
		showToast("验证码已发送");
	}

	@Override
	public void getMessageLoginCodeFailure(String msg) {
		dismissProgressDialog();
		if (StringUtils.hasLength(msg)) {
			// Setting MaxTime to 0 and posting a tick makes the handler take its reset branch at
			// once. An empty message skips this step, so the countdown continues and nothing is
			// shown.
			MaxTime = 0;
			h.sendEmptyMessage(0);
			// This exact message opens the binding prompt instead of showing a toast.
			if ("用户已注册".equals(msg)) {
				showDialog();
			} else {
				showToast(msg);
			}

		}
	}

	/**
	 * Accepts only strings of exactly 11 characters whose first character is '1'; the other
	 * characters are not checked, so "1abcdefghij" passes. Null or empty input returns false.
	 */
	public boolean checkPhone(String phone) {
		boolean isTrue = false;
		if (!TextUtils.isEmpty(phone)) {
			String firstDigit = phone.substring(0, 1);
			if ("1".equals(firstDigit) && phone.length() == 11) {
				isTrue = true;
			}
		}
		return isTrue;
	}

	@Override
	public String getAccountMarked() {
		return vo.getAccountMarked();
	}

	@Override
	public String getSmsRandomCode() {
		return etRandom.getText().toString().trim();
	}

	@Override
	public String getUserName() {
		return getUserNames();
	}

	@Override
	public String getPassword() {
		return etPassWord1.getText().toString().trim();
	}

	@Override
	public String getOpenId() {
		return vo.getOpenId();
	}

	@Override
	public String getUnionid() {
		return vo.getUnionid();
	}

	@Override
	public String getNickName() {
		return vo.getNickName();
	}

	@Override
	public String getPhoto() {
		return vo.getPhoto();
	}

	@Override
	public void thirdPartyLoginSuccess(ThirdPartyLoginDto thirdPartyLoginDto) {
		// Clears MainUI and LoginActivity through the registry, then opens a new MainUI flagged
		// with isThirdPartySuccess and closes this screen.
		AxdApplication.clearSpecifyActivities(new Class[] { MainUI.class, LoginActivity.class });
		JpushRegisAlias jpushRegisAlias = new JpushRegisAlias(BindingPhoneActivity.this);
		jpushRegisAlias.regis();
		// Clears the isle preference and sets the global login flag before UserData.getObject
		// runs.
		SharedPreferencesUtil.write("AXD", "isle", false);
		Constant.isLogin = true;
		UserData.getObject();
		Intent mIntent = new Intent(BindingPhoneActivity.this, MainUI.class);
		mIntent.putExtra("isThirdPartySuccess", true);
		startActivity(mIntent);
		finish();
	}

	@Override
	public void thirdPartyLoginFailure(String errMsg) {
		// This exact message is treated as a redirect: the phone and vo are passed to
		// LoginValidateActivity and this activity stays open. Any other message is shown as a
		// toast.
		if ("跳转提示验证的界面".equals(errMsg)) {
			Intent it = new Intent(BindingPhoneActivity.this, LoginValidateActivity.class);
			it.putExtra("phone", getUserName());
			it.putExtra("ThirdPartyLoginVo", vo);
			startActivity(it);
		} else {
			showToast(errMsg);
		}
	}

	@Override
	public void showProgress() {
		// Shows a progress dialog with empty text, unlike the labelled one used for the code
		// request.
		showProgressDialog("");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
		showToast(msg);
	}
}
