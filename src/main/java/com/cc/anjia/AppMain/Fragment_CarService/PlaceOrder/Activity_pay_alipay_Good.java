/*
 * Starts an Alipay payment. onCreate copies the commodity name, description, order number and
 * notify URL from the intent, takes the price from PayManager, and hands the order number and URL
 * to the inherited a. The back key is blocked, so the close button is the way out. It clears the
 * activity stack and opens the order list when r.a() equals "9000", and otherwise opens the
 * order's detail screen.
 */
package com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.smartHome.myOrder.MyOrderActivity;
import com.cc.anjia.AppMain.smartHome.myOrder.MyOrderDetailActivity;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.MyApp;

/**
 * 支付宝支付页面
 **/
public class Activity_pay_alipay_Good extends PayDemoActivity {
	/**
	 * Order id from the intent, used only to open the detail screen after a close whose result is
	 * not "9000".
	 */
	private String orderId;

		   @Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				Intent intent = getIntent();
				
				p=intent.getStringExtra("commodityName");
				q=intent.getStringExtra("commodityInfo");
				String orderSn=intent.getStringExtra("ordersn");
				orderId=intent.getStringExtra("");
				String serverUrl=intent.getStringExtra("notify_url");
				o=PayManager.getInstance().getPrice();
				a(orderSn,serverUrl);	
			  
		   }
		   
		   @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				//禁用返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.colse:
						MyApp instance = MyApp.getInstance();
						//支付成功回到订单列表，否则进入订单详情
						if (TextUtils.equals(r.a(), "9000")) {
							// The stack is cleared in both branches so the newly started screen is
							// the only one left open.
							instance.clearActivityStack();
							Intent intent = new Intent(this, MyOrderActivity.class);
							ActivityStarter.start(this, intent);
						}else {
							instance.clearActivityStack();
							Intent intent = new Intent(this, MyOrderDetailActivity.class);
							intent.putExtra("", orderId);
							intent.putExtra("from", "PayInfoConfirmationActivity");
							ActivityStarter.start(this, intent);
						}
						// Closes this screen after the next one has been started.
						finish();
						break;
	
					default:
						break;
				}
		   
				}

			@Override
			public int getLayoutId() {
				return 0;
			}

			@Override
			public int getExtraLayoutId() {
				return 0;
			}
			@Override
			public void onSetViewParameter(View arg0) {	
			}
}
