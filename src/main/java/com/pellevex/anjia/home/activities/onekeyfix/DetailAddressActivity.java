/*
 * Property repair detail screen that sets the title bar and shows a confirmation dialog when the
 * detail_fix control is tapped. onCreate runs interceptorUserLogin and adds the activity to
 * AxdApplication's list, and onDestroy removes it again, so these two calls must stay paired. The
 * xUtils annotations inflate the layout, inject the title views and bind fix to the click event.
 */
package com.pellevex.anjia.home.activities.onekeyfix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.AlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_detailaddress)
public class DetailAddressActivity extends BaseActivity implements AlertDialog.OnShowingListener {
	@ViewInject(R.id.tiele_title)
	TextView title_center;
	@ViewInject(R.id.title_enter)
	TextView title_right;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(DetailAddressActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void init() {
		title_center.setText("物业报修");
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("绑定房屋");
	}

	@Event(value = {R.id.detail_fix})
	private void fix(View v) {
		// A new dialog is built on every tap and replaces the earlier reference in alertDialog;
		// this activity is registered as its showing listener.
		alertDialog = new AlertDialog(this).builder();
		alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("物业已收到您的报修信息")
                .setMsg("将在预约时间内准时上门服务，谢谢您的支持与配合。")
                .setPositiveButton("返回首页", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("继续报修", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}).show();
	}

	@Override
	public void isShowing(boolean isShowing) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
}
