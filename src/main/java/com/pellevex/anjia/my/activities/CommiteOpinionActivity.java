/*
 * Collects a feedback message and a contact phone number and submits them through an
 * OpinionPresenter. The submit button checks that the message is non-empty and that the phone
 * passes checkPhone_, then shows a progress dialog and calls submit. The presenter reads the
 * inputs back through getMsg and getPhone and reports through onSuccess or onFailure, both of
 * which close that dialog.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.my.presenter.OpinionPresenter;
import com.pellevex.anjia.my.presenter.OpinionPresenterImpl;
import com.pellevex.anjia.my.view.OpinionView;
import com.pellevex.anjia.util.EmptyUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commiteopinion)
public class CommiteOpinionActivity extends BaseActivity implements OpinionView{

    @ViewInject(R.id.submmit_btn)
    private Button submmit_btn;
    @ViewInject(R.id.suggest_EditText)
    private EditText suggest;
    @ViewInject(R.id.phone_EditText)
    private EditText phone_number;
    
    @ViewInject(R.id.tv_length)
    private TextView tv_length;    
    
    private OpinionPresenter opinionPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(MainUI.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}
    @Override
    protected void init() {
    	// Prefills the phone field with the logged-in user's name, or leaves it empty when there
    	// is no user info or no name.
    	phone_number.setText(reqUserInfo()==null?"":reqUserInfo().getUserName()==null?"":reqUserInfo().getUserName());
        setTitle("意见反馈");
        opinionPresenter=new OpinionPresenterImpl(this);
        submmit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=suggest.getText().toString();
				if (TextUtils.isEmpty(content)) {
					showToast("请先填写的您的意见!");
				}else if(!checkPhone_(phone_number.getText().toString())){
					showToast("请填写正确的手机号码，便于我们联系您");
				}else{
		      	   showProgressDialog("提交中，请稍候！");
				   opinionPresenter.submit();
				}
			}
		});
        
        suggest.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the trimmed length over 74, so text made only of spaces still
				// counts as 0.
				if(TextUtils.isEmpty(s.toString())){
					tv_length.setText("0/74");
				}else{
					tv_length.setText(s.toString().trim().length()+"/74");
				}				
			}
		});
        
    }
	@Override
	public String getMsg() {
		return suggest.getText().toString();
	}
	@Override
	public String getPhone() {
		return phone_number.getText().toString().trim();
	}
	@Override
	public void onSuccess(String msg) {
		showToast(msg);
		dismissProgressDialog();
		// Only success closes the screen; on failure the typed input stays for another try.
		finish();
	}
	@Override
	public void onFailure(String msg) {
		showToast(msg);
		dismissProgressDialog();
	}
	/**
	 * Accepts a non-empty value whose first character is not '0' and whose length is exactly 11; a
	 * 10-character value fails, and so does an 11-character one starting with '0'.
	 */
	public boolean checkPhone_(String phone){
		boolean result=false;
		if(EmptyUtils.isNotEmpty(phone)){
			String firstDigit=phone.substring(0, 1);
			if (!"0".equals(firstDigit)&&phone.length()==11) {
				result=true;
			}
		}
		return result;
	}    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
}
