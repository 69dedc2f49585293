/*
 * Wraps the system WifiManager to turn Wi-Fi on, read the current network id, add and connect a
 * configuration, and disconnect or delete saved networks. Configurations are built by
 * CreateWifiInfo from an SSID, a password and a type code 1 to 3. CreateWifiInfo also removes any
 * saved network with the same SSID, so callers usually build a configuration with it and then pass
 * that to addNetwork.
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 设置：打开 Wi-Fi、加入/断开/删除网络
 */
public class WifiSetting {

    private final WifiManager mWifiManager;

    public WifiSetting(Context context) {
        // The manager is taken from the application context, so no activity is kept alive.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开 Wi-Fi
     */
    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            // setWifiEnabled is called only when Wi-Fi is currently off.
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 当前连接的网络 id，未连接为 -1
     */
    public int getNetworkId() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // When there is no connection info, -1 is returned, like the id of an unconnected state.
        return info == null ? -1 : info.getNetworkId();
    }

    /**
     * 加入并连接网络
     */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        // -1 from addNetwork means the configuration was rejected. Passing true asks the system to
        // enable this network while disabling the others.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /**
     * 断开网络
     */
    public void disconnectWifi(int netId) {
        // The network is disabled first, then the current connection is dropped.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * 删除已保存的网络
     */
    public void removeNetwork(int netId) {
        mWifiManager.removeNetwork(netId);
        // The removal is saved to the stored configuration.
        mWifiManager.saveConfiguration();
    }

    /**
     * 网络配置；type 1 无密码，2 WEP，3 WPA
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is wrapped in double quotes, as the platform expects for text SSIDs. The
        // password fields below follow the same rule.
        config.SSID = "\"" + ssid + "\"";
        // This happens as soon as the configuration is built, so an existing saved entry for this
        // SSID is removed even if the new one is never added.
        WifiConfiguration exist = findConfiguredNetwork(ssid);
        if (exist != null) {
            mWifiManager.removeNetwork(exist.networkId);
        }
        // Any type other than 1, 2 or 3 returns a configuration with only the SSID set.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            // WEP marks the SSID as hidden, puts the quoted password in key slot 0, and sends with
            // that slot.
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == 3) {
            // WPA stores the quoted password as a pre-shared key and marks the configuration
            // enabled.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    private WifiConfiguration findConfiguredNetwork(String ssid) {
        java.util.List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // The quoted form of the SSID is compared, because that is how this class writes
                // SSIDs.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
