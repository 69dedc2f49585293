/*
 * Shows a date picker that starts on today and, on confirm, passes the chosen day on to the QR
 * screen. The end of that day, in epoch milliseconds, is appended to the incoming car-number extra
 * after a '#' and sent to Activity_ShowSutbQrCode, and this screen then closes. selectedDate is
 * the state shared between initView and onClick.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber.ChiockStartEndTime;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.CreateSutbCarNumber.CreateQR.Activity_ShowSutbQrCode;
import com.cc.base.BaseActivity;
import com.cc.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Activty_ChoickStartEndTime extends BaseActivity {
	private DatePicker datePicker;
	/**
	 * Date as year-month-day with unpadded month and day; the lenient yyyy-MM-dd parser in onClick
	 * still reads it because the fields are split by '-'.
	 */
	String selectedDate;

	@Override
	public final int getTitleResId() {
		return R.string.t448;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_choickstartendtime;
	}

	@Override
	public final void initView(View view) {
		findViewById(R.id.leftLayout).setOnClickListener(this);
		TextView title1 = (TextView) getTitleBar().findViewById(R.id.title1);
		title1.setText(R.string.confirm);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added for the string form.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		selectedDate = year + "-" + month + "-" + day;
		// DatePicker 的月份从 0 开始
		datePicker.init(year, month - 1, day, new DateChangedListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout: {
			SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date endDate = null;
			try {
				endDate = sFormat.parse(selectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A parse failure leaves endDate null: the user gets a toast and the screen closes
			// without opening the QR screen.
			if (endDate == null) {
				ToastUtil.show(R.string.t449);
				finish();
				return;
			}
			// Adds one day minus one millisecond (86,400,000 − 1 = 86,399,999 ms) to local
			// midnight, giving 23:59:59.999 of the chosen day.
			endDate = new Date(endDate.getTime() + 24 * 60 * 60 * 1000 - 1);

			Intent intent = new Intent(this, Activity_ShowSutbQrCode.class);
			// The forwarded value is "<incoming extra>#<end millis>"; the QR screen splits it on
			// '#' and uses both parts.
			intent
					.putExtra(
							"com.cc.Brake.AddCarNumber.CreateSutbCarNumber.EXTRA_CARNUMBER",
							getIntent().getStringExtra("com.cc.Brake.AddCarNumber.CreateSutbCarNumber.EXTRA_CARNUMBER")
									+ "#" + endDate.getTime());

			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}
}
