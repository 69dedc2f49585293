/*
 * Payment-method picker: inflates pay_view, never lets check_weixin and check_ailpay both stay
 * unticked, and reports each change to the registered listener as MODE_WEIXIN or MODE_AILPAY.
 * Tapping the pay_w or pay_z rows ticks the matching box through that same path. The host reads
 * the choice with isChioceWeiXin.
 */
package com.pellevex.anjia.my.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;

public class CheckView extends LinearLayout {
	public final static byte MODE_WEIXIN = 1;
	public final static byte MODE_AILPAY = 2;
	OnOnClickPayButtonListener mOnOnClickPayButtonListener;
	CheckBox check_ailpay;
	CheckBox check_weixin;

	public interface OnOnClickPayButtonListener {
		/**
		 * 支付方式
		 * @param model
		 */
		void onClick(byte model);

		public final static byte MODE_WEIXIN = 1;
		public final static byte MODE_AILPAY = 2;
	}

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a non-null root, inflate attaches pay_view to that RelativeLayout and returns it,
		// so the wrapper is what gets added here.
		View view = View.inflate(context, R.layout.pay_view,
				new RelativeLayout(context));
		this.addView(view);

		CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Example: tapping the ticked check_weixin unticks it, the else branch re-ticks
				// it, and the listener hears MODE_WEIXIN twice.
				switch (buttonView.getId()) {
				case R.id.check_ailpay:
					if (isChecked) {
						check_weixin.setChecked(false);
					} else {
						if (!check_weixin.isChecked()) {
							check_ailpay.setChecked(true);
						}
					}
					// No null check here, so set the listener before any box changes. Ticking
					// ailpay first reports MODE_WEIXIN from the nested change, then MODE_AILPAY
					// here.
					mOnOnClickPayButtonListener.onClick(MODE_AILPAY);
					break;

				case R.id.check_weixin:
					if (isChecked) {
						check_ailpay.setChecked(false);
					} else {
						if (!check_ailpay.isChecked()) {
							check_weixin.setChecked(true);
						}
					}
					mOnOnClickPayButtonListener.onClick(MODE_WEIXIN);
					break;
				}
			}
		};
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.pay_w:
					check_weixin.setChecked(true);
					break;

				case R.id.pay_z:
					check_ailpay.setChecked(true);
					break;
				case R.id.pay:
					break;
				}
			}
		};

		check_ailpay = (CheckBox) findViewById(R.id.check_ailpay);
		check_weixin = (CheckBox) findViewById(R.id.check_weixin);
		// Runs before the listeners are attached, so this default does not call the pay listener.
		check_weixin.setChecked(true);
		// 监听器
		check_ailpay.setOnCheckedChangeListener(onCheckedChangeListener);
		check_weixin.setOnCheckedChangeListener(onCheckedChangeListener);
		// 相应点击
		findViewById(R.id.pay_z).setOnClickListener(onClickListener);
		findViewById(R.id.pay_w).setOnClickListener(onClickListener);

		findViewById(R.id.pay).setOnClickListener(onClickListener);
	}

	public void setOnOnClickPayButtonListener(
			OnOnClickPayButtonListener onOnClickPayButtonListener) {
		this.mOnOnClickPayButtonListener = onOnClickPayButtonListener;
	}

	/**
	 * Example: "12.5" displays as "12.5元".
	 */
	public void setMoney(String s) {
		((TextView) findViewById(R.id.money)).setText(s + "元");
	}

	public boolean isChioceWeiXin() {
		return check_weixin.isChecked();
	}

	/**
	 * Box states stay as they are, so isChioceWeiXin still reports the earlier choice.
	 */
	public void hideAilpay() {
		findViewById(R.id.pay_z).setVisibility(GONE);
	}

	// 需要权限android.Manifest.permission.ACCESS_NETWORK_STATE
	public static boolean isHaveInternetConn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network gives null info and so false.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

}
