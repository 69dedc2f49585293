/*
 * Plays a raw sound resource once without blocking. MediaPlayer.create returns null when the
 * resource cannot be prepared, and then nothing plays.
 */
package com.cc.anjia.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音（如开闸成功），播完释放。
 */
public class ActivityTransition {

	public static void start(Context context, int rawId) {
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// No other reference to the player is kept, so releasing it here is what frees the
				// native player.
				mp.release();
			}
		});
		player.start();
	}
}
