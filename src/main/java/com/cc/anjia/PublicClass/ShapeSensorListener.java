/*
 * Forwards each accelerometer x reading to the service while it is listening. The reading is cut
 * toward zero, so 9.8 becomes 9 and -3.7 becomes -3; accuracy changes are ignored.
 */
package com.cc.anjia.PublicClass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 把加速度传感器 x 轴的读数交给 Service_Shape（与摇一摇设置界面测量的是同一读数）。
 */
class ShapeSensorListener implements SensorEventListener {

	final Service_Shape service;

	ShapeSensorListener(Service_Shape service) {
		this.service = service;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (service.listening)
			service.onReading((int) event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
