/*
 * Shows and edits the settings of the door lock at AppDataManager.current. onCreate copies that
 * lock's DoorLockInfo into fields and the screen, and the toggle and sub-screen buttons start from
 * those values. Each dialog-opening method sets dialogType, replaces the shared dialog field and
 * inflates fresh radio buttons. dialog_ok later reads dialogType and those same radio fields to
 * pick a save method. The save methods update one column of the "data" table row whose "b" column
 * equals lockId, and also update the in-memory DoorLockInfo and the on-screen text. onStart shows
 * a one-time alert when the static alertPending flag is set.
 */
package com.cc.anjia.DoorLocks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.util.ActivityFinisher;
import com.cc.anjia.util.CryptoUtil;
import com.cc.anjia.util.ViewLayoutUtil;
import com.cc.anjia.myControl.CustomDialog;
import com.cc.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Settings screen for the single lock at AppDataManager.current. The static fields outlive the
 * instance and are reset in onDestroy.
 */
public class Activity_OperatingDoorLocks extends BaseActivity {
	// 指向主Activity的指针
	public static Context instance;
	// 表示是否有提示未显示
	public static boolean alertPending = false;
	// 提示的内容
	public static String alertMessage = null;
	// 当前是否已经显示过一遍提示
	boolean alertShown = false;
	// 和智能锁连接中：1 和智能锁断开连接：0
	String connected;
	// 是否绑定蓝牙：1 绑定蓝牙：0 未绑定蓝牙
	public static String bluetoothFlag;
	// 门锁信息
	DoorLockInfo doorLockInfo;
	/**
	 * Handled values are "a" and "b". Any other value leaves both dialog radios unchecked and both
	 * setting layouts at their layout default. A null value throws NullPointerException at each
	 * string switch on it.
	 */
	String openMode;
	/**
	 * Handled values are "0", "1" and "2". saveShakeValue compares the new value against this
	 * field to skip writes that change nothing, so the field must track the stored value.
	 */
	String shakeValue;
	/**
	 * "0" pairs with rssiOnRadio and string t119, and "1" pairs with rssiOffRadio and string t120.
	 * The same mapping is used when loading, in the dialog and when saving.
	 */
	String rssiState;
	/**
	 * Visible only in open mode "a". shakeLayout is its counterpart for mode "b", and every place
	 * that sets one visibility also sets the other, so for "a" or "b" exactly one of the two
	 * shows.
	 */
	LinearLayout styleBoxLayout;
	LinearLayout shakeLayout;
	/**
	 * The lock's deviceId. It is the argument of every "b=?" update in this class and is passed as
	 * extra "1" to the sub-screens.
	 */
	String lockId;
	String lockCode;
	String lockSerial;
	ToggleButton connToggle;
	/**
	 * Shared by all dialogs. Each opener overwrites it, so dialog_back and dialog_ok always act on
	 * whichever dialog was created last, including the alert from onStart.
	 */
	CustomDialog dialog;
	/**
	 * The radio fields are inflated again each time their dialog opens. dialog_ok reads their
	 * isChecked state, which is why they are fields and not locals.
	 */
	RadioButton modeARadio;
	RadioButton modeBRadio;
	RadioButton shakeLevel0Radio;
	RadioButton shakeLevel1Radio;
	RadioButton shakeLevel2Radio;
	TextView openModeText;
	TextView shakeValueText;
	TextView rssiText;
	RadioButton rssiOnRadio;
	RadioButton rssiOffRadio;
	// 对话框的种类
	int dialogType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of steps matters here. doorLockInfo must be fetched before loadDoorLockInfo.
		// setContentLayout must run before any findViewById call. loadDoorLockInfo fills connected
		// and bluetoothFlag, which the toggle code reads right after; running it later would make
		// connected.equals throw on a null field.
		super.onCreate(savedInstanceState);
		instance = this;
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// Assumes AppDataManager.current is a valid index into the door lock list and that the
		// element there is a DoorLockInfo. Otherwise the get call or the cast throws before the
		// screen is built.
		doorLockInfo = (DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current);
		lockId = doorLockInfo.deviceId;
		lockCode = doorLockInfo.code;
		lockSerial = doorLockInfo.serial;

