// Stand-in for the Umeng analytics SDK (com.umeng.analytics): a plain stand-in that lets the app's
// calls run. The served jar (com.umeng.umsdk:analytics + common) is built for dex without stack-map
// frames and fails the JVM's bytecode verifier in the host, and its reports go to a server that can't
// be had. Sessions and events are only written to the log when debug mode is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onResume(Context context) {
        if (debug) Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (debug) Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        if (debug) Log.d(TAG, "onEvent " + eventId);
    }
}
