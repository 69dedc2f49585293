/*
 * Password-change form. The verify-code row appears once both password fields hold text of equal,
 * non-zero length. The get-code click validates the phone number and passwords, starts a
 * one-second countdown timer and runs GetVerifyCodeTask. The submit click sends the entered code
 * through SubmitPasswordTask. Both tasks and the timer are kept in fields so onDestroy can cancel
 * or stop them. The verify field and submit button start disabled in onSetViewParameter.
 */
package com.cc.anjia;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.myControl.CustomDialog;
import com.cc.base.BaseActivity;

import java.util.Timer;

public class Activity_updataPass extends BaseActivity implements TextWatcher{

	EditText passwordEdit, confirmEdit, verifyEdit, phoneEdit;
	View vfLayout;
	String password, confirmPassword, phone, verifyCode;
	Button getVerifyButton, submitButton;
	GetVerifyCodeTask getVerifyTask;
	SubmitPasswordTask submitTask;
	Timer countdownTimer;
	/**
	 * Starting value for the countdown that CountdownTask and CountdownHandler drive on each 1000
	 * ms tick.
	 */
	int countdown = 120;
	Handler countdownHandler;

	public Activity_updataPass()
	{
		countdownHandler = new CountdownHandler(this);
	}

	/**
	 * Both password fields register this activity as their watcher, so this runs after every edit
	 * to either one.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		// Only the lengths are compared here, so unequal passwords of the same length still show
		// the layout; equality is checked on the verify-code click.
		if(passwordEdit.length() == confirmEdit.length() && passwordEdit.length() != 0)
			vfLayout.setVisibility(View.VISIBLE);
		else
			vfLayout.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_brake_updatapass;
	}

	@Override
	public int getTitleId() {
		return R.string.t237;
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
		case R.id.button_getvf:
			password = passwordEdit.getText().toString();
			confirmPassword = confirmEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			// The checks run in order and stop at the first failure: the phone must be exactly 11
			// characters, the password non-empty, both entries equal, and the password at least 6
			// long. For example, matching entries "12345" pass the first three checks and fail the
			// last.
			if(phone.length() != 11){
				ToastUtil.show(R.string.t156);
				return;
			}
			if(password.length() <= 0){
				ToastUtil.show(R.string.t233);
				return;
			}
			if(!password.equals(confirmPassword)){
				ToastUtil.show(R.string.differentpassword);
				return;
			}
			if(password.length() < 6){
				ToastUtil.show(R.string.pass_At_least6place);
				return;
			}
			// The countdown starts with no delay, and the button is disabled so a second click
			// cannot start another timer and task.
			countdownTimer = new Timer();
			countdownTimer.schedule(new CountdownTask(this), 0, 1000);
			getVerifyButton.setEnabled(false);
			// A fresh dialog is assigned before showProgress on each click.
			progressDialog = new CustomDialog(this, false);
			showProgress(R.string.t243);
			getVerifyTask = new GetVerifyCodeTask(this);
			getVerifyTask.execute();
			break;
		case R.id.button_putin:
			verifyCode = verifyEdit.getText().toString();
			if(verifyCode.length() <= 0){
				ToastUtil.show(R.string.t226);
				return;
			}
			progressDialog = new CustomDialog(this, false);
			showProgress(R.string.t243);
			submitTask = new SubmitPasswordTask(this);
			submitTask.execute();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(countdownTimer != null)
			countdownTimer.cancel();
		if(getVerifyTask != null)
			getVerifyTask.stop();
		if(submitTask != null)
			submitTask.stop();
	}
	@Override
	public void onSetViewParameter(View arg0) {
		passwordEdit = (EditText)findViewById(R.id.edit_pass0);
		confirmEdit = (EditText)findViewById(R.id.edit_pass1);
		vfLayout = findViewById(R.id.getVfLayout);
		vfLayout.setVisibility(View.GONE);
		passwordEdit.addTextChangedListener(this);
		confirmEdit.addTextChangedListener(this);
		
		verifyEdit = (EditText)findViewById(R.id.edit_vf);
		verifyEdit.setEnabled(false);
		phoneEdit = (EditText)findViewById(R.id.edit_pn);
		phoneEdit.setText(AppState.getInstance().phoneNumber);
		// A prefilled number longer than 10 characters locks the phone field, so only a missing or
		// short stored number can be edited.
		if(phoneEdit.getText().toString().length() > 10)
			phoneEdit.setEnabled(false);
		getVerifyButton = (Button)findViewById(R.id.button_getvf);
		submitButton = (Button)findViewById(R.id.button_putin);
		getVerifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(false);
		verifyEdit.addTextChangedListener(new VerifyCodeWatcher(this));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
