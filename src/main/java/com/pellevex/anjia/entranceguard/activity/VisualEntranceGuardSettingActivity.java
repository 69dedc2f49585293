/*
 * Shows one access card passed in the launching intent and lets the user either move on to
 * reactivate a card marked lost or report an active card lost over Bluetooth LE. A loss report
 * scans for devices whose name contains "AEFRKE" and whose address is in the passed
 * access-management list. It then connects or reuses the connection, writes the lost-card
 * instruction, and waits for a "CD" reply notification. A reply that is not refused posts message
 * 1001 to mHandler, which asks the presenter to report the card to the server. The presenter reads
 * this screen's view getters and answers through the success or failure methods, while
 * entranceRunnable limits the scan and isCanSend decides whether a connected device still gets a
 * write.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

@ContentView(R.layout.activity_visual_entrance_guard_setting)
public class VisualEntranceGuardSettingActivity extends BleBaseActivity implements View.OnClickListener, AuthencateAccessCardView {

    /**
     * Returned by getStatus, so the presenter's request is marked as a lost-card report.
     */
    private static final String REPORT_LOST = "REPORT_LOST";

    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_community)
    private TextView tv_community;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.tv_lost)
    private TextView tv_lost;
    @ViewInject(R.id.tv_card_num)
    private TextView tv_card_num;
    @ViewInject(R.id.tv_indate)
    private TextView tv_indate;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.tv_residents)
    private TextView tvResidents;
    @ViewInject(R.id.tv_garden)
    private TextView tv_garden;

    private AccessCardAllDto.AccessCardDto mAccessCardDto;
    /**
     * Built when the activity is constructed, with this activity as its view; its request reads
     * the getters near the end of the class.
     */
    private AuthencateAccessCardPresenter mAccessCardPresenter = new AuthencateAccessCardPresenterImpl(this);

    private List<SmartAccessDto> mAccessManagementDtos;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private String mac;
    /**
     * Set when a matching device is found and cleared when a reply arrives, an error message comes
     * in, or the screen pauses; message 1007 writes only while it is set.
     */
    private boolean isCanSend;
    /**
     * Retry counter shared by every sendMsg call; it is set back to 0 after a successful send or
     * once the retries run out.
     */
    private int maxSendTimes;
    /**
     * Counts the one-second ticks of entranceRunnable during the current scan.
     */
    private int scanTimes;
    private Dialog progressDialog;


    private Handler entranceHandler = new Handler();
    /**
     * Scan timeout. lossCard posts it at once, and it reposts itself every second while
     * incrementing scanTimes. Example: the runs at 0 to 5 s raise scanTimes from 0 to 6, and the
     * run at 6 s sees 6, so it stops the scan, closes the loading dialog and offers a retry. A
     * matching device or disConnectBle removes it before then.
     */
    private Runnable entranceRunnable = new Runnable()//挂失门禁
    {
        @Override
        public void run() {
            if (scanTimes >= 6) {
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                }
                // Reset so that a retry from the failure dialog gets the full six ticks again.
                scanTimes = 0;
                if (entranceHandler != null && entranceRunnable != null) {
                    entranceHandler.removeCallbacks(entranceRunnable);
                }
                hideLoading();
                LogUtil.e("挂失失败");
                showLossFailureDialog();
            } else {
                entranceHandler.postDelayed(entranceRunnable, 1000);
                scanTimes++;
            }
        }
    };

    /**
     * Message codes from the BLE callbacks are handled here, on the looper of the thread that
     * built the activity, so UI and presenter calls run there rather than inside the callbacks.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted after a card reply that was not refused; it starts the server report.
                case 1001:
                    mAccessCardPresenter.postAuthencateAccessCard();
                    break;
                case 1003:
                    isCanSend = false;
                    break;
                // Posted once services are discovered, so a write happens only after discovery and
                // only while the report is still pending.
                case 1007:

                    if (isCanSend)
                        sendMsg();

                    break;
                // 1009 is sent on connect timeout, connection error or a refused card reply, and it
                // closes the loading dialog.
                case 1009:
                    if (isCanSend = true)
                        isCanSend = false;
                    hideLoading();
                    break;
                default:
                    break;
            }

            // Returning false lets Handler fall through to its own handleMessage, which this
            // handler does not override.
            return false;
        }
    });
    private BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);

            LogUtil.e("onServicesDiscovered");
            // The write is deferred to message 1007, which calls sendMsg only if isCanSend is
            // still true at that point.
            mHandler.sendEmptyMessage(1007);

        }

        @Override
        public void onConnectTimeout(String mac) {
            super.onConnectTimeout(mac);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(1009);

        }

        @Override
        public void onConnectionError(String mac, int status, int newState) {
            super.onConnectionError(mac, status, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
            disConnectBle(mac);
        }

        @Override
        public void onDisconnected(String mac) {
            super.onDisconnected(mac);
            disConnectBle(mac);
            // Releases the GATT for this address once it has disconnected.
            mLeService.closeBluetoothGatt(mac);
            LogUtil.e(mac);

        }

        @Override
        public void onConnected(String mac1) {
            LogUtil.e("onConnected");

            super.onConnected(mac1);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(mac, characteristic);
            byte[] hexData = characteristic.getValue();
            // Only replies whose head is "CD" are acted on; any other head is logged and ignored.
            String head = PublicDataHandler.getCommandHead(hexData);
            String string = PublicDataHandler.byteToString(hexData);
            LogUtil.e("添加门禁卡:" + string);

            switch (head) {
                case "CD":
                    // A byte 5 of anything but 0xFF triggers the server report and stops further
                    // sends. 0xFF (refused) closes the loading dialog instead.
                    if ((hexData[5] & 0xFF) != 0xFF) {
                        mHandler.sendEmptyMessage(1001);
                        isCanSend = false;
                    } else {
                        mHandler.sendEmptyMessage(1009);
                    }
                    // Every CD reply, accepted or refused, ends the connection and cancels the
                    // scan timeout.
                    disConnectBle(mac);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(VisualEntranceGuardSettingActivity.class, savedInstanceState);
        initView();
        // The scan callback is built only on API 18 or later; on older systems mLeScanCallback
        // stays null.
        initBleScand();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the callback again on each resume, because onPause removes it.
        if (EmptyUtils.isNotEmpty(mLeService) && EmptyUtils.isNotEmpty(mBleCallBack)) {
            mLeService.addBleCallBack(mBleCallBack);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLeService != null) {
            // Leaving the screen drops the connection and cancels any pending write, so after
            // resuming the user must tap again to report the loss.
            mLeService.disconnect(mac);
            mLeService.setAutoConnect(mac, false);
            mLeService.removeBleCallBack(mBleCallBack);
            dismissProgressDialog();
            isCanSend = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        if (mLeService != null) {
            mLeService.removeBleCallBack(mBleCallBack);
            mLeService = null;
            mHandler = null;
            mBleCallBack = null;
            isCanSend = false;
        }
        entranceHandler.removeCallbacks(entranceRunnable);
        entranceRunnable = null;
        entranceHandler = null;
        mHandler = null;
        // Stops a scan that is still running when the screen closes.
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        }
        mLeScanCallback = null;
    }

    private void initView() {
        setTitle("门禁卡设置");
        // Its bluetoothMac values decide which scanned devices are accepted; the list is passed
        // unchanged to the activation screen.
        mAccessManagementDtos = (List<SmartAccessDto>) getIntent().getSerializableExtra("AccessManagements");
        initListener();
        mAccessCardDto = (AccessCardAllDto.AccessCardDto) getIntent().getSerializableExtra("AccessCardDto");
        if (mAccessCardDto != null) {
            String communityName = mAccessCardDto.getCommunityName();
            // The literal text "null" counts as a missing community name, as do null and empty.
            if (TextUtils.isEmpty(communityName) || communityName.equals("null")){
                communityName="";
            }
            tv_garden.setText(communityName + "门禁卡");
            tv_card_num.setText( "* * * *  * * *  " + mAccessCardDto.getCardNum());
            // The end date is split on "-" into year, month and day, so "2030-05-01" is shown as
            // 2030年05月01日, while any year of 2099 is shown as permanent instead.
            String[] strs = DateUtil.formatDate("yyyy-MM-dd", mAccessCardDto.getEndDate()).split("-");
            String date = strs[0] + "年" + strs[1] + "月" + strs[2] + "日";

            if (strs[0].equals("2099")) {
                tv_indate.setText("此卡永久有效");
            } else {
                tv_indate.setText("此卡有效期至" + date);
            }

            // Status 1 shows the lost label and offers activation, and any other status offers the
            // loss report. onClick branches on the same value, and authencateAccessCardSuccess
            // sets it to 1.
            if (mAccessCardDto.getStatus() == 1) {
                tv_lost.setVisibility(View.VISIBLE);
                btn_confirm.setText("激活");
            } else {
                tv_lost.setVisibility(View.GONE);
                btn_confirm.setText("挂失");
            }
            if (EmptyUtils.isNotEmpty(mAccessCardDto.getCreateDate())) {
                String time = DateUtil.formatDate("yyyy/MM/dd", mAccessCardDto.getCreateDate());
                tvTime.setText(time);
            } else {
                tvTime.setText("未知");
            }

            // The user name keeps its first 3 characters and everything from index 7 on, with
            // indexes 3 to 6 replaced by four stars; the real name, if any, comes first.
            if (StringUtils.hasLength(mAccessCardDto.getRealName())&&StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getRealName() +"  "+ mAccessCardDto.getUserName().substring(0,3)+"****" +mAccessCardDto.getUserName().substring(7,mAccessCardDto.getUserName().length()));
            }else if (StringUtils.hasLength(mAccessCardDto.getRealName())){
                tvResidents.setText(mAccessCardDto.getRealName());
            }else if (StringUtils.hasLength(mAccessCardDto.getUserName())){
                tvResidents.setText(mAccessCardDto.getUserName().substring(0,3)+"****" +mAccessCardDto.getUserName().substring(7,mAccessCardDto.getUserName().length()));
            }
        }
    }

    /**
     * Masks a card number so that only its last three characters show. Empty input gives a fixed
     * mask, and exactly three characters are appended to the fixed mask. Otherwise every earlier
     * character becomes "*", so "123456" gives "***456".
     */
    private String encodeNumber(String cardNum) {
        String result;
        if (TextUtils.isEmpty(cardNum)) {
            result = "****  ***  ***";
        }else if (cardNum.length() == 3){
            result = "****  ***   " +cardNum;
        } else {
            int len = cardNum.length() - 3;
            String str = "";
            for (int i = 0; i < len; i++) {
                str += "*";
            }
            result = str + cardNum.substring(len);
        }
        return result;
    }

    private void initListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A lost card stops any scan, hands its details and the original intent extras to
                // the activation screen, and closes this screen; any other status asks the user to
                // confirm the loss report.
                if (mAccessCardDto.getStatus() == 1) {
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                    Intent it = new Intent(this, ActivationEntranceGuardActivity.class);
                    it.putExtra("isActivation", true);
                    it.putExtra("cardNum", mAccessCardDto.getCardNum());
                    it.putExtra("chipNum", mAccessCardDto.getChipNum());
                    it.putExtra("endDate", DateUtil.formatDate("yyyy-MM-dd", mAccessCardDto.getEndDate()));
                    it.putExtra("username", mAccessCardDto.getUserName());
                    it.putExtra("boundNumber", getIntent().getStringExtra("boundNumber"));
                    it.putExtra("roomNumber", getIntent().getStringExtra("roomNumber"));
                    it.putExtra("AccessManagements", (Serializable) mAccessManagementDtos);
                    it.putExtra("roomList", getIntent().getSerializableExtra("roomList"));
                    it.putExtra("userType", getIntent().getSerializableExtra("userType"));
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_select_activate");
                    startActivity(it);
                    finish();
                    break;
                }
                showLossDialog();
                break;
            default:
                break;
        }

    }

    private void showLossDialog() {
        final Dialog lossDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_loss_reporting);
        Button btn_left = (Button) lossDialog.findViewById(R.id.btn_left);
        Button btn_right = (Button) lossDialog.findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_card_select_loss");
                lossDialog.dismiss();
                // Bluetooth must be on; otherwise a prompt is shown and no scan starts.
                if (!BluetoothUtils.blueToothIsOpen()) {
                    BluetoothDialog.showBluetooth(VisualEntranceGuardSettingActivity.this,"挂失门禁卡需要先开启蓝\n牙,请先开启再操作");
                    return;
                }
                lossCard();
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
     * 挂失失败提示
     */
    private void showLossFailureDialog() {
        // Shown when the scan times out; the right button calls lossCard again, which starts a new
        // scan and timeout.
        DialogUtils.showSimpleDialog(this, new String[]{"解除失败"}, new String[]{"取消", "重试"}, new DialogUtils.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                DialogUtils.dismiss();
                switch (v.getId()) {
                    case R.id.btn_right:
                        lossCard();
                        break;
                }
            }
        });
    }

    /**
     * 点击挂失后执行的操作
     */
    private void lossCard() {

        // Registers the callback before scanning so that the device's replies reach mBleCallBack.
        if (mLeService != null && mBleCallBack != null) {
            mLeService.addBleCallBack(mBleCallBack);
        }
        // The scan and its timeout start together, and whichever comes first ends the scan: a
        // matching device or the sixth tick.
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        entranceHandler.post(entranceRunnable);
        showLoading();
    }

    private void initBleScand() {
        if (Build.VERSION.SDK_INT >= 18) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogUtil.w((device.getName() != null ? device.getName() : "device.getName") + "  :  " + device.getAddress());
                    // The first device whose name contains "AEFRKE" and whose address is in the
                    // access list is used; finding it cancels the timeout and stops the scan.
                    if (device != null && EmptyUtils.isNotEmpty(device.getName()) && device.getName().contains("AEFRKE")) {
                        if (isContainMac(mAccessManagementDtos, device.getAddress())) {
                            entranceHandler.removeCallbacks(entranceRunnable);
                            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
                            isCanSend = true;
                            mac = device.getAddress();
                            LogUtil.e("mac地址:" + mac);
                            // In BluetoothProfile terms, 0 means disconnected, so the code
                            // connects and waits for service discovery, and 2 means connected, so
                            // it writes at once; the connecting and disconnecting states do
                            // nothing here.
                            switch (mLeService.getConnectionState(device.getAddress())) {
                                case 0:
                                    mLeService.connect(device.getAddress(), true);
                                    break;
                                case 2:
                                    sendMsg();
                                    break;
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * The first attempt runs after 250 ms. A failed send is retried every 50 ms up to 10 more
     * times, so at most 11 attempts, the last about 750 ms in. The counter resets after success or
     * after the last retry, and a last failed retry closes the loading dialog.
     */
    private void sendMsg() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes the lost-card instruction built from the card's chip number, and the
                // returned flag decides whether to retry.
                boolean isSend = mLeService.send(mac, InstructionSet.buildOpenEntrnceSetCardForget(mAccessCardDto.getChipNum()), true);
                LogUtil.e("挂失门禁:" + PublicDataHandler.byteToString(InstructionSet.buildOpenEntrnceSetCardActivation(mAccessCardDto.getChipNum())));
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                    // A successful send leaves the loading dialog open; it closes when a refused
                    // reply arrives or when the presenter answers.
                    if (!isSend) {
                        hideLoading();
                        showToast("请再次点击按钮！");
                    }
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 250);
    }

    private void disConnectBle(String mac) {
        if (!TextUtils.isEmpty(mac)) {

            // Every state turns off auto-connect for the address, and only the connecting and
            // connected states also call disconnect.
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
            // Cancelling the timeout here means no failure dialog follows once a connection has
            // been torn down; an empty address skips this.
            entranceHandler.removeCallbacks(entranceRunnable);
        }
    }

    /**
     * The presenter reads these for its request. Only the room number, the chip number and
     * REPORT_LOST carry values here, and the rest are null or empty; the two card getters rely on
     * mAccessCardDto from the intent.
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
        return REPORT_LOST;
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
     * Marks the card as lost on screen, the same as initView shows for status 1, so the next tap
     * on the button leads to activation; the success dialog closes itself after 2 seconds.
     */
    @Override
    public void authencateAccessCardSuccess(AuthencateAccessCardDto dto, String type) {
        final Dialog suc = AxdDialogUtils.getDialog(this, R.layout.dialog_unbound_success);
        suc.show();
        tv_lost.setVisibility(View.VISIBLE);
        btn_confirm.setText("激活");
        mAccessCardDto.setStatus(1);
        hideLoading();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                suc.dismiss();
            }
        }, 2 * 1000);

    }

    /**
     * Each call builds a new dialog and stores it in progressDialog, which hideLoading later
     * dismisses.
     */
    private void showLoading() {
        progressDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_unbound_loading);
        ImageView status = (ImageView) progressDialog.findViewById(R.id.iv_status);
        status.setImageResource(R.drawable.loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) status.getDrawable();
        animationDrawable.start();
        progressDialog.show();
    }

    private void hideLoading() {
        // Dismisses only a dialog that is showing, then clears the field, so repeated calls do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;

        }
    }


    @Override
    public void authencateAccessCardFailure(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void showProgress() {
        // The presenter's progress uses the base activity's dialog, which is separate from the
        // loading dialog held in progressDialog.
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
     * Linear search that compares the scanned address with each entry's bluetoothMac using
     * String.equals, which is case-sensitive; an empty address or a null or empty list gives
     * false.
     */
    private boolean isContainMac(List<SmartAccessDto> dtos, String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        if (dtos != null && dtos.size() > 0) {
            for (int i = 0; i < dtos.size(); i++) {
                if (address.equals(dtos.get(i).getBluetoothMac())) {
                    return true;
                }
            }
        }
        return false;
    }
}
