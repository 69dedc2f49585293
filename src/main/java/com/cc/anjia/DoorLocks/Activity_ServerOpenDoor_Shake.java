/*
 * Waits for a shake to open a door. onCreate picks a shake threshold from the intent, then
 * registers an accelerometer listener and a broadcast receiver for two actions. Both are built
 * with this activity. While the screen exists, the static activeContext points to it. onDestroy
 * unregisters the sensor listener and clears that pointer.
 */
package com.cc.anjia.DoorLocks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.b.BaseSimpleActivity;
import com.cc.a.BaseBleService;
import com.cc.anjia.PublicClass.MyApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Activity_ServerOpenDoor_Shake extends BaseSimpleActivity {
	public static Context activeContext;
	boolean active=true;
	
	TextView infoText;
	SensorManager sensorManager;//传感器管理者
	Vibrator vibrator;
	int shakeLevel;
	
	/**
	 * Built at field initialisation with this activity, and later registered and unregistered with
	 * the sensor manager.
	 */
	SensorEventListener shakeListener=new	ShakeSensorListener(this);
	void registerReceivers() {
		// looks up the phone service binder; the result is not used
		try {
			Method getService=Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			try {
				IBinder binder=(IBinder) getService.invoke(null, "phone");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		IntentFilter intentFilter;
		intentFilter=new IntentFilter();
		intentFilter.addAction("com.cc.anjia.myControl.My_Style_Box_to_unlockDoor.vfResult");
		intentFilter.addAction("com.cc.anjia.DoorLocks.Activity_ServerOpenDoor_Shake_Borad_conn_OK");
		// The receiver listens for the two custom actions added above.
		registerReceiver(new ShakeBroadcastReceiver(this), intentFilter);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else in onCreate and cleared in onDestroy, so it is non-null only
		// while this screen exists.
		activeContext= this;
		setContentLayout(R.layout.activity_shcke_opendoorlocks);
		setTitleRes(R.string.t59);
		
		infoText=(TextView) findViewById(R.id.activity_shcke_opendoorlocks_text);
		
		// When extra "x" is present, the BLE service is started and a fixed threshold of 15 is
		// used, whatever the other extras hold.
		if (getIntent().getStringExtra("x")!=null) {
			startService(new Intent(this, BaseBleService.class));
			infoText.setText(MyApp.getResString(R.string.dialog_t1));
			shakeLevel=15;
		}else {
			infoText.setText(infoText.getText().toString()+"("
					+getIntent().getStringExtra("com.cc.anjia.Service_OpenDoor_intent_doorname")+")");
			
			// The extra must be present here, because a switch on a null String throws. It maps
			// "0" to 10, "1" to 15 and "2" to 19. Any other value leaves shakeLevel at its default
			// of 0.
			switch (getIntent().getStringExtra("com.cc.anjia.Service_OpenDoor_shape_valuse")) {
			case "0":
				shakeLevel=10;
				break;
			case "1":
				shakeLevel=15;
				break;
			case "2":
				shakeLevel=19;
				break;
			}
		}
		sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		registerReceivers();
		//NORMAL
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(shakeListener);
		activeContext=null;
	}
}
