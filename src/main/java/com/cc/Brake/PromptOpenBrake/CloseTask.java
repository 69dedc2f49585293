/*
 * Runnable that closes the open-brake prompt by finishing its activity whenever it is run.
 */
package com.cc.Brake.PromptOpenBrake;

/**
 * 关闭开闸提示。
 */
class CloseTask implements Runnable {

	final Activity_PromptOpenBrake activity;

	CloseTask(Activity_PromptOpenBrake activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
