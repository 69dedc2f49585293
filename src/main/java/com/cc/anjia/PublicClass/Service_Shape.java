/*
 * Watches a sensor and, when two buffered readings differ by more than the threshold from
 * AppState, starts a barrier search and stops itself. Every start sends a broadcast to close a
 * prompt activity and stops Service_SeekSceEen. Only the first start reads the threshold, gets the
 * SensorManager and posts RegisterSensorTask two seconds later. onReading takes the readings.
 */
package com.cc.anjia.PublicClass;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.cc.base.BaseService;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeRepository;
import com.cc.Brake.OpertionService.Service_WIFI_search2;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.Service_SeekSceEen;
import com.pellevex.anjia.temp.Mark_Bit;
import com.pellevex.anjia.temp.Service_SearchBrake;
import com.pellevex.anjia.util.WiFiManager;

public class Service_Shape extends BaseService{

	/**
	 * Cleared once a search starts; while it is still set, onDestroy sends the BROAD_KILLHLEP
	 * broadcast.
	 */
	boolean shapeActive = true;
	boolean initialized = false;
	
	SensorManager sensorManager;
	SensorEventListener sensorListener;
	/**
	 * Holds up to two readings, with null marking an empty slot.
	 */
	Integer[] samples = new Integer[2];
	boolean listening = false;
	int threshold;

	protected void registerSensor(){	
		log("re SmListener Ok!~");
		Handler handler = new Handler();
		RegisterSensorTask task = new RegisterSensorTask(this);
		handler.postDelayed(task, 2000);
	}
	
	/**
	 * Readings are taken in groups of three: the first two fill the slots, and the third compares
	 * them, empties both and is itself dropped. For example, 100 then 40 with a threshold of 50
	 * gives |100 - 40| = 60 > 50, so the search starts and the listener is removed. The threshold
	 * is re-read from AppState on every reading.
	 */
	public void onReading(int lux){
		
		threshold = AppState.get().threshold;
		if(samples[0]==null){
			samples[0] = lux;
		}else if(samples[1] == null){
			samples[1] = lux;
		}else{
			int result = samples[0]-samples[1];
			if (result<0) {
				result = -1*result;
			}
			samples[1] = null;
			samples[0] = null;
			if(result>threshold){
				startSearch();
				sensorManager.unregisterListener(sensorListener);
				listening = false;
			}
		}
	}
	
	SensorEventListener createSensorListener(){
		ShapeSensorListener sensorListener = new ShapeSensorListener(this);
		return sensorListener;
	}
	
	/**
	 * In BLE mode the search service gets the first plate that reports open, and none is started
	 * if no plate is open; otherwise the Wi-Fi search starts in open-barrier mode.
	 */
	protected void startSearch() {
		shapeActive = false;
		if(Mark_Bit.getObject().isSupport()){
			// 蓝牙搜索一次找一辆车的道闸：取第一个处于开闸状态的车牌
			for (LicensePlateDto car : BrakeRepository.getInstance().getBrakes()) {
				if (car.isOpen()) {
					startService(new Intent(this,Service_SearchBrake.class).putExtra("CAROBJECT_1", car));
					break;
				}
			}
			stopSelf();
		}else{
			WiFiManager.Mode = WiFiManager.Mode_OpenBrak;
			Intent ite = new Intent(this,Service_WIFI_search2.class);
			startService(ite);
		}
		stopSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(shapeActive){
			log("@@@KillHlep@@@@");
			sendBroadcast(new Intent("com.cc.anjia.PublicClass.Service_Shape.BROAD_KILLHLEP"));
		}
		if(listening){
			sensorManager.unregisterListener(sensorListener);
			listening = false;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		sendBroadcast(new Intent("com.cc.Brake.Activity_PromptOpenBrake.Broad_ColseActivity"));
		Intent ite1 = new Intent(this,Service_SeekSceEen.class);
		stopService(ite1);
		// Later starts skip this setup, so the listener is not registered twice.
		if(!initialized){
			threshold = AppState.get().threshold;
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			registerSensor();
			initialized = true;
		}
	}
}
