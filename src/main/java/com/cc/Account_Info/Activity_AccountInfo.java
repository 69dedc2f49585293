/*
 * Account info screen that gives the base activity its layout and title resources; the view-setup
 * hook reads the current user name from the shared AppState.
 */
package com.cc.Account_Info;

import android.view.View;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.base.BaseActivity;

public class Activity_AccountInfo extends BaseActivity {

	final String[] accountLabels = new String[] {
			"帐号"
	};
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_accountinfo;
	}

	@Override
	public int getTitleResId() {
		return R.string.t293;
	}

	@Override
	public void onSetViewParameter(View v) {
		String[] accountValues = new String[] { AppState.getInstance().userName };
	}

	@Override
	public void onClick(View v) {
		
	}

}
