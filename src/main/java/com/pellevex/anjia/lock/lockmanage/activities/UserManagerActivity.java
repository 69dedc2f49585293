/*
 * Shows the users registered on one lock and lets the user delete, rename or re-send the
 * authorization for each entry. The list comes from LocksByUsePresenter, which answers through
 * onSuccess or onFailure; renaming and re-sending go through the presenters, and this activity
 * supplies their input through its view getters. A delete goes straight to the presenter when the
 * intent carries a wifi_ip extra. Otherwise it runs over Bluetooth: connect if needed, send the
 * setting command from sendMsg, send a delete command when the lock replies in mBleCallBack, and
 * ask the presenter to delete on the server once that is confirmed. The selection stored by
 * onItemClick (userId, userType, useName, mDto) is shared state that the dialogs and Bluetooth
 * replies read later.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.LockUsesDto;
import com.pellevex.anjia.lock.lockmanage.adapter.UserManagerAdapter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.LockUsesView;
import com.pellevex.anjia.lock.lockstate.activities.AddNewUserActivity;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenter;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenterImpl;
import com.pellevex.anjia.lock.lockstate.view.AddNewUserView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AddNewUserVo;
import com.pellevex.anjia.widget.CancelOrderDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.ble.ble.BleCallBack;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * Implements both presenters' view contracts, so one screen answers LocksByUsePresenter and
 * AddNewUserPresenter; the getters below expose the selected lock and user to the presenters built
 * in init.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class UserManagerActivity extends BleBaseActivity implements View.OnClickListener,LockUsesView,AddNewUserView,CustomItemClickListener {
    private RecyclerView usersRecyclerView;
    private UserManagerAdapter adapter;
    private CancelOrderDialog alertDialog;
    /**
     * User name of the entry last tapped in the list, set in onItemClick and returned by
     * getUserName.
     */
    private String useName;
    /**
     * New name typed into the rename dialog; it is stored before modifyUserName is called so that
     * getAnotherName returns it.
     */
    private String modifyName;
    private SwipeRefreshLayout refreshUsers;
    /**
     * Lock address from the bluetoothMac extra, used by every Bluetooth call in this class and
     * returned by getMac.
     */
    private String bluetoothMac;
    private AddNewUserPresenter mAddNewUserPresenter;
    private LocksByUsePresenter presenter;
    /**
     * The list last delivered to onSuccess; positions passed to onItemClick index into it, so it
     * has to match what the adapter shows.
     */
    private List<LockUsesDto> dtos;
    private String userType;
    private int userId;
    /**
     * Read once from the intent and passed to each InstructionSet builder used here.
     */
    private String viaPwd;
    /**
     * Set when a Bluetooth delete starts and cleared in onDestroy.
     */
    private boolean isCanSend;
    /**
     * Hint view that is shown only while a user list is displayed.
     */
    private TextView tvToastDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        AxdApplication.addActivity(this);
        interceptorUserLogin(UserManagerActivity.class,savedInstanceState);
        // initView runs last because it looks up views in the layout set two lines above.
        initView();
    }

    @Override
    protected void init() {
        // Both presenters receive this activity as their view.
        mAddNewUserPresenter = new AddNewUserPresenterImpl(this);
        presenter = new LocksByUsePresenterImpl(this);
    }

    /**
     * Drops the link to the lock, turns off auto-connect and unregisters mBleCallBack, so replies
     * that arrive after the screen leaves the foreground are not handled. showDeleteDialog
     * registers the callback again for each new attempt.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLeService != null) {
            mLeService.disconnect(bluetoothMac);
            mLeService.setAutoConnect(bluetoothMac, false);
            mLeService.removeBleCallBack(mBleCallBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        isCanSend = false;
        if (mLeService != null) {
            mLeService.disconnect(bluetoothMac);
            mLeService.setAutoConnect(bluetoothMac, false);
            mLeService.removeBleCallBack(mBleCallBack);
        }
        // The callback is removed above before it is nulled here; in the other order,
        // removeBleCallBack would receive null. sendMsg checks mHandler for null before posting a
        // failure.
        mHandler = null;
        mBleCallBack = null;
    }

    private void initView(){
        // Only viaPwd and bluetoothMac are cached; onClick, getSupplierType and getGatewayAddress
        // read their extras from the intent each time.
        viaPwd = getIntent().getStringExtra("viaPwd");
        bluetoothMac = getIntent().getStringExtra("bluetoothMac");
        //用户列表显示
        usersRecyclerView = (RecyclerView)findViewById(R.id.users_recycler_view);
        tvToastDelete = (TextView) findViewById(R.id.tv_toast_delete);
        LinearLayout backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        TextView lock_name_tv = (TextView) findViewById(R.id.lock_name_tv);
        TextView add_use_btn = (TextView) findViewById(R.id.add_use_btn);
        add_use_btn.setOnClickListener(this);
        adapter = new UserManagerAdapter(this);
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        usersRecyclerView.setAdapter(adapter);
        lock_name_tv.setText(getIntent().getStringExtra("lockName") + "当前用户");
        refreshUsers = (SwipeRefreshLayout)findViewById(R.id.refresh_users);
        // Pull-to-refresh asks the presenter again; onSuccess and onFailure stop the spinner.
        refreshUsers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getUsersByLock();
            }
        });
    }

    /**
     * Builds a new rename dialog on each call. The et_admin_pwd field holds the new name, and an
     * empty entry leaves the dialog open with a toast.
     */
    private void showCompileDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_modify_user_name,new LinearLayout(this));
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this,view);
        dialog.show();
        final EditText etPwd = (EditText)view.findViewById(R.id.et_admin_pwd);
        TextView usetitleTv = (TextView)view.findViewById(R.id.usetitle_id);
        Button btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btnOk = (Button)view.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed both for the check and for the stored value, so surrounding
                // spaces never reach the presenter.
                if(StringUtils.hasLength(etPwd.getText().toString().trim())){
                    modifyName = etPwd.getText().toString().trim();
                    presenter.modifyUserName();
                    dialog.dismiss();
                }else{
                    showToast("授权用户名称不能为空");
                    return;
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded on every start, so it is also fresh when the user comes back from
        // another screen.
        presenter.getUsersByLock();;
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.add_use_btn:
                // Forwards the bluetoothMac extra under the key bleMac, along with viaPwd and
                // wifi_ip, then finishes this screen instead of keeping it on the back stack.
                intent = new Intent(UserManagerActivity.this,AddNewUserActivity.class);
                intent.putExtra("bleMac",getIntent().getStringExtra("bluetoothMac"));
                intent.putExtra("viaPwd",getIntent().getStringExtra("viaPwd"));
                intent.putExtra("wifi_ip",getIntent().getStringExtra("wifi_ip"));
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The dialog is built once and reused. Its listeners read the fields at click time, so they
     * act on whichever entry onItemClick stored last.
     */
    private void showDeleteDialog() {
        if(alertDialog == null){
            alertDialog = CancelOrderDialog.getDialog(this);
            TextView title=(TextView) alertDialog.findViewById(R.id.msg_txt);
            title.setText("您确定要删除当前授权用户吗？");
            Button button_authorization_false = (Button)alertDialog.findViewById(R.id.button_authorization_false);
            button_authorization_false.setBackgroundResource(R.drawable.cancel_car_insurance_button_shape);
            button_authorization_false.setText("取消");
            button_authorization_false.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            Button button_authorization_true = (Button)alertDialog.findViewById(R.id.button_authorization_true);
            button_authorization_true.setBackgroundResource(R.drawable.essential_radius_button);
            button_authorization_true.setTextColor(Color.parseColor("#ffffff"));
            button_authorization_true.setText("确定");
            button_authorization_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a wifi_ip extra, only the presenter performs the delete and no
                    // Bluetooth exchange takes place.
                    if(getIntent().getStringExtra("wifi_ip") != null) {
                        presenter.deleteSubUser(null);
                    }else if(mLeService == null){
                        showToast("删除失败");
                    }else{
                        // The callback is registered before connecting so that
                        // onServicesDiscovered is caught. In state 0, a progress dialog is shown
                        // and a connection starts; onServicesDiscovered then posts 1007 and the
                        // handler calls sendMsg. In state 2, sendMsg runs at once. In any other
                        // state nothing is sent and the dialog just closes.
                        mLeService.addBleCallBack(mBleCallBack);
                        isCanSend = true;
                        // 0: disconnected, 2: ready to send
                        switch (mLeService.getConnectionState(bluetoothMac)) {
                            case 0:
                                showProgressDialog("");
                                mLeService.connect(bluetoothMac, false);
                                break;
                            case 2:
                                sendMsg();
                                break;
                        }

                    }
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();

    }

    @Override
    public String getMac() {
        return bluetoothMac;
    }

    @Override
    public String getUserName() {
        return useName;
    }

    /**
     * Without a wifi_ip extra this returns Self_Built; with one it returns E_Home.
     */
    @Override
    public String getSupplierType() {
        return getIntent().getStringExtra("wifi_ip") == null ? "Self_Built":"E_Home";
    }

    @Override
    public void onSuccess(List<LockUsesDto> dtos) {
        // A null list shows the swipe layout and hides the list and its hint. Any other list, even
        // an empty one, hides the swipe layout and shows the list and hint. The adapter is given
        // the value in both cases.
        if(dtos == null){
            refreshUsers.setVisibility(View.VISIBLE);
            usersRecyclerView.setVisibility(View.GONE);
            tvToastDelete.setVisibility(View.GONE);
        }else {
            refreshUsers.setVisibility(View.GONE);
            usersRecyclerView.setVisibility(View.VISIBLE);
            tvToastDelete.setVisibility(View.VISIBLE);
        }
        if(refreshUsers.isRefreshing()){
            refreshUsers.setRefreshing(false);
        }
        this.dtos = dtos;
        adapter.setList(this.dtos);
        adapter.notifyDataSetChanged();
    }

    /**
     * The layout is left as it is for a null list, and a message is shown only when it has text.
     */
    @Override
    public void onFailure(String msg) {
        showMsg(msg);
        if(refreshUsers.isRefreshing()){
            refreshUsers.setRefreshing(false);
        }
        refreshUsers.setVisibility(View.VISIBLE);
        usersRecyclerView.setVisibility(View.GONE);
        tvToastDelete.setVisibility(View.GONE);
    }

    @Override
    public void deleteSuccess() {
        showToast("操作成功");
        // The list is reloaded so the removed user disappears from the screen.
        presenter.getUsersByLock();
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public String getType() {
        return userType;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getAnotherName() {
        return modifyName;
    }
    @Override
    public void showMsg(String msg) {
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
    }

    /**
     * Entry chosen in onItemClick; the E0 reply branch reads its type and user name to build the
     * delete command.
     */
    LockUsesDto mDto;
    /**
     * Retry counter for sendMsg, set back to 0 after a successful send or after the last attempt.
     */
    private int maxSendTimes;
    /**
     * Handled on the main looper. 1007 sends the setting command once services are found. 1001
     * removes the user on the server after the lock confirms. 1002 and 1009 report failure and
     * close the progress dialog. Other codes do nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1007:
                    sendMsg();
                    break;
                case 1001:
                    presenter.deleteSubUser(null);
                    break;
                case 1009:
                case 1002:
                    showToast("删除失败");
                    dismissProgressDialog();
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which does nothing
            // in a plain Handler.
            return false;
        }
    });
    /**
     * Waits 250 ms and then sends the setting command. If send returns false, it tries again every
     * 50 ms while maxSendTimes is below 10. The counter values 0 to 9 each lead to a retry, so
     * there are 11 attempts at about 250, 300, and so on up to 750 ms. If the eleventh attempt
     * fails, 1002 is posted.
     */
    private void sendMsg(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSend = mLeService.send(bluetoothMac, InstructionSet.buildSetting(viaPwd),true);
                if (!isSend && maxSendTimes < 10) {
                    maxSendTimes++;
                    handler.postDelayed(this, 50);
                } else {
                    maxSendTimes = 0;
                    LogUtil.e("请再次点击按钮！");
                    if (!isSend && mHandler != null) {
                        mHandler.sendEmptyMessage(1002);
                    }
                }
                LogUtil.e("sendMsg:"+isSend);
            }
        }, 250);
    }

    /**
     * Connection events only post a code to mHandler, so their UI work runs on the main looper.
     * onCharacteristicChanged sends the next command to the lock directly.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {

        @Override
        public void onCharacteristicWrite(String bluetoothMac, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(bluetoothMac, characteristic, status);

        }

        @Override
        public void onServicesDiscovered(String bluetoothMac) {
            super.onServicesDiscovered(bluetoothMac);
            LogUtil.e("onServicesDiscovered");
            mHandler.sendEmptyMessage(1007);
        }

        @Override
        public void onConnectTimeout(String bluetoothMac) {
            super.onConnectTimeout(bluetoothMac);
            LogUtil.e("onConnectTimeout");
            mHandler.sendEmptyMessage(1009);
        }

        @Override
        public void onConnectionError(String bluetoothMac, int errorCode, int newState) {
            super.onConnectionError(bluetoothMac, errorCode, newState);
            LogUtil.e("onConnectionError");
            mHandler.sendEmptyMessage(1009);
        }

        // Pauses 200 ms on the thread that delivers this callback. Sending waits for
        // onServicesDiscovered and does not start here.
        @Override
        public void onConnected(String bluetoothMac) {
            super.onConnected(bluetoothMac);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Replies are handled by the head that PublicDataHandler.getCommandHead returns; any head
        // other than E0 or E2 is ignored.
        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(address, characteristic);
            byte[] hexData = characteristic.getValue();
            String head = PublicDataHandler.getCommandHead(hexData);
            LogUtil.e(PublicDataHandler.byteToString(hexData));
            switch (head){
                case "E0":
                    // Masking with 0xff makes the byte unsigned, so a 0xff byte compares as 255
                    // rather than -1. Any other value is taken as success.
                    if((hexData[5] & 0xff) != 0xff){
                        LogUtil.e("进入设置状态成功");
                        // For types 2 and 3, the last two characters of the user name are parsed
                        // as a decimal byte. For example, a name ending in 07 gives 7. The delete
                        // command is built twice, once for the log and once for the send. Type 0
                        // sends the full name through buildDeleteMember, and any other type sends
                        // nothing.
                        if(mDto.getType() == 0x02 || mDto.getType() == 0x03){
                            LogUtil.e(PublicDataHandler.byteToString(InstructionSet.buildDeleteCardMember(viaPwd,(byte)mDto.getType(),(Byte.parseByte(mDto.getUserName().substring(mDto.getUserName().length() - 2,mDto.getUserName().length()))))));
                            if(!mLeService.send(bluetoothMac,InstructionSet.buildDeleteCardMember(viaPwd,(byte)mDto.getType(),(Byte.parseByte(mDto.getUserName().substring(mDto.getUserName().length() - 2,mDto.getUserName().length())))))){
                                mHandler.sendEmptyMessage(1002);
                            }
                        }else if(mDto.getType() == 0x00){
                            if(!mLeService.send(bluetoothMac,InstructionSet.buildDeleteMember(viaPwd,mDto.getUserName()))){
                                mHandler.sendEmptyMessage(1002);
                            }
                        }
                    }else{
                        mHandler.sendEmptyMessage(1002);
                    }
                    break;
                case "E2":
                    // Success posts 1001, so the server-side delete starts only after the lock has
                    // confirmed its own delete.
                    if((hexData[5] & 0xff) != 0xff){
                        mHandler.sendEmptyMessage(1001);
                    }else{
                        mHandler.sendEmptyMessage(1002);
                    }
                    break;
            }
        }
    };

    /**
     * Result of the re-send started from the tv_send_agin item; it only shows a message and does
     * not reload the list.
     */
    @Override
    public void addUserSuccess() {
        showMsg("操作成功");
    }

    @Override
    public void addUserFail(String msg) {
        showMsg(msg);
    }

    @Override
    public String getGatewayAddress() {
        // Returns null when the intent has no wifi_ip extra.
        return getIntent().getStringExtra("wifi_ip");
    }



    @Override
    public void onItemClick(View view, int position) {
        // The selection is stored before dispatching because the dialogs, the presenters' getters
        // and the Bluetooth reply handler all read these fields later.
        userId = dtos.get(position).getId();
        userType = String.valueOf(dtos.get(position).getType());
        useName = dtos.get(position).getUserName();
        mDto = dtos.get(position);
        switch (view.getId()){
            case R.id.delete_user_info_tv:
                showDeleteDialog();
                break;
            case R.id.edit_user_info_tv:
                showCompileDialog();
                break;
            case R.id.tv_send_agin:
                // Re-sending builds an AddNewUserVo from the tapped entry, with the end date
                // reformatted to the yyyy/MM/dd pattern, and passes it to the add-user presenter;
                // no Bluetooth exchange is started here.
                AddNewUserVo vo = new AddNewUserVo();
                vo.setBluetoothMac(bluetoothMac);
                vo.setSubUserName(dtos.get(position).getUserName());
                vo.setAccreditType(dtos.get(position).getAccreditType());
                vo.setAccreditEnd(DateUtil.coverDateFormat("yyyy/MM/dd", dtos.get(position).getAccreditEnd()));
                vo.setCommunicateCode(dtos.get(position).getCommunicateCode());
                mAddNewUserPresenter.addNewUser(vo);
                break;
        }
    }
}
