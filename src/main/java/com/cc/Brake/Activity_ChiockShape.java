/*
 * Calibrates a shake threshold from the accelerometer. While open it stops Service_Shape and
 * listens at game rate, taking x-axis readings in pairs and showing the largest pair difference
 * below 18 seen so far. The button saves the shown text through AppState.setThreshold and
 * finishes; onDestroy unregisters the listener and starts Service_Shape again.
 */
package com.cc.Brake;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseActivity;
import com.pellevex.anjia.util.ToastUtils;

public class Activity_ChiockShape extends BaseActivity implements SensorEventListener{

	
	TextView shapeText;
	
	/**
	 * Two slots for the truncated readings of a pair; null marks an empty slot.
	 */
	Integer [] shapeReadings = new Integer[2];
	
	/**
	 * Largest accepted difference so far; it only grows.
	 */
	int maxShapeDiff = 0;
	
	SensorManager sensorManager;
	
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View v) {
		
		
	}

	@Override
	public void onClick(View v) {
	
		switch(v.getId()){
		case R.id.button:
			AppState.getInstance().setThreshold(shapeText.getText().toString());
			ToastUtils.showToast(getString(R.string.t345));
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stopService(new Intent(Activity_ChiockShape.this,Service_Shape.class));//服务停止
		setContentLayout(R.layout.activity_chiockshape);
		setTitle(R.string.t246);
		shapeText=(TextView) findViewById(R.id.text);
		findViewById(R.id.button).setOnClickListener(this);
		
		sensorManager=(SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_GAME);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {	
		// The x value is truncated to int, so 9.8 becomes 9.
		int shape = (int) event.values[0];
		System.out.println(shape);
		
		// The first two events fill the slots; the third only computes their difference and clears
		// both, so its own reading is dropped. Example: 3 then -7 gives a difference of 10, shown
		// if it exceeds the current maximum and is below 18.
		if(shapeReadings[0]==null){
			shapeReadings[0]=shape;
		}else if(shapeReadings[1]==null){
			shapeReadings[1]=Integer.valueOf(shape);
		}else{
			int diff=shapeReadings[0].intValue()-shapeReadings[1].intValue();
			if(diff<0)diff*=-1;
			shapeReadings[0]=shapeReadings[1]=null;
			if(!(diff>this.maxShapeDiff&&diff<18))return;
			this.maxShapeDiff=diff;
			shapeText.setText(String.valueOf(maxShapeDiff));
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			sensorManager.unregisterListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startService(new Intent(Activity_ChiockShape.this,Service_Shape.class));//服务重新启动
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
