/*
 * Shows one access card's details from the intent extras and lets the user either move on to
 * activation or report the card lost over Bluetooth LE. Reporting loss scans for a device whose
 * name contains AEFRKE and whose address appears in the passed access list, connects, and writes a
 * loss instruction built from the card's chip number. A reply whose byte 5 is not 0xFF makes the
 * presenter record the loss on the server. A one-second watchdog runnable bounds the scan, BLE
 * callbacks report back through mHandler messages, and the isCanSend flag decides whether a ready
 * connection actually sends.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.community.dto.AccessCardAllDto;
import com.pellevex.anjia.entranceguard.dto.AuthencateAccessCardDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.entranceguard.presenter.AuthencateAccessCardPresenter;
import com.pellevex.anjia.entranceguard.presenter.AuthencateAccessCardPresenterImpl;
import com.pellevex.anjia.entranceguard.view.AuthencateAccessCardView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.ble.ble.BleCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 门禁卡设置
 */

@ContentView(R.layout.activity_entrance_guard_setting)
@TargetApi(18)
public class EntranceGuardSettingActivity extends BleBaseActivity implements View.OnClickListener,AuthencateAccessCardView{

    @ViewInject(R.id.tv_garden)
    private TextView tv_garden;

    @ViewInject(R.id.tv_card_num)
    private TextView tv_card_num;

    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;

    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;

    /**
     * Its label follows the card status: 激活 when status is 1, 挂失 otherwise, and onClick branches
     * on the same status.
     */
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * Visible only while the card status is 1, which includes after a successful loss report.
     */
    @ViewInject(R.id.tv_lost)
    private TextView tv_lost;

    @ViewInject(R.id.tv_residents)
    private TextView tvResidents;

    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    @ViewInject(R.id.tv_community)
    private TextView tv_community;

    /**
     * Loading dialog from showLoading; hideLoading dismisses it and sets it back to null.
     */
    private  Dialog progressDialog;

    /**
     * Built with this activity as its view, so the presenter reads request values from the getters
     * below and answers through the success and failure callbacks.
     */
    private AuthencateAccessCardPresenter mAccessCardPresenter = new AuthencateAccessCardPresenterImpl(this);

    /**
     * Read from the AccessManagements extra; a scanned device is used only if its address equals
     * one of these entries' getBluetoothMac values.
     */
    private List<SmartAccessDto> mAccessManagementDtos;

    /**
     * Created on the thread that builds the activity and used only for the scan watchdog;
     * onDestroy sets it to null.
     */
    private Handler entranceHandler= new Handler();

    /**
     * Address of the matched device, set in the scan callback; until a match it is null, and
     * onPause still passes it to disconnect.
     */
    private String mac;

    private AccessCardAllDto.AccessCardDto mAccessCardDto;

    /**
     * Set true when a matching device is found; cleared on pause, destroy, a CD reply, message
     * 1003 or message 1009. Message 1007 sends only while it is true.
     */
    private boolean isCanSend;

    /**
     * Number of watchdog ticks in the current scan; reset to 0 on a match or on timeout.
     */
    private int scanTimes;

    /**
     * Failed write retries for the current send; shared by every sendMsg call.
     */
    private int maxSendTimes;

    /**
     * Scan watchdog. Posted at once by lossCard with scanTimes 0, it reposts itself each second
     * and increments the count. The run at about 6 s sees scanTimes 6, stops the scan, closes the
     * loading dialog and offers a retry.
     */
    private Runnable entranceRunnable = new Runnable() {
        @Override
        public void run() {
            if(scanTimes>=6){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                scanTimes=0;
                if (entranceHandler!= null && entranceRunnable != null) {
                    entranceHandler.removeCallbacks(entranceRunnable);
                }
                hideLoading();
                LogUtil.e("挂失失败");
                showLossFailureDialog();
            }else {
                entranceHandler.postDelayed(entranceRunnable,1000);
                scanTimes++;
            }
        }
    };

