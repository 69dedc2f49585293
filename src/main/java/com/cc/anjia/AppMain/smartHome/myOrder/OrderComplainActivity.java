/*
 * Collects text for either an order complaint or an order cancellation, chosen by whether the
 * launching intent carries a "type" extra: null means complaint. onCreate sets the title and hint
 * for that mode, the text watcher keeps a remaining-characters counter, and the post button sends
 * the text with the intent's sn to the complaint URL or the cancel URL. OrderComplainListener,
 * bound to this activity, receives the reply.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.presenter.AddressPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单投诉和取消
 */
public class OrderComplainActivity extends BaseActivity implements TextWatcher{

	private TextView titleText;
	private String sn;
	/**
	 * Any non-null value, whatever its content, selects cancellation mode.
	 */
	String type;
	EditText contentEdit;
	TextView countText;
	private String documentCode;
	private String userName;
	OrderComplainActivity activity;
	AddressPresenter loadingHelper;
	/**
	 * 订单投诉、取消
	 * @param documentCode
	 * @param username
	 *  @param content
	 * @param serviceAction
	 */
	private void submitComplaint(String documentCode,String username,String content,String serviceAction){
		Map<String, String> param = new HashMap<String, String>();
		param.put("documentCode", documentCode);
		param.put("userName", username);
		param.put("sn",sn);
		// The same text is sent as "memo" for a cancellation and as "content" for a complaint.
		if(type!=null){
			param.put("memo", content);
		}else {
			param.put("content", content);
		}

		HttpRequest.post("OrderComplain", serviceAction, param, new OrderComplainListener(this),null);
	}


	/**
	 * 获取布局ID
	 */
	@Override
	public int getLayoutId() {
		// Returns 0 because onCreate sets the layout with setContentLayout.
		return 0;
	}
	/**
	 * 获取title的ID
	 */
	@Override
	public int getTitleId() {
		return 0;
	}
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button_post:
			// Empty text only shows a toast and sends nothing; text made only of spaces still
			// passes this check.
			if (contentEdit.getText().toString().length() == 0){
				ToastUtil.show(R.string.t363);
				return;
			}
			// A new loading helper is created on each post tap.
			loadingHelper = new AddressPresenter();
			loadingHelper.showLoading(this);
			String content = contentEdit.getText().toString();
			String serviceAction0;
			if(type==null){
				serviceAction0 = ApiConstants.ORDER_COMPLAIN_URL;
				submitComplaint(documentCode,userName,content, serviceAction0);
			}else{
				serviceAction0 = ApiConstants.ORDER_CANCEL_URL;
				submitComplaint(documentCode,userName,content, serviceAction0);
			}
		}
	}
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.activity = this;
		setContentLayout(R.layout.activity_opinionfeedback);
		titleText = (TextView) findViewById(R.id.descText);
		titleText.setVisibility(View.VISIBLE);
		sn = getIntent().getStringExtra("sn");
		type = getIntent().getStringExtra("type");
		findViewById(R.id.button_post).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.edit_oponion);
		countText = (TextView) findViewById(R.id.text_prompt);
		contentEdit.addTextChangedListener(this);
		if(type==null){
			titleText.setText("订单投诉");
			contentEdit.setHint("请输入投诉内容");
		}else{
			titleText.setText("订单取消");
			contentEdit.setHint("请输入取消原因");
		}
		documentCode = "123456";
		userName = "aaaaa";

	}
	@Override
	public void afterTextChanged(Editable s) {
		// Shows 128 minus the current length, e.g. 20 characters give "108/128"; the limit is only
		// displayed here, not checked.
		countText.setText(new StringBuilder(String.valueOf(128 - contentEdit.length()))
				.append("/128").toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onSetViewParameter(View mContentView) {

	}

}
