/*
 * Forces a Wi-Fi state change: it registers WifiStateReceiver for Wi-Fi state broadcasts, then
 * turns Wi-Fi off if it is on or on if it is off. startWifiSearch launches Service_WIFI_search2.
 */
package com.cc.anjia.PublicClass;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.cc.base.BaseService;
import com.cc.Brake.OpertionService.Service_WIFI_search2;

public class Service_ReWifiStartSearchBrake extends BaseService{

	WifiManager wifiManager;
	WifiStateReceiver wifiStateReceiver;
	boolean receiverRegistered = false;
	
	void startWifiSearch(){
		Intent ite= new Intent(this,Service_WIFI_search2.class);
		startService(ite);		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Registering before the toggle makes sure the broadcast caused by the toggle is received.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver=new WifiStateReceiver(this), filter);
		receiverRegistered = true;
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);  
		
		if(wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(false);
		}else{
			wifiManager.setWifiEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag keeps unregisterReceiver from running on a receiver that was never registered
		// or is already removed.
		if(receiverRegistered){
			unregisterReceiver(wifiStateReceiver);
			receiverRegistered = false;
		}
	}
}
