/*
 * Shows a screen titled as the service code page, behind the login check, and registers the
 * activity with AxdApplication for as long as it exists.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_servicecode)
public class ServiceCodeActivity extends BaseActivity {
	@ViewInject(R.id.tiele_title)
	private TextView title_center;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		interceptorUserLogin(ServiceCodeActivity.class, savedInstanceState); // 登录拦截器
		AxdApplication.addActivity(this);
    }

	@Override
	protected void init() {
		// The title TextView is injected by the ContentView and ViewInject annotations, so it is
		// set here and not looked up.
		title_center.setText("服务码");

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

}
