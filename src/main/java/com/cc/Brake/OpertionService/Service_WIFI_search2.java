/*
 * Collects scan results whose SSID carries the brake Wi-Fi prefix into the shared static
 * WiFiManager.FinaWiFiName list. Once that list is non-empty, it starts Service_OperationBrake1
 * and stops itself. Results arrive through onScanResults from BaseWifiScanService. If the service
 * ends without a match, onDestroy puts Wi-Fi back as it was.
 */
package com.cc.Brake.OpertionService;

import android.content.Intent;
import android.net.wifi.ScanResult;

import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseWifiScanService;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.util.WiFiManager;

import java.util.List;

public class Service_WIFI_search2 extends BaseWifiScanService
{
	/**
	 * Written by Service_WIFI_search when it finds a matching hotspot.
	 */
	public static String targetSsid;
	public static LicensePlateDto targetBrake;
	
	boolean connected = false;
	
	boolean collectSsids(List results)
	{
		boolean r = false;
		for(int i=0; i < results.size(); i++)
		{
			ScanResult result = (ScanResult)results.get(i);
			// Only SSIDs longer than 10 characters are checked against the prefix. A result is
			// added only if no SSID already in the list equals it, so repeated scans add no
			// duplicates.
			if (result.SSID.length() > 10)
			{
				log("find WifiListSize findl"+result.SSID);

				if(WiFiManager.WiFiPrefix.equals(WiFiManager.getFindWiFiPrefix(result.SSID)))
				{
					boolean known = false;
					for (ScanResult found : WiFiManager.FinaWiFiName)
						known |= found.SSID.equals(result.SSID);
					if (known == false)
						WiFiManager.FinaWiFiName.add(result);
				}
			}
		}
		
		log("find WiFiList size=" + WiFiManager.FinaWiFiName.size());
		// The list is static and is not cleared here, so entries from an earlier scan also make
		// this true.
		if(WiFiManager.FinaWiFiName.size() > 0)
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
			// Wi-Fi is switched off again only when this app turned it on; otherwise the user's
			// own network is reconnected.
			if (WiFiManager.getObject().isMyOpenWifi)
			{
				WiFiManager.getObject().getWm().setWifiEnabled(false);
				WiFiManager.getObject().isMyOpenWifi = false;
			}
			else
				WiFiManager.getObject().connUserWifi();
			
			startService(new Intent(this, Service_Shape.class));
		}
	}
}
