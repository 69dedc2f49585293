/*
 * Static audio helpers: an API level check, a thread tag for log lines, and a permission check for
 * this app's own process.
 */
package com.TelreMex.QuickVisionLite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 音频设备用到的小工具。
 */
public final class QVAudioUtils {

    private QVAudioUtils() {
    }

    public static boolean runningOnLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 当前线程的名称和id，用于日志。
     */
    public static String getThreadInfo() {
        // The Java thread id and the kernel thread id from Process.myTid are different numbers,
        // and both are logged so lines can be matched either way.
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId()
                + ", tid=" + Process.myTid() + "]";
    }

    public static boolean hasPermission(Context context, String permission) {
        // The check is made against this process's own pid and uid, so it answers for the app
        // itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
