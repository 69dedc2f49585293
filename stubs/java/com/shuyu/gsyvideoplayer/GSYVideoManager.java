// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), a video renderer that can't be
// had: keeps which player is the current one (with its list tag and position), pauses and resumes it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private static HttpProxyCacheServer proxy;

    private GSYBaseVideoPlayer listener;
    private int playPosition = -1;
    private String playTag = "";

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context, File cacheDir) {
        if (proxy == null) proxy = new HttpProxyCacheServer();
        return proxy;
    }

    public static void onPause() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoResume();
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer player) {
        listener = player;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    /** The stand-in player makes no sound, so there is nothing to mute. */
    public void setNeedMute(boolean needMute) {
    }
}
