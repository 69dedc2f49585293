/*
 * Gives the Bluetooth connection service base the same screen handling as the plain wake-up
 * service. After the parent's onCreate, the keyguard is disabled and a dim-screen wake lock that
 * wakes the display is held. onDestroy releases both after the parent's teardown has run.
 */
package com.pellevex.anjia.temp.Class_Super;

import android.app.KeyguardManager;
import android.os.PowerManager;

import com.pellevex.anjia.temp.BluetoothConn.Service_BLE_conn_Super;

/**
 * 在锁屏情况下后的action操作
 */

public abstract class Service_SeeWakeUpScreen_BLE_conn extends Service_BLE_conn_Super {
    PowerManager.WakeLock wakeLock;
    KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public void onCreate() {
        super.onCreate();
        keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // Held with no timeout, so the screen stays on for as long as the service lives.
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that follows an onCreate which failed before assigning
        // the locks.
        if (wakeLock != null) wakeLock.release();
        if (keyguardLock != null) keyguardLock.reenableKeyguard();
    }
}
