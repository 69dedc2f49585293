/*
 * Alipay page for the ECC service that calls pay as soon as it is created, with no layout of its
 * own.
 */
package com.cc.anjia.Pay_Ecc;

import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.pay.demo.PayDemoActivity;

import config.PayConfig;

/**
 * 支付宝支付页
 */
public class Activity_pay_alipay_ECC extends PayDemoActivity
{
	@Override
	public int getLayoutId()
	{
		return 0;
	}

	@Override
	public int getTitleId()
	{
		return 0;
	}

	@Override
	public void initView(View v)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		e = getIntent().getStringExtra("money");
		// A non-null eccAlipayMoney overrides the "money" extra sent from the WeChat ECC page.
		e = PayConfig.getInstance().eccAlipayMoney != null ? PayConfig.getInstance().eccAlipayMoney : e;
		g = (f = "开通ECC服务");
		pay(null);
	}

	private boolean paid = false;
}
