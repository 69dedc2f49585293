/*
 * Static helpers that display a URL in an ImageView through the shared Universal Image Loader
 * instance, with memory and disk caching. One placeholder drawable covers loading, failure and
 * empty URLs. Every display call first makes sure the loader is initialised.
 */
package com.pellevex.anjia.market.widget;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pellevex.anjia.AxdApplication;

/**
 * 用 Universal Image Loader 显示网络图片（内存和磁盘缓存），defaultRes 为加载中、失败和空地址时的图
 */
public class UniversalImageLoadUtil {

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        // Lazily initialises the singleton with the default configuration on the application
        // context, so callers need no setup. Later calls reuse it.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AxdApplication.getInstance()));
        }
        return loader;
    }

    /**
     * A new options object is built on each call, and the same drawable id serves all three
     * placeholder cases.
     */
    private static DisplayImageOptions options(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void disPlay(String url, ImageView imageView, int defaultRes) {
        loader().displayImage(url, imageView, options(defaultRes));
    }

    public static void disPlay(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
        loader().displayImage(url, imageView, options(defaultRes), listener);
    }

    public static void disPlay(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener,
                               ImageLoadingProgressListener progressListener) {
        loader().displayImage(url, imageView, options(defaultRes), listener, progressListener);
    }

    /** 停止所有正在进行的加载 */
    public static void stop() {
        // Checking first avoids stopping a loader that was never initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
    }
}
