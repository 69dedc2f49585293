/*
 * Lets the user type feedback up to a shown 128-character budget and sends it with
 * FeedbackPostTask. The activity acts as its own TextWatcher to refresh the counter, and as the
 * post listener: success closes the screen, while failure leaves it open with the text kept.
 */
package com.cc.anjia.OpinionFeedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;

public class Activity_PostOpinionFeedback extends BaseActivity implements
		TextWatcher,FeedbackPostListener {

	TextView text_prompt;
	EditText edit_opinion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout and title are set directly here, while getLayoutId and getTitleId return 0.
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_opinionfeedback);

		setTitleText(R.string.t373);

		findViewById(R.id.button_post).setOnClickListener(this);

		edit_opinion = (EditText) findViewById(R.id.edit_oponion);
		text_prompt = (TextView) findViewById(R.id.text_prompt);
		edit_opinion.addTextChangedListener(this);
	}

	@Override
	public void onPostFailure() {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the characters left out of 128; e.g. 100 typed characters display "28/128".
		text_prompt.setText((128 - edit_opinion.length()) + "/128");
	}

	@Override
	public void onPostSuccess() {
		finish();
	}

	

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_post:// 发送信息
			// Empty feedback only shows t363, so no task is started.
			if(edit_opinion.getText().toString().length() ==0){
				ToastUtil.show(R.string.t363);
				break;
			}
			new FeedbackPostTask(this, edit_opinion.getText().toString())
					.setListener(this).execute();
			break;
		}
	}

}
