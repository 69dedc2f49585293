// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be
// had: getPlatformInfo (sign-in through WeChat, QQ or Weibo) answers on the main thread with onStart,
// then onCancel (the user gave up), unless a test's own call of setTestAnswer gave the user data that
// the platform answers with (onComplete).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** the action of getPlatformInfo in the listener's callbacks */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testUserInfo;

    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the user data the next sign-ins answer with (null: cancelled). */
    public static void setTestAnswer(Map<String, String> userInfo) {
        testUserInfo = userInfo;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        final Map<String, String> info = testUserInfo == null ? null : new HashMap<>(testUserInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (info == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, info);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
