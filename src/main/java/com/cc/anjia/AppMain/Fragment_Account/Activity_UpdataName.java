/*
 * Lets the user edit their display name: the field is prefilled from AppState, and tapping the
 * left title area checks the entry, sends it to the server, stores it in AppState and closes the
 * screen.
 */
package com.cc.anjia.AppMain.Fragment_Account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.anjia.PublicClass.ParamBuilder;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.net.AddressPresenter;
import com.cc.base.BaseActivity;

public class Activity_UpdataName extends BaseActivity{
	EditText nameEdit;

	@Override
	public int getTitleId() {
		return R.string.t475;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_addcarnumber;
	}

	@Override
	public void onSetViewParameter(View view) {
		TextView textView = (TextView)getTitleView().findViewById(R.id.title1);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		textView.setText(R.string.t150);
		nameEdit = (EditText)findViewById(R.id.edit);
		nameEdit.setText(AppState.getInstance().getName());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			// Length counts characters, so a single character such as "A" is rejected with a toast
			// while "AB" passes.
			if(nameEdit.length() < 2){
				ToastUtil.show(R.string.t476);return;
			}
			// The request runs asynchronously and UpdateNameCallback gets its reply; the lines
			// below update AppState, show the success toast and finish without waiting for that
			// reply.
			new AddressPresenter(Activity_UpdataName.this, "http://203.0.113.10:8189/backstage/updateUserInfo/secUserInfo.do",
					new ParamBuilder().put("user_name", AppState.getInstance().userName).put("name", nameEdit.getText().toString()).put("documentCode",AppState.getInstance().documentCode).build(),new UpdateNameCallback(Activity_UpdataName.this)).execute();
			AppState.getInstance().setName(nameEdit.getText().toString());
			ToastUtil.show(R.string.modify_success);
			finish();
			break;
		default:
			break;
		}
	}
}
