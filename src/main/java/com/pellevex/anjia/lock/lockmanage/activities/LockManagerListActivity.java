/*
 * Shows the user's locks in a refreshable list, deletes a lock or sub-user on long press, and
 * enrolls a door card or ID card on a lock over Bluetooth LE. One refresh listener clears the list
 * and asks LocksByUsePresenter for locks. The result comes back through onSuccess or onFailure,
 * and each row gets a popup view. Checking a row's card toggle sets position, type, mMac and
 * adminPwd, then connect() sends the setting command at once or waits for service discovery. Lock
 * replies reach mBleCallBack, which posts numbered messages to mHandler, and a 30-second timeout
 * unchecks every toggle and disconnects when nothing follows.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.carsebright.openlock.command.PublicDataHandler;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.CustomItemLongClickListener;
import com.pellevex.anjia.lock.dto.LocksDto;
import com.pellevex.anjia.lock.lockmanage.adapter.LockManagerAdapter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.LocksByUsePresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.LocksView;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenter;
import com.pellevex.anjia.lock.lockstate.presenter.AddNewUserPresenterImpl;
import com.pellevex.anjia.lock.lockstate.view.AddNewUserView;
import com.pellevex.anjia.util.BluetoothUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.InstructionSet;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.AddNewUserVo;
import com.pellevex.anjia.widget.AlertDialog.OnShowingListener;
import com.pellevex.anjia.widget.BluetoothDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.wifilock.activity.SelectLockActivity;
import com.ble.ble.BleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: LockManagerListActivity
 * @Description: 锁列表界面
 */
