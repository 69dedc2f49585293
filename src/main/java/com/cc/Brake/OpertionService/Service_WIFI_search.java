package com.cc.Brake.OpertionService;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.cc.Brake.BrakeInfo;
import com.cc.Brake.SsidMatcher;
import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.AppState;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseService2;

import java.util.List;
import java.util.Timer;

public class Service_WIFI_search extends BaseService2
{
	WifiManager wifiManager;
	boolean wifiWasEnabled = false;
	boolean openingWifi = false;
	boolean running = true;
	List brakes;
	Timer timer;
	int retryCount;
	WifiStateReceiver wifiStateReceiver;
	
	void startSearch()
	{
		log("start Search!");
		
		// remember the current network so it can be restored later
		if (AppState.getInstance().savedNetworkId == -1)
			AppState.getInstance().savedNetworkId = wifiManager.getConnectionInfo().getNetworkId();
		
		wifiManager.disconnect();
		new WifiScanTask(this);
	}
	
	public boolean connectToBrake(List results)
	{
		for (ScanResult r : (List<ScanResult>)results)
		{
			log("####->"+r.SSID);
			
			if (r == null || r.SSID == null || r.SSID.length() < 9)
				continue;

			log("find->"+r.SSID);
			// characters 3..8 of the SSID identify the brake
			String ssid = r.SSID.substring(3, 9);
			
			for (Object item : brakeInfoList)
			{
				BrakeInfo brake = (BrakeInfo)item;
				String bn = SsidMatcher.normalize(brake.getName());
				if (SsidMatcher.matchCount(ssid, bn) >= 4)
				{
					log("####startConn to->"+r.SSID);
					
					Service_WIFI_search2.targetSsid = r.SSID;
					Service_WIFI_search2.targetBrake = brake;
					startService(new Intent(this, Service_OpenWifiBrake.class));
					stopSelf();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		if (AppPrefs.getInstance().isEnabled() == false)
			stopSelf();
		else
		{
			wifiManager = AppState.getInstance().getWifiManager();
	
			if (wifiManager.isWifiEnabled())
			{
				log("state is Enable");
				wifiWasEnabled = true;
				startSearch();
			}
			else
			{
				log("state is Disable");
				log("open Wifi ing...");
				openingWifi = true;
				AppState.getInstance().wifiOpenedByApp = true;
				IntentFilter filter = new IntentFilter();
				filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				wifiStateReceiver = new WifiStateReceiver(this);
				registerReceiver(wifiStateReceiver, filter);
				wifiManager.setWifiEnabled(true);
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		running = false;
		
		if (AppState.foundSsids.size() <= 0)
		{
			AppState.getInstance().restoreNetwork();
			OperationManager.reset();
		}
		if (retryCount <= 0)
		{
			startService(new Intent(this, Service_Shape.class));
			Intent errIntent = new Intent("com.cc.Brake.ERR");
			sendBroadcast(errIntent);
		}
		
		if (openingWifi)
			unregisterReceiver(wifiStateReceiver);
		
		if (timer != null)
			timer.cancel();
	}
}
