/*
 * Lets the user set the opening password on a lock, in one of two modes chosen by the "param"
 * extra. In the default Bluetooth mode it checks that both password fields match. It then connects
 * to the lock at mMac and sends a settings command with the admin password. A successful reply
 * leads to an add-member command, and only a successful member reply saves the lock to the server
 * through LockInfoPresenter. In "wifi" mode it saves the lock through the gateway and then adds
 * the user key through AddAndDelUserKeyPresenter, retrying each step. Each mode ends in a dialog
 * that offers to add another user.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.lock.homelock.activities.LockInfoActivity;
import com.pellevex.anjia.lock.lockmanage.presenter.AddAndDelUserKeyPresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.AddAndDelUserKeyPresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.AddAndDelUserKeyView;
import com.pellevex.anjia.lock.lockmanage.vo.UserKeyVo;
import com.pellevex.anjia.lock.searchlock.activities.SearchLockActivity;
import com.pellevex.anjia.lock.searchlock.presenter.LockInfoPresenter;
import com.pellevex.anjia.lock.searchlock.presenter.LockInfoPresenterImpl;
import com.pellevex.anjia.lock.searchlock.view.LockInfoView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.AddLockVo;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.wifilock.activity.SelectLockActivity;
import com.ble.ble.BleCallBack;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：设置电子锁密码
 */
@ContentView(R.layout.activity_change_lock_password)
@TargetApi(18)
public class ChangeLockPasswordActivity extends BleBaseActivity implements View.OnClickListener, LockInfoView, AddAndDelUserKeyView {

