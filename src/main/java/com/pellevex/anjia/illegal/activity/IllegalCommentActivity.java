/*
 * Collects a star rating and review text for a violation order and submits them through
 * AppraisePresenter, with the rating arriving from the bar's change listener into number. On
 * success it sets Constant.CONTROL_RESULT and closes the order detail screen and itself; on
 * failure it only shows the message.
 */
package com.pellevex.anjia.illegal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.vo.AppraiseVo;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenter;
import com.pellevex.anjia.washclothes.presenter.AppraisePresenterImpl;
import com.pellevex.anjia.washclothes.view.AppraiseView;
import com.pellevex.anjia.widget.ReviewRatingBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * @Description:评价
 */
@ContentView(R.layout.activity_illegal_comment)
public class IllegalCommentActivity extends BaseActivity implements AppraiseView,View.OnClickListener{
	@ViewInject(R.id.anonymity_comment_tv)
	private TextView anonymityCommentTv;
	@ViewInject(R.id.anonymity_comment_ck)
	private CheckBox anonymityCommentCk;
	@ViewInject(R.id.review_rating)
	private ReviewRatingBar reviewRatingBar;
	@ViewInject(R.id.et_msg)
	private EditText etMsg;
	@ViewInject(R.id.btn_sure)
	private Button btnSure;

	private AppraisePresenter appraisePresenter = new AppraisePresenterImpl(this);
	/**
	 * Latest star count from the rating bar; it stays 0 until the user picks one, and onClick
	 * treats 0 as no rating.
	 */
	private int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(IllegalCommentActivity.class, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	
	
	@Override
	protected void init() {
		setTitle("发表评价");
		reviewRatingBar.setOnRatingChangeListener(new ReviewRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int countSelected) {
				number = countSelected;
			}
		});
		
		btnSure.setOnClickListener(this);
		anonymityCommentTv.setOnClickListener(this);
	}

	@Override
	public void getAppraiseSucccess(String msg) {
		showMsg(msg);
		Constant.CONTROL_RESULT = true;
		//评价成功后关闭订单详情
		AxdApplication.clearSpecifyActivities(new Class[]{IllegalOrderDetailActivity.class});
		finish();
	}

	@Override
	public void getAppraiseFailure(String msg) {
        showMsg(msg);
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后...");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {
        showToast(msg);
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the label flips the checkbox, just as tapping the box itself would.
		if(v.getId()==R.id.anonymity_comment_tv){
			if(anonymityCommentCk.isChecked()){
				anonymityCommentCk.setChecked(false);
			}else{
				anonymityCommentCk.setChecked(true);
			}
		}else{
			// Any other clicked view is btnSure, the only other one registered. The rating is
			// checked before the text, so an unrated, empty form reports only the missing rating.
			if(number==0){
				showToast("请给商家评分！");
			}else if(TextUtils.isEmpty(etMsg.getText().toString().trim())){
				showToast("请给此次服务进行评价！");
			}else{
				// The order number is read from the intent at submit time. The text is trimmed
				// both for the check and for the submission, so whitespace-only text counts as
				// empty.
				appraisePresenter.getAppraises(new AppraiseVo(getIntent().getStringExtra("orderNo"),number,"Violation",etMsg.getText().toString().trim()));
			}
		}
	}
}
