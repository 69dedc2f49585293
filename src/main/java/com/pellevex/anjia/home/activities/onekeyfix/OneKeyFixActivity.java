/*
 * Entry screen for property repair. It sets the title, shows an orange "bind house" action on the
 * right, and opens DetailAddressActivity when add_button_location is tapped. It checks login in
 * onCreate and adds itself to AxdApplication's activity list, removing itself in onDestroy.
 */
package com.pellevex.anjia.home.activities.onekeyfix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_onekeyfix)
public class OneKeyFixActivity extends BaseActivity {
	@ViewInject(R.id.tiele_title)
	TextView title_center;
	@ViewInject(R.id.title_enter)
	TextView title_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(OneKeyFixActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void init() {
		title_center.setText("物业报修");
		title_right.setVisibility(View.VISIBLE);
		title_right.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
		title_right.setText("绑定房屋");
	}

	@Event(value = {R.id.add_button_location})
	private void addDetailMsg(View v) {
		Intent detailAddress = new Intent(this,DetailAddressActivity.class);
		startActivity(detailAddress);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
}
