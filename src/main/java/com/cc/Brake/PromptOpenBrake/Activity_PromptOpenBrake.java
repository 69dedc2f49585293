/*
 * Shows a prompt that starts with the name passed in the intent, and listens for three broadcast
 * actions through OpenBrakeReceiver. onCreate publishes this activity through the static
 * appContext, which onDestroy clears along with the receiver and timer. onResume restarts a
 * CountdownTask every second, and onStop finishes the activity, so leaving the screen always ends
 * it.
 */
package com.cc.Brake.PromptOpenBrake;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.base.BaseSimpleActivity;

import org.xutils.common.util.LogUtil;

import java.util.Timer;

public class Activity_PromptOpenBrake extends BaseSimpleActivity
{
	TextView promptText;
	Timer timer;
	public static Context appContext;
	OpenBrakeReceiver openBrakeReceiver;
	boolean receiverRegistered = false;

	void closeLater()
	{
		Handler handler = new Handler();
		// The Handler binds to the looper of the calling thread, so CloseTask runs one second
		// later on that same thread.
		handler.postDelayed(new CloseTask(this), 1000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		LogUtil.d("");
		
		IntentFilter filter = new IntentFilter("com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK");
		filter.addAction("com.cc.Brake.OpertionService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY");
		filter.addAction("com.cc.Brake.Activity_PromptOpenBrake.Broad_ColseActivity");
		openBrakeReceiver = new OpenBrakeReceiver(this);
		this.registerReceiver(openBrakeReceiver,filter);
		receiverRegistered = true;
		appContext=this;

		setContentLayout(R.layout.activity_promptopenbrake);
		setTitleResource(R.string.t365);
		promptText = (TextView)findViewById(R.id.text_prompt);
		// The name extra is placed in front of the prompt text already in the layout, on a line of
		// its own.
		promptText.setText(getIntent().getStringExtra("com.cc.anjia.PublicClass.Service_conn.EXTRA_NAME"
				)+ "\n"+promptText.getText());
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		appContext=null;
		if (receiverRegistered && openBrakeReceiver != null)
			unregisterReceiver(openBrakeReceiver);
	
		if (timer != null)
			timer.cancel();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Any earlier timer is cancelled first, so a resume never leaves two countdowns running;
		// the first tick runs at once.
		if (timer != null)
			timer.cancel();
		
		timer = new Timer();
		timer.schedule(new CountdownTask(this), 0, 1000);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
