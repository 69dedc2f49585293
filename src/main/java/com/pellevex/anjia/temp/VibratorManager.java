/*
 * Keeps one shared instance holding the system Vibrator service; only the context passed to the
 * first getObject call is used for the lookup.
 */
package com.pellevex.anjia.temp;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {
	private Vibrator vibrator;
	private static VibratorManager instance;
	/**
	 * 返回本应用的 VibratorManager
	 */
	public static VibratorManager getObject(Context context) {
		if (instance == null)
			synchronized (VibratorManager.class) {
				instance = new VibratorManager();
				instance.init(context);
			}
		return instance;
	}

	void init(Context context) {
		vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public Vibrator getVb(){
		return vibrator;
	}
}
