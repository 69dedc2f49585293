/*
 * Gesture-pattern lock view that compares the drawn pattern with the password given to
 * setPassword. Touch down cancels any pending clear task, resets, and starts checking if a cell
 * was hit. Moves add crossed cells or track the finger between cells. On release, a match finishes
 * any existing Activity_DoorLocks instance, starts a new one with the encrypted pattern in extra
 * "a", and finishes the host activity; a mismatch writes an error into
 * Activity_OpenPermission.infoText and marks and clears the pattern.
 */
package com.cc.anjia.myControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.cc.anjia.DoorLocks.Activity_DoorLocks;
import com.cc.anjia.DoorLocks.Activity_OpenPermission;
import com.cc.anjia.crypto.CryptoUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Dialog_Style_OpenPermission extends LocusPassWordView 
{
	public void setPassword(String password) 
	{
		this.password = password;
	}
	public Dialog_Style_OpenPermission(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	/**
	 * Must be set before any gesture ends, since equals is called on it at release.
	 */
	String password;
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event)
	  {
	    // 常量分支，case 1 不会执行
	    switch (0)
	    {
	    case 1:
	      try
	      {
	        Method method = Class.forName("android.os.ServiceManager").getMethod("getService", new Class[] { String.class });
	        try
	        {
	          IBinder binder = (IBinder) method.invoke(null, new Object[] { "phone" });
	        }
	        catch (IllegalAccessException e)
	        {
	          e.printStackTrace();
	        }
	        catch (IllegalArgumentException e)
	        {
	          e.printStackTrace();
	        }
	        catch (InvocationTargetException e)
	        {
	          e.printStackTrace();
	        }
	      }
	      catch (NoSuchMethodException e)
	      {
	        e.printStackTrace();
	      }
	      catch (ClassNotFoundException e)
	      {
	        e.printStackTrace();
	      }
	      break;
	    default:
	      break;
	    }
	    // While touch is disabled, the event is left unconsumed.
	    if (!touchEnabled)
	      return false;
	    // Cleared on every event and set again only when the finger is off every cell or crossCell
	    // returns 2.
	    this.movingNoCell = false;
	    float x = event.getX();
	    float y = event.getY();
	    boolean j=false; 
	    Cell cell = null;
	    switch (event.getAction())
	    {
	    case MotionEvent.ACTION_DOWN:
	      if (clearTask != null)
	      {
	        clearTask.cancel();
	        clearTask = null;
		  	Log.d("cc", "touch cancel()");
	      }
	      reset();
	      cell = findCell(x, y);
	      if (cell != null){
	        this.checking = true;
		  	Log.d("cc", "checking true()");
	      }
	      break;
	    case MotionEvent.ACTION_MOVE:
	      if (this.checking)
	      {
	        cell = findCell(x, y);
	        if (cell == null)
	        {
	        	this.movingNoCell= true;
	        	moveX= x;
	        	moveY= y;
	        	// Gives a 20 ms vibration while the finger is off a cell, as long as at most 8
	        	// cells are selected.
	        	if(selectedCells.size() <= 8)
	        		this.vibrator.vibrate(20L);
	    	}
	      }
	      break;
	    case MotionEvent.ACTION_UP:
	    {
	        cell = findCell(x, y);
	        this.checking = false;
	        String psw = getPasswordString();
	        if (this.password.equals(psw))
	        {
	        	// The previous lock screen, held in the static instance field, is closed first so
	        	// that only the new one remains.
	        	if(Activity_DoorLocks.instance!=null)((Activity) Activity_DoorLocks.instance).finish();
	        	getContext().startActivity(new Intent(getContext(),Activity_DoorLocks.class).putExtra("a", CryptoUtil.encrypt(psw,1)));
	        	((Activity) getContext()).finish();
	        	return true;
	        }
	        Activity_OpenPermission.infoText.setText("密码错误");
	        markError();
	    	clearPassword();
	    	j=true; 
	    	break;
	    }
	    }
		// This runs only for down or move events with a cell under the finger. A crossCell result
		// of 2 tracks the position like an off-cell move, and 0 selects and adds the cell; any
		// other value is ignored.
		if(!j&&this.checking&&cell != null)
		{
  	        int v=crossCell(cell);
	      	if (v == 2) 
  	        {
  	        	this.movingNoCell= true;
  	        	moveX= x;
  	        	moveY= y;
  	        }
  	        else if (v== 0)
  	        {
  	          cell.state = Cell.STATE_SELECTED;
  	          addCell(cell);
  	        }
	    }
		// This is reached only after a mismatched release. One selected cell resets the view, a
		// count outside minLength..maxLength is marked as an error, and otherwise input is
		// finished and completeListener receives the pattern.
		if(j)
		{
  	        if (selectedCells.size() == 1)
  	        {           
  	          reset();
  	        }
  	        else if ((selectedCells.size() < minLength) || (selectedCells.size() > maxLength))
  	        {
  	          markError();
  	          clearPassword();
  	        }
  	        else if (this.completeListener != null)
  	        {
  	          finishInput();
  	          this.completeListener.onComplete(getPasswordString());
  	        }
	    }
	    // Every handled event requests a redraw, and returns true so that the rest of the gesture
	    // keeps arriving here.
	    postInvalidate();
	    return true;
	  }
}
