/*
 * Starts a WeChat payment for the amount stored in PayManager. It leaves at once if the WeChat app
 * is missing or reports an API level below a fixed minimum. Otherwise it fills the inherited
 * totalFee and body fields and runs WeixinPayTask with a WeixinPayCallback.
 */
package com.cc.anjia.Pay.Ecc;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Home.HomeFragment;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ToastUtil;
import com.weixin.paydemo.PayActivity;
import com.weixin.paydemo.WeixinPayTask;

public class Activity_Pay_weixin_ECC extends PayActivity {
	
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!wxApi.isWXAppInstalled()) {
			ToastUtil.show(R.string.plaes_your_dowload_weixin_app);
			finish();
			return ;
		  }
		// Both failure paths show a message, finish and return, so no task is started.
		final boolean  isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if(!isPaySupported){
			ToastUtil.show(R.string.t347);
			finish();
			return ;
		}
		
		
		// Amount in cents
		totalFee = HomeFragment.testMode ? "1" : String.valueOf((Integer.parseInt(PayManager.getInstance().getPrice()) * 100));
		body = "开通ECC服务";
		new WeixinPayTask(this,new WeixinPayCallback(this)).execute();
	}
	@Override
	public void onSetViewParameter(View v) {
		getTitleBar().setVisibility(View.GONE);
	}

	
	@Override
	public void onClick(View v) {
	}
    
	/**
	 * Returning true consumes every touch that reaches the activity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
