/*
 * Gives empty bodies for the player's prepared and full-screen callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.pellevex.anjia.listeners;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 视频播放回调的空实现，使用者只重写关心的回调
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
