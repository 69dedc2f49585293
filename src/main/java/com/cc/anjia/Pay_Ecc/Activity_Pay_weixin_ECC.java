/*
 * ECC service payment page with WeChat and Alipay buttons. A tap on either checks
 * QRUtil.isAvailable, stores the button id and runs MoneyQueryTask. Its callback, onMoneyResult,
 * picks the amount, then opens the Alipay page or fills h and i and executes b. Pausing finishes
 * the page.
 */
package com.cc.anjia.Pay_Ecc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.pellevex.anjia.R;
import com.cc.Brake.Activity_ChiockComunity;
import com.cc.Brake.BrakeStatus;
import com.cc.Brake.AddCarNumber.CreateSutbCarNumber.CreateQR.QRUtil;
import com.cc.util.ToastUtil;
import com.weixin.paydemo.PayActivity;
import com.weixin.paydemo.b;

import config.PayConfig;

/**
 * ECC微信界面
 */
public class Activity_Pay_weixin_ECC extends PayActivity implements MoneyCallback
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
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_super_ok:
				dismissMessageDialog();
				startActivity(new Intent(this, Activity_ChiockComunity.class));
				finish();
				break;
			case R.id.dialog_super_off:
				dismissMessageDialog();
				break;
			default:
			{
				// Any click that is not a dialog button is treated as a pay button here.
				if (!QRUtil.isAvailable())
				{
					ToastUtil.show(R.string.t364);
					break;
				}

				selectedId = v.getId();
				new MoneyQueryTask(this).setCallback(this).execute();
			}
				break;
		}
	}

	private int selectedId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pay);
		setTitleText(R.string.t305);
		findViewById(R.id.pay_w).setOnClickListener(this);
		findViewById(R.id.pay_z).setOnClickListener(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}

	/**
	 * Static, so the last queried amount is shared by every instance of this page.
	 */
	private static String money;

	@Override
	public final void onMoneyResult(String moneyType)
	{
		// A result of "0" becomes "350". A null result stays null, and the branches below fall
		// back to "350".
		money = "0".equals(moneyType) ? "350" : moneyType;

		// When eccOpened is set the toast is shown, and the payment goes on only if eccWeixinFee
		// is non-null.
		if (BrakeStatus.getInstance().eccOpened)
		{
			ToastUtil.show(R.string.t348);
			if (PayConfig.getInstance().eccWeixinFee == null)
				return;
		}

		switch (selectedId)
		{
			// 支付宝
			case R.id.pay_z:
				startActivity(new Intent(this, Activity_pay_alipay_ECC.class)
						.putExtra("money", money != null ? money : ("350")));
				break;
			// 微信
			case R.id.pay_w:
				// "120" becomes "12000" and a null amount gives "35000"; a non-null eccWeixinFee
				// replaces either.
				h = money != null ? new StringBuilder(String.valueOf(money))
						.append("00").toString() : "35000";
				i = "开通ECC服务";
				h = (PayConfig.getInstance().eccWeixinFee == null) ? h : PayConfig.getInstance().eccWeixinFee;
				// Below this value of e.a(), b is not executed and s, if present, is dismissed.
				if (e.a() < 570425345)
				{
					ToastUtil.show(R.string.t347);
					if (this.s != null)
						this.s.dismiss();
					break;
				}
				else
					new b(this).execute();
				break;
		}
	}

	/**
	 * This dialog's OK button opens Activity_ChiockComunity and finishes this page.
	 */
	public final void showHint()
	{
		showMessageDialog(R.string.t470, Gravity.CENTER);
	}
}
