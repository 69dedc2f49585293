/*
 * Sets up the third option, which offers only WeChat: it highlights part of its description. On
 * click it writes price "350", order type 1 and mode 3 into PayManager and hands off to the base
 * class's startPay.
 */
package com.cc.anjia.Pay.Ecc;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.Pay.BasePayActivity;
import com.cc.anjia.Pay.PayManager;
import com.cc.anjia.PublicClass.ToastUtil;

import network.NetworkUtil;

public class Activity_ConfigurePayParameter3 extends BasePayActivity {
	@Override
	public int getLayoutId() {
		return R.layout.activity_pay;
	}

	@Override
	public int getTitleId() {
		return R.string.activity_openbreak_day;
	}

	@Override
	public void onSetViewParameter(View v) {
		findViewById(R.id.pay_w).setOnClickListener(this);
		// The Alipay button is hidden, so pay_w is the only pay choice.
		findViewById(R.id.pay_z).setVisibility(View.GONE);
		TextView text = (TextView)findViewById(R.id.context);
		text.setText(R.string.openbreake_day);
		// Characters 96 to 108 of the openbreake_day text get a 15 dp size and blue colour. The
		// text must be at least 109 characters long, or setSpan throws.
		Spannable spans = new SpannableStringBuilder(text.getText().toString());
		spans.setSpan(new AbsoluteSizeSpan(Activity_Ecc_PayChoiceMode.dpToPx(Activity_ConfigurePayParameter3.this, 15)), 96, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spans.setSpan(new ForegroundColorSpan(Color.BLUE), 96, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(spans);
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees the click first, then pay_w is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_w:
			if(!NetworkUtil.isConnected()){
				ToastUtil.show(R.string.not_interent);
				break;
			}
			//设置价格参数
			PayManager.getInstance().setPrice("350");
			PayManager.getInstance().setOrderType(1);
			PayManager.getInstance().setEccMode(3);
			startPay();
			break;
		}
	}
}