@ContentView(R.layout.activity_lock_manager_list)
@TargetApi(18)
public class LockManagerListActivity extends BleBaseActivity
		implements CustomItemClickListener, OnClickListener, LocksView, OnShowingListener, CustomItemLongClickListener,
        LockManagerAdapter.CheckListener,AddNewUserView{
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	@ViewInject(R.id.back_layout)
	private LinearLayout llBack;

	@ViewInject(R.id.tiele_title)
	private TextView tvTitle;
    /**
     * Holds the lock list; it is visible only after a load that returned at least one lock.
     */
    @ViewInject(R.id.srl_lock_manager)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Empty-state layout shown in place of the list when a load returns nothing or fails; it uses
	 * the same refresh listener, so pulling it retries the load.
	 */
	@ViewInject(R.id.lock_refresh)
	private SwipeRefreshLayout refreshLock;
	@ViewInject(R.id.rv_lock_manager)
	private RecyclerView recyclerView;
	@ViewInject(R.id.img_addlock)
	private ImageView imageAddLocks;
	@ViewInject(R.id.img_addlocks)
	private ImageView img_addlocks;
	/**
	 * Both lock images spin from onResume until onStop, using the rotations built in
	 * initAnimation.
	 */
	@ViewInject(R.id.img_lock_in)
	private ImageView img_lock_in;
	@ViewInject(R.id.img_lock_out)
	private ImageView img_lock_out;
	private LockManagerAdapter mAdapter;
	/**
	 * Backing data for mAdapter, emptied by the refresh listener before each load and refilled in
	 * onSuccess; position always indexes into it.
	 */
	private List<LocksDto> list;
	/**
	 * 当前View的Presenter
	 */
	private LocksByUsePresenter presenter = new LocksByUsePresenterImpl(this);
	/**
	 * Registers an enrolled card as a sub-user and answers through addUserSuccess or addUserFail.
	 */
	private AddNewUserPresenter addNewUserPresenter = new AddNewUserPresenterImpl(this);
	/**
	 *  是否为onResume触发的刷新
	 */
	private boolean isLostFocus;

	private RotateAnimation animationIn,animationOut;
	/**
	 * dialog提示框
	 */
	private MyBaseDialog dialog;
	/**
	 * A single listener serves both refresh layouts and is also called directly from onResume and
	 * onDeleteSuccess.
	 */
	private SwipeRefreshLayout.OnRefreshListener listener;
	/**
	 * Index of the row last long-pressed or toggled; the presenter getters, the handler messages
	 * and addNewUser all read the row through it.
	 */
	private int position;
	/**
	 * String form of the delete dialog's type, returned by getType.
	 */
	private String userType;
	/**
	 * Counts resends of the setting command in sendMsg and is reset to 0 when that loop ends.
	 */
	private int maxSendTimes;
	/**
	 * MAC of the lock targeted by the current Bluetooth session; it is replaced each time a row's
	 * card toggle is used.
	 */
	private String mMac;
	/**
	 * Timeout task created lazily by sendBleOverTime and shared by the three timeout helpers.
	 */
	private Runnable controlResult;
	/**
	 * Admin password sent in the setting command; the default is used until a toggle copies in the
	 * row's manager password.
	 */
	private String adminPwd = "7890";
	/**
	 * Enrollment kind, 0 for door card and 1 for ID card; the starting value 5 matches neither, so
	 * the type-dependent reply branches do nothing until a toggle sets it.
	 */
	private int type = 5;
	/**
	 * The timeout task acts only while this is false.
	 */
	private boolean isControlResult = false;
    /**
     * Duration in milliseconds of one full turn of each lock animation.
     */
    private long time = 3600;
	/**
	 * Card slot number taken from byte 6 of a DA reply and used to build the sub-user name.
	 */
	private int num;
	/**
	 * Set by connect() and cleared by every teardown, so a late service discovery (message 1007)
	 * sends the command only while an enrollment is still wanted.
	 */
	private boolean isCanSend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(LockManagerListActivity.class, savedInstanceState);
		// initView and initAnimation must finish here, because onResume starts both animations and
		// calls the refresh listener.
		initView();
        initAnimation();
	}


	@Override
	protected void init() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
		// The pending timeout is removed before disconnecting. mHandler and mBleCallBack are then
		// nulled, and the delayed task in sendMsg checks mHandler before posting 1009.
		closeBleOverTime();
		isCanSend = false;
		if (mLeService != null&& EmptyUtils.isNotEmpty(mMac)) {
			mLeService.disconnect(mMac);
			mLeService.setAutoConnect(mMac,false);
			mLeService.removeBleCallBack(mBleCallBack);
		}
		mHandler = null;
		mBleCallBack = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause ends an enrollment session: sending is disabled, the timeout is dropped, and
		// the lock is disconnected with auto-connect turned off.
		isCanSend = false;
		closeBleOverTime();
		if (mLeService != null) {
			mLeService.disconnect(mMac);
			mLeService.setAutoConnect(mMac,false);
			mLeService.removeBleCallBack(mBleCallBack);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		list = new ArrayList<LocksDto>();
		imageAddLocks.setOnClickListener(this);
		tvTitle.setText("我的门锁");
		llBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        //关闭RecyclerView的滑动
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recyclerView.setLayoutManager(manager);
		// The adapter receives this activity for its click, long-click and card-toggle callbacks.
		mAdapter = new LockManagerAdapter(this, this, this,list);

		img_addlocks.setOnClickListener(this);
		recyclerView.setAdapter(mAdapter);
		listener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

					// A user pull is refused while any card toggle is checked, so the rows holding
					// the session are not cleared. A refresh started by onResume (isLostFocus
					// true) skips this check.
					if(isControlling() && !isLostFocus) {
						closeRefresh();
						showMsg("您正在进行添加门卡或添加身份证的操作,无法进行刷新");
					}else {
						// Resetting the flag means only the onResume call can bypass the check.
						isLostFocus = false;
						// The list is emptied before the request because onSuccess appends to it
						// instead of replacing it.
						if (EmptyUtils.isNotEmpty(list)) {
							list.clear();
						}
						presenter.getAdminLocks();
					}
			}
		};
		mSwipeRefreshLayout.setOnRefreshListener(listener);
		refreshLock.setOnRefreshListener(listener);
		setRightTitle("授权记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LockManagerListActivity.this, AuthorizationRecordActivity.class));
			}
		});
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {

		// Both images rotate around their own centres, one turn per time (3600) ms. The outer
		// rotation runs 160 to 520 degrees, the same 360-degree sweep started 160 degrees ahead,
		// so the two images stay offset.
		animationIn = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationIn.setDuration(time);

		animationOut = new RotateAnimation(160, 520,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationOut.setDuration(time);

		animationIn.setInterpolator(new LinearInterpolator());
		animationOut.setInterpolator(new LinearInterpolator());

		// With Integer.MAX_VALUE repeats at 3600 ms per turn, the spin does not end in practice.
		animationIn.setRepeatCount(Integer.MAX_VALUE);
		animationOut.setRepeatCount(Integer.MAX_VALUE);

		animationIn.setFillAfter(true);
		animationOut.setFillAfter(true);

		img_lock_in.setAnimation(animationIn);
		img_lock_out.setAnimation(animationOut);
	}

	@Override
	protected void onResume() {
		super.onResume();
		animationIn.start();
		animationOut.start();
		// Marks this refresh as resume-triggered so it runs even while a card toggle is checked.
		isLostFocus = true;
		listener.onRefresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelled here and restarted in onResume, so the animations run only while the screen is
		// visible.
		animationIn.cancel();
		animationOut.cancel();
	}

	@Override
	public void onItemClick(View view, final int position) {
	}

	/**
	 * 弹出删除Dialog
	 *
	 * @param lockName 门锁名称
	 * @param type     门锁类型，0时删除子用户，否则删除门锁
	 */
	private void showDeleteDialog(String lockName, final int type) {
		// Kept in a field because the presenter reads it later through getType.
		userType = String.valueOf(type);
		View view = View.inflate(this, R.layout.layout_cancel_order_dialog_lock, null);
		TextView tv1 = (TextView) view.findViewById(R.id.msg_tv1);
		tv1.setText("删除门锁");
		TextView tv2 = (TextView) view.findViewById(R.id.msg_tv2);
		tv2.setText("确定要删除当前的门锁吗？");
		view.findViewById(R.id.msg_tv2).setVisibility(View.VISIBLE);
		Button cancel = (Button) view.findViewById(R.id.button_cancel);
		cancel.setTextColor(Color.parseColor("#F97952"));
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button cancelConfirm = (Button) view.findViewById(R.id.button_confirm);
		cancelConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was set in onItemLongClick before this dialog opened, so getMac and the
				// other getters point at the pressed row.
				if (type == 0) {
					presenter.deleteSubUser(null);
				} else {
					presenter.deleteLock();
				}
				dialog.dismiss();
			}
		});
		dialog = MyBaseDialog.getDialog(this, view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Both add buttons do the same thing: open lock selection when Bluetooth is on, otherwise
		// show the Bluetooth prompt.
		switch (v.getId()) {
		case R.id.img_addlock:
			checkBluetoot();
			break;
		case R.id.img_addlocks:
			checkBluetoot();
			break;
		}
	}
	public void checkBluetoot() {
		if (BluetoothUtils.blueToothIsOpen()) {
			startActivity(new Intent(LockManagerListActivity.this,SelectLockActivity.class));
		} else {
			BluetoothDialog.show(LockManagerListActivity.this);
		}
	}
	@Override
	public String getMac() {
		// Reads the row stored in position; it returns null only when the list itself is null.
		return list==null?null:list.get(position).getBluetoothMac();
	}


	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getType() {
		return userType;
	}

    @Override
    public String getSupplierType() {
        // Supplier type 1 maps to "E_Home" and any other value to "Self_Built"; an empty list
        // gives null.
        return EmptyUtils.isNotEmpty(list)? list.get(position).getSupplierType()==1? "E_Home": "Self_Built":null;
    }

	@Override
	public String getGatewayAddress() {
		// A gateway address is returned only for supplier type 1 rows; other rows and an empty
		// list give null.
		return EmptyUtils.isNotEmpty(list)&& list.get(position).getSupplierType()==1?list.get(position).getGatewayAddress():null;
	}

	@Override
	public void onSuccess(List<LocksDto> locks) {
		closeRefresh();
		// A null or empty result is handled the same way as a failed load and shows the
		// empty-state layout.
		if (locks != null && locks.size() > 0) {
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			refreshLock.setVisibility(View.GONE);
			list.addAll(locks);
			for (int i = 0; i < list.size() ; i++) {
				View popView;
				// A row of type 0 always gets the delete popup. Other rows get the Wi-Fi popup
				// when the supplier type is 1 and the lock-manager popup otherwise. Every row in
				// the list gets a new view.
				if (list.get(i).getSupplierType() == 1){
					if (list.get(i).getType() == 0){
						popView  = LayoutInflater.from(LockManagerListActivity.this).inflate(R.layout.pop_lock_manager_delete, null, false);
					}else {
						popView  = LayoutInflater.from(LockManagerListActivity.this).inflate(R.layout.pop_wifi_manager, null, false);
					}
				}else {
					if (list.get(i).getType() == 0){
						popView  = LayoutInflater.from(LockManagerListActivity.this).inflate(R.layout.pop_lock_manager_delete, null, false);
					}else {
						popView  = LayoutInflater.from(LockManagerListActivity.this).inflate(R.layout.pop_lock_manager, null, false);
					}
				}
				// The card-toggle handlers and message 10012 later look up tb_door_card and
				// tb_identity inside this stored view.
				list.get(i).setPopView(popView);
			}
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyItemRangeInserted(0, list.size() + 1);
		} else {
			mSwipeRefreshLayout.setVisibility(View.GONE);
			refreshLock.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onFailure() {
		// Failure shows the empty-state layout, from which a pull starts another load.
		mSwipeRefreshLayout.setVisibility(View.GONE);
		refreshLock.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMsg(String msg) {
		closeRefresh();
		// Any spinner is stopped first, then only non-empty messages are toasted, so a null or
		// empty msg just ends the refresh.
		if (StringUtils.hasLength(msg)) {
			showToast(msg);
		}
	}

	@Override
	public void onDeleteSuccess(String msg) {
		showMsg(msg);
		// The spinner is switched on through post so it appears after pending layout work, then
		// the list reloads. The listener may still refuse if a toggle is checked and isLostFocus
		// is false.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
		listener.onRefresh();
	}

    /**
     * 收起刷新进度条
     */
    private void closeRefresh() {
        // The list spinner is stopped through post, like the start in onDeleteSuccess; the
        // empty-state spinner is stopped directly.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
		if (refreshLock.isRefreshing())
			refreshLock.setRefreshing(false);
    }


	@Override
	public void showProgress() {
		showProgressDialog("");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void isShowing(boolean b) {

	}

    @Override
    public void onItemLongClick(View view, int position) {
        // The row index is stored before the dialog opens, because the presenter getters read the
        // row through position.
        this.position = position;
		showDeleteDialog(list.get(position).getLockName(), list.get(position).getType());
	}

	/**
	 * These callbacks are delivered off the main thread, so each outcome is passed to mHandler as
	 * a message code instead of touching views here.
	 */
	private BleCallBack mBleCallBack = new BleCallBack(){
		@Override
		public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int state) {
			super.onCharacteristicWrite(address, characteristic, state);
		}

		@Override
		public void onServicesDiscovered(String deviceAddress) {
			super.onServicesDiscovered(deviceAddress);
			LogUtil.e("onServicesDiscovered");
			// Once services are ready, message 1007 sends the setting command if isCanSend is
			// still true.
			mHandler.sendEmptyMessage(1007);
		}
		@Override
		public void onDisconnected(String deviceAddress) {
			super.onDisconnected(deviceAddress);
			// A disconnect unchecks the current row's toggles and ends the session through message
			// 1016.
			mHandler.sendEmptyMessage(1016);
		}

		@Override
		public void onConnectTimeout(String deviceAddress) {
			super.onConnectTimeout(deviceAddress);
			// A timeout and a connection error both end in message 1009, which asks the user to
			// tap again.
			LogUtil.e("onConnectTimeout");mHandler.sendEmptyMessage(1009);
		}

		@Override
		public void onConnectionError(String deviceAddress, int errorCode, int status) {
			super.onConnectionError(deviceAddress, errorCode, status);
			LogUtil.e("onConnectionError");
			mHandler.sendEmptyMessage(1009);
		}

		@Override
		public void onConnected(String deviceAddress) {
			super.onConnected(deviceAddress);
			try {
				// This blocks the callback thread for 200 ms; the setting command is sent later,
				// after onServicesDiscovered.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(address, characteristic);
			final byte[] hexData = characteristic.getValue();
			String commandHead = PublicDataHandler.getCommandHead(hexData);
			LogUtil.e(PublicDataHandler.byteToString(hexData));
			// Each reply is sorted by its command head, and a value of 255 in the status byte
			// marks a failure.
			switch (commandHead){
				case "E0":
					// E0 answers the setting command. On success the add-member command for the
					// current type is sent (0 for door card, 1 for ID card); a failed send posts
					// 1006, and a failed reply posts 1008.
					if ((hexData[5] & 0xff) != 255) {
						LogUtil.e("进入设置状态成功");
						switch (type) {
							case 0:
								if (!mLeService.send(mMac, InstructionSet.buildAddCardMember((byte) 0))) {
									mHandler.sendEmptyMessage(1006);
								}
								break;
							case 1:
								if (!mLeService.send(mMac, InstructionSet.buildAddCardMember((byte) 1))) {
									mHandler.sendEmptyMessage(1006);
								}
								break;
						}
					} else {
						mHandler.sendEmptyMessage(1008);
					}
					break;
				case "E6":
					// E6 means the lock accepted the add-member command, and message 10012 tells
					// the user to present the card.
					if ((hexData[5] & 0xff) != 255){
						mHandler.sendEmptyMessage(10012);
					}
					break;
				case "E2":
					// E2 with 255 reports a failure, shown as door-card or ID-card failure
					// depending on type.
					if ((hexData[5] & 0xff) == 255) {
						if (type == 0) {
							mHandler.sendEmptyMessage(1006);
						} else if (type == 1) {
							mHandler.sendEmptyMessage(1008);
						}
					}
					break;
				case "DA":
					// DA reports a read card. When the card kind matches type, the slot in byte 6
					// is acknowledged, stored in num, and 1001 or 1002 is posted only if the
					// acknowledgement was sent. A mismatch only shows a wrong-card toast.
					if ((hexData[6] & 0xff) != 255) {
						// hexData[5]：0为门卡，1为身份证
						if (hexData[5] == 0 && type == 0) {
							LogUtil.e("添加门卡回复:"+PublicDataHandler.byteToString(InstructionSet.buildAddCardsResponse(hexData[6])) + "收到的回复:"+PublicDataHandler.byteToString(hexData));
							if (mLeService.send(mMac, InstructionSet.buildAddCardsResponse(hexData[6]))){
								num = hexData[6]&0xff;
								mHandler.sendEmptyMessage(1001);
							}
						} else if (hexData[5] == 1 && type == 1) {
							if (mLeService.send(mMac, InstructionSet.buildAddCardsResponse(hexData[6]))){
								num = hexData[6]&0xff;
								mHandler.sendEmptyMessage(1002);
							}
						} else if (hexData[5] == 1 && type == 0) {
							mHandler.sendEmptyMessage(10001);
						} else if (hexData[5] == 0 && type == 1) {
							mHandler.sendEmptyMessage(10002);
						}

					} else {
						// On a 255 status, byte 3 chooses the failure message: 0 for door card and
						// 1 for ID card.
						if ((hexData[3] & 0xff) == 0){
							mHandler.sendEmptyMessage(1006);
						}else if((hexData[3] & 0xff) == 1){
							mHandler.sendEmptyMessage(1008);
						}
					}
					break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs Bluetooth results on the main thread; the message codes are produced only by
	 * mBleCallBack and sendMsg.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					// After a successful enrollment the 30-second window restarts, so another card
					// can be added before the session closes.
					againSendBleOverTime();
					showToast("添加门卡成功");
					addNewUser(2);
					break;
				case 1002:
					againSendBleOverTime();
					showToast("添加身份证成功");
					addNewUser(3);
					break;
				case 10001:
					showToast("请添加正确的门卡!");
					break;
				case 10002:
					showToast("请添加正确的身份证!");
					break;
				case 1006:
					// Failures also restart the window instead of ending the session, so the
					// toggle stays active.
					againSendBleOverTime();
					showToast("门卡授权失败");
					dismissProgressDialog();
					break;
				case 1008:
					againSendBleOverTime();
					showToast("身份证授权失败");
					dismissProgressDialog();
					break;
				case 1009:
					showToast("连接失败，请再次点击！");
					dismissProgressDialog();
					break;
				case 1016:
					// Clears both toggles of the current row, redraws, and fully ends the session,
					// including removal of the callback.
					list.get(position).setIdentityIsChecked(false);
					list.get(position).setDoorCardIsChecked(false);
					mAdapter.notifyDataSetChanged();
					isCanSend = false;
					mLeService.disconnect(mMac);
					mLeService.setAutoConnect(mMac,false);
					mLeService.removeBleCallBack(mBleCallBack);
					break;
				case 10010:
					showToast("删除门卡授权信息失败");
					dismissProgressDialog();
					break;
				case 10011:
					showToast("删除身份证授权信息失败");
					dismissProgressDialog();
					break;
				case 1007:
					// Reached from onServicesDiscovered; isCanSend stops a send once the user has
					// unchecked or left.
					if(isCanSend) {
						sendMsg();
					}
					break;
				case 10012:
					// The first 30-second timeout starts here, once the lock is waiting for a
					// card, and the current row's matching toggle is shown as checked.
					sendBleOverTime();
					if (type == 0) {
						showToast("可以添加门卡了，请把卡贴到锁");
						tbDoorCard((ToggleButton) list.get(position).getPopView().findViewById(R.id.tb_door_card),true);
					} else if (type == 1) {
						showToast("可以添加身份证了，请把卡贴到锁");
						tbIdentity((ToggleButton) list.get(position).getPopView().findViewById(R.id.tb_identity),true);
					}
					dismissProgressDialog();
					break;
			}
			return false;
		}
	});

	@Override
	public void doorCardCheck(int position, boolean isChecked) {
		// The callback is registered on every toggle event; the teardown branch removes it again
		// after disconnecting the previous mMac.
		mLeService.addBleCallBack(mBleCallBack);
		this.position = position;
		// A true isChecked resets the toggle and tears down the session for the old mMac before
		// recording this row's MAC and password.
		if (isChecked){
			tbDoorCard((ToggleButton) list.get(position).getPopView().findViewById(R.id.tb_door_card),false);
			closeBleOverTime();
			isCanSend = false;
			mLeService.disconnect(mMac);
			mLeService.setAutoConnect(mMac,false);
			mLeService.removeBleCallBack(mBleCallBack);
			mMac = list.get(position).getBluetoothMac();
			adminPwd = list.get(position).getManagerPassword();
		}else {
			// Only one enrollment may run at a time: any checked toggle blocks a new one.
			// Otherwise the row's ID-card flag is cleared and the connection starts in door-card
			// mode.
			if (BluetoothUtils.blueToothIsOpen()) {
				if(isControlling()){
					showMsg("请先关闭其他添加门卡或添加身份证的按钮");
				}else {
					adminPwd = list.get(position).getManagerPassword();
					list.get(position).setIdentityIsChecked(false);
					mAdapter.notifyDataSetChanged();
					type = 0;
					mMac = list.get(position).getBluetoothMac();
					connect();
				}
		}else {
			BluetoothDialog.show(LockManagerListActivity.this);
		}
	  }
	}

	@Override
	public void identityCardCheck(int position, boolean isChecked) {
		// Same flow as doorCardCheck with type 1, clearing the row's door-card flag instead.
		mLeService.addBleCallBack(mBleCallBack);
		this.position = position;
		if (isChecked){
			tbIdentity((ToggleButton) list.get(position).getPopView().findViewById(R.id.tb_identity),false);
			closeBleOverTime();
			adminPwd = list.get(position).getManagerPassword();
			isCanSend = false;
			mLeService.disconnect(mMac);
			mLeService.setAutoConnect(mMac,false);
			mLeService.removeBleCallBack(mBleCallBack);
			mMac = list.get(position).getBluetoothMac();
		}else {
			if (BluetoothUtils.blueToothIsOpen()) {
				if(isControlling()){
					showMsg("请先关闭其他添加门卡或添加身份证的按钮");
				}else {
					adminPwd = list.get(position).getManagerPassword();
					list.get(position).setDoorCardIsChecked(false);
					mMac = list.get(position).getBluetoothMac();
					mAdapter.notifyDataSetChanged();
					type = 1;
					connect();
				}
			}else {
				BluetoothDialog.show(LockManagerListActivity.this);
			}
		}
	}

	/**
	 * Removes the pending timeout if one was ever created; it is harmless when none is queued.
	 */
	private void closeBleOverTime() {
		if (controlResult != null) {
			mHandler.removeCallbacks(controlResult);
		}
	}

	/**
	 * Restarts the full 30-second window by removing the queued timeout before posting it again.
	 */
	private void againSendBleOverTime() {
		closeBleOverTime();
		mHandler.postDelayed(controlResult,30000);
	}

	/**
	 * The task is built once and reused, so removeCallbacks in closeBleOverTime always matches the
	 * queued instance.
	 */
	private void sendBleOverTime() {
		if (controlResult == null) {
			controlResult = new Runnable() {
				@Override
				public void run() {
					// The timeout acts only while a toggle is still checked. It then unchecks
					// every row and disconnects, but leaves the callback registered.
					if (!isControlResult) {
						if(isControlling()) {
							showToast("因30秒内您没有进行操作,蓝牙已断开");
							for (LocksDto dto : list) {
								if (dto.isIdentityIsChecked()) {
									dto.setIdentityIsChecked(false);
								}
								if (dto.isDoorCardIsChecked()) {
									dto.setDoorCardIsChecked(false);
								}
							}
							mAdapter.notifyDataSetChanged();
							isCanSend = false;
							mLeService.disconnect(mMac);
							mLeService.setAutoConnect(mMac,false);
						}
					}
				}
			};
		}
		mHandler.postDelayed(controlResult, 30000);
	}

	public void connect() {
		isCanSend = true;
        // Only the disconnected and connected states act here; in other states nothing is sent,
        // and a later service discovery drives the send through message 1007.
        final int state = mLeService.getConnectionState(mMac);
        switch (state) {
            case BluetoothGatt.STATE_DISCONNECTED:
            	// 正在连接
				showProgressDialog("连接中...");
                // Any old GATT for this address is closed before a new connection without
                // auto-connect is opened.
                mLeService.closeBluetoothGatt(mMac);
                mLeService.connect(mMac, false);
                break;
            case BluetoothGatt.STATE_CONNECTED:
               sendMsg();
                break;
        }
	}

	private void addNewUser(int type){
		AddNewUserVo vo = new AddNewUserVo();
		vo.setBluetoothMac(list.get(position).getBluetoothMac());
		// The sub-user name is the MAC without colons, then "0", then 0 for a door card (type 2)
		// or 1 for an ID card, then num padded to two digits. For example, AA:BB:CC:DD:EE:FF with
		// type 2 and num 5 gives AABBCCDDEEFF0005.
		LogUtil.e("VO:"+list.get(position).getBluetoothMac().replace(":","")+"0"+ (type==2?0:1) + (num>=10?num:("0"+num)));
		vo.setSubUserName(list.get(position).getBluetoothMac().replace(":","") +"0"+ (type==2?0:1) + (num >= 10?num:("0"+num)));
		vo.setType(type);
		// type 2 is a door card and 3 an ID card, matching the calls from messages 1001 and 1002.
		vo.setAccreditType(2);
		addNewUserPresenter.addNewUser(vo);
	}

	private void sendMsg(){
		// The first attempt waits 280 ms. A failed send retries every 50 ms while maxSendTimes is
		// below 10, so at most 11 attempts are made before 1009 reports failure.
		Handler mHandller = new Handler();
		mHandller.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtil.e(PublicDataHandler.byteToString(InstructionSet.buildSetting(adminPwd)));
				boolean isSend = mLeService.send(mMac, InstructionSet.buildSetting(adminPwd),true);

				if (!isSend && maxSendTimes < 10) {
					maxSendTimes ++;
					mHandller.postDelayed(this, 50);
				} else {
					maxSendTimes = 0;
					LogUtil.e("请再次点击按钮！" + isSend);
					// mHandler is null after onDestroy, so no failure message is posted once the
					// screen is gone.
					if (!isSend && mHandler != null) {
						mHandler.sendEmptyMessage(1009);
					}
				}
			}
		},280);
	}

	@Override
	public void addUserSuccess() {
		showMsg("添加授权用户成功");
	}

	@Override
	public void addUserFail(String msg) {
		showMsg(msg);
	}

	public boolean isControlling() {
		boolean isControlling = false;
		// True as soon as any row has its door-card or ID-card flag set; a null or empty list
		// gives false.
		if(EmptyUtils.isNotEmpty(list)) {
			for (LocksDto dto : list) {
				if (dto.isDoorCardIsChecked() || dto.isIdentityIsChecked()) {
					isControlling = true;
					break;
				}
			}
		}
			return isControlling;

	}

	/**
	 * Only sets the toggle's visual state.
	 */
	public void tbDoorCard(ToggleButton toggleButton, boolean isChecked) {
		toggleButton.setChecked(isChecked);
	}

	public void tbIdentity(ToggleButton toggleButton, boolean isChecked){
		toggleButton.setChecked(isChecked);
	}
}
