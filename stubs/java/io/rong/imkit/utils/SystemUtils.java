// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a chat server that can't be had:
// the name of the process the code runs in.
package io.rong.imkit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SystemUtils {
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        return context.getApplicationInfo().processName;
    }
}
