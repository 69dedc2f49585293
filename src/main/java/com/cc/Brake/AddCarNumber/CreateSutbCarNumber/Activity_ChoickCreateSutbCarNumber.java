/*
 * Shows the user's cars that are not authorized cars and forwards the chosen one to the date
 * screen. The phone number from the previous screen is forwarded with it. The next intent is built
 * once. A list tap and the single-car shortcut both attach the BrakeInfo as the serializable
 * "extra" and close this screen.
 */
package com.cc.Brake.AddCarNumber.CreateSutbCarNumber;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber.Activity_OutHePhone;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeInfo;
import com.cc.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择车辆
 */
public class Activity_ChoickCreateSutbCarNumber extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@Override
	public int getLayoutResId() {
		return R.layout.activity_choick_create_sutb_carnumber;
	}

	@Override
	public int getTitleResId() {
		return R.string.t442;
	}

	@Override
	public void onSetViewParameter(View v) {
		this.nextIntent = new Intent(this, Activty_ChoickStartEndTime.class);
		// A throwaway Activity_OutHePhone is created only to read its phoneExtraKey, so the key
		// matches the one the sender used.
		this.nextIntent.putExtra(
				new Activity_OutHePhone().phoneExtraKey,
				this.getIntent().getStringExtra(
						new Activity_OutHePhone().phoneExtraKey));
		this.carList = new ArrayList<BrakeInfo>();
		// Holding the list's monitor keeps code that synchronizes on the same list from changing
		// it mid-loop.
		synchronized (AppState.getInstance().getCarList()) {
			ArrayList<BrakeInfo> list = (ArrayList<BrakeInfo>) AppState.getInstance().getCarList();
			for (BrakeInfo one : list) {
				if (!one.isAuthorizedCar())
					carList.add(one);
			}
		}
		((ListViews) findViewById(R.id.listView)).setItemAdapter(
				new ItemAdapter(this.getLayoutInflater(), carList))
				.setOnItemClickListener(this);
		// With exactly one eligible car it is forwarded at once. With none, the empty list stays
		// on screen.
		if (carList.size() == 1) {
			this.startActivity(nextIntent.putExtra("extra", (Serializable) carList.get(0)));
			this.finish();
		}
	}

	ArrayList carList;
	Intent nextIntent;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.startActivity(nextIntent.putExtra("extra", (Serializable) carList.get(position)));
		this.finish();
	}
}
