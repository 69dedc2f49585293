/*
 * Opens an entrance gate over Wi-Fi by scanning for a known gate's access point, joining it, and
 * running a two-step command exchange over TCP, then reporting success or failure to the listener.
 * notifyDate fills the SSID-to-device map, and searchWifiList starts a scan loop on the main
 * looper that calls connectWifi once exactly one known gate is seen. The broadcast receiver then
 * calls connSuccessWifi when that network connects, which opens the socket, starts the reader
 * thread and sends the check command. ACCESS_CONTROL_RESULT is shared by the main thread, timer
 * threads and the reader thread, and it gates each step: a check reply is acted on only at 10000,
 * and an open reply only at 10001.
 */
package com.pellevex.anjia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.OpenAccessByWifiListener;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

/**
 * 通过WiFi连接门禁并开门
 */
public class OpenEntranceGuardByWifiUtils {
    /**
     * Keeps the reader thread looping; disconnect clears it and connSuccessWifi sets it again
     * before starting a new reader.
     */
    private boolean isReadInput = true;
    /**
     * Size of each read buffer; getMessage reads bytes 5, 6 and 10, so this must stay above 10.
     */
    private int len = 20;
    /*是否连接上WiFi了*/
    private boolean isConnect;
    WifiManager mWifiManager;
    WifiSetting wifiAdmin;
    private Timer openAccessTimer;
    /**
     * SSID being joined, compared with the connected SSID once its quotes are stripped;
     * sysOpenWifi reuses it when Wi-Fi has to be switched on first.
     */
    private String currentSsid;
    /**
     * Network id of the joined gate network, captured in connSuccessWifi and used to disconnect
     * and remove that network.
     */
    private int netId;
    WifiReceiver wifiReceiver;
    /**
     * Set only after the check command has been scheduled; brocadt tears down the socket and
     * network only when it is true.
     */
    private boolean isSend;
    /**
     * Makes the network removal in brocadt run once per connectWifi call, which resets it to
     * false.
     */
    boolean isRemove;
    private OpenAccessByWifiListener mWifiListener;
    public List<ScanResult> list;
    /**
     * Number of scan rounds in the current search; reset whenever a connect starts or the search
     * times out.
     */
    private int scanTimes;
    /*开门过程中的状态
     10000:已建立TCP连接，发送校验指令
     10001:校验通过，发送开门指令
     10003:未搜索到门禁wifi
     10005:开门成功
     10006:开门失败
    * */
    private volatile int ACCESS_CONTROL_RESULT;
    /**
     * Set when connectWifi had to enable Wi-Fi, so the WIFI_STATE_ENABLED broadcast retries
     * connectWifi with currentSsid.
     */
    private boolean isWaitWifiEnabled;
    private byte[] dataArray;
    Socket socket;
    OutputStream out;
    InputStream in;

    /**
     * Rebuilt on every scan round with the known gates seen in that round, keyed by SSID; its size
     * decides whether to connect.
     */
    private Map<String, AllBottomPopDtos> searchedEntranceMap = new HashMap<>();
    private Map<String,AllBottomPopDtos> entranceMac = new ArrayMap<>();
    
    /**
     * The receiver is registered on the application context as soon as the object is built, so
     * Wi-Fi events are handled even before any connect.
     */
    public OpenEntranceGuardByWifiUtils(OpenAccessByWifiListener wifiListener) {
        mWifiManager = (WifiManager) AxdApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.mWifiListener = wifiListener;
        registerMessageReceiver();
    }

    /**
     * Keys each device by its expected SSID, so MAC "12:34:56:78:9A:BC" becomes
     * "AEFRKE123456789ABC". Devices lacking a MAC or an unlock password are skipped, and a later
     * device with the same key replaces an earlier one.
     */
    public void notifyDate(List<AllBottomPopDtos> mAllBottomPopDtoses) {
    	entranceMac.clear();
    	for (AllBottomPopDtos mAllBottomPopDtos : mAllBottomPopDtoses) {
    		 if(EmptyUtils.isNotEmpty(mAllBottomPopDtos.getBluetoothMac()) 
    				 && EmptyUtils.isNotEmpty(mAllBottomPopDtos.getUnlockPassword())){
    			 entranceMac.put("AEFRKE"+mAllBottomPopDtos.getBluetoothMac().replace(":", ""), mAllBottomPopDtos);
    		 }
		} 
    }

