/*
 * Adds a sub-user who may open a lock, either through a gateway or over Bluetooth. On confirm,
 * onClick checks the phone number, unlock password and grant type, then fills the shared fields
 * userPhone, openLockPwd, accreditType, accreditEnd and date. With a "wifi_ip" extra it goes
 * straight to addUser(1). Otherwise it connects if needed, sendMsg writes a setting command, the
 * lock's E0 reply triggers the add-member command, and an accepted E1 reply makes mHandler call
 * addUser(0). The BLE callbacks mostly report by posting message codes to mHandler, which shows
 * toasts, closes the progress dialog or moves the flow on.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.lock.lockmanage.activities.UserManagerActivity;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenter;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenterImpl;
import com.pellevex.anjia.lock.lockstate.view.AddNewUserView;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AddNewUserVo;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.ble.ble.BleCallBack;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加授权用户到蓝牙门锁
 */
@ContentView(value = R.layout.activity_add_new_user)
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AddNewUserActivity extends BleBaseActivity implements View.OnClickListener, AddNewUserView
{

    // 准备添加新用户的手机号码
    private String userPhone;

    @ViewInject(R.id.ll_select_time)
    private LinearLayout ll_select_time;

    @ViewInject(R.id.rv_adll_empower)
    private RelativeLayout rv_adll_empower;

    @ViewInject(R.id.rv_one_empower)
    private RelativeLayout rv_one_empower;

    @ViewInject(R.id.rv_temporary_empower)
    private RelativeLayout rv_temporary_empower;

    //授权年，月，日
    @ViewInject(R.id.et_year)
    private TextView et_year;
    @ViewInject(R.id.et_momths)
    private TextView et_momths;
    @ViewInject(R.id.et_date)
    private TextView et_date;

    @ViewInject(R.id.btn_ok)
    private Button btnok;

    @ViewInject(R.id.iv_all_select)
    private AnimCheckBox iv_all_select;

    @ViewInject(R.id.iv_one_select)
    private AnimCheckBox iv_one_select;

    @ViewInject(R.id.iv_temporary_select)
    private AnimCheckBox iv_temporary_select;

    @ViewInject(R.id.et_lock_pwd)
    private EditText etLockPwd;

    @ViewInject(R.id.et_user_phone)
    private EditText et_user_phone;

    @ViewInject(R.id.rl_contacts)
    private RelativeLayout rlContacts;

    @ViewInject(R.id.tiele_title)
    private TextView tv_Title;

    //授权类型(0：一次性，1：限期，2：永久)，默认永久
    private Integer accreditType = AcceditType.permanent.ordinal();

    /**
     * Read from the "bleMac" extra on each confirm click rather than at creation, so it stays null
     * until the first confirm; every Bluetooth send and the teardown in onDestroy use it.
     */
    private String mMac;

    /**
     * Built with this activity as its view, so its results arrive through the AddNewUserView
     * methods below.
     */
    private AddNewUserPresenter presenter = new AddNewUserPresenterImpl(this);

    // 授权到什么时候
    private String accreditEnd;
    private String openLockPwd;

    /**
     * Grant code passed to buildAddMember in the E0 branch: "0000" for one-time, "ffff" for
     * permanent, or for temporary grants the lowercase hex day count copied from temperateDate.
     */
    private String date;
    /**
     * Hex day count that selectTime saves only when the picked date passes every check, so a
     * refused pick leaves the last accepted value.
     */
    private String temperateDate;
    /**
     * Taken from the "viaPwd" extra at confirm time and used only to build the setting command in
     * sendMsg.
     */
    private String viaPwd;

    /**
     * Retry counter for sendMsg, reset to 0 after a successful write and after the last failed
     * retry.
     */
    private int maxSendTimes;
    /**
     * Set true when a Bluetooth confirm starts and false in onDestroy; while it is false a 1007
     * message sends nothing and the 1009 and 1015 toasts are not shown.
     */
    private boolean isCanSend;

    /**
     * 这里定义三类授权方式(一次性、永久、限期)
     *
     */
    enum AcceditType
    {
        /**
         * accreditType stores the ordinal of these constants and addUser sends it, so one_time is
         * 0, temperate 1 and permanent 2. Reordering them changes the grant type that is checked
         * and sent.
         */
        one_time, temperate, permanent
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(AddNewUserActivity.class, savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void init()
    {
        // Starts with the permanent box checked, matching accreditType's default.
        iv_all_select.setChecked(true, false);
        iv_all_select.setOnClickListener(this);
        iv_one_select.setOnClickListener(this);
        iv_temporary_select.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        isCanSend = false;
        // Disconnects the lock, turns off its auto-connect and removes mBleCallBack, so no later
        // replies reach this screen.
        if (mLeService != null)
        {
            mLeService.disconnect(mMac);
            mLeService.setAutoConnect(mMac, false);
            mLeService.removeBleCallBack(mBleCallBack);
        }
        // With mHandler null, a sendMsg runnable still waiting posts no failure message.
        mHandler = null;
        mBleCallBack = null;
        isCanSend = false;
    }

    private void initData()
    {
        tv_Title.setText("添加授权用户");
        // The skip action "暂不添加" appears only when the lock-connection flow did not open this
        // screen. It closes this screen together with UserManagerActivity.
        if (!getIntent().getBooleanExtra("Is_By_Connection_Lock_Get_Into", false))
        {
            setRightTitle("暂不添加", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Class[] activityClass = new Class[]{AddNewUserActivity.class, UserManagerActivity.class};
                    AxdApplication.clearSpecifyActivities(activityClass);
                }
            });
        }
    }

    private void initView()
    {
        ll_select_time.setOnClickListener(this);
        rv_adll_empower.setOnClickListener(this);
        rv_one_empower.setOnClickListener(this);
        rv_temporary_empower.setOnClickListener(this);
        btnok.setOnClickListener(AddNewUserActivity.this);
        rlContacts.setOnClickListener(this);
        //输入手机号后注册蓝牙回调
        et_user_phone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Registers mBleCallBack after every edit, including text set from a picked
                // contact, so lock replies reach this screen. mLeService must exist by then.
                mLeService.addBleCallBack(mBleCallBack);
            }
        });

        // A "wifi_ip" extra marks the gateway path. The three grant-type rows are hidden, so
        // accreditType keeps its permanent default.
        if (getIntent().getStringExtra("wifi_ip") != null)
        {
            rv_one_empower.setVisibility(View.GONE);
            rv_temporary_empower.setVisibility(View.GONE);
            rv_adll_empower.setVisibility(View.GONE);

        } else
        {
            rv_one_empower.setVisibility(View.VISIBLE);
            rv_temporary_empower.setVisibility(View.VISIBLE);
            rv_adll_empower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_ok://确认按钮

                // These extras are read on every confirm, so each attempt uses the current
                // intent's values.
                mMac = getIntent().getStringExtra("bleMac");
                viaPwd = getIntent().getStringExtra("viaPwd");
                if (StringUtils.hasLength(mMac))
                {
                    userPhone = et_user_phone.getText().toString().trim();
                    //不能添加自己授权用户 用户名一样的话
                    if (reqUserInfo() != null && userPhone != null && userPhone.equals(reqUserInfo().getUserName()))
                    {
                        showToast("不能添加自己为授权用户");
                        return;
                    }
                    if (StringUtils.validateMobileNumber(userPhone))
                    {
                        openLockPwd = etLockPwd.getText().toString().trim();

                        // 有些权限设置需要指定过期时间
                        if(accreditType == AcceditType.temperate.ordinal()){
                            // A temporary grant needs a date that selectTime accepted; accreditEnd
                            // stays empty until then.
                            if (!StringUtils.hasLength(accreditEnd))
                            {
                                showToast("请选择有效期截止时间");
                                return;
                            }
                            // Copies the last accepted day count. selectTime writes date even for
                            // picks it refuses, so this puts back the accepted value.
                            date = temperateDate;
                        }else if(accreditType == AcceditType.one_time.ordinal()){
                            date = "0000";
                        }else if(accreditType == AcceditType.permanent.ordinal()){
                            date = "ffff";
                        }

                        // Gateway path: the password must be 6 to 8 characters, and the server
                        // call is made at once with no Bluetooth exchange.
                        if (getIntent().getStringExtra("wifi_ip") != null)
                        {
                            if (openLockPwd.length() < 6 || openLockPwd.length() > 8)
                            {
                                showToast("请输入6到8位开锁密码");
                                return;
                            }
                            addUser(1);
                        } else
                        {
                            // The Bluetooth path takes 4 to 8 characters; the lock keeps eight.
                            if (StringUtils.hasLength(openLockPwd) && openLockPwd.length() >= 4 && openLockPwd.length() <= 8)
                            {
                                // With no Bluetooth service bound, the user is asked to tap again.
                                if (mLeService == null)
                                {
                                    showToast("连接失败，请再次点击！");
                                } else if (BluetoothUtils.blueToothIsOpen())
                                {
                                    isCanSend = true;
                                    // State 0 closes any old GATT and reconnects. The 1007 message
                                    // posted on service discovery then calls sendMsg. State 2
                                    // sends at once. Any other state does nothing, though
                                    // isCanSend is already true.
                                    int connectionState = mLeService.getConnectionState(mMac);
                                    switch (connectionState)
                                    {
                                        case 0:
                                            showProgressDialog("");
                                            mLeService.closeBluetoothGatt(mMac);
                                            mLeService.connect(mMac, false);
                                            break;
                                        case 2:
                                            sendMsg();
                                            break;
                                    }
                                } else
                                {
                                    // Shown when Bluetooth is off; nothing is sent.
                                    BluetoothDialog.show(this);
                                }
                            } else
                            {
                                showToast("请输入4到8位开锁密码");
                            }
                        }
                    } else
                    {
                        showToast("请输入子用户的手机号码");
                    }
                } else
                {
                    showToast("获取蓝牙锁mac地址失败，请重试");
                }

                break;
            // Tapping either the row or its check box picks the grant type. The three boxes always
            // change together so that only one is checked, and the date row shows only for
            // temporary grants.
            case R.id.iv_all_select:
            case R.id.rv_adll_empower:
                accreditType = AcceditType.permanent.ordinal();
                ll_select_time.setVisibility(View.GONE);
                iv_all_select.setChecked(true);
                iv_one_select.setChecked(false);
                iv_temporary_select.setChecked(false);
                break;
            case R.id.iv_one_select:
            case R.id.rv_one_empower:
                accreditType = AcceditType.one_time.ordinal();
                ll_select_time.setVisibility(View.GONE);
                iv_all_select.setChecked(false);
                iv_one_select.setChecked(true);
                iv_temporary_select.setChecked(false);
                break;
            case R.id.iv_temporary_select:
            case R.id.rv_temporary_empower:
                accreditType = AcceditType.temperate.ordinal();
                ll_select_time.setVisibility(View.VISIBLE);
                iv_all_select.setChecked(false);
                iv_one_select.setChecked(false);
                iv_temporary_select.setChecked(true);
                break;
            case R.id.ll_select_time://选择时间
                selectTime();
                break;
            case R.id.rl_contacts://跳转到手机联系人
                // Asks for contact access with code 1006. The permission proxy routes the result
                // to requestSdcardSuccess or requestSdcardFailed.
                MPermissions.requestPermissions(this, 1006, Manifest.permission.READ_CONTACTS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read as a contact picked through getContacts.
        if (resultCode == Activity.RESULT_OK)
        {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            if (cursor != null)
            {
                // Uses the first row of the picked contact to get its _ID, then queries every
                // phone number stored for that contact ID.
                cursor.moveToFirst();
                Cursor phone = null;
                try
                {
                    // If the lookup throws, phone stays null and the number field is left as it
                    // was.
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    phone = reContentResolverol.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                if (phone != null)
                {
                    // Each number overwrites the field, so the contact's last number wins, with
                    // spaces stripped: "12 34 5" becomes "12345".
                    while (phone.moveToNext())
                    {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        et_user_phone.setText(usernumber.replace(" ", "").trim());
                        et_user_phone.setSelection(et_user_phone.getText().length());
                    }
                    phone.close();
                }
            }
        }
    }

    @PermissionDenied(1006)
    public void requestSdcardFailed()
    {
        showToast("未获取到联系人权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 交给MPermissions分发权限请求结果
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1006)
    public void requestSdcardSuccess()
    {
        getContacts();
    }

    private void getContacts()
    {
        // Checks the permission again before opening the contact picker with request code 0, whose
        // result onActivityResult reads.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent1, 0);
        } else {
            showToast("未获取到联系人权限");
        }

    }

    /**
     * 选择时间
     */
    private void selectTime()
    {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        int initYear = c.get(Calendar.YEAR);
        int initMonth = c.get(Calendar.MONTH);
        int initDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int day)
            {
                // DatePicker months start at 0, hence the +1. The string is parsed as midnight of
                // the chosen day.
                Date formDate = DateUtil.parseDate(year + "-" + (month + 1) + "-" + day + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
                if(formDate == null){
                    showToast("请选择有效期截止时间");
                }else if(formDate.getTime() + 24 * 60 * 60 * 1000 <= new Date().getTime()){
                    showToast("请选择有效期截止时间");
                }else{
                    try {
                        long selected = formDate.getTime();
                        long now = System.currentTimeMillis();
                        // Whole days from now to the chosen midnight, cut toward zero. At 15:00, a
                        // day three days ahead is 2 days 9 hours away, giving 2. Today gives a
                        // negative fraction, which cuts to 0 and is then raised to 1.
                        long dates = (selected - now)/1000/60/60/24;
                        if(dates == 0){
                            dates = 1;
                        }
                        // Lowercase hex with no padding, so 30 days becomes "1e"; date gets it
                        // before the range check.
                        date = Integer.toHexString((int)dates);
                        // 65536 days or more would need over four hex digits. Such picks are
                        // refused, and the date fields, accreditEnd and temperateDate keep their
                        // old values.
                        if(dates >= 65536){
                            showToast("截止时间超过了最大范围，请选择有效的截止时间");
                        }else{
                            et_year.setText(""+year);
                            et_momths.setText(""+(month+1));
                            et_date.setText(""+day);
                            // accreditEnd has no zero padding on month or day. Its being non-empty
                            // is what lets a temporary confirm go on.
                            accreditEnd = year + "-" + (month + 1) + "-" + day;
                            temperateDate = date;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, initYear, initMonth, initDay);
        dialog.show();
    }


    /**
     * Bound to the looper of the thread that builds the activity. Codes: 1007 services ready; 1008
     * and 1003 lock refused or write failed; 1009 connection error, timeout or sendMsg giving up;
     * 1015 disconnected; 1002 lock accepted the member.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 1007:
                    if (isCanSend)
                    {
                        sendMsg();
                    }
                    break;
                case 1008:
                    showToast("用户信息写入门锁失败");
                    dismissProgressDialog();
                    break;
                case 1009:
                    if (isCanSend)
                    {
                        showToast("连接失败，请再次点击！");
                    }
                    dismissProgressDialog();
                    break;
                case 1015:
                    if (isCanSend)
                    {
                        showToast("连接断开，请再次点击！");
                    }
                    dismissProgressDialog();
                    break;
                case 1003:
                    showToast("用户信息写入门锁失败");
                    dismissProgressDialog();
                    break;
                case 1002:
                    // The server is called only after the lock has accepted the add-member
                    // command. Type 0 marks the Bluetooth path.
                    addUser(0);
                default:
                    break;
            }
            return false;
        }

    });

    private BleCallBack mBleCallBack = new BleCallBack()
    {

        // 接收到BLE设备传送的数据
        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic)
        {
            super.onCharacteristicChanged(mac, characteristic);
            // getCommandHead classifies the reply. The E0 and E1 branches read byte 5, so the
            // reply must hold at least six bytes. 0xFF there is treated as failure.
            final byte[] hexData = characteristic.getValue();
            String command = PublicDataHandler.getCommandHead(hexData);
            switch (command)
            {
                // E1 answers the add-member command sent from the E0 branch. Any byte-5 value
                // other than 0xFF counts as success and leads to the server call through 1002.
                case "E1":
                    if ((hexData[5] & 0xFF) != 0xFF)
                    {

                        mHandler.sendEmptyMessage(1002);
                        LogUtil.e("添加用户\n收到的回复:" + PublicDataHandler.byteToString(hexData));

                    } else
                    {
                        mHandler.sendEmptyMessage(1008);
                    }

                    break;
                // E0 answers the setting command from sendMsg. On success, the add-member command
                // is built from the values captured on click, plus the "date" code.
                case "E0":
                    if ((hexData[5] & 0xFF) == 0xFF)
                    {
                        mHandler.sendEmptyMessage(1008);
                    } else
                    {
                        LogUtil.e("进入设置状态成功");
                        if (mLeService.send(mMac, InstructionSet.buildAddMember(openLockPwd, userPhone, date), true))
                        {
                            // mHandler has no case for 1001, so after a good write the flow waits
                            // for the E1 reply.
                            mHandler.sendEmptyMessage(1001);
                        } else
                        {
                            // The add-member write itself failed, so the lock never got the user.
                            mHandler.sendEmptyMessage(1003);
                        }
                    }
                    break;
            }
        }

        // 写入回调
        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status)
        {
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onConnected(String mac)
        {
            super.onConnected(mac);
            try
            {
                // Blocks the calling thread for 200 ms and posts nothing. Sending waits for
                // onServicesDiscovered instead.
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(String mac)
        {
            super.onDisconnected(mac);
            mHandler.sendEmptyMessage(1015);
        }

        @Override
        public void onServicesDiscovered(String mac)
        {
            super.onServicesDiscovered(mac);
            LogUtil.e("onServicesDiscovered");
            // 1007 calls sendMsg only if a confirm has set isCanSend.
            mHandler.sendEmptyMessage(1007);

        }

        @Override
        public void onConnectionError(String mac, int errorCode, int status)
        {
            super.onConnectionError(mac, errorCode, status);
            LogUtil.e("onConnectionError");
            // Errors and timeouts both become 1009, which closes the progress dialog.
            mHandler.sendEmptyMessage(1009);

        }

        @Override
        public void onConnectTimeout(String mac)
        {
            super.onConnectTimeout(mac);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(1009);

        }
    };


    @Override
    public void addUserSuccess()
    {
        dismissProgressDialog();
        // The dialog cannot be cancelled, so the user must choose. The left button calls
        // clearAllActivitys with MainUI, and the right one only dismisses, leaving this screen
        // open to add another user.
        final View view = View.inflate(this, R.layout.add_lock_user_success_layout, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        Button btnLeft = (Button) view.findViewById(R.id.button_orderdialog_left);
        Button btnRight = (Button) view.findViewById(R.id.button_orderdialog_right);

        tvTitle.setText("推送消息已发送给授权用户，待对方确认后可以进行开锁。");
        tvTitle.setTextSize(16);
        btnLeft.setText("返回首页");
        btnRight.setText("继续添加");

        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AxdApplication.clearAllActivitys(new Class[]{MainUI.class});
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void addUserFail(String msg)
    {
        showToast(msg);
        dismissProgressDialog();
    }

    @Override
    public void showProgress()
    {
        showProgressDialog("请稍候……");
    }

    @Override
    public void hideProgress()
    {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg)
    {
        showToast(msg);
    }

    /**
     * Every value comes from fields set during the last confirm click.
     */
    private void addUser(int type){
        showProgressDialog("请稍后...");
        AddNewUserVo vo = new AddNewUserVo();
        vo.setBluetoothMac(mMac);
        vo.setSubUserName(userPhone);
        vo.setAccreditType(accreditType);
        vo.setAccreditEnd(accreditEnd);
        vo.setCommunicateCode(openLockPwd);
        // Type 1 is the gateway path, which adds supplier type "E_Home" and the gateway address
        // from "wifi_ip". Type 0 sends only the common fields.
        if(type == 1){
            vo.setSupplierType("E_Home");
            vo.setGatewayAddress(getIntent().getStringExtra("wifi_ip"));
        }
        presenter.addNewUser(vo);
    }

    /**
     * Waits 250 ms, then writes the setting command built from viaPwd. A failed write is retried
     * every 50 ms up to 10 times, so at most 11 attempts ending about 750 ms after the call. After
     * success the flow goes on from the E0 reply. After the last failure, 1009 is posted unless
     * onDestroy has cleared mHandler.
     */
    private void sendMsg()
    {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isSend = mLeService.send(mMac, InstructionSet.buildSetting(viaPwd), true);
                // 发送失败时最多重试10次
                if (!isSend && maxSendTimes < 10)
                {
                    // The same runnable is posted again, so maxSendTimes carries the count across
                    // attempts.
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else
                {
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                    if (!isSend && mHandler != null)
                    {
                        mHandler.sendEmptyMessage(1009);
                    }
                }
                LogUtil.e("sendMsg:" + isSend);
            }
        }, 250);

    }

}
