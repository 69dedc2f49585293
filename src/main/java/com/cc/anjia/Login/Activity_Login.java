/*
 * Shows a phone-and-password login form, checks the input locally and posts it as JSON to a remote
 * login endpoint. onSetViewParameter wires the views and prefills the last account from AppState.
 * onClick validates the account and password in that order before submitLogin runs, and
 * submitLogin reads the user and user_password fields that onClick has just set. The response goes
 * to LoginResponseHandler. onDestroy copies whatever is still typed into the static savedAccount
 * and savedPassword, so the text outlives this activity.
 */
package com.cc.anjia.Login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.Brake.CarNumberTextWatcher;
import com.cc.anjia.Activity_updataPass;
import com.cc.anjia.PublicClass.StringEncryptor;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.Regis.Activity_Regis;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;

import org.json.JSONObject;

public class Activity_Login extends BaseActivity {
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_brake_login;
	}

	@Override
	public int getTitleId() {
		return R.string.t290;
	}
	/**
	 * Static, so the values outlive the activity instance and are shared by any code that reads
	 * Activity_Login; they are written only in onDestroy.
	 */
	public static String savedAccount=null;
	public static String savedPassword=null;
	/**
	 * True when the typed account differs from the logged-in AppState user name, or when nobody is
	 * logged in (empty user name).
	 */
	boolean account_change = false;
	String user;
	EditText account;
	EditText password;
	@Override
	public void onSetViewParameter(View v) {
		ToastUtil.show(R.string.t303);
		account = (EditText) findViewById(R.id.edit_account);
		password = (EditText) findViewById(R.id.edit_pass);
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.text_forget_pass).setOnClickListener(this);
		TextView text = (TextView) getTitleBar()
				.findViewById(R.id.title1);
		text.setText(R.string.register2);
		findViewById(R.id.leftLayout).setOnClickListener(
				this);
		String str = AppState.getInstance().userName;
		String s = AppState.getInstance().lastAccount;
		// Prefill the last used account when nobody is logged in
		if(str !=null){
		   if(str.equals("")) {
			   if(s!=null){
				  if(s.length() != 0){
					  account.setText(s);
				     }
			         }
		         }
		}
		
		// Each field gets its own CarNumberTextWatcher bound to that EditText.
		account.addTextChangedListener(new CarNumberTextWatcher(account));
		password.addTextChangedListener(new CarNumberTextWatcher(password));
		
		if(str.equals("")){
			account_change=true;
		}else{
			account_change=false;
		}
	
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.leftLayout:
			intent = new Intent(Activity_Login
					.this, Activity_Regis.class);
			startActivity(intent);
			finish();
			break;

		case R.id.button_login:
			
			user = account.getText().toString();
			// Accounts shorter than 11 characters are rejected before any other check, e.g. a
			// 10-digit number shows t223 and no request is sent.
			if (user.length() < 11) {
				ToastUtil.show(R.string.t223);
				break;
			}else{
				if(!AppState.getInstance().userName.equals(user)){
					account_change = true;
				}else{
					account_change = false;
				}
			}
			// The checks run in order: an empty password gives input_pwd, and 1 to 5 characters
			// gives pass_At_least6place. A length of 6 or more reaches submitLogin.
			user_password = password.getText().toString();
			if (user_password.length() <= 0) {
				ToastUtil.show(R.string.input_pwd);
				break;
			}if (user_password.length() < 6) {
				ToastUtil.show(R.string.pass_At_least6place);
				break;
			}
			submitLogin();
			break;
		case R.id.text_forget_pass:
			Intent intent1 = new Intent(this,Activity_updataPass.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}

	
	
	String user_password;
	/**
	 * The password is passed through StringEncryptor before it goes into the body; user_name is
	 * the raw account text and currentEquipment is always "1". The JSON string's bytes are sent by
	 * HttpRequestTask.
	 */
	void submitLogin() {
		JSONObject jo = new JSONObject();
		 try {
			jo.put("password", StringEncryptor.encrypt(user_password));
			jo.put("user_name", user);
			jo.put("currentEquipment", "1");
		} catch (Exception e) {}
		 new HttpRequestTask(this,"http://203.0.113.10:8189/ExampleBackstage/newLogin/passwordLogin.do",jo.toString().getBytes(),new LoginResponseHandler(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(account!=null)savedAccount=account.getText().toString();
		if(password!=null)savedPassword=password.getText().toString();
	}
}
