/*
 * Shows a password screen: onCreate takes a password from the "4" intent extra and hands it to a
 * Dialog_Style_OpenPermission view in the layout. A TextView is exposed through a static field
 * while the screen is alive. Leaving through back() also closes the door-locks screen.
 */
package com.cc.anjia.DoorLocks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.b.BaseActivity;
import com.cc.anjia.b.ActivityTransition;
import com.cc.anjia.c.ActivityFinisher;
import com.cc.anjia.myControl.Dialog_Style_OpenPermission;

public class Activity_OpenPermission extends BaseActivity {
	public static TextView infoText;
	
	@Override
	public void back(View view) {
		ActivityFinisher.finishActivity(this);
		if (Activity_DoorLocks.doorLocksActivity!=null) {
			((Activity) Activity_DoorLocks.doorLocksActivity).finish();
		}
	}
	
	@Override
	public int getLayoutResId() {
		// The layout is instead set in onCreate through setContentLayout.
		return 0;
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTransition.apply(this, R.raw.plesa_out_appstylepass);
		
		setContentLayout(R.layout.activity_openpermission_style);
		setTitleRes(R.string.t123);
		
		infoText=(TextView) findViewById(R.id.activity_openpeimission_text);
		
		String pass=getIntent().getStringExtra("4");
		
		Dialog_Style_OpenPermission box=(Dialog_Style_OpenPermission) this.findViewById(R.id.activity_openpermission_style);
		box.setPassword(pass);
	}
	@Override
	protected void onPause() {
		super.onPause();
		ActivityTransition.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only if it still points into this instance, so a newer
		// instance's view is not dropped.
		if (infoText != null && infoText.getContext() == this) {
			infoText = null;
		}
	}
	
	@Override
	public void onSetViewParameter(View rootView) {
	}
}
