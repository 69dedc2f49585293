/*
 * Timer task that counts down on each run and, on the third run, cancels itself and sends the
 * open-brake request broadcast from the prompt activity's context.
 */
package com.cc.Brake.PromptOpenBrake;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 开闸提示的倒计时：SECONDS 秒后通知开闸服务发出开闸命令（界面离开则随界面取消）。
 */
class CountdownTask extends TimerTask {

	static final int SECONDS = 3;

	final Activity_PromptOpenBrake activity;
	int left = SECONDS;

	CountdownTask(Activity_PromptOpenBrake activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// left goes 3, 2, 1, 0, so the pre-decrement reaches 0 on the third run. cancel stops any
		// later runs, so the broadcast goes out once.
		if (--left <= 0) {
			cancel();
			activity.sendBroadcast(new Intent("com.cc.Brake.Activity_PromptOpenBrake.Broad_ActivityOpenOk"));
		}
	}
}