		setContentLayout(R.layout.activity_operating_doorlocks);
		setAppTitle(R.string.text_7);
		styleBoxLayout = (LinearLayout) findViewById(R.id.activity_operating_doorlocks_style_box_setting);
		shakeLayout = (LinearLayout) findViewById(R.id.activity_operating_doorlocks_shake_valuse);
		// Must come after styleBoxLayout and shakeLayout are found, because it sets their
		// visibility according to openMode.
		loadDoorLockInfo();
		connToggle = (ToggleButton) findViewById(R.id.operating_doorlocks_activity_togglebutton_conn);
		// Only "1" checks the toggle. "0", and any other non-null value, leaves it unchecked.
		if (connected.equals("1")) {
			connToggle.setChecked(true);
		} else {
			connToggle.setChecked(false);
		}
		// 判断门锁是否绑定了设备
		if (bluetoothFlag.equals("0")) {
			// The toggle is disabled only for exactly "0". Other values, such as "1", leave it
			// enabled.
			connToggle.setEnabled(false);
		}
		// The listener is attached after the initial setChecked call, so setting the starting
		// state does not trigger it. Only later user changes reach ConnToggleChangeListener.
		connToggle.setOnCheckedChangeListener(new ConnToggleChangeListener(this));
	}

	/**
	 * 超级用户
	 * 
	 * @param view
	 */
	public void super_user(View view) {
		// Extra key "1" carries lockId, the same key style_box_setting and updata_doorlock_info
		// use.
		startActivity(new Intent(this, Activity_SuperUser.class).putExtra("1", lockId));
	}

	/**
	 * 箱体设置
	 * 
	 * @param view
	 */
	public void style_box_setting(View view) {
		startActivity(new Intent(this, Activity_UpdtatDoorLocksStyleBox_Pass.class).putExtra("1", lockId));
	}

	/**
	 * 绑定设备
	 */
	public void binding_bluetooth(View view) {
		// 通过反射获取电话服务
		switch (0) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// Unlike the other sub-screens, this one is started without the lock id extra.
		startActivity(new Intent(this, Activity_BinDingBluetooth.class));
	}

	/**
	 * 修改门锁信息
	 * 
	 * @param view
	 */
	public void updata_doorlock_info(View view) {
		startActivity(new Intent(this, Activity_UpdataDeviceInfo.class).putExtra("1", lockId));
	}

	/**
	 * 开锁方式
	 * 
	 * @param view
	 */
	public void choice_OpenDoorLock_mode(View view) {
		// 对话框的种类为开锁方式设置对话框
		dialogType = 0;
		// The radios are inflated with a null parent, so they get no layout params from a
		// container. The ViewLayoutUtil.setLayoutSize calls later give them wrap-content sizes.
		modeBRadio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		modeARadio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		modeBRadio.setText(getResources().getString(R.string.t58));
		modeARadio.setText(getResources().getString(R.string.t57));
		modeBRadio.setOnCheckedChangeListener(new ModeBChangeListener(this));
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		modeARadio.setOnCheckedChangeListener(new ModeAChangeListener(this));
		// Both listeners are already attached when this switch runs, so the initial setChecked
		// call does fire ModeAChangeListener or ModeBChangeListener. Example: openMode "c" checks
		// neither radio, and pressing OK in dialog_ok then falls to the not-B branch and saves
		// "a".
		switch (openMode) {
			case "a" :
				modeARadio.setChecked(true);
				break;
			case "b" :
				modeBRadio.setChecked(true);
				break;
		}
		// dialogType is set before this dialog is built and shown, so a later dialog_ok call takes
		// the open-mode branch.
		dialog = new CustomDialog(this, false);
		dialog.setDialogTitle(MyApp.instance.getResources().getString(R.string.t54));
		// 通过反射获取电话服务
		switch (0) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		dialog.addItemView(modeARadio);
		dialog.addItemView(modeBRadio);
		ViewLayoutUtil.setLayoutSize(modeBRadio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ViewLayoutUtil.setLayoutSize(modeARadio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This dialog wires its buttons to ModeOkClickListener and ModeCancelClickListener
		// directly instead of calling bindDialogButtons as the other two dialogs do.
		dialog.getLeftButton().setOnClickListener(new ModeOkClickListener(this));
		dialog.getRightButton().setOnClickListener(new ModeCancelClickListener(this));
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		dialog.show();
	}

	/**
	 * 晃动阀值设置
	 * 
	 * @param view
	 */
	public void shake_valuse(View view) {
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// dialogType 1 routes dialog_ok to the shake-value branch.
		dialogType = 1;
		shakeLevel0Radio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		shakeLevel1Radio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		shakeLevel2Radio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		shakeLevel0Radio.setText(getResources().getString(R.string.t61));
		shakeLevel1Radio.setText(getResources().getString(R.string.t62));
		shakeLevel2Radio.setText(getResources().getString(R.string.t63));
		// Here the initial check is set before the listeners are attached, so it does not fire the
		// ShakeLevel listeners. This differs from the open-mode and rssi dialogs, where the
		// listeners are attached first.
		switch (shakeValue) {
			case "0" :
				shakeLevel0Radio.setChecked(true);
				break;
			case "1" :
				shakeLevel1Radio.setChecked(true);
				break;
			case "2" :
				// 通过反射获取电话服务
				switch (1) {
					case 1 :
						try {
							Method method = Class.forName("android.os.ServiceManager")
									.getMethod("getService", String.class);
							try {
								IBinder binder = (IBinder) method.invoke(null, "phone");
								break;
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								break;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								break;
							} catch (InvocationTargetException e) {
								e.printStackTrace();
								break;
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
							break;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							break;
						}
					default :
						break;
				}
				shakeLevel2Radio.setChecked(true);
				break;
		}
		shakeLevel0Radio.setOnCheckedChangeListener(new ShakeLevel0ChangeListener(this));
		shakeLevel1Radio.setOnCheckedChangeListener(new ShakeLevel1ChangeListener(this));
		shakeLevel2Radio.setOnCheckedChangeListener(new ShakeLevel2ChangeListener(this));
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		dialog = new CustomDialog(this, false);
		dialog.addItemView(shakeLevel0Radio);
		dialog.addItemView(shakeLevel1Radio);
		dialog.addItemView(shakeLevel2Radio);
		dialog.setDialogTitle(getResources().getString(R.string.t60));
		ViewLayoutUtil.setLayoutSize(shakeLevel0Radio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ViewLayoutUtil.setLayoutSize(shakeLevel1Radio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ViewLayoutUtil.setLayoutSize(shakeLevel2Radio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Must follow the assignment of dialog, because bindDialogButtons reads the dialog field
		// to get the buttons.
		bindDialogButtons();
		dialog.show();
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
	}

	/**
	 * 连接信号设置
	 * 
	 * @param view
	 */
	public void connect_rssi(View view) {
		// dialogType 2 routes dialog_ok to the rssi branch.
		dialogType = 2;
		dialog = new CustomDialog(this, false);
		rssiOnRadio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		rssiOnRadio.setText(MyApp.getResString(R.string.t119));
		rssiOffRadio = (RadioButton) getLayoutInflater().inflate(R.layout.dialog_radiobutton, null);
		rssiOffRadio.setText(MyApp.getResString(R.string.t120));
		rssiOnRadio.setOnCheckedChangeListener(new RssiOnChangeListener(this));
		rssiOffRadio.setOnCheckedChangeListener(new RssiOffChangeListener(this));
		// The listeners attached just above fire for this initial check. Values other than "0" and
		// "1" leave both radios unchecked, and OK then saves "1" because rssiOnRadio is not
		// checked.
		switch (rssiState) {
			case "0" :
				rssiOnRadio.setChecked(true);
				break;
			case "1" :
				rssiOffRadio.setChecked(true);
				break;
		}

		dialog.addItemView(rssiOnRadio);
		dialog.addItemView(rssiOffRadio);
		ViewLayoutUtil.setLayoutSize(rssiOnRadio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ViewLayoutUtil.setLayoutSize(rssiOffRadio, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialog.setDialogTitle(MyApp.getResString(R.string.t121));
		bindDialogButtons();
		dialog.show();
	}

	/**
	 * 对话框取消
	 * 
	 * @param view
	 */
	public void dialog_back(View view) {
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// Dismisses only the most recently created dialog held in the shared field.
		dialog.dismiss();
	}

	/**
	 * 对话框确定,根据对话框的种类保存所选的值
	 * 
	 * @param view
	 */
	public void dialog_ok(View view) {
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// The branch depends only on the last dialog opened, since each opener sets dialogType.
		// Each branch dismisses the dialog first and then saves.
		switch (dialogType) {
			case 0 :
				dialog.dismiss();
				// Any state with B unchecked, including no radio checked, counts as mode "a". The
				// database write in saveOpenMode happens before the in-memory DoorLockInfo is
				// updated on the following line.
				if (modeBRadio.isChecked()) {
					styleBoxLayout.setVisibility(View.GONE);
					shakeLayout.setVisibility(View.VISIBLE);
					openMode = "b";
					// 本地升级
					saveOpenMode(openMode);
					// 内存立即更新
					((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setOpenMode("b");
				} else {
					styleBoxLayout.setVisibility(View.VISIBLE);
					shakeLayout.setVisibility(View.GONE);
					openMode = "a";
					// 本地升级
					saveOpenMode(openMode);
					// 内存立即更新
					((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setOpenMode("a");
				}
				break;
			case 1 :
				dialog.dismiss();
				// If no shake radio is checked, nothing is saved, but the dialog is still
				// dismissed.
				if (shakeLevel0Radio.isChecked()) {
					// 本地升级
					saveShakeValue("0");
					// 内存立即更新
					((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setShakeValue("0");
				} else if (shakeLevel1Radio.isChecked()) {
					// 本地升级
					saveShakeValue("1");
					// 内存立即更新
					((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setShakeValue("1");
				} else if (shakeLevel2Radio.isChecked()) {
					// 本地升级
					saveShakeValue("2");
					// 内存立即更新
					((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setShakeValue("2");
				}
				// 通过反射获取电话服务
				switch (1) {
					case 1 :
						try {
							Method method = Class.forName("android.os.ServiceManager")
									.getMethod("getService", String.class);
							try {
								IBinder binder = (IBinder) method.invoke(null, "phone");
								break;
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								break;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								break;
							} catch (InvocationTargetException e) {
								e.printStackTrace();
								break;
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
							break;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							break;
						}
					default :
						break;
				}
				break;
			case 2 :
				dialog.dismiss();
				// rssiOnRadio checked saves "0", and any other state saves "1". saveRssiState
				// updates the label, the in-memory DoorLockInfo and the field itself.
				if (rssiOnRadio.isChecked()) {
					saveRssiState("0");
					rssiOnRadio.setText(MyApp.getResString(R.string.t119));
				} else {
					rssiOffRadio.setText(MyApp.getResString(R.string.t120));
					saveRssiState("1");
				}
				break;
		}
	}

	/**
	 * 加载门锁信息,包括跳转到设置门锁密码页面,显示门锁参数
	 */
	void loadDoorLockInfo() {
		// Header text is an opening quote, then the device id, then string t133.
		setHeaderText("“" + doorLockInfo.deviceId + MyApp.getResString(R.string.t133));
		LinearLayout superUserLayout = (LinearLayout) findViewById(R.id.activity_operating_doorlocks_super_user);
		// 超级用户入口始终隐藏
		doorLockInfo.superUser.equals("0");
		superUserLayout.setVisibility(View.GONE);
		// 设置蓝牙绑定情况
		bluetoothFlag = doorLockInfo.bluetoothBound;
		TextView bluetoothText = (TextView) findViewById(R.id.operating_doorlocks_isBinDingBluetooth);
		// "1" shows t50. Any other non-null value shows t51.
		if (bluetoothFlag.equals("1")) {
			bluetoothText.setText(getResources().getString(R.string.t50));
		} else {
			bluetoothText.setText(getResources().getString(R.string.t51));
		}
		// 设置门锁密码
		if (doorLockInfo.password.equals("")) {
			// An empty password starts the password screen with extras "1" (device id) and "0" set
			// to "0". startActivity does not block, so the rest of this method still runs and this
			// screen stays underneath.
			startActivity(new Intent(this, Activity_UpdtatDoorLocksStyleBox_Pass.class).putExtra("1", doorLockInfo.deviceId).putExtra("0", "0"));
		}
		// These four fields must be non-null, since each is later used as the subject of a string
		// switch or an equals call.
		rssiState = doorLockInfo.rssiState;
		connected = doorLockInfo.connectState;
		openMode = doorLockInfo.openMode;
		shakeValue = doorLockInfo.shakeValue;
		// 显示开锁模式
		openModeText = (TextView) findViewById(R.id.operating_doorlocks_opendoorlocksmode);
		openModeText.setText(CryptoUtil.getOpenModeText(openMode));
		// 显示晃动阀值
		shakeValueText = (TextView) findViewById(R.id.operating_doorlocks_shake_valuse_text);
		shakeValueText.setText(CryptoUtil.getShakeValueText(shakeValue));
		// 根据开锁模式的不同选择是否显示箱体设置
		switch (openMode) {
			case "a" :
				styleBoxLayout.setVisibility(View.VISIBLE);
				shakeLayout.setVisibility(View.GONE);
				break;
			case "b" :
				styleBoxLayout.setVisibility(View.GONE);
				shakeLayout.setVisibility(View.VISIBLE);
				break;
		}
		// 显示信号连接设置
		rssiText = (TextView) findViewById(R.id.operating_doorlocks_connect_rssi_text);
		// Other values leave rssiText with whatever text the layout gives it.
		switch (rssiState) {
			case "0" :
				rssiText.setText(MyApp.getResString(R.string.t119));
				break;
			case "1" :
				rssiText.setText(MyApp.getResString(R.string.t120));
				break;
		}
	}

	/**
	 * 绑定对话框的确定和取消按钮
	 */
	void bindDialogButtons() {
		// Shared by the shake and rssi dialogs. The left button is OK and the right is cancel, the
		// reverse of the alert built in onStart.
		dialog.getLeftButton().setOnClickListener(new DialogOkClickListener(this));
		dialog.getRightButton().setOnClickListener(new DialogCancelClickListener(this));
	}

	/**
	 * 将新值存入数据库门锁设备列表的"l"列并更新内存
	 * 
	 * @param flag
	 */
	void saveLockFlag(String flag) {
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		// Writes column "l" for the row whose "b" equals lockId, then sets the same flag on the
		// in-memory DoorLockInfo. If no row matches, update changes nothing, yet the in-memory
		// flag still changes.
		DoorLockDbHelper db = new DoorLockDbHelper(this);
		SQLiteDatabase dbWrite = db.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("l", flag);
		dbWrite.update("data", cv, "b=?", new String[]{lockId});
		((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setLockFlag(flag);
		CryptoUtil.closeDatabase(null, db, dbWrite);
	}

	/**
	 * 修改开锁方式时将新值存入数据库门锁设备列表
	 * 
	 * @param openMode
	 */
	void saveOpenMode(String openMode) {
		// Writes column "p" on every call, even when the mode is unchanged. Unlike saveRssiState
		// it does not touch the in-memory DoorLockInfo; dialog_ok does that after this returns.
		DoorLockDbHelper doorLockDb = new DoorLockDbHelper(this);
		SQLiteDatabase doorLockDbWrite = doorLockDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("p", openMode);
		doorLockDbWrite.update("data", cv, "b=?", new String[]{lockId});
		CryptoUtil.closeDatabase(null, doorLockDb, doorLockDbWrite);
		// 更新界面显示
		openModeText.setText(CryptoUtil.getOpenModeText(openMode));
		this.openMode = openMode;
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
	}

	/**
	 * 修改晃动阀值时将新值存入数据库门锁设备列表
	 * 
	 * @param shakeValue
	 */
	void saveShakeValue(String shakeValue) {
		// 如果没有修改,则不进行后续处理
		if (!shakeValue.equals(this.shakeValue)) {
			// Writes column "q" only when the value differs. Example: with the field at "1",
			// choosing "1" again skips the database write and the label update, while dialog_ok
			// still calls setShakeValue("1") on the in-memory lock.
			DoorLockDbHelper doorLockDb = new DoorLockDbHelper(this);
			SQLiteDatabase doorLockDbWrite = doorLockDb.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("q", shakeValue);
			doorLockDbWrite.update("data", cv, "b=?", new String[]{lockId});
			CryptoUtil.closeDatabase(null, doorLockDb, doorLockDbWrite);
			shakeValueText.setText(CryptoUtil.getShakeValueText(shakeValue));
			// Keeping the field in step with the stored value keeps the next equality check
			// correct.
			this.shakeValue = shakeValue;
			// 通过反射获取电话服务
			switch (1) {
				case 1 :
					try {
						Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
						try {
							IBinder binder = (IBinder) method.invoke(null, "phone");
							break;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							break;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							break;
						} catch (InvocationTargetException e) {
							e.printStackTrace();
							break;
						}
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
						break;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						break;
					}
				default :
					break;
			}
		}
	}

	/**
	 * Writes column "u" for this lock's row, updates the in-memory DoorLockInfo before closing the
	 * database, then refreshes rssiText. Unlike saveShakeValue, it writes even when the value is
	 * unchanged.
	 */
	void saveRssiState(String rssiState) {
		// 通过反射获取电话服务
		switch (1) {
			case 1 :
				try {
					Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
					try {
						IBinder binder = (IBinder) method.invoke(null, "phone");
						break;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						break;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						break;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					break;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					break;
				}
			default :
				break;
		}
		DoorLockDbHelper db = new DoorLockDbHelper(this);
		SQLiteDatabase dbWrite = db.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("u", rssiState);
		dbWrite.update("data", cv, "b=?", new String[]{lockId});
		// 立即更新
		((DoorLockInfo) AppDataManager.getInstance().getDoorLocks().get(AppDataManager.current)).setRssiState(rssiState);
		CryptoUtil.closeDatabase(null, db, dbWrite);
		// Same "0"/t119 and "1"/t120 mapping as loadDoorLockInfo, so the label matches what a
		// fresh load would show.
		switch (rssiState) {
			case "0" :
				rssiText.setText(MyApp.getResString(R.string.t119));
				break;
			case "1" :
				rssiText.setText(MyApp.getResString(R.string.t120));
				break;
		}
		this.rssiState = rssiState;

	}

	@Override
	public void onSetViewParameter(View root) {
	}

	@Override
	public int getLeftResId() {
		return 0;
	}

	@Override
	public int getRightResId() {
		return 0;
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Branches on event.getKeyCode() rather than the keyCode parameter. Back closes this screen
	 * through ActivityFinisher and returns true to consume the event; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 处理返回键
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK :
				// 通过反射获取电话服务
				switch (1) {
					case 1 :
						try {
							Method method = Class.forName("android.os.ServiceManager")
									.getMethod("getService", String.class);
							try {
								IBinder binder = (IBinder) method.invoke(null, "phone");
								break;
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								break;
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								break;
							} catch (InvocationTargetException e) {
								e.printStackTrace();
								break;
							}
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
							break;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							break;
						}
					default :
						break;
				}
				ActivityFinisher.finishActivity(Activity_OperatingDoorLocks.this);
				return true;
			default :
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The static fields outlive this instance, so they are cleared here so that a later
		// instance does not see a stale alert or bluetooth flag.
		super.onDestroy();
		alertPending = false;
		alertMessage = null;
		bluetoothFlag = null;
		// instance is cleared only if it still points here. Example: screen A opens, then screen B
		// opens and sets instance to B; when A is destroyed, instance stays B.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onStart() {
		// onStart runs each time the screen returns to the foreground. alertShown belongs to this
		// instance, so a pending alert is shown at most once per instance, while alertPending
		// itself stays set until onDestroy.
		super.onStart();
		// 如果有提示要显示
		if (alertPending && !alertShown) {
			alertShown = true;
			// 构造提示内容
			dialog = new CustomDialog(this, false);
			TextView text = new TextView(this);
			// If alertMessage is null, string concatenation inserts the text "null" between
			// strings t124 and t125.
			text.setText(MyApp.getResString(R.string.t124) + alertMessage + MyApp.getResString(R.string.t125));
			text.setTextSize(20);
			text.setTextColor(Color.WHITE);
			dialog.setDialogTitle(MyApp.getResString(R.string.t126));
			dialog.addItemView(text);
			// The right button is wired to AlertOkClickListener and the left to
			// AlertCancelClickListener, the reverse of the button order used in bindDialogButtons.
			dialog.getRightButton().setOnClickListener(new AlertOkClickListener(this));
			dialog.getLeftButton().setOnClickListener(new AlertCancelClickListener(this));
			dialog.show();
		}
	}

}
