/*
 * Small community list screen that sets its own layout and title and labels the title bar text
 * view with a modify string; tapping the left layout only shows a toast saying no community is
 * bound.
 */
package com.cc.Brake;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;

public class Activity_SmallComunityListView extends BaseActivity {
	
	
	 TextView  communityText;
	
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			ToastUtil.show(R.string.not_bind_smallcomunity);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_smallcomunitylistview);
		setTitle(R.string.t318);
		// Kept in a field, though later use of communityText is not seen here.
		communityText=(TextView) findViewById(R.id.text);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		((TextView)findViewById(R.id.title1)).setText(R.string.modify);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
