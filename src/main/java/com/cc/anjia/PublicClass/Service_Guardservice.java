/*
 * Long-running background service that, on creation, registers a receiver for Bluetooth and Wi-Fi
 * state broadcasts, registers with AppState and holds a partial wake lock. GuardHandler and
 * GuardStateReceiver are each given this instance. When destroyed, it asks for its own restart,
 * then unregisters the receiver and releases the wake lock.
 */
package com.cc.anjia.PublicClass;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.cc.base.BaseService;
import com.cc.Brake.AppState;
import com.pellevex.anjia.temp.ConnService.Service_BLE_OperationBrake;
import com.pellevex.anjia.temp.Mark_Bit;
import com.pellevex.anjia.temp.Service_SearchBrake;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Service_Guardservice extends BaseService {

	String tag;
	PowerManager.WakeLock wakeLock;
	
	boolean running = false,
			receiverRegistered = false;
	
	Handler handler = new GuardHandler(this);
	
	BroadcastReceiver stateReceiver = new GuardStateReceiver(this);
	
	/**
	 * The search and operation services are stopped only in BLE mode; in Wi-Fi mode nothing is
	 * stopped.
	 */
	void stopSearchServices(){
		
		if(Mark_Bit.getObject().isSupport()){
			stopService(new Intent(this,Service_SearchBrake.class));
			stopService(new Intent(this,Service_BLE_OperationBrake.class));
		}
	}
	
	void startShapeService(){
		Intent shape = new Intent(this,Service_Shape.class);
		startService(shape);
	}
	
	/**
	 * A partial wake lock keeps the CPU running with the screen off until onDestroy releases it;
	 * its tag is this class's canonical name.
	 */
	void acquireWakeLock(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());  
		wakeLock.acquire(); 
	}
	
	void registerStateReceiver(){
		
		switch(1){
		case 1:
			try {
				Class serviceManagerClazz = Class.forName("android.os.ServiceManager");  
				Method method = serviceManagerClazz.getMethod("getService", String.class);  
				try {
					IBinder binder = (IBinder) method.invoke(null,"phone"); 
					break;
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
			
		}
		
		IntentFilter filter = new IntentFilter();
		// Bluetooth state, the reconnect action and the end of the barrier search are only listened
		// for in BLE mode. Wi-Fi state changes are always received.
		if(Mark_Bit.getObject().isSupport()){
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction("com.cc.anjia.PublicClass.Service_Guardservice.Broad_ReBLE_OpenConnService");
			filter.addAction(Service_SearchBrake.BROAD_TIME);
		}
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(stateReceiver, filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// The flag makes sure the receiver is registered once and tells onDestroy whether it must
		// be unregistered.
		if(!receiverRegistered){
			registerStateReceiver();
			receiverRegistered = true;
		}
		AppState.register(this);
		
		acquireWakeLock();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent,START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requesting a start from onDestroy brings the service back after it is stopped.
		startService(new Intent(this,Service_Guardservice.class));
		if(receiverRegistered)
			unregisterReceiver(stateReceiver);
		if(wakeLock!=null){
			wakeLock.release();
		}
	}
}
