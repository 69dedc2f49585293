/*
 * Registration screen that collects a phone number, a password typed twice and a verification
 * code, validates them, and posts JSON to a single registration URL through HttpRequestTask. The
 * get-code button sends only the user name, with empty password and random fields, and hands the
 * reply to GetVerifyCodeCallback. The register button sends the user name with the encrypted
 * password and code, and passes the reply to RegisterCallback. Both buttons run the same
 * checkInput gate first, and the code field only becomes editable once a code has been requested.
 */
package com.cc.anjia.Regis;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.cc.Brake.PlayHelp.Activity_showHtmlContext;
import com.cc.Brake.CarNumberTextWatcher;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.PublicClass.StringEncryptor;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;

import org.json.JSONObject;

public class Activity_Regis extends BaseActivity
{
	Button getCodeButton,registerButton;
	EditText phoneEdit,passwordEdit,password2Edit,verifyEdit;
	CheckBox agreeCheck;
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_regis;
	}
	@Override
	public int getTitleId()
	{
		return R.string.t216;
	}
	@Override
	public void onSetViewParameter(View mainView) {
		getCodeButton=(Button)findViewById(R.id.button_getvf);
		registerButton=(Button)findViewById(R.id.button_regis);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		findViewById(R.id.regisKnow).setOnClickListener(this);
		phoneEdit=(EditText)findViewById(R.id.edit_pn);
		passwordEdit=(EditText)findViewById(R.id.edit_pass);
		password2Edit=(EditText)findViewById(R.id.edit_pass2);
		verifyEdit=(EditText)findViewById(R.id.edit_vf);
		agreeCheck=(CheckBox)findViewById(R.id.check);
		agreeCheck.setOnCheckedChangeListener(new AgreeCheckListener(this));
		// The code field and register button start disabled; the code field is unlocked in the
		// get-code branch of onClick.
		verifyEdit.setEnabled(false);
		registerButton.setEnabled(false);
		phoneEdit.addTextChangedListener(new CarNumberTextWatcher(phoneEdit));
		passwordEdit.addTextChangedListener(new CarNumberTextWatcher(passwordEdit));
		password2Edit.addTextChangedListener(new CarNumberTextWatcher(password2Edit));
	}
	/**
	 * Inverted sense: returns true when input is invalid, after showing a toast, and false only
	 * when every check passes. Checks run in order and the first failure wins. For example, an
	 * 11-character phone with password "abc12" (length 5) shows pass_At_least6place and returns
	 * true, so the caller stops.
	 */
	boolean checkInput()
	{
		if(phoneEdit.length()!=11)ToastUtil.show(R.string.t156);
		else if(passwordEdit.length()==0)ToastUtil.show(R.string.input_pwd);
		else if(passwordEdit.length()<6)ToastUtil.show(R.string.pass_At_least6place);
		else if(!passwordEdit.getText().toString().equals(password2Edit.getText().toString()))ToastUtil.show(R.string.differentpassword);
		else return false;
		return true;
	}
	
	/**
	 * Locks the phone, both password fields and the get-code button together, after showing the
	 * t235 toast; enableInputs undoes exactly these four.
	 */
	void disableInputs()
	{   
		ToastUtil.show(R.string.t235);
		phoneEdit.setEnabled(false);
		passwordEdit.setEnabled(false);
		password2Edit.setEnabled(false);
		getCodeButton.setEnabled(false);
	}
	
	void enableInputs()
	{
		phoneEdit.setEnabled(true);
		passwordEdit.setEnabled(true);
		password2Edit.setEnabled(true);
		getCodeButton.setEnabled(true);
	}
	@Override
	public void onClick(View clickView)
	{
		JSONObject json;
		switch(clickView.getId())
		{
		case R.id.button_getvf:
			if(checkInput())return;
			// The code field is enabled before the request is sent, whatever the server later
			// replies.
			verifyEdit.setEnabled(true);
			json=new JSONObject();
			try
			{
				// The get-code request goes to the same endpoint as registration, but with empty
				// password and random fields.
				json.put("random", "");
				json.put("password", "");
				json.put("user_name", phoneEdit.getText().toString());
			}
			catch(Exception e){e.printStackTrace();}
			new HttpRequestTask(this,"http://203.0.113.10:8189/Backstage/smController/register.do",json.toString().getBytes(), new GetVerifyCodeCallback(this)).start();
			break;
		case R.id.button_regis:
			if(checkInput())return;
			// The code must be non-empty; its content is not otherwise checked here.
			if(verifyEdit.length()<=0)
			{
				ToastUtil.show(R.string.t226);
				return;
			}
			json=new JSONObject();
			try
			{
				json.put("user_name", phoneEdit.getText().toString());
				// The password and code are sent encrypted by StringEncryptor, while the user name
				// is sent as typed.
				json.put("password", StringEncryptor.encrypt(passwordEdit.getText().toString()));
				json.put("random", StringEncryptor.encrypt(verifyEdit.getText().toString()));
			}
			catch(Exception e){e.printStackTrace();}
			new HttpRequestTask(Activity_Regis.this,"http://203.0.113.10:8189/Backstage/smController/register.do",json.toString().getBytes(), new RegisterCallback(this)).start();//发送注册请求
			break;
		case R.id.regisKnow:
			// The terms page address is built by appending a fixed file name to the account_know
			// string resource.
			startActivity(new Intent(this,Activity_showHtmlContext.class).putExtra("extra",getString(R.string.account_know)+"/appRegisMustKnow.html"));
			break;
		}
	}
}
