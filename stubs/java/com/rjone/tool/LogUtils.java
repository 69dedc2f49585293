// Stand-in for the RJone P2P camera SDK's log helper (com.rjone.tool), part of a device SDK that can't
// be had: writes to the platform log.
package com.rjone.tool;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
