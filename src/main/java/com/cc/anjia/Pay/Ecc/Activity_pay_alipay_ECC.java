/*
 * Starts an Alipay payment for the amount in PayManager by filling inherited fields and calling
 * inherited methods from PayDemoActivity_cc.
 */
package com.cc.anjia.Pay.Ecc;

import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.pay.demo.PayDemoActivity_cc;
import com.cc.anjia.AppMain.Home.HomeFragment;
import com.cc.anjia.Pay.PayManager;

public class Activity_pay_alipay_ECC extends PayDemoActivity_cc {
	
	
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
		
		// In test mode o is "0.01"; otherwise it is the PayManager price string unchanged, e.g.
		// "350". o, p and q are all set before h() runs.
		o = HomeFragment.testMode ? "0.01" : PayManager.getInstance().getPrice();
		p = "开通ECC服务";
		q = "开通ECC服务";
		String orderInfo = h();
		a("1", new AlipayOrderHandler(this,orderInfo));
		a(new AlipayResultHandler(this));
	}
	@Override
	public void onSetViewParameter(View v) {
		
	}
	
	/**
	 * Any click closes the screen.
	 */
	@Override
    public void onClick(View v) {
    	finish();
    }
}
