/*
 * Looks for a Wi-Fi hotspot whose SSID matches one of the user's brakes and hands the match on.
 * onCreate either searches at once when Wi-Fi is on, or turns Wi-Fi on and waits for
 * WifiStateReceiver. WifiScanTask passes scan results to connectToBrake. A match goes to
 * Service_OpenWifiBrake through static fields of Service_WIFI_search2, and onDestroy undoes the
 * network changes or reports failure.
 */
package com.cc.Brake.OpertionService;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseService2;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.Brake_Data_Handler;
import com.pellevex.anjia.util.WiFiManager;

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
		if (WiFiManager.getObject().userWifiId == -1)
			WiFiManager.getObject().userWifiId = wifiManager.getConnectionInfo().getNetworkId();
		
		// The network id above is saved only while it still holds -1, so a repeated search keeps
		// the user's original network. Disconnecting then drops that network before the scan
		// starts.
		wifiManager.disconnect();
		new WifiScanTask(this);
	}
	
	public boolean connectToBrake(List results)
	{
		for (ScanResult r : (List<ScanResult>)results)
		{
			log("####->"+r.SSID);
			
			// Skipping SSIDs shorter than 9 characters keeps substring(3, 9) below in range; any
			// longer SSID yields a 6-character key.
			if (r == null || r.SSID == null || r.SSID.length() < 9)
				continue;

			log("find->"+r.SSID);
			// characters 3..8 of the SSID identify the brake
			String ssid = r.SSID.substring(3, 9);
			
			for (Object item : brakeInfoList)
			{
				LicensePlateDto brake = (LicensePlateDto)item;
				String bn = Brake_Data_Handler.getBluetoothDeviceName(brake.getLicensePlateNumber());
				// A brake matches when getSemblance scores the key against the brake's Bluetooth
				// name at 4 or more, and the first match in scan order wins.
				if (Brake_Data_Handler.getSemblance(ssid, bn) >= 4)
				{
					log("####startConn to->"+r.SSID);
					
					// These static fields are set before startService, so the service started next
					// can read the chosen SSID and brake.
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
		
		if (Constant.isLogin == false)
			stopSelf();
		else
		{
			wifiManager = WiFiManager.getObject().getWm();
	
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
				WiFiManager.getObject().isMyOpenWifi = true;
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
		
		// With no brake hotspot collected, the user's own network is reconnected and
		// OperationManager reset. A retryCount of zero or less also starts Service_Shape and
		// broadcasts the error action.
		if (WiFiManager.FinaWiFiName.size() <= 0)
		{
			WiFiManager.getObject().connUserWifi();
			OperationManager.reset();
		}
		if (retryCount <= 0)
		{
			startService(new Intent(this, Service_Shape.class));
			Intent errIntent = new Intent("com.cc.Brake.ERR");
			sendBroadcast(errIntent);
		}
		
		// Only the path that turned Wi-Fi on registered the receiver, so only that path
		// unregisters it.
		if (openingWifi)
			unregisterReceiver(wifiStateReceiver);
		
		if (timer != null)
			timer.cancel();
	}
}
