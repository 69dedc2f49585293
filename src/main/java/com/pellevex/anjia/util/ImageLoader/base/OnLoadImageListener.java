/*
 * Callback receiving either the loaded drawable or the exception when a load fails.
 */
package com.pellevex.anjia.util.ImageLoader.base;

import android.graphics.drawable.Drawable;

/**
 * 加载监听 在加载过程中监听加载成功或失败
 */
public interface OnLoadImageListener {
    void onLoadSuccess(Drawable drawable);

    void onLoadFailure(Exception e);
}
