/*
 * Runs the login screen: phone and password sign-in, WeChat, QQ and Weibo sign-in through the
 * Umeng share SDK, and the hand-off to MainUI. Each presenter is built with this activity as its
 * view, so the getters supply request data and the success and failure callbacks carry outcomes. A
 * password login ends in loginSuccess, but first runs a third-party bind when the stored binding
 * flag is set. A third-party login fills the openId, unionid, nickname and photo fields in
 * mAuthListener before calling its presenter. Both paths then request the service list, and either
 * of its results leads to gotoMainUI.
 */
package com.pellevex.anjia.home.activities.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.dto.ThirdPartyLoginDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.register.RegisterActivity;
import com.pellevex.anjia.home.dto.ServiceEntityDto;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenter;
import com.pellevex.anjia.home.presenter.ServiceEntity.ServiceEntityPresenterImpl;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenterImpl;
import com.pellevex.anjia.home.presenter.login.LoginPresenter;
import com.pellevex.anjia.home.presenter.login.LoginPresenterImpl;
import com.pellevex.anjia.home.presenter.login.ThirdPartyLoginPresenter;
import com.pellevex.anjia.home.presenter.login.ThirdPartyLoginPresenterImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.home.view.ServiceEntityView;
import com.pellevex.anjia.home.view.ThirdPartyLoginView;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.my.activities.ForgetPwdActivity;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener,DialogInterface.OnKeyListener,ThirdPartyLoginView,BindThirdPartyView,ServiceEntityView {
	@ViewInject(R.id.et_login_username)
	private EditText etUserName;
	@ViewInject(R.id.et_login_password)
	private EditText etPassWord;
	@ViewInject(R.id.tv_find_pwd)
	private TextView forget_pwd;
	@ViewInject(R.id.btn_login_register)
	private TextView btnRegister;
	@ViewInject(R.id.btn_login_submit)
	private Button btnSubmit;
	@ViewInject(R.id.iv_sms_login)
	private ImageView ivMessageLogin;
	@ViewInject(R.id.iv_wx_login)
	private ImageView ivWxLogin;
	@ViewInject(R.id.iv_qq_login)
	private ImageView ivQqLogin;
	@ViewInject(R.id.iv_wb_login)
	private ImageView ivWbLogin;
	/**
	 * Handle for the running password-login request; only the submit button sets it, and the back
	 * key on the progress dialog or onDestroy cancel it.
	 */
	private Callback.Cancelable cancelable;
	/**
	 * Created lazily by showProgress and reused for later requests.
	 */
	private Dialog processDialog;//请求加载信息
	@ViewInject(R.id.name_image)
	private ImageView nameImage;
	@ViewInject(R.id.name_eyes)
	private ImageView name_eyes;


	/**
	 * Each presenter is built during field initialisation with this activity as its view, so all
	 * exist before onCreate runs.
	 */
	private LoginPresenter mLoginPresenter=new LoginPresenterImpl(LoginActivity.this);
	/**
	 * True while the password is masked; the eye icon flips it.
	 */
	private boolean isHidden = true;
	private ThirdPartyLoginPresenter mThirdPartyLoginPresenter=new ThirdPartyLoginPresenterImpl(this);
	private BindThirdPartyPresenter mBindThirdPartyPresenter=new BindThirdPartyPresenterImpl(this);
	private ServiceEntityPresenter mServiceEntityPresenter = new ServiceEntityPresenterImpl(this);
	/**
	 * Third-party identity from the last Umeng authorisation; otherLogin clears these four before
	 * each attempt and mAuthListener fills them.
	 */
	private String mOpenId = null;
	private String mUnionid = null;
	private String mNickName = null;
	private String mPhoto = null;
	/**
	 * Provider of the current third-party attempt, "wechat", "qq" or "weibo" as set by otherLogin;
	 * it picks the bind toast and goes into ThirdPartyLoginVo.
	 */
	private String mAccountMarked;
	private SHARE_MEDIA mSMedia;
	/**
	 * Set when the submit button passes validation and cleared by otherLogin; getUserName returns
	 * null while it is false.
	 */
	private boolean isBtnLogin = false;
	/**
	 * Copied from the stored "binding" preference in onResume; when true, a successful password
	 * login binds the third-party account before loginSuccess.
	 */
	private boolean isBindingLogin = false;
	/**
	 * Time of the last accepted submit click; it starts at 0, so the first click is accepted.
	 */
	private long btnClickLastTime;
	/**
	 * Passed to MainUI as the isThirdPartySuccess extra.
	 */
	private boolean isThirdPartySuccess   =   false;//是否从三方登录完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void init() {
		// Prefills the phone field from the stored "userId"; an empty stored value leaves the
		// field untouched.
		String userName = SharedPreferencesUtil.read("AXD", "userId",
				String.class, "");
		if (StringUtils.hasLength(userName)) {
			etUserName.setText(userName);
		}
		btnSubmit.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		ivMessageLogin.setOnClickListener(this);
		ivWxLogin.setOnClickListener(this);
		ivQqLogin.setOnClickListener(this);
		ivWbLogin.setOnClickListener(this);
		// Puts the cursor after the prefilled text.
		etUserName.setSelection(etUserName.getText().length());
		etUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The visibility checks make the icon and text size change only when the field
				// goes from empty to non-empty or back; typing a second digit leaves both alone.
				if (etUserName.length() > 0) {
					if (nameImage.getVisibility() == View.GONE) {
						nameImage.setVisibility(View.VISIBLE);
						etUserName.setTextSize(16F);

					}
				} else {
					if (nameImage.getVisibility() == View.VISIBLE) {
						nameImage.setVisibility(View.GONE);
						etUserName.setTextSize(14F);

					}
				}

			}
		});

		etPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The eye toggle is shown only while the password field has text.
				if (!TextUtils.isEmpty(s)) {
					name_eyes.setVisibility(View.VISIBLE);
				} else {
					name_eyes.setVisibility(View.GONE);
				}
			}
		});


		//点击删除
		if(etUserName.length()<=0){
			// The watcher only runs on later edits, so the clear icon's starting state is set
			// here: hidden when nothing was prefilled.
			nameImage.setVisibility(View.GONE);
		}
		nameImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires the username watcher, which hides this icon again.
				etUserName.setText("");
			}
		});

		name_eyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isHidden true means the text is masked now, so this press reveals it.
				if (isHidden){
					etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					name_eyes.setImageResource(R.drawable.inmage_eyes_on);
				}else{
					etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
					name_eyes.setImageResource(R.drawable.inmage_eyes_off);
				}
				isHidden=!isHidden;
				etPassWord.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = etPassWord.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}


			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a value written while another screen was in front applies to
		// the next login.
		isBindingLogin = SharedPreferencesUtil.read("AXD", "binding",
				Boolean.class, false);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending request is cancelled only when the progress dialog is still showing; both
		// references are cleared either way.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
			if (cancelable != null) {
				cancelable.cancel();
			}
		}
		processDialog = null;
		cancelable = null;
		AxdApplication.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_register:
			Intent register = new Intent(this,RegisterActivity.class);
			startActivity(register);
			break;
		case R.id.btn_login_submit:
			// Only lengths are checked: a trimmed phone under 11 characters or a trimmed password
			// under 6 is refused with a toast, e.g. "13800" (5) fails the first test.
			if (etUserName.getText().toString().trim().length()<11){
				showToast("请输入正确的手机号码!");
			}else if(etPassWord.getText().toString().trim().length()<6){
				showToast("密码最少为六位");
			}else{
				// Set before the double-click check, so getUserName returns the phone even when
				// this tap is dropped.
				isBtnLogin = true;
				// A tap within 800 ms of the last accepted one sends nothing.
				if (!isFastDoubleClick()){
					cancelable=mLoginPresenter.login();
				}
			}
			break;
		case R.id.tv_find_pwd:
			//忘记密码
			Intent findPwd = new Intent(this,ForgetPwdActivity.class);
			startActivity(findPwd);
			break;
		case R.id.iv_sms_login:
			Intent intent = new Intent(this,MessageLoginActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_wx_login:
			// Both WeChat flags in Constant are raised before the Umeng request starts; only the
			// WeChat branch sets them.
			Constant.WxCofig.IS_WX_LOGIN = true;
			Constant.WxCofig.IS_WX_SHARE = true;
			mSMedia = SHARE_MEDIA.WEIXIN;
			otherLogin("wechat");
			break;
		case R.id.iv_qq_login:
			mSMedia = SHARE_MEDIA.QQ;
			otherLogin("qq");
			break;
		case R.id.iv_wb_login:
			mSMedia = SHARE_MEDIA.SINA;
			otherLogin("weibo");
			break;
		default:
			break;
		}
	}

	/*****************实现LoginView*****************/

	@Override
	public String getUserName() {
		// Returns null after otherLogin reset isBtnLogin, so the phone passed on in loginFail can
		// be null on that path.
		return isBtnLogin ? etUserName.getText().toString() : null;
	}

	@Override
	public String getPassWord() {
		// Returned untrimmed, though validation trims it.
		return etPassWord.getText().toString();
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public void loginSuccess(String msg) {
		// The bind callbacks below run loginSuccess whether the bind succeeds or fails.
		if (isBindingLogin) {// 绑定登录
			mBindThirdPartyPresenter.bindThirdParty();
		} else {// 普通登录
			// showMsg is empty, so the normal path shows no success message.
			showMsg(msg);
			loginSuccess();
		}

	}

	@Override
	public void loginFail(String msg) {
		// This exact message opens LoginValidateActivity instead of a toast; the third-party
		// fields in the vo hold whatever the last third-party attempt left, or null if there was
		// none.
		if ("跳转提示验证的界面".equals(msg)) {
			ThirdPartyLoginVo vo = new ThirdPartyLoginVo(this.mAccountMarked,
					null, null, mOpenId, mUnionid, mNickName, mPhoto, null);
			Intent it = new Intent(LoginActivity.this,
					LoginValidateActivity.class);
			it.putExtra("phone", getUserName());
			it.putExtra("ThirdPartyLoginVo", vo);
			startActivity(it);
		} else {
			showToast(msg);
		}
	}

	@Override
	public void showProgress() {
		// The dialog is built once and reused; the key listener routes its back key to onKey.
		if (processDialog == null) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_tips_loading, null);
			TextView text = (TextView) dialogView.findViewById(R.id.tips_loading_msg);
			text.setText("请稍候");
			processDialog = new Dialog(this,R.style.my_dialog_style);
			processDialog.setContentView(dialogView);
			processDialog.setCanceledOnTouchOutside(false);
			processDialog.setOnKeyListener(this);
		}
		// Showing a dialog on a finishing activity would attach a window to an activity that is
		// going away.
		if (!isFinishing()) {
			processDialog.show();
		}
	}

	@Override
	public void hideProgress() {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
	}

	@Override
	public void showMsg(String msg) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returns false even after cancelling, so the dialog still handles the back key itself.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (cancelable != null) {
				cancelable.cancel();
				showToast("请求已被取消");
			}
		}
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将授权结果交给友盟处理
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Clears the previous provider's identity so values from an earlier attempt cannot reach the
	 * next login or bind; the caller must set mSMedia first.
	 */
	private void otherLogin(String type) {
		isBtnLogin = false;// 重置为false
		mOpenId = null;
		mUnionid = null;
		mNickName = null;
		mPhoto = null;

		mAccountMarked = type;
		UMShareConfig config = new UMShareConfig();
		// Umeng is asked to authorise before fetching user info, and the config is applied before
		// getPlatformInfo so this request uses it.
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(LoginActivity.this).setShareConfig(config);
		UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this,
				mSMedia, mAuthListener);
	}

	UMAuthListener mAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// WeChat reports "openid" and "unionid"; QQ and Weibo supply "uid" as the open id and
			// no union id. All four fields are filled before thirdPartyLogin, so the getters
			// return this attempt's values when it runs.
			if (platform == SHARE_MEDIA.WEIXIN) {
				mOpenId = data.get("openid");
				mUnionid = data.get("unionid");
			} else {
				mOpenId = data.get("uid");
				mUnionid = null;
			}
			mNickName = data.get("name");
			mPhoto = data.get("iconurl");
			mThirdPartyLoginPresenter.thirdPartyLogin();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Concatenation gives "null" for a null throwable, so this line cannot throw; only the
			// not-installed error is shown, rewritten for WeChat as an install prompt, and other
			// errors stay silent.
			String msg = t + "";
			if (msg.contains("没有安装应用")) {
				if (platform == SHARE_MEDIA.WEIXIN) {
					msg = "您尚未安装微信,请安装后再试";
				}
				ToastUtils.showToast(msg);
				if(t!=null){
					Log.d("throw", "throw:" + t.getMessage());
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	@Override
	public String getAccountMarked() {
		return this.mAccountMarked;
	}

	/**
	 * Shared end of password and bind login: it records the analytics event, registers the push
	 * alias, resets the stored "isle" and "binding" flags, marks the app logged in and requests
	 * the service list, whose callbacks open MainUI.
	 */
	public void loginSuccess(){
		MobclickAgent.onEvent(getApplicationContext(),"click_login");
		AxdApplication.clearSpecifyActivities(new Class[]{MainUI.class});
		JpushRegisAlias jpush = new JpushRegisAlias(LoginActivity.this);
		jpush.regis();
		SharedPreferencesUtil.write("AXD", "isle", false);
		SharedPreferencesUtil.write("AXD", "binding", false);
		Constant.isLogin = true;
		UserData.getObject();
		// Cleared so the extra given to MainUI is false on this path.
		isThirdPartySuccess = false;
		mServiceEntityPresenter.getServiceEntity();

	}


	@Override
	public void bindThirdPartySuccess(BindThirdPartyDto dto) {
		// With no recorded provider, neither the toast nor loginSuccess runs, so the screen stays
		// open.
		if (StringUtils.hasLength(mAccountMarked)) {
			if (mAccountMarked.equals("wechat")) {
				showToast("登录成功，已绑定微信");
			} else if (mAccountMarked.equals("qq")) {
				showToast("登录成功，已绑定QQ");
			} else if (mAccountMarked.equals("weibo")) {
				showToast("登录成功，已绑定微博");
			}
			loginSuccess();
		}

	}


	@Override
	public void bindThirdPartyFailure(String msg) {
		// As with a successful bind, the user still counts as logged in; an empty mAccountMarked
		// again skips loginSuccess.
		if (StringUtils.hasLength(mAccountMarked)) {
			if (mAccountMarked.equals("wechat")) {
				showToast("登录成功，未能绑定微信");
			} else if (mAccountMarked.equals("qq")) {
				showToast("登录成功，未能绑定QQ");
			} else if (mAccountMarked.equals("weibo")) {
				showToast("登录成功，未能绑定微博");
			}
			loginSuccess();
		}
	}

	@Override
	public String getSmsRandomCode() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public String getOperateType() {
		// Fixed operation type for the bind request.
		return "Bind";
	}

	@Override
	public String getOpenId() {
		return this.mOpenId;
	}

	@Override
	public String getUnionid() {
		return this.mUnionid;
	}

	@Override
	public String getNickName() {
		return this.mNickName;
	}

	@Override
	public String getPhoto() {
		return this.mPhoto;
	}

	@Override
	public void thirdPartyLoginSuccess(ThirdPartyLoginDto dto) {
		// Same steps as loginSuccess, except that no analytics event is sent, the "binding" flag
		// is not reset and isThirdPartySuccess becomes true; here the service list is requested
		// before UserData.getObject.
		AxdApplication.clearSpecifyActivities(new Class[]{MainUI.class});
		JpushRegisAlias jpush = new JpushRegisAlias(LoginActivity.this);
		jpush.regis();
		SharedPreferencesUtil.write("AXD", "isle", false);
		Constant.isLogin = true;
		isThirdPartySuccess = true;
		mServiceEntityPresenter.getServiceEntity();
		UserData.getObject();
	}

	@Override
	public void thirdPartyLoginFailure(String msg) {
		// The code "10000" opens BindingPhoneActivity with the collected third-party identity; any
		// other message is shown as a toast.
		if ("10000".equals(msg)) {
			ThirdPartyLoginVo vo = new ThirdPartyLoginVo(this.mAccountMarked, null, null, mOpenId,
					mUnionid, mNickName, mPhoto, null);
			Intent it = new Intent(LoginActivity.this, BindingPhoneActivity.class);
			it.putExtra("ThirdPartyLoginVo", vo);
			startActivity(it);
		}else{
			showToast(msg);
		}
	}

	@Override
	public String type() {
		return "user";
	}

	@Override
	public String getServiceEntityVersion() {
		return "3.0";
	}

	@Override
	public String geoServiceLocation() {
		// An empty stored location becomes null, and the city number below is handled the same
		// way.
		String locations =SharedPreferencesUtil.read("AXD", "location", String.class,"");
		if(!StringUtils.hasLength(locations)){
			locations = null;
		}
		return locations;
	}

	@Override
	public String getServicecityCode() {
		String cityCode=SharedPreferencesUtil.read("AXD", "cityNo", String.class,"");
		if(!StringUtils.hasLength(cityCode)){
			cityCode = null;
		}
		return cityCode;
	}

	@Override
	public void getSerVoiceEmtitySuccess(List<ServiceEntityDto> list) {
		// The list is stored under "allService" before MainUI opens.
		SharedPreferencesUtil.write("AXD","allService",list);
		gotoMainUI();
	}

	@Override
	public void getSerVoiceEmtityFailure(String msg) {
		// On failure an empty list replaces any stored one, and MainUI still opens.
		List<ServiceEntityDto> list  = new ArrayList<>();
		SharedPreferencesUtil.write("AXD","allService",list);
		gotoMainUI();
	}

	private void gotoMainUI(){
		Intent intent = new Intent(this,MainUI.class);
		intent.putExtra("isThirdPartySuccess",isThirdPartySuccess);
		startActivity(intent);
		// the screen that sent the user here to log in (BaseActivity.interceptorUserLogin) opens again
		if (getIntent().getSerializableExtra("forward_activity") != null) {
			// Started after MainUI and given every extra this screen received.
			startActivity(new Intent(this, (Class<?>) getIntent().getSerializableExtra("forward_activity")).putExtras(getIntent()));
		}
		// finish comes last, so this screen leaves the back stack only after both launches.
		finish();
	}

	/**
	 * Example: with the last accepted tap at 10000 ms, a tap at 10500 gives 500 and is rejected
	 * without moving the mark; a tap at 10900 gives 900 and is accepted. A negative gap, as after
	 * the clock moves back, is accepted too.
	 */
	public boolean isFastDoubleClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		long  timeD = curClickTime - btnClickLastTime;
		if (  timeD >= 0 && timeD <= 800) {
			flag = true;
		} else {
			btnClickLastTime = curClickTime;
			flag = false;
		}
		return flag;
	}
}
