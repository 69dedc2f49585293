/*
 * Shows a preview screen that reuses the small-community list layout, sets the title and a fixed
 * label text, and creates a network task with an empty address and a ShowCallback bound to this
 * activity.
 */
package com.cc.Brake;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;

/**
 * 小区信息界面预览
 *
 */
public class Activity_BindingSmallComunityInofShow extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_smallcomunitylistview);
		setTitleText(R.string.t318);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText("小区信息界面预览");
		// The callback gets this activity so that it can act on this screen's views.
		NetTask task = new NetTask(Activity_BindingSmallComunityInofShow.this, "");
		task.setCallback(new ShowCallback(Activity_BindingSmallComunityInofShow.this));
	}

	@Override
	public final int getRightResId() {
		return 0;
	}

	@Override
	public final int getLeftResId() {
		return 0;
	}

	@Override
	public final void setupView(View v) {
	}

	@Override
	public void onClick(View v) {
	}

}
