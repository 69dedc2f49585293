/*
 * Finds Wi-Fi boxes from UDP packets and locks from a Bluetooth scan, shows each kind in its own
 * list with one row checked, and pairs the chosen box with the chosen lock. Pairing is a small
 * state machine kept in status: 0 opens a TCP link to the box on port 8899, 1 sends the first
 * command, 2 sends the second with the lock MAC, and 3 means done. A 1.5 s timer posts to
 * mHandler, which repeats the current step until the link or the box replies advance status, or
 * until about 20 ticks pass and failure is shown. On success it opens ChangeLockPasswordActivity
 * with the box MAC and the lock MAC, then finishes.
 */
package com.pellevex.anjia.wifilock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.listeners.BoxItemClickListener;
import com.pellevex.anjia.listeners.LockItemClickListener;
import com.pellevex.anjia.lock.lockstate.activities.ChangeLockPasswordActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.wifilock.MacDto;
import com.pellevex.anjia.wifilock.adapter.ConfigurationListAdapter;
import com.pellevex.anjia.wifilock.adapter.ConfigurationListBlueToothAdapter;
import com.pellevex.anjia.wifilock.model.NetworkProtocol;
import com.pellevex.anjia.wifilock.model.TransparentTransmission;
import com.pellevex.anjia.wifilock.model.TransparentTransmissionListener;
import com.pellevex.anjia.wifilock.presenter.SearchWifiAndBluetoothPrensenter;
import com.pellevex.anjia.wifilock.presenter.SearchWifiAndBluetoothPrensenterImpl;
import com.pellevex.anjia.wifilock.utils.ChangeUtils;
import com.pellevex.anjia.wifilock.utils.Utils;
import com.pellevex.anjia.wifilock.view.SearchWifiAndBluetoothView;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_configuration_list)

public class ConfigurationListActivity extends BaseActivity implements BoxItemClickListener, LockItemClickListener, SearchWifiAndBluetoothView, View.OnClickListener {
    @ViewInject(R.id.rl_box)
    private RecyclerView rl_box;
    @ViewInject(R.id.rl_lock)
    private RecyclerView rl_lock;
    @ViewInject(R.id.btn_start)
    private Button btn_start;
    @ViewInject(R.id.tv_search_wifi)
    private TextView tvSearchWifi;
    @ViewInject(R.id.tv_search_bluetooth)
    private TextView tvSearchBluetooth;
    @ViewInject(R.id.iv_gif)
    private ImageView iv_gif;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    private LinearLayoutManager lm_box;
    private LinearLayoutManager lm_lock;
    /**
     * Every distinct packet received so far; the whole list is decoded again on each new packet,
     * so the rows built from it need de-duplication afterwards.
     */
    private List<DatagramPacket> packets = new ArrayList<>();
    private List<MacDto> macs = new ArrayList<>();
    /**
     * Shared by reference with boxAdapter; removeDuplicateUser keeps it sorted by MAC with one row
     * per MAC.
     */
    private List<com.pellevex.anjia.wifilock.model.Module> mModuleList = new ArrayList<>();
    private ConfigurationListAdapter boxAdapter;
    private ConfigurationListBlueToothAdapter lockAdapter;
    private final String cmd_one = "AA0101/003A0D00000000B8";
    private String cmd_two = "AA0202/";

    @Override
    protected void init() {
        initView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // mPrensenter holds handler, whose case 1 takes box packets and case 2 takes found locks.
        mPrensenter.searchWifiDevices();
        mPrensenter.searchBluetoothDevices();
    }

    private String mIP;
    private boolean initAboutWifiLock;
    private TransparentTransmission mTTransmission;
    private String cmd;
    /**
     * Time of the last startSetting call, whether or not that call sent anything; used for the
     * 1200 ms gap.
     */
    private long pre_time;
    /**
     * Pairing step read by senMsg: 0 open the box link, 1 first command, 2 second command, 3
     * finished, for which senMsg sends nothing.
     */
    private int status;
    /**
     * Incremented on the timer thread after each tick and reset at start and when the link opens,
     * so the 20-tick limit restarts at those points.
     */
    private int count; // 几次超时
    private Timer timerSendMessage;

