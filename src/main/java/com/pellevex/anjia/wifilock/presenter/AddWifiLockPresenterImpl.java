/*
 * Sends the phone's current Wi-Fi name and the password typed into the view to a smart-link
 * module, and relays its connection events back to the view. configWifi takes the shared
 * SmartLinkManipulator instance, stops any attempt still running, then sets the credentials and
 * starts a new attempt with callback. stopConnect cancels a running attempt on the same stored
 * instance. Events reach the view through the callback field.
 */
package com.pellevex.anjia.wifilock.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.wificonfig.config.ModuleInfo;
import com.pellevex.anjia.wificonfig.config.SmartLinkManipulator;
import com.pellevex.anjia.wifilock.view.AddWifiLockView;

import org.xutils.common.util.LogUtil;

public class AddWifiLockPresenterImpl implements AddWifiLockPresenter{

    private AddWifiLockView mAddWifiLockView;
    /**
     * Held so stopConnect can cancel the attempt that configWifi started; it stays null until
     * configWifi runs.
     */
    private SmartLinkManipulator sm;

    public AddWifiLockPresenterImpl(AddWifiLockView addWifiLockView){
        mAddWifiLockView=addWifiLockView;
    }

    @Override
    public String getSSid() {
        WifiManager wifiManager = (WifiManager) AxdApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // Returns a string that represents the service set identifier
                // (SSID) of the current 802.11 network.
                String ssidString = wifiInfo.getSSID();
                // Returns the service set identifier (SSID) of the current
                // 802.11 network.
                if (ssidString.length() > 2
                        && ssidString.charAt(0) == '"'
                        && ssidString.charAt(ssidString.length() - 1) == '"') {
                    return ssidString.substring(1, ssidString.length() - 1);
                }
            }
        }
        // An empty string also comes back when the Wi-Fi service or connection info is
        // unavailable.
        return "";
    }


    @Override
    public void configWifi() {
        sm = SmartLinkManipulator.getInstence(AxdApplication.getInstance().getApplicationContext());
        if(sm!=null){
            // A new attempt must not overlap one still running on the shared instance, so that one
            // is stopped first.
            if(sm.isConnecting){
                sm.StopConnection();
            }
        }

        // 这里输入自己的wifi名称和密码
        String ss = getSSid();
        String ps = mAddWifiLockView.getWifiPwd();
        // Credentials have to be set before Startconnection, which uses them.
        sm.setConnection(ss, ps);

        // 开始连接模块
        sm.Startconnection(callback);
    }


    @Override
    public void stopConnect() {
        if(sm!=null){
            if (sm.isConnecting) {
                sm.StopConnection();
            }
        }
    }

    /**
     * Forwards each module event to the matching view method; the ModuleInfo passed to onConnect
     * is not passed on.
     */
    SmartLinkManipulator.ConnectCallBack callback = new SmartLinkManipulator.ConnectCallBack() {
        @Override
        public void onConnectTimeOut() {
            LogUtil.e("onConnectTimeOut");
            mAddWifiLockView.onConnectTimeOut();
        }

        @Override
        public void onConnect(ModuleInfo mo) {
            LogUtil.e("onConnect");
            mAddWifiLockView.onConnect();

        }

        @Override
        public void onConnectOk() {
            LogUtil.e("onConnectOk");
            mAddWifiLockView.onConnectOk();
        }
    };
}
