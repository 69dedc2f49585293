/*
 * Sets up the second paid option: it swaps in its own image and text, then writes price "3996",
 * order type 1 and mode 2 into PayManager before it opens the chosen Alipay or WeChat pay
 * activity.
 */
package com.cc.anjia.Pay.Ecc;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.Pay.BasePayActivity;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ToastUtil;

import network.NetworkUtil;

public class Activity_ConfigurePayParameter2 extends BasePayActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	public int getTitleId() {
		return R.string.t478;
	}

	@Override
	public void onSetViewParameter(View v) {
		findViewById(R.id.pay_w).setOnClickListener(this);
		findViewById(R.id.pay_z).setOnClickListener(this);
		ImageView image = (ImageView)findViewById(R.id.image);
		image.setImageResource(R.drawable.bit_hmen_top);
		TextView text = (TextView)findViewById(R.id.context);
		text.setText(R.string.t477);
	}
	
	@Override
	public void onClick(View v) {
		
		// The network check and the PayManager writes run for every click, before the switch, so a
		// click on a view other than the two pay buttons still writes the values.
		if(!NetworkUtil.isConnected()){
			ToastUtil.show(R.string.t364);
			return ;
		}
		
		//设置价格参数
		PayManager.getInstance().setPrice("3996");
		PayManager.getInstance().setOrderType(1);
		PayManager.getInstance().setEccMode(2);
		// pay_z leads to the Alipay activity and pay_w to the WeChat one.
		switch (v.getId()) {
		case R.id.pay_z:
			startActivity(new Intent(Activity_ConfigurePayParameter2.this, Activity_pay_alipay_ECC.class));
			break;
			
		case R.id.pay_w:
			startActivity(new Intent(Activity_ConfigurePayParameter2.this, Activity_Pay_weixin_ECC.class));
			break;
		}
	}
}