    /**
     * Runs once, on the first box packet, so mTTransmission exists before any box can be listed
     * and before the start button can pass its checks. The listener passes replies to echo and
     * moves status from 0 to 1 when the link opens.
     */
    private void initAboutWifiLock() {
        initAboutWifiLock = true;
        mTTransmission = new TransparentTransmission();
        mTTransmission.setListener(new TransparentTransmissionListener() {

            @Override
            public void onReceive(byte[] data, int length) {
                // Only the first length bytes are turned into text, using the platform default
                // charset.
                echo(Utils.gernerateEchoText(Utils.RESPONSE_TTS, new String(data, 0, length)));
            }

            @Override
            public void onOpen(boolean success) {
                if (success) {
                    LogUtil.e("盒子open成功...");
                    // count is reset so the command steps get a fresh 20 ticks, and senMsg sends
                    // the first command at once instead of waiting for the next tick.
                    status = 1;
                    count = 0;
                    senMsg();
                }
            }
        });
    }

    /**
     * First tick after 1.5 s, then every 1.5 s; each tick posts message 3 so senMsg runs on
     * mHandler's thread rather than on the timer thread.
     */
    private void startTimeTask() {
        timerSendMessage = new Timer();
        timerSendMessage.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(3);
                count++;
            }
        }, 1500, 1500);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    /***
                     * 连接不上服务器
                     * **/
                    if (count >= 20) {
                        // Twenty ticks at 1.5 s is roughly 30 s since start or since the link
                        // opened; the timer is nulled so setSetSuccess and onDestroy skip
                        // cancelling it again.
                        timerSendMessage.cancel();
                        timerSendMessage = null;
                        showSetFailuer();
                    } else {// 继续发送
                        senMsg();
                    }
                    break;
            }
        }
    };

    /**
     * These getters read the rows at macPosition and ipPosition, which stay 0 until a row is
     * tapped, so the first entry is used by default; an empty list throws.
     */
    private String getMac() {
        return macs.get(macPosition).getMac();
    }

    private String getIp() {
        return mModuleList.get(ipPosition).getIp();
    }

    /**
     * Returns the box MAC; showSetSuccess passes it under the wifi_ip extra.
     */
    private String getNetMac() {
        return mModuleList.get(ipPosition).getMac();
    }

    /**
     * The adapters get the same list objects that handler fills, so later changes only need
     * notifyDataSetChanged.
     */
    private void initView() {
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetHelp();
            }
        });
        tvSearchWifi.setOnClickListener(this);
        tvSearchBluetooth.setOnClickListener(this);
        lm_box = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lm_lock = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rl_box.setLayoutManager(lm_box);
        rl_lock.setLayoutManager(lm_lock);
        boxAdapter = new ConfigurationListAdapter(this, mModuleList, this);
        lockAdapter = new ConfigurationListBlueToothAdapter(this, macs, this);
        rl_box.setAdapter(boxAdapter);
        rl_lock.setAdapter(lockAdapter);
        btn_start.setOnClickListener(this);
    }

    private void showSetHelp() {
        final Dialog aboutCardDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_config_wifi_setting_help);
        RelativeLayout confirm = (RelativeLayout) aboutCardDialog
                .findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutCardDialog.dismiss();
            }
        });
        aboutCardDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_wifi:
                mPrensenter.searchWifiDevices();
                break;
            case R.id.tv_search_bluetooth:
                mPrensenter.searchBluetoothDevices();
                break;
            case R.id.btn_start:
                // Both a box and a lock must be listed. status and count are reset so each attempt
                // opens the link again and gets a full 20 ticks, and scanning stops before sending
                // begins.
                if (mModuleList.size() == 0) {
                    showToast("盒子WIFI码列表!");
                } else if (macs.size() == 0) {
                    showToast("请锁蓝牙码列表!");
                } else {
                    status = 0;
                    count = 0;
                    mPrensenter.stopScanLe();
                    showSettingDialog();
                    startTimeTask();// 发送消息
                }

                break;
        }
    }

    /**
     * Called on every tick and when the link opens; the step is picked from status.
     */
    private void senMsg() {
        switch (status) {
            case 0:
                openTTransmission();
                break;
            case 1:
                senCmdOne();
                break;
            case 2:
                sendCmdTwo();
                break;
        }
    }

    /**
     * Sends on a new thread; it reads cmd when it runs, not when it is created.
     */
    class NewThread extends Thread {
        @Override
        public void run() {
            mTTransmission.send(cmd);
        }
    }

    /**
     * Runs on each tick while status is 0, so the link is set up and opened again until onOpen
     * reports success; mIP comes from the selected box.
     */
    private void openTTransmission() {
        mIP = getIp();
        NetworkProtocol protocol = new NetworkProtocol();
        protocol.setIp(mIP);
        protocol.setPort(8899);
        protocol.setServer("Server");
        protocol.setProtocol("TCP");
        mTTransmission.setProtocol(protocol);
        mTTransmission.init();
        mTTransmission.open();
    }

    private void senCmdOne() {
        startSetting(cmd_one);
    }

    /***
     * 盒子：AA0202/+锁蓝牙MAC(去掉冒号)
     */
    private void sendCmdTwo() {
        startSetting(cmd_two + macs.get(macPosition).getMac().replace(":", ""));
    }

    /***
     * 盒子：发送命令
     *
     * @param txt
     */
    private void startSetting(String txt) {
        // A command goes out only if more than 1200 ms passed since the previous call, and
        // pre_time is updated even when nothing is sent. Example: first command at 3000 ms, reply
        // at 3400 ms calls sendCmdTwo and is skipped (400 ms); the tick at 4500 ms is skipped
        // (1100 ms); the tick at 6000 ms sends it.
        if (new Date().getTime() - pre_time > 1200) {
            cmd = txt;
            new NewThread().start();
            if (txt.startsWith("AA0101")) {
                LogUtil.e("盒子：发送第一条指令..." + txt);
            } else if (txt.startsWith("AA0202")) {
                LogUtil.e("盒子：发送第二条指令..." + txt);
            } else {
                LogUtil.e("盒子：发送其他指令..." + txt);
            }
        }
        pre_time = new Date().getTime();
    }

    /**
     * A reply containing success advances status from 1 to 2 only while status is 1; a reply
     * containing ble to finishes pairing whatever the status.
     */
    private void echo(String text) {
        LogUtil.e("盒子回应：" + text);
        if (text.contains("success") && status == 1) {
            LogUtil.e("盒子：发送第一条成功...");
            status = 2;
            sendCmdTwo();
        } else if (text.contains("ble to")) {
            setSetSuccess();
            status = 3;
            LogUtil.e("盒子：发送第二条成功...");
        }
    }

    private int ipPosition;

    @Override
    public void onBoxItemClick(View view, int position) {
        // Leaves exactly one row checked; ipPosition then drives getIp and getNetMac.
        status = 0;
        for (int i = 0; i < mModuleList.size(); i++) {
            if (position == i) {
                mModuleList.get(i).setChecked(true);
            } else {
                mModuleList.get(i).setChecked(false);
            }
        }
        boxAdapter.notifyDataSetChanged();
        ipPosition = position;
    }

    private int macPosition;


    @Override
    public void onLockItemClick(View view, int position) {
        for (int i = 0; i < macs.size(); i++) {
            if (position == i) {
                macs.get(i).setChecked(true);
            } else {
                macs.get(i).setChecked(false);
            }
        }
        lockAdapter.notifyDataSetChanged();
        // handler also re-checks this row each time it adds a found lock.
        macPosition = position;
    }

    /**
     * Removes boxes with the same MAC by using a TreeSet ordered on getMac. TreeSet keeps the
     * first added of equal entries. The list ends up sorted by MAC with the selected box still
     * checked and ipPosition moved to it. A null MAC would make compareTo throw.
     */
    @SuppressWarnings("unchecked")
    private void removeDuplicateUser() {
        // 利用Set去除重复值
        Set<com.pellevex.anjia.wifilock.model.Module> set = new TreeSet<com.pellevex.anjia.wifilock.model.Module>(
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        com.pellevex.anjia.wifilock.model.Module s1 = (com.pellevex.anjia.wifilock.model.Module) o1;
                        com.pellevex.anjia.wifilock.model.Module s2 = (com.pellevex.anjia.wifilock.model.Module) o2;
                        return s1.getMac().compareTo(s2.getMac());
                    }
                });
        set.addAll(mModuleList);
        // Read before the list is cleared, because afterwards ipPosition would index the new
        // order; if ipPosition is out of range this is null and no row ends up checked.
        String selectedMac = ipPosition < mModuleList.size() ? mModuleList.get(ipPosition).getMac() : null;
        // 清空原有集合
        mModuleList.clear();
        // 重新存入list集合
        mModuleList.addAll(new ArrayList(set));
        // Set order is MAC order, so the selected box may move; this loop finds its MAC again and
        // moves ipPosition with it.
        for (int i = 0; i < mModuleList.size(); i++) {
            if (mModuleList.get(i).getMac().equals(selectedMac)) {
                mModuleList.get(i).setChecked(true);
                ipPosition = i;
            } else
                mModuleList.get(i).setChecked(false);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 搜索盒子设备
                    // The same packet object is not added twice; the full list is then decoded and
                    // appended, and removeDuplicateUser collapses rows that share a MAC.
                    DatagramPacket datagramPacket = (DatagramPacket) msg.obj;
                    if (!packets.contains(datagramPacket))
                        packets.add(datagramPacket);
                    if (packets.size() >= 1) {
                        mModuleList.addAll(ChangeUtils.decodePackets(packets, ConfigurationListActivity.this));
                        removeDuplicateUser();
                        boxAdapter.notifyDataSetChanged();
                    }
                    // The transmission is created on the first box packet only.
                    if (!initAboutWifiLock) {
                        initAboutWifiLock();
                    }
                    dismissProgressDialog();
                    break;
                case 2:// 发现一个蓝牙设备
                    dismissProgressDialog();
                    MacDto macDto = (MacDto) msg.obj;
                    // The entry at macPosition is re-checked on every device; it is 0 until a
                    // lock is tapped.
                    macs.add(macDto);
                    macs.get(macPosition).setChecked(true);
                    lockAdapter.notifyDataSetChanged();
                    rl_lock.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Declared after handler, and field initializers run in source order, so the presenter
     * receives a non-null handler.
     */
    private SearchWifiAndBluetoothPrensenter mPrensenter = new SearchWifiAndBluetoothPrensenterImpl(this, handler);

    /**
     * Stops both timers and closes the link before showing success, so the timers post no more
     * ticks.
     */
    private void setSetSuccess() {
        if (timerSendMessage != null) {
            timerSendMessage.cancel();
            timerSendMessage = null;
        }
        stopSettingTimer();
        mTTransmission.close();
        showSetSuccess();
    }

    Dialog settingDialog;

    private void showSetSuccess() {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_card, null, false);
        final Dialog successDialog = MyBaseDialog.getDialog(this, view);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        tvHint.setText("配对成功");
        ivStatus.setImageResource(R.drawable.connect_checked);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setCancelable(false);
        successDialog.show();
        // After 2 s, if the dialog is still showing, opens ChangeLockPasswordActivity with the box
        // MAC and the lock MAC and finishes this screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                    /**跳转*/
                    Intent intent = new Intent(ConfigurationListActivity.this, ChangeLockPasswordActivity.class);
                    intent.putExtra("param", "wifi");
                    intent.putExtra("wifi_ip", getNetMac());
                    intent.putExtra("wifi_blomac", getMac());
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * Closes the link and stays on this screen; pressing start again resets status and count and
     * reopens the link.
     */
    private void showSetFailuer() {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        stopSettingTimer();
        mTTransmission.close();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_card, null, false);
        final Dialog failuerDialog = MyBaseDialog.getDialog(this, view);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        tvHint.setText("配对失败");
        ivStatus.setImageResource(R.drawable.image_setting_failuer);
        failuerDialog.setCanceledOnTouchOutside(false);
        failuerDialog.setCancelable(false);
        failuerDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (failuerDialog != null && failuerDialog.isShowing()) {
                    failuerDialog.dismiss();
                }
            }
        }, 2000);
    }

    private AnimationDrawable animationDrawable;

    private void showSettingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_waiting_card, null, false);
        settingDialog = MyBaseDialog.getDialog(this, view);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        tvHint.setText("正在配对");
        ivStatus.setImageResource(R.drawable.loading_anim);
        // The cast requires loading_anim to be an animation list.
        animationDrawable = (AnimationDrawable) ivStatus.getDrawable();
        animationDrawable.start();
        settingDialog.setCanceledOnTouchOutside(false);
        settingDialog.setCancelable(false);
        settingDialog.show();
        // Any earlier dialog timer is cancelled first, so only one runs at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (index > 2) {
                    index = 0;
                }
                mHandler.sendEmptyMessage(index);
                index++;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private Timer timer = null;
    private int index = 0;
    private TimerTask timerTask;

    /**
     * Cancels only the dialog timer; timerSendMessage is cancelled separately by its callers.
     */
    private void stopSettingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerSendMessage != null) {
            timerSendMessage.cancel();
            timerSendMessage = null;
        }
        stopSettingTimer();
        // Drops tick messages already queued, so senMsg does not run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // mTTransmission is null if no box packet ever arrived.
        if (mTTransmission != null) {
            mTTransmission.close();
        }
        mPrensenter.closeUpd();
        mPrensenter.stopScanLe();
        AxdApplication.removeActivity(this);
    }
}