    @ViewInject(R.id.btn_ok)
    private Button btnOk;
    @ViewInject(R.id.et_lock_old_pwd)
    private EditText etLockNewPwd;//WiFi锁为管理员密码，否则为新开锁密码
    @ViewInject(R.id.et_lock_new_pwd)
    private EditText etLockNewsPwd;//WiFi锁为开锁密码，否则为确认密码
    /**
     * Bluetooth address from the intent. It is used to connect, send and disconnect, and it is
     * saved as the lock's Bluetooth MAC after success.
     */
    private String mMac;
    private String lockName;
    /**
     * Admin password from the intent in Bluetooth mode. It goes into the settings command, is
     * saved as the manager password, and is passed on as viaPwd when the dialog type is 0.
     */
    private String adminPwd;
    @ViewInject(R.id.ll_help)
    private LinearLayout llHelp;
    /**
     * Counts failed send retries inside sendMsg. It is reset to 0 when the retry loop ends,
     * whether the send worked or not.
     */
    private int maxSendTimes;
    /**
     * True only while a Bluetooth attempt started by the button is running. Handler messages check
     * it, so late callbacks neither start a send nor show toasts.
     */
    private boolean isCanSend;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rl_wifi)
    private RelativeLayout rl_wifi;
    @ViewInject(R.id.et_lock_name)
    private EditText et_lock_name;
    /**
     * Equals "wifi" for gateway mode. Null or any other value means Bluetooth mode.
     */
    private String param;
    /**
     * Failed save attempts in wifi mode. onClick resets it, and after the third failure the
     * retries stop.
     */
    private int addLockCount;
    private int addKeyCount;
    /**
     * Created only in initAboutWifiLock, so addKey must run only in wifi mode.
     */
    private AddAndDelUserKeyPresenter addAndDelUserKeyPresenter;
    private UserKeyVo userKeyVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ChangeLockPasswordActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCanSend = false;
        AxdApplication.removeActivity(this);
        // Drops the connection, turns off auto-reconnect for this lock and unregisters the
        // callback, so the lock is not reconnected after the screen closes.
        if (mLeService != null) {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
            mLeService.removeBleCallBack(mBleCallBack);
        }
        // sendMsg checks mHandler for null before posting a failure, so a retry that is still
        // queued does not post after destroy.
        mHandler = null;
        mBleCallBack = null;
        isCanSend = false;
    }

    @Override
    protected void init() {
        btnOk.setOnClickListener(this);
        param = getIntent().getStringExtra("param");
        // Wifi mode only rebinds the existing views. It does not read mMac, lockName or adminPwd,
        // so those stay null in that mode.
        if (!TextUtils.isEmpty(param) && param.equals("wifi")) {
            initAboutWifiLock();
        } else {
            mMac = getIntent().getStringExtra("mMac");
            lockName = getIntent().getStringExtra("lockName");
            adminPwd = getIntent().getStringExtra("adminPwd");
            // Within this class, the Bluetooth callback is registered with the service only here,
            // after each edit of the first password field. Lock replies reach mBleCallBack only
            // after the user has typed there.
            etLockNewPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mLeService != null && mBleCallBack != null) {
                        mLeService.addBleCallBack(mBleCallBack);
                    }
                }
            });
            llHelp.setOnClickListener(this);
        }

    }

    private void initAboutWifiLock() {
        // The two password fields change meaning here. The first becomes the 4–8 character admin
        // password and the second the 6–8 character opening password, and the lock-name row is
        // shown.
        rl_wifi.setVisibility(View.VISIBLE);
        llHelp.setVisibility(View.INVISIBLE);
        etLockNewPwd.setHint("请输入4到8位管理员密码");
        etLockNewsPwd.setHint("请输入6到8位开锁密码");
        tv_title.setText("添加门锁");
        addAndDelUserKeyPresenter = new AddAndDelUserKeyPresenterImpl(this);
        userKeyVo = new UserKeyVo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (param != null && param.equals("wifi")) {
                    if (TextUtils.isEmpty(et_lock_name.getText().toString())) {
                        showToast("请输入锁名称");
                    } else if (etLockNewPwd.getText().toString().length() >= 4 && etLockNewPwd.getText().toString().length() <= 8) {
                        if (etLockNewsPwd.getText().toString().length() >= 6 && etLockNewsPwd.getText().toString().length() <= 8) {
                            // The retry counters start at zero for each button press, so every
                            // press gets three save attempts and three key attempts.
                            addLockCount = 0;
                            addKeyCount = 0;
                            addlock();
                        } else {
                            showToast("请输入6到8位开锁密码");
                        }
                    } else {
                        showToast("请输入4到8位管理员密码");
                    }
                } else {
                    // In Bluetooth mode both fields need 4–8 characters and must be equal, so the
                    // confirm field only guards against typing mistakes.
                    if (etLockNewPwd.getText().toString().length() < 4 || etLockNewPwd.getText().toString().length() > 8) {
                        showToast("请输入4到8位开锁密码");
                    } else {
                        if (etLockNewsPwd.getText().toString().length() < 4 || etLockNewsPwd.getText().toString().length() > 8) {
                            showToast("请输入4到8位开锁密码");
                        } else {
                            if (!etLockNewPwd.getText().toString().equals(etLockNewsPwd.getText().toString())) {
                                showToast("请输入相同的密码");
                            } else if (mLeService == null) {
                                showToast("连接失败，请再次点击！");
                            } else {
                                // Set before connecting so that the later services-discovered
                                // message is allowed to call sendMsg.
                                isCanSend = true;
                                // State 0 starts a connection and waits for onServicesDiscovered
                                // to send. State 2 sends at once. Any other state does nothing
                                // here, but isCanSend stays true, so a later services-discovered
                                // event still sends.
                                switch (mLeService.getConnectionState(mMac)) {
                                    case 0:
                                        showProgressDialog("请稍后...");
                                        mLeService.connect(mMac, false);
                                        break;
                                    case 2:
                                        sendMsg();
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.ll_help:
                // The help dialog is wired only in Bluetooth mode, because wifi mode hides llHelp
                // and never sets its listener.
                final Dialog helpDialog = AxdDialogUtils.getDialog(this, R.layout.layout_add_lock_help_dialog);
                Button btn_confirm = (Button) helpDialog.findViewById(R.id.btn_confirm);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.show();
                break;
        }

    }

    private void showAddUserDiaog(final int type) {
        // AxdApplication is asked to close the search, lock-info and lock-selection screens first,
        // so either button returns past them.
        AxdApplication.clearSpecifyActivities(new Class[]{SearchLockActivity.class, LockInfoActivity.class, SelectLockActivity.class});
        View view = View.inflate(this, R.layout.layout_if_add_lock_user_dialog, null);
        MyBaseDialog alertDialog = MyBaseDialog.getDialog(this, view);
        // The dialog cannot be cancelled, so only the two buttons close it, and each of them also
        // finishes this activity.
        alertDialog.setCancelable(false);
        final Button button = (Button) view.findViewById(R.id.no_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // press color change.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    default:
                        button.setTextColor(Color.parseColor("#F97952"));
                        break;
                }
                return false;
            }
        });
        final Button button1 = (Button) view.findViewById(R.id.yes_btn);
        button1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button1.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    default:
                        button1.setTextColor(Color.parseColor("#F97952"));
                        break;
                }
                return false;
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ChangeLockPasswordActivity.this, AddNewUserActivity.class);
                // Type 0 comes from the Bluetooth flow and passes that lock's MAC and admin
                // password. Type 1 comes from the gateway flow and passes the gateway MAC and IP
                // plus the admin password typed in the first field.
                if (type == 0) {
                    it.putExtra("bleMac", mMac);
                    it.putExtra("viaPwd", adminPwd);
                    it.putExtra("Is_By_Connection_Lock_Get_Into", true);
                } else {
                    it.putExtra("bleMac", getIntent().getStringExtra("wifi_blomac"));
                    it.putExtra("wifi_ip", getIntent().getStringExtra("wifi_ip"));
                    it.putExtra("viaPwd", etLockNewPwd.getText().toString().trim());
                    it.putExtra("param", "wifi");
                }
                startActivity(it);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Receives Bluetooth events on the service's thread and forwards results to mHandler as
     * message codes, except that the add-member command is sent right here.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
            LogUtil.e("onServicesDiscovered");
            // This is the point where a send becomes possible after connect(). Message 1007 calls
            // sendMsg only if the button started the attempt.
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onConnectTimeout(String mac) {
            super.onConnectTimeout(mac);
            LogUtil.e("onConnectTimeout");
            // Connection timeouts and errors share code 1009, which shows the same toast and
            // closes the progress dialog.
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String mac, int error, int newState) {
            super.onConnectionError(mac, error, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnected(String mac) {
            super.onConnected(mac);
            // Blocks the callback thread for 200 ms. The send itself starts from
            // onServicesDiscovered, not from here.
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
            String head = PublicDataHandler.getCommandHead(hexData);
            // Only E0 and E1 replies are handled, and any other head is ignored.
            switch (head) {
                case "E1":
                    // 添加成员指令的返回状态
                    if (((hexData[5]) & 0xff) != (0xFF)) {
                        mHandler.sendEmptyMessage(1002);
                    } else {
                        mHandler.sendEmptyMessage(1008);
                    }
                    break;
                case "E0":
                    // 进入设置状态（校验管理员密码）的返回状态
                    if (((hexData[5]) & 0xff) != (0xFF)) {
                        LogUtil.e("进入设置状态成功");
                        // The add-member command carries the second field's password, the
                        // logged-in user name and date. Its reply arrives later as an E1 packet.
                        // Code 1001 has no case in mHandler, so a successful send just waits for
                        // that reply.
                        if (mLeService.send(mMac, InstructionSet.buildAddMember(etLockNewsPwd.getText().toString(), userPhone, date))) {
                            mHandler.sendEmptyMessage(1001);
                        } else {
                            mHandler.sendEmptyMessage(1003);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1011);
                    }
                    break;
            }
        }
    };

    /**
     * These initializers run when the activity is constructed, so reqUserInfo() is called before
     * onCreate.
     */
    private String userPhone = reqUserInfo().getUserName();
    private String date = "ffff";
    private LockInfoPresenter presenter = new LockInfoPresenterImpl(this);
    /**
     * Runs on the looper of the thread that built the activity and turns callback codes into UI
     * work. Each failure code resets isCanSend and closes the progress dialog.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1009:
                    if (isCanSend) {
                        showToast("连接失败，请再次点击！");
                    }
                    isCanSend = false;
                    dismissProgressDialog();
                    break;
                case 1008:
                    if (isCanSend) {
                        showToast("用户信息写入门锁失败");
                    }
                    isCanSend = false;
                    dismissProgressDialog();
                    break;
                // Sent by onServicesDiscovered. It starts sendMsg only during a user-started
                // attempt, so an automatic reconnect does not send.
                case 1007:
                    if (isCanSend) {
                        sendMsg();
                    }
                    break;
                case 1003:
                    if (isCanSend) {
                        showToast("用户信息写入门锁失败");
                    }
                    isCanSend = false;
                    dismissProgressDialog();
                    break;
                // The lock accepted the member, so the lock is now saved to the server.
                // addLockSuccess or AddLockFail finishes the flow.
                case 1002:
                    AddLockVo vo = new AddLockVo();
                    vo.setBluetoothMac(mMac);
                    vo.setManagerPassword(adminPwd);
                    // Both fields were checked as equal in onClick, so the first field holds the
                    // same opening password that was written to the lock.
                    vo.setUnlockPassword(etLockNewPwd.getText().toString());
                    vo.setLockName(lockName);
                    vo.setSupplierType("Self_Built");
                    vo.setLockMode("live");
                    presenter.addLockInfo(vo);
                    break;
                case 1011:
                    if (isCanSend) {
                        showToast("管理员密码错误,请重新输入！");
                    }
                    isCanSend = false;
                    dismissProgressDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * Waits 250 ms and then tries to send the settings command with the admin password. A failed
     * send is retried every 50 ms, up to 11 attempts in total, with the last at 750 ms. If all
     * attempts fail, code 1009 is posted.
     */
    private void sendMsg() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = mLeService.send(mMac, InstructionSet.buildSetting(adminPwd), true);
                // Trace: sends fail while maxSendTimes goes 0,1,…,9 and each time it is raised and
                // reposted. At 10 the else branch runs, resets the counter and reports failure.
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                    // If a send succeeds, only the log runs here. The lock's E0 reply drives the
                    // next step.
                    if (!isSend && mHandler != null) {
                        mHandler.sendEmptyMessage(1009);
                    }
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 250);
    }

    @Override
    public void addLockSuccess() {
        LogUtil.e("盒子：添加锁...成功");
        // Bluetooth mode is finished once the server has saved the lock, so the progress dialog
        // closes and the dialog offers to add a user.
        if (param != null && param.equals("wifi")) {
            // then the box writes the user key onto the lock; its success shows the add-user dialog
            addKey();
        } else {
            dismissProgressDialog();
            isCanSend = false;
            showAddUserDiaog(0);
        }
    }

    @Override
    public void AddLockFail(String msg) {
        LogUtil.e("盒子：添加锁.." + msg);
        if (param != null && param.equals("wifi")) {
            // Trace: the first and second failures retry addlock, and the third failure (count 3)
            // stops, closes the progress dialog and shows the message, giving three attempts in
            // all.
            addLockCount++;
            if (addLockCount >= 3) {
                dismissProgressDialog();
                ToastUtils.showToast(msg);
            } else {
                addlock();
            }
        } else {
            dismissProgressDialog();
            isCanSend = false;
            showMsg(msg);
        }
    }

    /**
     * View callbacks that send presenter progress and messages to this activity's progress dialog
     * and toast.
     */
    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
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
     * Builds the gateway save request from the typed fields and the gateway MAC and IP extras. It
     * is called on the button press and again for each retry from AddLockFail.
     */
    private void addlock() {
        showProgressDialog("");
        AddLockVo vo = new AddLockVo();
        vo.setManagerPassword(etLockNewPwd.getText().toString());
        vo.setUnlockPassword(etLockNewsPwd.getText().toString());
        vo.setBluetoothMac(getIntent().getStringExtra("wifi_blomac"));
        vo.setLockName(et_lock_name.getText().toString());
        vo.setSupplierType("E_Home");
        vo.setLockMode("live");
        vo.setGatewayAddress(getIntent().getStringExtra("wifi_ip"));
        presenter.addLockInfo(vo);

    }

    /**
     * Refills the shared userKeyVo from the current fields and extras on each attempt, then starts
     * the request. AddAndDelUserKey takes no arguments, so the data travels through userKeyVo.
     */
    private void addKey() {
        userKeyVo.setBluetoothMac(getIntent().getStringExtra("wifi_blomac"));
        userKeyVo.setGatewayAddress(getIntent().getStringExtra("wifi_ip"));
        userKeyVo.setUserSecret(etLockNewsPwd.getText().toString());
        userKeyVo.setOperInstr("1");
        userKeyVo.setManagerSecret(etLockNewPwd.getText().toString());
        addAndDelUserKeyPresenter.AddAndDelUserKey();
    }

    @Override
    public UserKeyVo getUserkeyVo() {
        return userKeyVo;
    }

    @Override
    public void onAddAndDelUserKeySuccess(String msg) {
        LogUtil.e("盒子：添加密钥..." + msg);
        dismissProgressDialog();
        ToastUtils.showToast(msg);
        showAddUserDiaog(1);
    }

    @Override
    public void onAddAndDelUserKeyFailuer(String msg) {
        LogUtil.e("盒子：添加密钥..." + msg);
        // Same three-attempt limit as AddLockFail. The third failure stops retrying and shows the
        // message.
        addKeyCount++;
        if (addKeyCount >= 3) {
            dismissProgressDialog();
            ToastUtils.showToast(msg);
        } else {
            addKey();
        }
    }
}
