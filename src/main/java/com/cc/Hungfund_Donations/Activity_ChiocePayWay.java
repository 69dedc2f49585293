/*
 * Collects a donation amount and passes it to one of two payment paths. onCreate wires the amount
 * field and both pay buttons to onClick. onClick accepts only a positive whole number. The Alipay
 * button then opens Activity_pay_alipay_HJJ with the amount as an extra; the WeChat button fills
 * the inherited fields i and h and executes b. On either path, a non-null PayConfig value replaces
 * the typed amount.
 */
package com.cc.Hungfund_Donations;

import config.PayConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.cc.util.ToastUtil;
import com.cc.anjia.Pay_HJJ.Activity_pay_alipay_HJJ;
import com.weixin.paydemo.PayActivity;
import com.weixin.paydemo.b;

/**
 * 鸿基金捐款<br>
 * 选择支付方式<br>
 */
public class Activity_ChiocePayWay extends PayActivity
{
	/**
	 * Returns 0; onCreate sets the layout and title itself through setContentLayout and
	 * setTitleText.
	 */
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

	private int mamount;
	private EditText edit_money;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_choicemoney);
		setTitleText(R.string.t332);
		edit_money = (EditText) findViewById(R.id.edit_money);
		findViewById(R.id.pay_z).setOnClickListener(this);
		findViewById(R.id.pay_w).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Empty input stops here with a toast. Parsing turns any non-number, such as "abc" or a
		// value beyond int range, into 0. The positive check then rejects it, along with "0" and
		// "-5".
		if (edit_money.length() == 0)
		{
			ToastUtil.show(R.string.t330);
			return;
		}
		else
		{
			try
			{
				mamount = Integer.parseInt(edit_money.getText().toString());
			} catch (Exception e)
			{
				mamount = 0;
			}
			if (mamount <= 0)
			{
				ToastUtil.show(R.string.t342);
				return;
			}
		}
		String money = String.valueOf(mamount);

		switch (v.getId())
		{
			// 支付宝
			case R.id.pay_z:
				money = PayConfig.getInstance().donationAlipayMoney == null ? money : PayConfig.getInstance().donationAlipayMoney;
				startActivity(new Intent(this, Activity_pay_alipay_HJJ.class).putExtra("com.cc.Pay_z.EXTRA_MONEY", money));
				break;
			// 微信
			case R.id.pay_w:
				i = "鸿基金捐款";
				// Two zeros are appended to the typed amount, so "50" becomes "5000".
				h = java.lang.String.valueOf(money) + "00";
				h = PayConfig.getInstance().donationWeixinFee == null ? h : PayConfig.getInstance().donationWeixinFee;
				new b(this).execute();
				break;
		}
	}

	/**
	 * Finishing on pause closes this screen as soon as any other activity, such as the Alipay
	 * page, comes to the front.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}

}
