/*
 * Pays for a goods order through the PayDemoActivity base class. init reads the order fields from
 * the launching intent, takes the price from Pay_Manager and starts payAction. The back key and
 * the close button then choose what happens next from payResult's status, compared with "9000".
 */
package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.Pay_Manager;

/**
 * 商品的支付
 */
public class Activity_pay_alipay_Good extends PayDemoActivity {

	/**
	 * The order sn, passed to the order detail screen when closing without a "9000" status.
	 */
	private String sn;

	@Override
	protected void init() {

		Intent intent = getIntent();
		commodityName = intent.getStringExtra("commodityName");
		commodityInfo = intent.getStringExtra("commodityInfo");
		String ordersn = intent.getStringExtra("ordersn");
		sn = intent.getStringExtra("sn");
		String url = intent.getStringExtra("notify_url");// 异步返回
		// The price comes from the shared Pay_Manager object, not from the intent.
		price = Pay_Manager.getObject().getPayMenoy();// 价格

		payAction(ordersn, url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before any payment result exists, back simply finishes this screen.
			if (payResult==null) {
				finish();
				return true;
			}
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				// Returns false without calling the superclass, so the default back handling is
				// skipped here.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.colse:
			// With status "9000" this opens the order list; otherwise, or with no result yet, it
			// opens this order's detail. exit is called on the application in both cases first.
			if (payResult != null && TextUtils.equals(payResult.getResultStatus(), "9000")) {
				AxdApplication.getInstance().exit();
				Intent intent = new Intent(Activity_pay_alipay_Good.this,
						MyOrderActivity.class);
				ActivityUtil.startnewActivity(Activity_pay_alipay_Good.this,
						intent);
			}else {
				AxdApplication.getInstance().exit();
				Intent intent = new Intent(Activity_pay_alipay_Good.this,
						MyOrderDetailActivity.class);
				intent.putExtra("sn", sn);
				intent.putExtra("from", "PayInfoConfirmationActivity");
				ActivityUtil.startnewActivity(Activity_pay_alipay_Good.this,
						intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
