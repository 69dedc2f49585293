/*
 * A pattern-lock view that sets a new stored password by asking for the same pattern twice. The
 * first stroke with at least minLength cells is kept in firstPass, and the next one is compared
 * with it. On a match, savePassword encrypts firstPass, stores it under "pp" in
 * Activity_SetTingDeviceStyleBox.preferences and finishes Activity_DoorLocks.activity if set;
 * onTouchEvent then finishes the hosting activity. On a mismatch both entries are cleared and the
 * hint text is updated, so the user starts again. The view relies on state inherited from
 * My_Style_Box_to_Updata_Pass, and on the static preferences and hintText fields, which must be
 * set before a stroke completes.
 */
package com.cc.anjia.myControl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.cc.anjia.DoorLocks.Activity_DoorLocks;
import com.cc.anjia.DoorLocks.Activity_SetTingDeviceStyleBox;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.media.ActivityTransition;
import com.cc.anjia.util.ActivityFinisher;
import com.cc.anjia.util.CryptoUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//密码设置
public class My_StyleBox_SetTing_Device_Stylepass extends My_Style_Box_to_Updata_Pass {
    Context context;
    public My_StyleBox_SetTing_Device_Stylepass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=getContext();
        // The first-entry voice prompt plays as soon as the view is inflated.
        ActivityTransition.playVoice(context, R.raw.please_out_styleboxpass);
    }

    @Override
    void savePassword() {
        switch (0) {
            case 1:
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
            default:
                break;
        }
        // commit writes synchronously, so the value is stored before the activities below are
        // finished.
        SharedPreferences.Editor editor=Activity_SetTingDeviceStyleBox.preferences.edit();
        editor.putString("pp", CryptoUtil.encrypt(firstPass, 1));
        editor.commit();
        ActivityTransition.playVoice(MyApp.context, R.raw.styleboxpass_settingok);
        Toast.makeText(context, MyApp.context.getString(R.string.t114), Toast.LENGTH_SHORT).show();
        // Only the door-locks activity is finished here; the caller at the match branch then
        // finishes the current context as well.
        if(Activity_DoorLocks.activity!=null) ((Activity) Activity_DoorLocks.activity).finish();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (0) {
            case 1:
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
            default:
                break;
        }
        boolean flag = false;
        // When input is disabled nothing runs and false is returned, so the view does not consume
        // the event.
        if (inputEnabled) {
            movingOutsideCell = false;
            final float x = event.getX();
            final float y = event.getY();
            Cell rr = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // A pending clear from the previous stroke is cancelled so it cannot wipe the
                    // stroke that is starting.
                    if(clearTask!=null){
                        clearTask.cancel();
                        clearTask=null;
                        Log.d("cc", "touch cancel()");
                    }

                    clearPattern();
                    rr = cellAt(x, y);
                    // Tracking starts only if the finger lands on a cell; otherwise later MOVE
                    // events are ignored.
                    if(rr!=null){
                        checking=true;
                        Log.d("cc","checking true()");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    rr = cellAt(x, y);
                    checking = false;

                    // The first release records the pattern. The second release is compared
                    // against it.
                    // A stroke shorter than minLength is not recorded.
                    if(selectedCells.size() < minLength){
                    }else if(firstPass.equals("")){
                        // An empty firstPass means no first entry exists yet, so this stroke
                        // becomes it and the hint asks for the repeat.
                        firstPass=patternToString();
                        ActivityTransition.playVoice(context, R.raw.please_out_styleboxpass_tow);
                        Activity_SetTingDeviceStyleBox.hintText.setText(MyApp.context.getString(R.string.t116));
                    }else{
                        confirmPass=patternToString();
                        // When the entries match, firstPass equals confirmPass, so savePassword
                        // can store firstPass.
                        if(firstPass.equals(confirmPass)){
                            savePassword();
                            ActivityFinisher.finishActivity((Activity) context);
                        }else {
                            // Clearing both entries makes the next valid stroke count as a new
                            // first entry.
                            firstPass="";
                            confirmPass="";
                            ActivityTransition.playVoice(context,R.raw.stylebox_to_no);
                            Activity_SetTingDeviceStyleBox.hintText.setText(MyApp.context.getString(R.string.t115));
                        }
                    }
                    // The drawn path is reset on every release, whether the stroke was recorded,
                    // matched or rejected.
                    resetPath();
                    finishInput();
                    flag = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (checking) {
                        rr = cellAt(x, y);
                        if (rr == null) {
                            movingOutsideCell = true;
                            moveX = x;
                            moveY = y;
                        }
                    }
                    break;
            }
            // For each result of checkCell: 2 makes the line follow the finger, 0 selects the cell
            // and appends it, and any other value changes nothing.
            if (!flag && checking && rr != null) {
                final int rid = checkCell(rr);
                if (rid == 2) {
                    movingOutsideCell = true;
                    moveX = x;
                    moveY = y;
                } else if (rid == 0) {
                    rr.state = Cell.STATE_SELECTED;
                    addCell(rr);
                }
            }
            if (flag) {
                // With, say, minLength 4 and maxLength 9, a 1-cell stroke is cleared, a 5-cell
                // stroke stops input and goes to completeListener, and a 12-cell stroke is reset.
                if (selectedCells.size() == 1) {
                    clearPattern();
                } else if (selectedCells.size() >= minLength && selectedCells.size() <= maxLength) {
                    // 通知回调
                    if (completeListener != null) {
                        stopInput();
                        completeListener.onComplete(patternToString());
                    }
                } else {
                    resetPath();
                    finishInput();
                }
            }
            postInvalidate();
            // Forcing true consumes every event while input is enabled, which is what keeps MOVE
            // and UP events coming after DOWN.
            flag = true;
        }
        return flag;
    }
}
