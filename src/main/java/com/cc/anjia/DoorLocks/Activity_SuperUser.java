/*
 * Opens a door for a privileged user over Bluetooth LE. onCreate loads the door's row by the "1"
 * extra, then either connects GATT to the stored Bluetooth address or turns the adapter on and
 * waits for its state-change broadcast. A wait dialog is shown in both cases. The GATT callback
 * and the other helpers report back through sendStatus, which posts messages to a
 * SuperUserHandler. The GATT connection is closed in onDestroy.
 */
package com.cc.anjia.DoorLocks;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.cc.anjia.c.ActivityFinisher;
import com.cc.anjia.c.CryptoUtil;
import com.cc.anjia.myControl.CustomDialog;

public class Activity_SuperUser extends Activity {
	EditText phoneEdit1;
	EditText phoneEdit2;
	EditText phoneEdit3;
	TextView unlockButton;
	Vibrator vibrator;
	
	String deviceId;
	String doorPassword;
	String doorAddress;
	String bluetoothAddress;
	
	void bindPhoneEdits() {
		phoneEdit1=(EditText) findViewById(R.id.activity_super_user_pn1);
		phoneEdit2=(EditText) findViewById(R.id.activity_super_user_pn2);
		phoneEdit3=(EditText) findViewById(R.id.activity_super_user_pn3);
	}
	public void back(View view) {
		ActivityFinisher.finishActivity(this);
	}
	/**
	 * Matches deviceId against column b, which Activity_AddDevice fills with the encrypted door
	 * name. It expects at least one matching row and uses the first. It returns false when column
	 * 11 equals string t21. Otherwise it fills the password (column 5, decrypted with mode 2), the
	 * address (column 3) and the Bluetooth address (column 10).
	 */
	boolean loadDoorInfo() {
		DoorLockDbHelper dbHel=new DoorLockDbHelper(this);
		SQLiteDatabase db=dbHel.getReadableDatabase();
		Cursor cursor=db.query("data", null, "b=?", new String[]{deviceId}, null, null, null);
		cursor.moveToNext();
		if (cursor.getString(11).equals(getResources().getString(R.string.t21))) {
			return false;
		}
		doorPassword=CryptoUtil.decrypt(cursor.getString(5),2);
		doorAddress=cursor.getString(3);
		bluetoothAddress=cursor.getString(10);
		return true;
	}
	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt gatt;
	BluetoothGattCallback gattCallback=new SuperUserGattCallback(this);
	boolean connected=false;
	void showWaitDialog() {
		// A new dialog is built on each call. waitText is kept so the shown text can be changed
		// later.
		waitDialog=new CustomDialog(this, true);
		View view=getLayoutInflater().inflate(R.layout.dialog_please_wait, null);
		waitText=(TextView) view.findViewById(R.id.dialog_please_wait_text);
		waitText.setText(R.string.t205);;
		waitDialog.setContentView(view);
		waitDialog.show();
	}
	/**
	 * Packs the text into obj and the code into what, so the handler can act on it on its own
	 * thread.
	 */
	void sendStatus(String tips,int what) {
		Message msg=new Message();
		msg.what=what;
		msg.obj=tips;
		handler.sendMessage(msg);
	}
	Handler handler=new SuperUserHandler(this);
	
	CustomDialog waitDialog;
	TextView waitText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityFinisher.initWindow(this);

		deviceId=getIntent().getStringExtra("1");
		
		setContentView(R.layout.activity_super_user);
		
		bindPhoneEdits();
		
		unlockButton=(TextView) findViewById(R.id.open_doorlock_activity_unlock);
		if (loadDoorInfo()) {//初始化门锁信息正常
			BluetoothManager bluetoothManager=(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter=bluetoothManager.getAdapter();
			if (bluetoothAdapter.isEnabled()) {
				// autoConnect is false, so a direct connection is attempted. Results arrive in
				// SuperUserGattCallback.
				gatt=bluetoothAdapter.getRemoteDevice(bluetoothAddress).connectGatt(this, false, gattCallback);
				showWaitDialog();
			}else {
				IntentFilter intentFilter=new IntentFilter();
				intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				// The connection is not made here. BluetoothStateReceiver receives the adapter's
				// state changes after enable().
				registerReceiver(new BluetoothStateReceiver(this), intentFilter);
				bluetoothAdapter.enable();
				showWaitDialog();
			}
		}else {
			// Reached when the row check fails. The screen closes right after the toast.
			Toast.makeText(this, getResources().getString(R.string.t27), Toast.LENGTH_SHORT).show();
			ActivityFinisher.finishActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// gatt stays null on the path where Bluetooth had to be enabled first.
		if (gatt!=null) {
			gatt.close();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes through ActivityFinisher like back(), and returning true stops the default
			// handling.
			ActivityFinisher.finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
