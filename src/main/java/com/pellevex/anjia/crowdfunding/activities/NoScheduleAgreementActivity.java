/*
 * Shows the entrepreneurship agreement screen and turns the title bar's right-hand text view into
 * an orange "关闭" (close) button. Clicking it opens MainUI and finishes this activity. The activity
 * registers with the application on create and is removed on destroy.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_no_schedule_agreement)
public class NoScheduleAgreementActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The title bar's text view, reused as the close button; onClick matches on its id.
	 */
	@ViewInject(R.id.title_enter)
	TextView closeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(NoScheduleAgreementActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	
	@Override
	protected void init() {
		setTitle("创业协议");
		closeText.setOnClickListener(this);
		closeText.setText("关闭");
		closeText.setVisibility(View.VISIBLE);
		closeText.setTextColor(Color.parseColor("#F97952"));
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Only title_enter is handled; clicks from any other view do nothing. MainUI is started
		// before finish(), so the user lands on the main screen.
		switch (view.getId()) {
		case R.id.title_enter:
			intent = new Intent(NoScheduleAgreementActivity.this,MainUI.class);
			startActivity(intent);
			finish();
			break;
		}	
	}
}
