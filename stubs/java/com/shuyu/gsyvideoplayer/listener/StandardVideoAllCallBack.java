// Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer), a video renderer that can't be had:
// the player's callbacks (those the stand-in player makes).
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
