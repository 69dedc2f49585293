package com.cc.Brake.OpertionService;

import android.content.Intent;
import android.net.wifi.ScanResult;

import com.cc.Brake.BrakeInfo;
import com.cc.anjia.PublicClass.AppState;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseWifiScanService;

import java.util.List;

public class Service_WIFI_search2 extends BaseWifiScanService
{
	public static String targetSsid;
	public static BrakeInfo targetBrake;
	
	boolean connected = false;
	
	boolean collectSsids(List results)
	{
		boolean r = false;
		for(int i=0; i < results.size(); i++)
		{
			ScanResult result = (ScanResult)results.get(i);
			if (result.SSID.length() > 10)
			{
				log("find WifiListSize findl"+result.SSID);

				if("".equals(AppState.filterSsid(result.SSID)))
				{
					if (AppState.foundSsids.contains(result.SSID) == false)
						AppState.foundSsids.add(result.SSID);
				}
			}
		}
		
		log("find WiFiList size=" + AppState.foundSsids.size());
		if(AppState.foundSsids.size() > 0)
		{
			startService(new Intent(this, Service_OperationBrake1.class));
			r = true;
		}
		
		return r;
	}
	
	@Override
	public void onScanResults(List results)
	{
		if (results != null)
			if (collectSsids(results))
			{
				connected = true;
				stopSelf();
			}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if (connected == false)
		{
			if (AppState.getInstance().wifiOpenedByApp)
			{
				AppState.getInstance().getWifiManager().setWifiEnabled(false);
				AppState.getInstance().wifiOpenedByApp = false;
			}
			else
				AppState.getInstance().reconnectSavedNetwork();
			
			startService(new Intent(this, Service_Shape.class));
		}
	}
}
