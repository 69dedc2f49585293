/*
 * Lists two fixed P2P vacuum devices in a swipe-menu RecyclerView and switches the phone's Wi-Fi
 * to the hotspot of the tapped one. init builds the list, initialises DCamAPI and requests Wi-Fi
 * and location permissions under code 1009, and a Wi-Fi broadcast receiver is registered only on
 * grant. click() stores the chosen Info in infoes and rejoins Wi-Fi. When the receiver later sees
 * a connection whose SSID equals that device's Wi-Fi id, it opens SmartVacuumActivity with the
 * Info, guarded by isIntent. Swiping a row shows a delete item that removes it from the in-memory
 * list.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.SmartAdapter;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.util.WifiSetting;
import com.p2p.DCamAPI;
import com.p2p.Info;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_smartvacuum_list)
public class SmartVacuumListActivity extends BaseActivity implements SmartAdapter.ClickkSmartListener{

    @ViewInject(R.id.swipeMenuRecyclerView)
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SmartAdapter adapter;
    /**
     * Set when the control screen is launched and cleared in onResume. Repeated CONNECTED
     * broadcasts for the same network therefore start it only once per visit to this screen.
     */
    private boolean isIntent ;
    WifiManager mWifiManager = (WifiManager) AxdApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiSetting wifiAdmin;
    WifiReceiver wifiReceiver;
    List<Info> infoList;
    /**
     * Device from the most recent tap. The receiver compares its Wi-Fi id with the connected SSID,
     * and the delayed join in click() reads it when it runs.
     */
    private Info infoes ;
    private DCamAPI mDCamAPI ;
    @ViewInject(R.id.rl_back)
    private RelativeLayout rl_back ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SmartVacuumListActivity.class , savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // The receiver exists only once permissions were granted. It was registered on the
        // application context, so it is unregistered there too.
        if (wifiReceiver != null) {
            AxdApplication.getInstance().unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected void init() {
        initView();
        initData();
        // Permission request comes last. The receiver is registered from the grant callback, not
        // here.
        initPerssion();
    }

    private void initPerssion() {
        // Code 1009 must match the @PermissionGrant and @PermissionDenied annotations and the
        // generated proxy.
        MPermissions.requestPermissions(this, 1009, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
                ,Manifest.permission.ACCESS_WIFI_STATE
                ,Manifest.permission.ACCESS_COARSE_LOCATION
                ,Manifest.permission.CHANGE_WIFI_STATE
                ,Manifest.permission.CHANGE_WIFI_MULTICAST_STATE});
    }

    @PermissionDenied(1009)
    public void getAccessPermissionFailuer() {
        ToastUtils.showToast("未获取到WIFI相关权限");
    }

    @PermissionGrant(1009)
    public void getAccessPermissionSuccess() {
        registerMessageReceiver();
    }
    /**
     * Registered on the application context with all three Wi-Fi actions.
     */
    public void registerMessageReceiver() {
        wifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("android.net.wifi.RSSI_CHANGED"); // 网络信号强度改变
        filter.addAction("android.net.wifi.STATE_CHANGE"); // 网络连接状态改变
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED"); // wifi开启与否
        AxdApplication.getInstance().registerReceiver(wifiReceiver, filter);
    }

    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) { // 信号发生改变的广播

            } else if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) { // 网络状态发生改变的广播
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    LogUtil.e("网络已经断开... ");
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    LogUtil.e("连接上网络... " + wifiInfo.getSSID());
                    // getSSID returns the name in double quotes, so they are stripped before the
                    // compare. For example, "\"AP@APWiFi024705\"" becomes AP@APWiFi024705, the
                    // Wi-Fi id of the second listed device.
                    String wifiId = wifiInfo.getSSID().replace("\"","");
                    // Connections to any other network, or before any device was tapped, start
                    // nothing.
                    if (EmptyUtils.isNotEmpty(infoes)){
                        if (infoes.getWifiId().equals(wifiId)){
                            if (!isIntent){
                                isIntent = true ;
                                Intent it_open = new Intent(SmartVacuumListActivity.this , SmartVacuumActivity.class);
                                it_open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it_open.putExtra("info" , infoes);
                                startActivity(it_open);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) { // 系统wifi是否开启的广播
                // If the extra is missing it reads as WIFI_STATE_DISABLED. Both branches only log.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        android.net.wifi.WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    LogUtil.e("系统关闭wifi... ");
                } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    LogUtil.e("系统开启wifi... ");
                }
             }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard here lets a return from the control screen followed by a new
        // connection open it again.
        isIntent = false ;
    }

    private void initData(){
        // Same init string and channel as SmartVacuumActivity. Do not alter it without changing
        // both.
        String Parameter = "EFGBFFBJKFJMGAJGEEHOFAEPHNNHHANMHMFGBJCAAGJCLOLCDOAICBOMGKLLJFLJAOMILJDNOLMABKCOJMMI";
        mDCamAPI = new DCamAPI();
        mDCamAPI.RJONE_Lib_Init(1,Parameter.getBytes());

        searChData();
    }
    /**
     * Builds the list afresh on every init, so rows deleted by swipe come back when the activity
     * is recreated.
     */
    private void searChData(){
        infoList = new ArrayList<>();
        Info info1 = new Info("RJRJ-004374-ZBFHY","RJRJ-004374-ZBFHY","<DEVICE_PASSWORD_1>","AP@APWiFi004374");
        infoList.add(info1);
        Info info2 = new Info("RJSS-024705-RTKVT","RJSS-024705-RTKVT","<DEVICE_PASSWORD_2>","AP@APWiFi024705");
        infoList.add(info2);
        adapter = new SmartAdapter(this ,infoList ,this);
        swipeMenuRecyclerView.setAdapter(adapter);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu item is 80 dp wide, converted to pixels, and as tall as the row.
            int width = DisplayUtil.dip2px(SmartVacuumListActivity.this, 80);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(SmartVacuumListActivity.this)
                    .setImage(R.drawable.image_delete_smart)
                    .setBackgroundColor(Color.parseColor("#F5F5F5"))
                    .setWidth(width)
                    .setHeight(height);
            // Only the right-hand menu gets an item, so only that side has anything to swipe open.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();

            if (direction == -1) { // 右侧菜单
                Toast.makeText(SmartVacuumListActivity.this, "list第" + adapterPosition + "; 右侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            } else if (direction == 1) { // 左侧菜单
                Toast.makeText(SmartVacuumListActivity.this, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
            // Bounds check skips positions outside the current list. Removal changes only the
            // in-memory list, and notifyDataSetChanged then redraws every row.
            if (EmptyUtils.isNotEmpty(infoList)){
                if (adapterPosition >= 0 && adapterPosition < infoList.size()){
                    infoList.remove(adapterPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void initView() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        swipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    /**
     * Stores the device, turns Wi-Fi on, disconnects and forgets the current network, then joins
     * the device's hotspot 1500 ms later.
     */
    @Override
    public void click(Info info) {
        try {
            infoes = info ;
            ToastUtils.showToast("正在连接wifi");
        //断开连接
        wifiAdmin = new WifiSetting(AxdApplication.getInstance());
        wifiAdmin.openWifi();
        wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());
        wifiAdmin.removeNetwork(wifiAdmin.getNetworkId());

        // Created on the UI thread, so the delayed join runs on the main looper.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // infoes is read when the runnable runs, so two taps within 1500 ms both join the
                // later device. The network is built from its Wi-Fi id and password with type 3.
                if (EmptyUtils.isNotEmpty(infoes)){
                    //连接WiFi热点
                    wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo(infoes.getWifiId(), infoes.getDidPwd(), 3));
                }
            }
        } ,1500 );
        }catch (Exception e){
            LogUtil.e("连接wifi失败", e);
            ToastUtils.showToast("连接wifi失败");
        }
    }

}
