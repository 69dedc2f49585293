/*
 * Splash entry screen: a repeat launcher start inside an already running task finishes at once.
 * Otherwise it shows the splash layout, runs the optional startup helper and the app-wide
 * initializers, starts Service_Guardservice, and hands control to LogoJumpTask 500 ms later.
 */
package com.cc.anjia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.anjia.DoorLocks.AppDataManager;
import com.cc.anjia.PublicClass.AppInitializer;
import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.Service_Guardservice;
import com.cc.anjia.PublicClass.StartupHelper;

public class Activity_Logo extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launcher MAIN intent that arrives when this activity is not the task root means the
		// task already exists, so finishing here skips a second round of initialization.
		if (!this.isTaskRoot()) {
			final Intent intent=getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo_cc);
		try {
			// Blocks the UI thread for 100 ms before initialization begins.
			Thread.sleep(100);//延迟100毫秒
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if(AppPrefs.getInstance().isEnabled()){
			StartupHelper.start();
		}
		AppState.getInstance();
		AppDataManager.init();
		startService(new Intent(this,Service_Guardservice.class));
		AppInitializer.init();
		new Handler().postDelayed(new LogoJumpTask(this), 500);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		//竖屏并不是反向的
	}
	
}
