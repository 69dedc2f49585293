/*
 * Lets the user pick a date and, on confirm, converts it to the last millisecond of that day
 * before acting on Activity_OutHePhone.mode. startDate and endDate both begin as today in
 * year-month-day form. In mode 0 the chosen car's plate and that time go to the QR screen as
 * "plate#millis". In mode 1 only a toast with the phone number is shown.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber.Activity_OutHePhone;
import com.cc.Brake.BrakeInfo;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择开始、结束日期
 */
public class Activty_ChoickStartEndTime extends BaseActivity {
	@Override
	public int getLayoutResId() {
		return R.layout.activity_choickstartendtime;
	}

	@Override
	public int getTitleResId() {
		return R.string.t448;
	}

	DatePicker datePicker;

	@Override
	public void onSetViewParameter(View v) {
		this.findViewById(R.id.leftLayout).setOnClickListener(this);
		((TextView) this.getTitleBar().findViewById(R.id.title1))
				.setText(R.string.confirm);// 确定
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, hence the +1. The parts are not zero-padded, and the
		// "yyyy-MM-dd" parse in onClick still accepts them.
		endDate = startDate = (new StringBuilder(String.valueOf(year)))
				.append("-").append(month + 1).append("-").append(day)
				.toString();// "年月日"
		datePicker.init(year, month, day, new DateChangeListener(this));
	}

	String startDate, endDate;

	@Override
	public void onClick(View v) {
		SimpleDateFormat s = null;
		Date start = null, end = null;
		switch (v.getId()) {
		case R.id.leftLayout:
			// 获取时间日期
			s = new SimpleDateFormat("yyyy-MM-dd");
			try {
				start = s.parse(startDate);
				end = s.parse(endDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (start == null) {
				ToastUtil.show(R.string.t449);
				finish();
				return;
			}
			// If the start is earlier than endDate, a message is shown and the screen stays open.
			if (start.getTime() < end.getTime()) {
				ToastUtil.show(R.string.chioce_time_not_less_than_systme_time);
				return;
			}
			// 所选日期当天结束的毫秒数
			long 当天结束的毫秒 = start.getTime() - 1 + 86400000L;
			switch (Activity_OutHePhone.mode) {
			case 0:
				// 由当前车辆和时间范围生成授权码
				this.startActivity(new Intent(this,
						Activity_ShowSutbQrCode.class).putExtra(
						"extra",
						((BrakeInfo) this.getIntent().getSerializableExtra(
								"extra")).getCarNumber()
								+ "#" + 当天结束的毫秒));// 当天结束的毫秒数
				this.finish();
				break;
			case 1:
				// "主动授权给他" + mobile
				ToastUtil.show("主动授权给他"
						+ this.getIntent().getStringExtra(
								new Activity_OutHePhone().phoneExtraKey));
				break;
			}
			break;
		}
	}
}
