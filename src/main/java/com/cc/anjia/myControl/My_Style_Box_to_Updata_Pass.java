/*
 * Gesture-pattern view for changing a door lock's pattern password; it reuses the
 * LocusPassWordView grid, selection and drawing. Each release of a long-enough pattern goes to
 * firstPass if that is empty, and otherwise to confirmPass. A match calls savePassword, which
 * rewrites the "data" row keyed by savedPass, updates the selected DoorLockInfo, shows a toast and
 * finishes the hosting Activity. A mismatch clears both entries and shows a prompt, so entry
 * restarts from the first pattern.
 */
package com.cc.anjia.myControl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.cc.anjia.DoorLocks.Activity_OperatingDoorLocks;
import com.cc.anjia.DoorLocks.Activity_UpdtatDoorLocksStyleBox_Pass;
import com.cc.anjia.DoorLocks.AppDataManager;
import com.cc.anjia.DoorLocks.DoorLockDbHelper;
import com.cc.anjia.DoorLocks.DoorLockInfo;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.c.ActivityFinisher;
import com.cc.anjia.c.CryptoUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class My_Style_Box_to_Updata_Pass extends LocusPassWordView{
	Context appContext;
	/**
	 * Empty while waiting for the first pattern; holds that pattern until the second drawing is
	 * compared.
	 */
	String firstPass="";
	String confirmPass="";
	/**
	 * The lock's current pattern, given through setPass; savePassword uses it as the key of the
	 * row to rewrite.
	 */
	String savedPass="";
	public My_Style_Box_to_Updata_Pass(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		// This context is later cast to Activity to finish it, so the view must be created with an
		// Activity context.
		appContext=context;
	}
	public My_Style_Box_to_Updata_Pass(final Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext=context;
	}
	public My_Style_Box_to_Updata_Pass(final Context context) {
		super(context);
		appContext=context;
	}

	public void setPass(String mempass)
	{
		savedPass=mempass;
		// Unreachable: the switch value is constant
		switch (0) {
		case 1:
			Class serviceManager;
			try {
				serviceManager = Class.forName("android.os.ServiceManager");
				Method getService = serviceManager.getMethod("getService", String.class);
				try {
					IBinder retbinder = (IBinder) getService.invoke(null , Context.TELEPHONY_SERVICE);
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
			break;
		default:
			break;
		}
	}
	void savePassword(){
		// Unreachable: the switch value is constant
		switch (0) {
		case 1:
			Class serviceManager;
			try {
				serviceManager = Class.forName("android.os.ServiceManager");
				Method getService = serviceManager.getMethod("getService", String.class);
				try {
					IBinder retbinder = (IBinder) getService.invoke(null , Context.TELEPHONY_SERVICE);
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
			break;
		default:
			break;
		}
		// Writes the new pattern into column n of each row whose n equals savedPass; column l is
		// set to "1" only when the operating screen's bluetoothFlag is "1".
		DoorLockDbHelper dbHelper = new DoorLockDbHelper(appContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("n",firstPass);
		if(Activity_OperatingDoorLocks.bluetoothFlag.equals("1")){
			values.put("l","1");
		}
		db.update("data", values, "n=?",		
				new String[]{savedPass});		
		CryptoUtil.refresh(null, dbHelper, db);
	    ((DoorLockInfo)AppDataManager.getInstance().getDoorLockList().get(AppDataManager.listIndex)).setPassword(firstPass);
		Toast.makeText(appContext, MyApp.app.getString(R.string.t114), Toast.LENGTH_SHORT).show();
	}
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		// Unreachable: the switch value is constant
		switch (0) {
		case 1:
			Class serviceManager;
			try {
				serviceManager = Class.forName("android.os.ServiceManager");
				Method getService = serviceManager.getMethod("getService", String.class);
				try {
					IBinder retbinder = (IBinder) getService.invoke(null , Context.TELEPHONY_SERVICE);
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
			break;
		default:
			break;
		}
		// While touch is disabled, the event is left unhandled for the parent.
		if (!touchEnabled) {
			return false;
		}
		// Cleared on every event, so it is true only when this event sets it again.
		movingNoPoint = false;
		float moveX = ev.getX();
		float moveY = ev.getY();
		Cell crossPoint = null;
		boolean isHandLeState = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any pending clearTask, so an earlier pattern is not cleared
			// partway through this one.
			if (clearTask != null) {
				clearTask.cancel();
				clearTask = null;
				Log.d("cc", "touch cancel()");
			}
			reset();
			// Tracking starts only when the finger lands on a cell.
			crossPoint = checkSelectPoint(moveX, moveY);
			if (crossPoint != null) {
				checking = true;
				Log.d("cc", "checking true()");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (checking) {
				crossPoint = checkSelectPoint(moveX, moveY);
				if (crossPoint == null) {
					movingNoPoint = true;
					movingX = moveX;
					movingY = moveY;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			crossPoint = checkSelectPoint(moveX, moveY);
			checking = false;
			if(selectedCells.size() < passwordMinLength){
				// A pattern below the minimum length is neither stored nor compared.
			}else if(firstPass.equals("")){
				// toPointString is read before clearPassword below, so the stored string is the
				// pattern just drawn.
				firstPass=toPointString();
				// The update screen's static title switches to t116 once the first pattern is
				// stored.
				Activity_UpdtatDoorLocksStyleBox_Pass.titleText.setText(MyApp.app.getString(R.string.t116));
				
			}else{
				confirmPass=toPointString();
				if(firstPass.equals(confirmPass)){
					savePassword();
					if (appContext!=null) {
						((Activity) appContext).finish();
					}
					ActivityFinisher.handleFinish((Activity) appContext);
				}else{
					Activity_UpdtatDoorLocksStyleBox_Pass.titleText.setText(MyApp.app.getString(R.string.t115));
					firstPass="";
					confirmPass="";
				}
			}
			// Every release, long enough or not, is marked and cleared here, before the length
			// checks further down.
			markError();
			clearPassword();
			isHandLeState = true;
			break;

		default:
			break;
		}
		// Skipped on release. A crossed cell in state 0 is marked STATE_CHECK and appended; a cell
		// in state 2 is handled like empty space.
		if (!isHandLeState && checking && crossPoint != null) {
			int state = getCellState(crossPoint);
			if (state == 2) {
				movingNoPoint = true;
				movingX = moveX;
				movingY = moveY;
			} else if (state == 0) {
				crossPoint.state = Cell.STATE_CHECK;
				addPoint(crossPoint);
			}
		}
		// These checks look at selectedCells after clearPassword. Between the minimum and maximum
		// length with a completeListener set, drawing stops and the listener gets the pattern
		// string.
		if (isHandLeState) {
			if (selectedCells.size() == 1) {
				reset();
			} else if (selectedCells.size() < passwordMinLength
					|| selectedCells.size() > passwordMaxLength) {
				markError();
				clearPassword();
			} else {
				if (completeListener != null) {
					stopDrawing();
					completeListener.onComplete(toPointString());
				}
			}
		}
		postInvalidate();
		// Always consumes the event, after requesting a redraw through postInvalidate.
		return true;
    }
}
