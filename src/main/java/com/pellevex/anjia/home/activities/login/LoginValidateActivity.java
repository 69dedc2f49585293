/*
 * Shows the login verification prompt that LoginActivity opens when password login asks for
 * validation; Cancel in the title bar closes it, and the button opens
 * EnterVerificationCodeActivity.
 */
package com.pellevex.anjia.home.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login_validate)
public class LoginValidateActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.btn_back_check)
	private Button btn_back_check;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AxdApplication here and removed again in onDestroy.
		AxdApplication.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	
	@Override
	protected void init() {
		setTitle("登录验证");
		setRightTitle("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_back_check.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_check:
			Intent it = new Intent(LoginValidateActivity.this,EnterVerificationCodeActivity.class);
			// The phone extra goes on under the key "username", and ThirdPartyLoginVo is forwarded
			// unchanged; either may be null.
			String mPhone = getIntent().getStringExtra("phone");
			it.putExtra("username", mPhone);
			it.putExtra("ThirdPartyLoginVo", getIntent().getSerializableExtra("ThirdPartyLoginVo"));
			startActivity(it);
			break;

		default:
			break;
		}
		
	}

}
