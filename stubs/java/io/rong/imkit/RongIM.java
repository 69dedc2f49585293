// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a chat server that can't be had:
// a plain stand-in that lets the app's calls run. connect() answers on the main thread that the
// chat server can't be reached (onError RC_NET_UNAVAILABLE); there are no chat screens; a private
// chat opens the conversation address (rong://<package>/conversation/private) only where an app
// installed here handles it.
package io.rong.imkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Asked for users' names and pictures by the chat screens, which the stand-in does not have. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
        return INSTANCE;
    }

    public void disconnect() {
    }

    /** Names and pictures for the chat screens, which the stand-in does not have. */
    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName handler = intent.resolveActivity(context.getPackageManager());
        if (handler == null) return;
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