    /**
     * initView reads the extras and binds the button before initBleScand creates the scan callback
     * that lossCard later needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(EntranceGuardSettingActivity.class,savedInstanceState);
        initView();
        initBleScand();
    }




    /**
     * Re-registers the BLE callback that onPause removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(EmptyUtils.isNotEmpty(mLeService)&&EmptyUtils.isNotEmpty(mBleCallBack)){
            mLeService.addBleCallBack(mBleCallBack);
        }
    }

    /**
     * Drops the link to the last matched device and stops auto-reconnect, so a send cannot
     * continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLeService != null) {
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false);
            mLeService.removeBleCallBack(mBleCallBack);
            dismissProgressDialog();
            isCanSend=false;
        }
    }

    /**
     * Stops the watchdog and scan and clears the callbacks and handlers, so late BLE events or
     * ticks cannot reach a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
            mLeService = null;
            mHandler=null;
            mBleCallBack=null;
            isCanSend=false;
        }
        entranceHandler.removeCallbacks(entranceRunnable);
        entranceRunnable=null;
        entranceHandler=null;
        mHandler=null;
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
        mLeScanCallback=null;
    }

    /**
     * Fills the card details only when the AccessCardDto extra is present; otherwise the views
     * keep their layout defaults.
     */
    private void initView(){
        setTitle("门禁卡设置");
        mAccessManagementDtos= (List<SmartAccessDto>) getIntent().getSerializableExtra("AccessManagements");
        initListener();
        mAccessCardDto
                = (AccessCardAllDto.AccessCardDto) getIntent().getSerializableExtra("AccessCardDto");
        if(mAccessCardDto!=null){
            String communityName = mAccessCardDto.getCommunityName();
            // The literal text "null" is treated like an empty name.
            if(TextUtils.isEmpty(communityName) || communityName.equals("null")){
                communityName = "";
            }
            tv_garden.setText(communityName+"门禁卡");

            // Only the masked prefix is added; the card number itself is shown unchanged.
            tv_card_num.setText("* * * *  * * *  "+mAccessCardDto.getCardNum());

            // For example, an end date formatted as 2099-12-31 splits into 2099, 12 and 31; year
            // 2099 shows the permanent text, and any other year shows the 年月日 form.
            String[] strs = DateUtil.formatDate("yyyy-MM-dd", mAccessCardDto.getEndDate()).split("-");
            String date = strs[0] + "年" + strs[1] + "月" + strs[2] + "日";
            if(strs[0].equals("2099")){
                tv_indate.setText("此卡永久有效");
            }else{
                tv_indate.setText("此卡有效期至"+date);
            }

            // Status 1 marks the card as lost, so the button switches to activation.
            if(mAccessCardDto.getStatus()==1){
                tv_lost.setVisibility(View.VISIBLE);
                btn_confirm.setText("激活");
            }else{
                tv_lost.setVisibility(View.GONE);
                btn_confirm.setText("挂失");
            }
            if (EmptyUtils.isNotEmpty(mAccessCardDto.getCreateDate())) {
                String time = DateUtil.formatDate("yyyy/MM/dd", mAccessCardDto.getCreateDate());
                tvTime.setText(time);
            }else{
                tvTime.setText("未知");
            }
            // The user name is masked by keeping characters 0 to 2 and from index 7 onward. For
            // example, abcdefghijk shows as abc****hijk after the real name.
            if(StringUtils.hasLength(mAccessCardDto.getRealName())&&StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getRealName()+"  " +
                        mAccessCardDto.getUserName().substring(0,3)+"****"+mAccessCardDto.getUserName().substring(7,mAccessCardDto.getUserName().length()));
            }else if(StringUtils.hasLength(mAccessCardDto.getRealName())){
                tvResidents.setText(mAccessCardDto.getRealName());
            }else if(StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getUserName().substring(0,3)+"****"+mAccessCardDto.getUserName().substring(7,mAccessCardDto.getUserName().length()));
            }
        }
    }

    /**
     * Masks all but the last three characters. For example, 12345678 gives len 5 and becomes
     * *****678. A value of exactly three characters gets a fixed star prefix, and an empty value
     * gets a placeholder.
     */
    private String encodeNumber(String cardNum){
        if(TextUtils.isEmpty(cardNum)){
            cardNum = "****  ***  ***";
        }else{
            if(cardNum.length()==3){
                cardNum = "****  ***   "+cardNum;
            }else{
                int len = cardNum.length()-3;
                String str = "";
                for(int i=0;i<len;i++){
                    str = str+"*";
                }
                cardNum = str+cardNum.substring(len);
            }
        }

        return cardNum;
    }


    private void initListener(){
        btn_confirm.setOnClickListener(this);
    }

    /**
     * Status 1 opens the activation screen with the card and room extras; any other status asks to
     * confirm a loss report.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                if(mAccessCardDto.getStatus()==1){
                    // Stops any running scan so its callback cannot start a connection after this
                    // screen is left.
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                    Intent it = new Intent(EntranceGuardSettingActivity.this, ActivationEntranceGuardActivity.class);
                    it.putExtra("isActivation", true);
                    it.putExtra("cardNum", mAccessCardDto.getCardNum());
                    it.putExtra("chipNum", mAccessCardDto.getChipNum());
                    it.putExtra("endDate", DateUtil.formatDate("yyyy-MM-dd", mAccessCardDto.getEndDate()));
                    it.putExtra("username",mAccessCardDto.getUserName());
                    it.putExtra("boundNumber",getIntent().getStringExtra("boundNumber"));
                    it.putExtra("roomNumber",getIntent().getStringExtra("roomNumber"));
                    it.putExtra("AccessManagements", (Serializable) mAccessManagementDtos);
                    it.putExtra("roomList",getIntent().getSerializableExtra("roomList"));  // 房间列表
                    it.putExtra("userType",getIntent().getSerializableExtra("userType"));  // 用户或业主类型

                    // 激活
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_select_activate");

                    startActivity(it);
                    // Finishes this screen, so returning from activation does not show stale card
                    // state.
                    this.finish();
                }else{
                    showLossDialog();
                }
                break;
        }
    }

    /**
     * A confirmation dialog that outside touches cannot close. The right button starts the loss
     * flow, and the left button only closes the dialog.
     */
    private void showLossDialog(){

        Dialog lossDialog = AxdDialogUtils.getDialogNotTouchOutside(EntranceGuardSettingActivity.this, R.layout.dialog_loss_reporting);
        Button btn_left = (Button) lossDialog.findViewById(R.id.btn_left);
        Button btn_right = (Button) lossDialog.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击挂失
                MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_select_loss");

                lossDialog.dismiss();
                // Scanning needs Bluetooth on; otherwise the user only gets a prompt to enable it,
                // and nothing is scanned.
                if (!BluetoothUtils.blueToothIsOpen()) {
                    BluetoothDialog.showBluetooth(EntranceGuardSettingActivity.this, "挂失门禁卡需要先开启蓝\n牙,请先开启再操作");
                }else {
                    lossCard();
                }
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lossDialog.dismiss();
            }
        });

        lossDialog.show();
    }

    /**
     * Shown after a watchdog timeout. 取消 only closes the dialog, and 重试 runs the whole scan again
     * through lossCard.
     */
    private void showLossFailureDialog(){
        DialogUtils.showSimpleDialog(EntranceGuardSettingActivity.this, new String[]{"解除失败"}, new String[]{"取消","重试"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
                switch (v.getId()){
                    case R.id.btn_right:
                        lossCard();
                        break;
                }
            }
        });
    }

    /**
     * Re-adds the BLE callback because onPause removed it, then starts the scan and the watchdog
     * together so the 6-second limit counts from the start of the scan.
     */
    private void lossCard(){
        if (mLeService != null && mBleCallBack != null) {
            mLeService.addBleCallBack(mBleCallBack);
        }
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        entranceHandler.post(entranceRunnable);
        showLoading();
    }


    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * The callback is created only on API 18 and above; on lower versions it stays null.
     */
    private void initBleScand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Logs every scan result, including devices that will be ignored.
                    LogUtil.w((device.getName() != null ? device.getName() : "device.getName") + "  :  " + device.getAddress());
                    // Both the name filter and the address check in isContainMac must pass before
                    // a device is used.
                    if (device != null && EmptyUtils.isNotEmpty(device.getName()) && device.getName().contains("AEFRKE")) {

                        if (isContainMac(mAccessManagementDtos,device.getAddress())){//判断列表中mac地址
                            // Cancels the watchdog first, so a match found near the limit does not
                            // also raise the failure dialog.
                            entranceHandler.removeCallbacks(entranceRunnable);
                            scanTimes=0;
                            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);


                            isCanSend=true;
                            mac = device.getAddress();
                            LogUtil.e("mac地址:" + mac);
                            // A disconnected device is connected and sends after service discovery
                            // (message 1007), a connected one sends at once, and connecting or
                            // disconnecting states are left alone.
                            int connectionState = mLeService.getConnectionState(device.getAddress());
                            switch (connectionState) {
                                case BluetoothGatt.STATE_DISCONNECTED://未连接
                                    mLeService.connect(device.getAddress(), true);
                                    break;
                                case BluetoothGatt.STATE_CONNECTED://已连接
                                    sendMsg();
                                    break;
                            }

                        }
                    }

                }

            };
        }
    }

    //发送指令
    private void sendMsg() {
        // A new Handler is created on each call on the calling thread's looper, and it runs both
        // the 250 ms delay and the 50 ms retries.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each send attempt waits 250 ms first. A failed write is retried every 50 ms, up
                // to 10 extra tries. The counter resets after success or once the tries run out,
                // so the next sendMsg starts again from zero; a last failed try closes the loading
                // dialog.
                if (mLeService == null) {
                    return;
                }
                // The instruction is rebuilt from the card's chip number on every attempt.
                boolean isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCardForget(mAccessCardDto.getChipNum()), true);

                LogUtil.e("挂失门禁:"+PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCardForget(mAccessCardDto.getChipNum())));
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes=0;
                    LogUtil.e("请再次点击按钮！");
                    if (!isSend) {
                        hideLoading();
                        showToast("请再次点击按钮！");
                    }
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 250);
    }
    //断开蓝牙
    private void disConnectBle(String mac) {
        // An empty address does nothing, and the watchdog is left running in that case.
        if (!TextUtils.isEmpty(mac)) {
            // Auto-reconnect is turned off in every state, and an active or pending link is also
            // disconnected.
            switch (mLeService.getConnectionState(mac)) {
                case BluetoothProfile.STATE_DISCONNECTED:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTED :" + mac);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTING :" + mac);
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    mLeService.disconnect(mac);
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_CONNECTED :" + mac);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    mLeService.setAutoConnect(mac, false);
                    LogUtil.e("STATE_DISCONNECTING :" + mac);
                    break;
            }

            // Stops the watchdog, so a finished exchange cannot later raise the scan-failure
            // dialog.
            entranceHandler.removeCallbacks(entranceRunnable);
        }
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity.
     * BLE callbacks post codes here instead of touching the UI or presenter themselves.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1001 reports the loss to the server, 1003 clears the send flag, 1007 sends if
            // allowed, and 1009 follows a connect timeout, error or failure reply and closes the loading dialog.
            switch (msg.what){
                case 1001:
                    mAccessCardPresenter.postAuthencateAccessCard();
                    break;
                case 1003:
                    isCanSend=false;
                    break;
                case 1007:
                    if (isCanSend) {
                        sendMsg();
                    }
                    break;
                case 1009:
                    if (isCanSend=true) {
                        isCanSend = false;
                    }
                    hideLoading();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Turns BLE connection events and device replies into mHandler messages; it is registered in
     * onResume and lossCard and removed in onPause and onDestroy.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(address, characteristic, status);
        }

        @Override
        public void onServicesDiscovered(String address) {
            super.onServicesDiscovered(address);
            LogUtil.e("onServicesDiscovered");
            // Sending waits for service discovery rather than onConnected, because the
            // characteristic write needs discovered services.
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onConnectTimeout(String address) {
            super.onConnectTimeout(address);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String address, int status, int newState) {
            super.onConnectionError(address, status, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
            // After reporting the error, the link is dropped and auto-reconnect is turned off, so
            // the service does not keep retrying this device.
            disConnectBle(address);
        }

        @Override
        public void onDisconnected(String address) {
            super.onDisconnected(address);
            disConnectBle(address);
            // The GATT for this address is closed after the disconnect cleanup.
            mLeService.closeBluetoothGatt(address);
            LogUtil.e(address);
        }

        @Override
        public void onConnected(String address) {
            LogUtil.e("onConnected");
            super.onConnected(address);
            try {
                // Blocks the callback thread for 200 ms before returning; the send is triggered
                // later by onServicesDiscovered.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            byte[] hexData = characteristic.getValue();
            String msgHead = PublicDataHandler.getCommandHead(hexData);
            String dataString = PublicDataHandler.byteToString(hexData);
            LogUtil.e("添加门禁卡:"+dataString);
            switch (msgHead) {
                case "CD":
                    // Only CD replies are handled. A byte 5 other than 0xFF sends the loss to the
                    // server and stops further sends, while 0xFF only closes the loading dialog.
                    if ((hexData[5] &0xFF )!= 0xFF) {
                        mHandler.sendEmptyMessage(1001);
                        isCanSend=false;
                    } else {
                        mHandler.sendEmptyMessage(1009);
                    }
                    // The link is dropped after any CD reply, whichever way it went.
                    disConnectBle(address);
                    break;
            }
        }

    };

    /**
     * Values the presenter reads for the loss request; this screen supplies no Bluetooth address,
     * bound number or card number.
     */
    @Override
    public String getBluetoothMac() {
        return null;
    }

    @Override
    public String getBoundNumber() {
        return null;
    }

    @Override
    public String getRoomNumber() {
        // Taken from the card extra, so a missing AccessCardDto extra leaves it without a value.
        return mAccessCardDto.getRoomNumber();
    }

    @Override
    public String getCardNum() {
        return null;
    }

    @Override
    public String getChipNum() {
        return mAccessCardDto.getChipNum();
    }

    @Override
    public String getStatus() {
        // Fixed status string sent with every request from this screen, since the screen only
        // reports loss.
        return "REPORT_LOST";
    }

    @Override
    public String getAuthencateType() {
        return "";
    }

    @Override
    public String getAuthencateStatus() {
        return "";
    }

    /**
     * Updates the screen to the lost state in place, so the next tap on the button goes to
     * activation instead of reporting loss again.
     */
    @Override
    public void authencateAccessCardSuccess(AuthencateAccessCardDto dto, String type) {
        final Dialog suc = AxdDialogUtils.getDialog(this, R.layout.dialog_unbound_success);
        suc.show();
        tv_lost.setVisibility(View.VISIBLE);
        btn_confirm.setText("激活");
        mAccessCardDto.setStatus(1);
        hideLoading();
        // The success dialog closes itself after 2 seconds through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                suc.dismiss();
            }
        }, 2000);
    }

    @Override
    public void authencateAccessCardFailure(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * Each call builds a new dialog with a running frame animation and replaces the stored
     * reference.
     */
    private void showLoading(){
        progressDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_unbound_loading);
        ImageView status = (ImageView)progressDialog.findViewById(R.id.iv_status);
        status.setImageResource(R.drawable.loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable)status.getDrawable();
        animationDrawable.start();

        progressDialog.show();
    }

    /**
     * Safe to call repeatedly: it acts only on a dialog that is currently showing, and then drops
     * the reference.
     */
    private void hideLoading(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses the base class's progress dialog, which is separate from the loading dialog above.
     */
    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    /**
     * Linear search that stops at the first entry whose Bluetooth MAC equals the address exactly,
     * including case. It returns false for an empty address or a null or empty list.
     */
    private boolean isContainMac(List<SmartAccessDto> dtos ,String address){
        boolean mbl=false;
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (dtos != null && dtos.size() > 0) {
            for (int i = 0; i < dtos.size(); i++) {
                if (address.equals(dtos.get(i).getBluetoothMac())) {
                    mbl = true;
                    break;
                }
            }
        }
        return mbl;
    }
}
