/*
 * Offers WeChat and Alipay buttons for the first paid option. It writes the fixed price, order
 * type and mode into the shared PayManager singleton and then starts the matching pay activity,
 * which reads those values back. It also handles the base class's dialog buttons.
 */
package com.cc.anjia.Pay.Ecc;

import android.content.Intent;
import android.view.View;

import com.pellevex.anjia.R;
import com.cc.ChinceArea.Activity_ChiockComunity2;
import com.cc.anjia.Pay.BasePayActivity;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ToastUtil;

import network.NetworkUtil;

public class Activity_ConfigurePayParameter extends BasePayActivity {
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	public int getTitleId() {
		return R.string.t305;
	}

	int payMode;
	@Override
	public void onSetViewParameter(View v) {
		findViewById(R.id.pay_w).setOnClickListener(this);
		findViewById(R.id.pay_z).setOnClickListener(this);
	}
    
	Activity_ConfigurePayParameter pendingSelf;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both dialog buttons are ignored while dialogLocked is set; the OK button also opens
		// Activity_ChiockComunity2 and closes this screen.
		case R.id.dialog_super_off:
			if(!dialogLocked){
				this.dismissDialog();
			}
			break;
		case R.id.dialog_super_ok:
			if(!dialogLocked){
				this.dismissDialog();
				Intent i = new Intent(this, Activity_ChiockComunity2.class);
				startActivity(i);
				finish();
			}
			break;
		default:
			
			// Any other clicked view needs a connection first; offline it shows t364 and nothing
			// is written to PayManager.
			if(!NetworkUtil.isConnected()){
				ToastUtil.show(R.string.t364);
				return ;
			}
			
			// payMode must be stored before startSelectedPayActivity, which reads it to choose the
			// target.
			payMode = v.getId();
			//设置价格参数
			PayManager.getInstance().setPrice("350");
			PayManager.getInstance().setOrderType(1);
			PayManager.getInstance().setEccMode(1);
			startSelectedPayActivity();
			break;
		}
	}

	/**
	 * Views other than pay_z and pay_w start nothing.
	 */
	void startSelectedPayActivity() {
		switch (payMode) {
		case R.id.pay_z:
			startActivity(new Intent(Activity_ConfigurePayParameter.this, Activity_pay_alipay_ECC.class));
			break;
			
		case R.id.pay_w:
			startActivity(new Intent(Activity_ConfigurePayParameter.this, Activity_Pay_weixin_ECC.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
	   super.onDestroy();
	   pendingSelf=null;
  }
	 
}