    public void registerMessageReceiver() {
        wifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);//signal strength changed
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//network state change
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi state change
        AxdApplication.getInstance().registerReceiver(wifiReceiver, filter);
    }

    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Signal strength changes are received but ignored.
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {

            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Losing the network triggers teardown in brocadt.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    LogUtil.e("网络已经断开... ");
                    brocadt();
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    LogUtil.e("连接上网络... " + wifiInfo.getSSID());
                    connSuccessWifi(wifiInfo.getSSID());
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // If the extra is missing, the state defaults to disabled, which clears isConnect.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    sysClosWifi();
                } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    sysOpenWifi();
                }
            }
        }
    }

    private void sysOpenWifi() {
        if (isWaitWifiEnabled) {
            isWaitWifiEnabled = false;
            connectWifi(currentSsid);
        }
    }

    private void sysClosWifi() {
        isConnect = false;
    }

    /**
     * Message 0 disconnects the joined gate network and cancels the timeout timer, but only while
     * isConnect is true. It is sent from timer and reader threads, and this handler runs the work
     * on the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                if (wifiAdmin!=null&&isConnect){
                    wifiAdmin.disconnectWifi(netId);
                    if (openAccessTimer!=null){
                        openAccessTimer.cancel();
                    }
                }
            }
        }
    };

    /**
     * 每隔100ms扫描一次附近已知的门禁wifi
     */
    private Handler entranceHandler = new Handler(Looper.getMainLooper());
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            // startScan only requests a scan, and getScanResults returns the latest available
            // results, which can come from an earlier scan.
            mWifiManager.startScan();
            list = mWifiManager.getScanResults();
            searchedEntranceMap.clear();

            for (ScanResult scanResult : list) {

                // An SSID reported by several access points is counted once.
                if (entranceMac.containsKey(scanResult.SSID)
                		&&!searchedEntranceMap.containsKey(scanResult.SSID)){
                	AllBottomPopDtos mAllBottomPopDtos = entranceMac.get(scanResult.SSID);
					searchedEntranceMap.put(scanResult.SSID, mAllBottomPopDtos);
                }
            }
            // scanTimes grows only in the else branch, so this branch is first reached on the
            // round with scanTimes 21, after rounds 0 to 20 with about 100 ms between them. The
            // loop is not reposted from here, so the search ends either way.
            if (scanTimes>20){
                // With exactly one gate seen, this connects to it, unless the state is 10004.
                if (ACCESS_CONTROL_RESULT!=10004&&searchedEntranceMap.size() == 1){
                    ArrayList<AllBottomPopDtos> a = new ArrayList<AllBottomPopDtos>(searchedEntranceMap.values());
                    scanTimes = 0;
                    connectWifi("AEFRKE"+a.get(0).getBluetoothMac().replace(":", "").trim());
                }

                // With no gate, or more than one, this records the time, sets 10003, logs an
                // analytics event and reports a search timeout.
                if (searchedEntranceMap.size() != 1) {//连接不到
                    Constant.TIME = System.currentTimeMillis();
                    ACCESS_CONTROL_RESULT = 10003;
                    MobclickAgent.onEvent(AxdApplication.getInstance(),"click_entrance_guard_fail");
                    entranceHandler.removeCallbacks(entranceRunnable);
                    scanTimes = 0;
                    mWifiListener.searchTimeout();
                }
            }else {
                // Early connect only happens on the round with scanTimes 3 when exactly one gate
                // is visible. A single gate seen on rounds 0 to 2 keeps scanning.
                if (scanTimes == 3 && searchedEntranceMap.size() == 1) {
                    ArrayList<AllBottomPopDtos> a = new ArrayList<AllBottomPopDtos>(searchedEntranceMap.values());
                    scanTimes = 0;
                    connectWifi("AEFRKE"+a.get(0).getBluetoothMac().replace(":", "").trim());
                }else {
                    if (searchedEntranceMap.size()>1){
                        List<AllBottomPopDtos> as = new ArrayList<>(searchedEntranceMap.values());
                        LogUtil.e("门禁的个数:"+as.size()+":"+scanTimes);
                    }
                    //继续搜索门禁wifi
                    entranceHandler.postDelayed(entranceRunnable,100);
                    scanTimes++;
                }

            }
        }
    };

    /**
     * Starts the scan loop at once on the main looper.
     */
    public void searchWifiList(){
        entranceHandler.post(entranceRunnable);
    }

    /**
     * 连接门禁wifi，10秒内未开门成功则按失败处理
     *
     * @param ssid
     */
    public void connectWifi(String ssid) {
        // Stored before the enabled check, so the retry after Wi-Fi turns on uses the same SSID.
        currentSsid = ssid;
        try {
            // If Wi-Fi is off, this only turns it on and returns. The WIFI_STATE_ENABLED broadcast
            // re-enters through sysOpenWifi.
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
                isWaitWifiEnabled = true;
            } else {
                wifiAdmin = new WifiSetting(AxdApplication.getInstance());
                wifiAdmin.openWifi();
                wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(ssid, "AEF123456", 3));
                // Resets the state for this attempt, so the timeout below reports failure unless
                // the reader reaches 10005 or 10006.
                ACCESS_CONTROL_RESULT = 0;
                isRemove = false;
                openAccessTimer = new Timer();
                // Fires once after 10 seconds on the timer thread and always sends message 0. The
                // failure callback is also invoked on this timer thread.
                openAccessTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        /*开门超时处理*/
                        LogUtil.e("开门超时:" + ACCESS_CONTROL_RESULT);
                        handler.sendEmptyMessage(0);
                        if (ACCESS_CONTROL_RESULT != 10005 && ACCESS_CONTROL_RESULT != 10006) {
                            mWifiListener.openAccessByWifiFail();
                        }
                    }
                }, 10000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收消息
     */
    void getMessage(final InputStream in) {
        new Thread() {
            @Override
            public void run() {
                // Each pass reads into a fresh zero-filled buffer, and the count returned by read
                // is not used. Bytes not filled by the read stay zero.
                while (isReadInput) {
                    dataArray = new byte[len];
                    byte[] b = new byte[len];
                    try {
                        in.read(dataArray);
                        System.arraycopy(dataArray, 0, b, 0, len);
                        if (!PublicDataHandler.byteToString(dataArray).startsWith("00 00 00 00")) {
                            LogUtil.e(PublicDataHandler.byteToString(dataArray));
                        }

                        //校验通过，发送开门指令
                        if ((dataArray[5] & 0xff) == 0x00 && dataArray[6] == 0x6A && ACCESS_CONTROL_RESULT == 10000) {
                            ACCESS_CONTROL_RESULT = 10001;
                            sendNumber = 0;
                            LogUtil.e("ACCESS_CONTROL_RESULT:" + ACCESS_CONTROL_RESULT);
                            sendMessage(InstructionSet.buildOpenEntrance("7890", dataArray[10]));
                        }
                        //开门成功
                        else if ((dataArray[5] & 0xff) == 0x01 && ACCESS_CONTROL_RESULT == 10001) {
                            LogUtil.e("DISCONNECT");
                            ACCESS_CONTROL_RESULT = 10005;
                            disconnect();
                            handler.sendEmptyMessage(0);
                            mWifiListener.openAccessByWifiSuccess();
                        }
                        //封装返回错误
                        else if ((dataArray[5] & 0xff) == 0xFF && ACCESS_CONTROL_RESULT == 10001) {        //封装返回错误
                            LogUtil.e("开门返回错误");
                            handler.sendEmptyMessage(0);
                            mWifiListener.openAccessByWifiFail();
                            ACCESS_CONTROL_RESULT = 10006;
                            disconnect();
                        }

                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Writes of the current command so far; each new command resets it before sendMessage.
     */
    int sendNumber;

    final int sendMaxNumber = 10;
    Timer th_send;

    /**
     * 发送消息
     *
     * @param b
     */
    protected synchronized void sendMessage(final byte[] b) {
        LogUtil.e(PublicDataHandler.byteToString(b));
        if (th_send != null) {
            th_send.cancel();
        }
        th_send = new Timer();
        th_send.schedule(new TimerTask() {
            @Override
            public void run() {
                // Takes a local copy so the null and isConnected checks apply to one socket even
                // if disconnect clears the field meanwhile.
                Socket s = socket;
                if (out != null && s != null && s.isConnected()) {
                    try {
                        if (sendNumber >= sendMaxNumber) {
                            disconnect();
                            th_send.cancel();
                        } else {
                            sendNumber++;
                            out.flush();
                            out.write(b);
                        }

                    } catch (Exception e) {
                        isSend = false;
                        e.printStackTrace();
                    }
                }
            }
        }, 100, 350);

    }


    /**
     * tcp断开
     */
    private synchronized void disconnect() {
        try {
            if (out != null) {
                out.flush();
                out.close();
                out = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (in != null) {
                in.close();
                in = null;
            }
            if (th_send != null) {
                th_send.cancel();
            }
            if (openAccessTimer != null) {
            }
            isReadInput = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接上门禁wifi后，建立socket并发送开门指令
     *
     * @param ssid
     */
    private void connSuccessWifi(String ssid) {
        // WifiInfo.getSSID returns the name wrapped in double quotes when it is valid UTF-8, so
        // the quotes are removed before comparing.
        String mssid = ssid.replace("\"", "");
        // Reacts only to the SSID that connectWifi targeted.
        if (!TextUtils.isEmpty(currentSsid) && currentSsid.equals(mssid)) {
            // Repeated CONNECTED broadcasts for the same network must not open a second socket;
            // brocadt or a Wi-Fi disable clears this flag again.
            if (!isConnect) {
                LogUtil.e("正在开门ing...");
                isConnect = true;
                netId = mWifiManager.getConnectionInfo().getNetworkId();
                // Created from the receiver on the main thread, it waits 1 second and then opens
                // the socket on a new thread, since Android forbids network I/O on the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    socket = new Socket(WiFiManager.getIpAddress(), WiFiManager.getPort());
                                    LogUtil.e("socket conn OK!");
                                    /*获取输出流，用于发送指令*/
                                    out = socket.getOutputStream();
                                    // The reader is started before the state is set to 10000, and
                                    // the check command follows 500 ms later, so its reply can be
                                    // read.
                                    isReadInput = true;
                                    /*子线程接受从服务器端发送来的消息*/
                                    in = socket.getInputStream();
                                    getMessage(in);
                                    Thread.sleep(500);
                                    LogUtil.e("发送开门指令....");
                                    /*重新赋值*/
                                    sendNumber = 0;
                                    // Must be 10000 before the first send, because the reader
                                    // accepts the check reply only in that state.
                                    ACCESS_CONTROL_RESULT = 10000;
                                    LogUtil.e("ACCESS_CONTROL_RESULT:" + ACCESS_CONTROL_RESULT);
                                    /*发送校验指令*/
                                    sendMessage(InstructionSet.buildOpenEntranceCheck("26436077"));
                                    isSend = true;
                                } catch (Exception e) {
                                    LogUtil.e("发送开门指令发送异常:" + e.toString());
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                }, 1000);
            } else {
                LogUtil.e("isConnect:" + isConnect);
            }
        }
    }

    /**
     * 网络断开
     */
    private void brocadt() {
        isConnect = false;
        if (isSend) {
            disconnect();
            if (wifiAdmin != null && !isRemove) {
                isRemove = true;
                wifiAdmin.disconnectWifi(netId);
                wifiAdmin.removeNetwork(netId);
                mWifiManager.removeNetwork(netId);
                mWifiManager.saveConfiguration();
            }
        }
    }
}
