// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be had:
// its log, written to the platform log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
