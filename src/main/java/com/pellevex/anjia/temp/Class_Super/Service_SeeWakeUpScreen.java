/*
 * Keeps the device awake and past the lock screen for the whole life of the service. onCreate
 * disables the keyguard and takes a dim-screen wake lock that also turns the screen on. onDestroy
 * releases the wake lock and then re-enables the keyguard.
 */
package com.pellevex.anjia.temp.Class_Super;

import android.app.KeyguardManager;
import android.os.PowerManager;

/**
 * 在锁屏情况下后的action操作
 */

public class Service_SeeWakeUpScreen extends Service_addDebugMethod_Super {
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
        // Acquired with no timeout, so the screen stays lit until onDestroy releases it.
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy after onCreate failed before both locks were assigned.
        if (wakeLock != null) wakeLock.release();
        if (keyguardLock != null) keyguardLock.reenableKeyguard();
    }
}
