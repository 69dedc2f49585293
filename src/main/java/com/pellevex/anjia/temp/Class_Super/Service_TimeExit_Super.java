/*
 * Gives the service a fixed lifetime: onCreate schedules a stopSelf after timeOut milliseconds
 * (15000, so 15 s). onDestroy cancels the timer, and subclasses can call cancelSuperTimer to keep
 * running past that limit.
 */
package com.pellevex.anjia.temp.Class_Super;

import java.util.Timer;
import java.util.TimerTask;

public class Service_TimeExit_Super extends Service_addDebugMethod_Super {
    Timer th_timeOut;//退出时间
    final int timeOut = 15000;
    @Override
    public void onCreate() {
        super.onCreate();
        th_timeOut = new Timer();
        th_timeOut.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                stopSelf();
            }
        }, timeOut);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (th_timeOut != null) th_timeOut.cancel();
    }

    /**
     * 取消父类创建的超时退出计时
     */
    protected void cancelSuperTimer() {
        if (th_timeOut != null) th_timeOut.cancel();
    }
}
