/*
 * Builds a scrolling list of paid options, each inflated from item_ecc_mode and followed by a
 * divider. Each option's view id comes from its PayModeInfo, and onClick uses that id to open one
 * of the three Activity_ConfigurePayParameter screens. The third option is added only before a
 * fixed calendar cutoff, and only that option gets highlighted text. dpToPx is also used by
 * Activity_ConfigurePayParameter3.
 */
package com.cc.anjia.Pay.Ecc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.Pay.BasePayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_Ecc_PayChoiceMode extends BasePayActivity {

	@Override
	public int getLayoutId() {
		return R.layout.scrollview_layout;
	}

	@Override
	public int getTitleId() {
		return R.string.t374;
	}

	/**
	 * Fills title, text and icon from info, then sets the view's id to info.viewId so onClick can
	 * tell the options apart. When isHighLight is set, characters 28 to 40 of the text get 15 dp
	 * size and blue colour, so the text must be at least 41 characters long.
	 */
	View createModeView(PayModeInfo info,boolean isHighLight){
		// inflate with a non-null root attaches the item to that new RelativeLayout and returns
		// the wrapper, so the id and click listener land on the wrapper.
		View v = getLayoutInflater().inflate(R.layout.item_ecc_mode, new RelativeLayout(this));
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText(info.title);
		TextView text = (TextView)v.findViewById(R.id.text);
		text.setText(info.text);
		ImageView image = (ImageView)v.findViewById(R.id.image);
		image.setBackgroundResource(info.iconResId);
		if(isHighLight){
			Spannable spans = new SpannableString(text.getText());
			spans.setSpan(new AbsoluteSizeSpan(dpToPx(Activity_Ecc_PayChoiceMode.this, 15)), 28, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spans.setSpan(new ForegroundColorSpan(Color.BLUE), 28, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setText(spans);
		}
		v.setId(info.viewId);
		v.setOnClickListener(Activity_Ecc_PayChoiceMode.this);
		return v;
	}
	/**
	 * Uses scaledDensity and rounds half up: 15 dp at 2.0 gives 30.5, truncated to 30, and at 1.5
	 * gives 23.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (dp * scale + 0.5f);
	}
	@Override
	public void onSetViewParameter(View v) {
	
		
		// Each option is followed by an inflated lin divider in the same container.
		ViewGroup sl = (ViewGroup)findViewById(R.id.scrollViewLayout);
		
		v = createModeView(new PayModeInfo(this,R.drawable.ecc_pay_2, 1,"微信/支付宝在线支付350",
				"终身APP应用会员资格，享受VIP服务；\n购买车辆商业保险享受折上折；\n赠送价值360元人民币的消费券，可抵停车/物业费，购买产品和服务时可抵扣。"), false);
        sl.addView(v);
        sl.addView(getLayoutInflater().inflate(R.layout.lin, new RelativeLayout(this)));
        
		v = createModeView(new PayModeInfo(this,R.drawable.ecc_pay_3, 2,"免费获取智能门锁",
				"微信/支付宝在线支付3996元，示例公司分48期每月返还95元，总计4560元到用户账户；\n终身APP应用会员资格，享受VIP服务；\n" +
				"购买车辆商业保险享受折上折；\n赠送价值360元人民币的消费券，可抵停车/物业费，购买产品和服务时可抵扣。"), false);
		sl.addView(v);
		sl.addView(getLayoutInflater().inflate(R.layout.lin, new RelativeLayout(this)));
		// Today's date formatted as yyyyMMdd is an 8-digit number, so the numeric comparison
		// orders dates correctly; on or after the cutoff the third option and its divider are not
		// added.
		if(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()))<20151230){
			v = createModeView(new PayModeInfo(this,R.drawable.ecc_pay_4, 3,"微信支付350元,领取350元微信红包",
					"免费开启智慧平台VIP服务\n" +
					"购买车辆商业保险享受折上折\n" +
					"关注\"示例联盟\"微信公众号，领取350元微信红包"),true);
	        sl.addView(v);
	        sl.addView(getLayoutInflater().inflate(R.layout.lin, new RelativeLayout(this)));
		}
   }

	@Override
	public void onClick(View v) {
		// The cases match the viewId values set by createModeView; any other id does nothing.
		switch (v.getId()) {
		case 1:
			startActivity(new Intent(this, Activity_ConfigurePayParameter.class));
			break;
		case 2:
			startActivity(new Intent(this, Activity_ConfigurePayParameter2.class));
			break;
		case 3:
			startActivity(new Intent(this, Activity_ConfigurePayParameter3.class));
			break;
		}
	}
   
}
