/*
 * Starts shake detection. It creates the service's sensor listener, registers it for the default
 * accelerometer at game rate, and then sets listening.
 */
package com.cc.anjia.PublicClass;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 开始监听加速度传感器（摇一摇），读数交给 Service_Shape.onReading。
 */
class RegisterSensorTask implements Runnable {

	final Service_Shape service;

	RegisterSensorTask(Service_Shape service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The listening flag makes a repeated run do nothing; a second registration would deliver
		// each reading twice.
		if (service.listening)
			return;
		service.sensorListener = service.createSensorListener();
		service.sensorManager.registerListener(service.sensorListener,
				service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		service.listening = true;
	}
}
