/*
 * Password-update screen for one door. onCreate takes the door id from the "1" extra and reads
 * column 14 of the matching "data" row in readPass(). It passes that value to a
 * My_Style_Box_to_Updata_Pass view. If extra "0" is present, the text shows string t109. The same
 * TextView is exposed through a static field until this instance is destroyed. Finishing this
 * screen also finishes Activity_OperatingDoorLocks when its instance is set.
 */
package com.cc.anjia.DoorLocks;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.b.BaseActivity;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.c.CryptoUtil;
import com.cc.anjia.myControl.My_Style_Box_to_Updata_Pass;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Activity_UpdtatDoorLocksStyleBox_Pass extends BaseActivity {
	public static TextView titleText;
	String doorId;
	
	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void finish() {
		super.finish();
		if (Activity_OperatingDoorLocks.instance!=null) {
			((Activity) Activity_OperatingDoorLocks.instance).finish();
		}
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doorId=this.getIntent().getStringExtra("1");
		
		setContentLayout(R.layout.activity_updtatastylebox_pass);
		setTitleRes(R.string.t30);
		if (getIntent().getStringExtra("0")!=null) {
			TextView textView=(TextView) findViewById(R.id.activity_updatastylebox_pass_text);
			textView.setText(MyApp.context.getString(R.string.t109));
		}
		
		// Same view as above, so any t109 text set just before is what the static field exposes.
		titleText=(TextView) findViewById(R.id.activity_updatastylebox_pass_text);
		
		My_Style_Box_to_Updata_Pass smb=(My_Style_Box_to_Updata_Pass) findViewById(R.id.activity_updtatastylebox_pass_stylebox_stylebox);
		smb.setPass(readPass());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when the field still belongs to this instance, leaving a newer instance's
		// view in place.
		if (titleText != null && titleText.getContext() == this) {
			titleText = null;
		}
	}

	@Override
	public void onSetViewParameter(View rootView) {
		
	}
	String readPass() {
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
		// Uses the first row whose column b equals doorId. At least one such row must exist, since
		// getString is called without checking moveToNext.
		Cursor cursor=db.query("data", null, "b=?", new String[]{doorId}, null, null, null);
		cursor.moveToNext();

		// Returned as stored, with no CryptoUtil call, after cursor, helper and database are
		// closed.
		String pass=cursor.getString(14);
		
		CryptoUtil.closeAll(cursor, dbHel, db);
		
		return pass;
	}
}
