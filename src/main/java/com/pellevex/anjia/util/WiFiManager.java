/*
 * Shares Wi-Fi state through a lazily created singleton: a cached system WifiManager, scan results
 * whose names match a fixed prefix, and a saved user network id that connUserWifi re-enables once.
 * It also supplies the gateway host and port, read from system properties with built-in defaults.
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.pellevex.anjia.AxdApplication;

import java.util.ArrayList;

public class WiFiManager {
    public static final String WiFiPrefix = "AEFCP";
    private static WifiManager wifiManager;
    public static ArrayList<ScanResult> FinaWiFiName = new ArrayList<>();
    public static final int Mode_ADD = 1;
    public static int Mode = Mode_ADD;
    public static final int Mode_OpenBrak = 2;

    public int userWifiId = -1;

    public boolean isMyOpenWifi = false;

    public boolean isReWifiOverConnUseWifi = false;


    public static int index;

    public void reWifiOverConnUseWifi() {
        isReWifiOverConnUseWifi = true;
    }


    private static WiFiManager instance;

    public static WiFiManager getObject() {
        if (instance == null) {
            synchronized (WiFiManager.class) {
                instance = new WiFiManager();
            }

        }
        // The system service is fetched once and cached for later calls.
        if (wifiManager == null) {
            instance.init();
        }
        return instance;
    }

    void init() {
        wifiManager = (WifiManager) AxdApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void reWifiOverConnUseWifiRead() {
        isReWifiOverConnUseWifi = true;
        connUserWifi();
    }

    public void connUserWifi() {
        // An id of -1 means nothing is saved. After re-enabling, the id is reset so the network is
        // only re-enabled once, and passing false leaves other configured networks enabled.
        if (getObject().userWifiId != -1) {
            wifiManager.enableNetwork(userWifiId, false);
            getObject().userWifiId = -1;
        }
        isReWifiOverConnUseWifi = false;
    }

    public WifiManager getWm() {
        return (WifiManager) AxdApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * Returns the first five characters, the length of WiFiPrefix; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public static String getFindWiFiPrefix(String str) {
        return str.substring(0, 5);
    }

    public static String getIpAddress() {
        return System.getProperty("anjia.gate.host", "192.168.2.3");
    }

    /**
     * Falls back to the default when the property is missing or not a valid integer.
     */
    public static int getPort() {
        return Integer.getInteger("anjia.gate.port", 5000);
    }
}
