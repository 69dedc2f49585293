/*
 * Collects a new door lock's details from six text fields, checks them, and stores them as one row
 * of the "data" table while also adding a matching DoorLockInfo to the in-memory list in
 * AppDataManager. add() runs the checks in a fixed order and only calls saveDevice() when every
 * one passes. The two uniqueness checks query the same table that saveDevice() writes to, and they
 * compare values stored in the same form. The device code can be typed or filled in by the scanner
 * result through scan_code() and onActivityResult().
 */
package com.cc.anjia.DoorLocks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.b.BaseActivity;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.c.CryptoUtil;
import com.cc.Brake.OpertionService.OperationServiceHelper;
import com.zbar.lib.CaptureActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Activity_AddDevice extends BaseActivity {
	EditText deviceCodeEdit;
	EditText doorNameEdit;
	EditText doorPhoneEdit;
	EditText myPhoneEdit;
	EditText addressEdit;
	EditText doorPassEdit;
	
	/**
	 * Checks run top to bottom and stop at the first failure, which shows its toast. For example,
	 * a 15-character code is rejected while 16 or more passes, both phone numbers must be exactly
	 * 11 characters, and the password needs at least 3. The database is only queried once the
	 * format checks pass, and a duplicate code is reported before a duplicate name. The view
	 * argument is not read, so onClick can pass null.
	 */
	public void add(View view) {
		if (deviceCodeEdit.getText().toString().length()<16) {
			ToastUtil.showToast(R.string.t15);
		}else if (doorNameEdit.getText().toString().equals("")) {
			ToastUtil.showToast(R.string.t16);
		}else if (doorPhoneEdit.getText().length()!=11) {
			ToastUtil.showToast(R.string.t17);
		}else if (doorPassEdit.getText().toString().length()<3) {
			ToastUtil.showToast(R.string.t122);
		}else if (myPhoneEdit.getText().length()!=11) {
			ToastUtil.showToast(R.string.t18);
		}else if (!isDeviceCodeUnique()) {
			ToastUtil.showToast(R.string.t191);
		}else if (!isDoorNameUnique()) {
			ToastUtil.showToast(R.string.t19);
		}else {
			saveDevice();
			// Runs only after a successful save, so every failed check leaves the screen open for
			// correction.
			this.finish();
		}
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.activity_add_device_cc;
	}

	@Override
	public void finish() {
		super.finish();
		// Closing this screen also closes the door-locks screen when its static reference is set,
		// so the two leave together.
		if (Activity_DoorLocks.doorLocksActivity!=null) {
			((Activity) Activity_DoorLocks.doorLocksActivity).finish();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.add_doorlock;
	}
	public void saveDevice() {
		// looks up the phone service binder; the result is not used
		try {
			Method getService=Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			try {
				IBinder binder=(IBinder) getService.invoke(null, "phone");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		DoorLockDbHelper dbHel=new DoorLockDbHelper(this);
		SQLiteDatabase db=dbHel.getWritableDatabase();
		ContentValues cv=new ContentValues();
		
		// The name is stored encrypted, and isDoorNameUnique encrypts the typed name the same way
		// before comparing.
		String name=CryptoUtil.encrypt(doorNameEdit.getText().toString(), 1);
		String code=deviceCodeEdit.getText().toString();
		String pn=doorPhoneEdit.getText().toString();
		String phone=myPhoneEdit.getText().toString();
		String address=addressEdit.getText().toString();
		// Column f receives the typed password after it passes through CryptoUtil.decrypt with
		// mode 1, while dli.receivePass below keeps the plain typed text.
		String receivePass=CryptoUtil.decrypt(doorPassEdit.getText().toString(), 1);
		
		cv.put("a", code);
		cv.put("b", name);
		cv.put("c", pn);
		cv.put("d", phone);
		cv.put("e", address);
		cv.put("o", "0");
		cv.put("l", "0");
		cv.put("f", receivePass);
		cv.put("m", "0");
		cv.put("n", "");
		cv.put("p", "a");
		cv.put("q", "1");
		cv.put("u", "0");
		db.insert("data", null, cv);
		// No cursor was opened here, so null is passed in the cursor slot.
		CryptoUtil.closeAll(null, dbHel, db);
		
		DoorLockInfo dli=new DoorLockInfo();
		// Holds the encrypted name, matching what was written to column b.
		dli.name=name;
		dli.deviceCode=code;
		dli.pnForDoor=pn;
		dli.pnForMe=phone;
		dli.pnForBluetooth=address;
		dli.receivePass=doorPassEdit.getText().toString();
		dli.openingDone="0";
		dli.openMode="0";
		dli.openingDuration="0";
		dli.phoneBorad="";
		dli.sendPass="1";
		dli.setPhoneBoradPower("0");
		dli.type="a";
		// Keeps the in-memory door list in step with the new row, so it reflects the device
		// without reading the table again.
		AppDataManager.getInstance().getDoorLocks().add(dli);
		
		OperationServiceHelper.start();
	}
	/**
	 * Returns true only when no row has column b equal to the typed name encrypted as in saveDevice. Cursor, database
	 * and helper are closed on both branches.
	 */
	boolean isDoorNameUnique() {
		// looks up the phone service binder; the result is not used
		try {
			Method getService=Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
			try {
				IBinder binder=(IBinder) getService.invoke(null, "phone");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		DoorLockDbHelper dbHel=new DoorLockDbHelper(this);
		SQLiteDatabase db=dbHel.getReadableDatabase();
		// The typed name is encrypted before the comparison, because column b holds names in that
		// encrypted form.
		Cursor cursor=db.query("data", null, "b=?", new String[]{CryptoUtil.encrypt(doorNameEdit.getText().toString(), 1)}, null, null, null);
		if (cursor.getCount()>0) {
			cursor.close();
			db.close();
			dbHel.close();
			return false;
		}else {
			cursor.close();
			db.close();
			dbHel.close();
			return true;
		}
	}
	/**
	 * Returns false when any row's column a equals the typed code. The code is compared as raw
	 * text, matching how saveDevice stores it. The cursor, database and helper are closed on both
	 * branches.
	 */
	boolean isDeviceCodeUnique() {
		DoorLockDbHelper dbHel=new DoorLockDbHelper(this);
		SQLiteDatabase db=dbHel.getReadableDatabase();
		Cursor cursor=db.query("data", null, "a=?", new String[]{deviceCodeEdit.getText().toString()}, null, null, null);
		if (cursor.getCount()>0) {
			cursor.close();
			db.close();
			dbHel.close();
			return false;
		}else {
			cursor.close();
			db.close();
			dbHel.close();
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
			// Any request code is accepted. On RESULT_OK the scanner's "result" extra replaces
			// whatever code was typed.
			deviceCodeEdit.setText(data.getExtras().getString("result"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			// The left title-bar area acts as the confirm button and runs the same checks as
			// add().
			this.add(null);
			break;
		}
	}

	@Override
	public void onSetViewParameter(View rootView) {
		TextView titleText=(TextView) getTitleBar().findViewById(R.id.title1);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		titleText.setText(R.string.t150);
		
		// These fields must be bound before add() or saveDevice() can run, since both read them
		// directly.
		deviceCodeEdit=(EditText) findViewById(R.id.add_device_activity_array_edit);
		doorNameEdit=(EditText) findViewById(R.id.add_device_activity_doorlock_name_edit);
		doorPhoneEdit=(EditText) findViewById(R.id.add_device_activity_doorlock_pn_edit);
		doorPassEdit=(EditText) findViewById(R.id.add_device_activity_doorlock_pass_edit);
		myPhoneEdit=(EditText) findViewById(R.id.add_device_activity_my_pn_edit);
		addressEdit=(EditText) findViewById(R.id.add_device_activity_address_edit);
	}
	public void scan_code(View view) {
		Intent intent_camera=new Intent(this, CaptureActivity.class);
		// Request code 0. The scanned text comes back through onActivityResult.
		startActivityForResult(intent_camera, 0);
	}
}
