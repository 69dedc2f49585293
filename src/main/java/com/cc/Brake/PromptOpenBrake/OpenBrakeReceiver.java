/*
 * Receiver owned by the prompt activity. An open-success broadcast stops the countdown timer,
 * shows the opened text and schedules a delayed close. Any other action it is registered for
 * closes the prompt at once.
 */
package com.cc.Brake.PromptOpenBrake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevex.anjia.R;

/**
 * 开闸成功：提示中显示成功，稍后关闭；开闸结束或要求关闭时立即关闭。
 */
class OpenBrakeReceiver extends BroadcastReceiver {

	final Activity_PromptOpenBrake activity;

	OpenBrakeReceiver(Activity_PromptOpenBrake activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK".equals(intent.getAction())) {
			if (activity.timer != null)
				activity.timer.cancel();
			activity.promptText.setText(R.string.cc_brake_opened);
			activity.closeLater();
		} else {
			activity.finish();
		}
	}
}
