/*
 * Fluent entry point that collects a config, then hands it to a loader to load an image or clear
 * caches. State lives in static fields, so every caller shares one config and one loader. Each
 * chain must start with getInstance, which replaces both with fresh Glide ones, then set context,
 * target and source before loadImage.
 */
package com.pellevex.anjia.util.ImageLoader.base;

import android.content.Context;
import android.widget.ImageView;

import com.pellevex.anjia.util.ImageLoader.glide.GlideConfig;
import com.pellevex.anjia.util.ImageLoader.glide.GliderLoader;

/**
 * 图片加载器，使用 建造者模式+策略模式，可替换加载器和配置
 *
 * 1.默认使用Glide来进行加载
 * 2.可通过配置进行图片的缩放或转换
 * 3.可通过配置选择磁盘缓存策略
 * 4.使用单例模式
 * 5.在加载过程中监听加载成功或失败
 */
public class ImageRouter {
    private static BaseLoaderConfig config;
    private static ILoader loader;

    private static final ImageRouter ourInstance = new ImageRouter();

    /**
     * Resets the shared config and loader on each call, so settings from an earlier chain are
     * dropped.
     */
    public static ImageRouter getInstance() {
        //默认Glide
        config = new GlideConfig();
        loader = new GliderLoader();
        return ourInstance;
    }
    private ImageRouter() {
    }

    public ImageRouter loader(ILoader loader) {
        this.loader = loader;
        return this;
    }

    public ImageRouter config(BaseLoaderConfig config) {
        this.config = config;
        return this;
    }

    public void loadImage() {
        // Only context and target are checked here; a missing image source surfaces later as an
        // exception from the loader's init.
        if (config.getContext() == null || config.getImageView() == null) {
            throw new IllegalArgumentException("you must call loader() and config() first");
        }
        // setConfig must come first because init builds the request from the config, and loadImage
        // consumes that request.
        loader.setConfig(config);
        loader.init();
        loader.loadImage();
    }

    public ImageRouter clearMemCache() {
        loader.setConfig(config);
        loader.clearMemCache();
        return this;
    }

    public ImageRouter clearSdCache() {
        loader.setConfig(config);
        loader.clearSdCache();
        return this;
    }

    public ImageRouter clearAllCache() {
        loader.setConfig(config);
        loader.clearAllCache();
        return this;
    }


    /**
     *  图片的路径
     * @param path
     * @return
     */
    public ImageRouter path(String path) {
        // Keeps the first value set since the last getInstance; later calls in the same chain are
        // ignored.
        if (config.getImagePath() == null)
            config.setImagePath(path);
        return this;
    }

    /**
     * 设置ImageView
     * @param iv
     * @return
     */
    public ImageRouter target(ImageView iv) {
        if (config.getImageView() == null)
            config.setImageView(iv);
        return this;
    }

    /**
     * 设置Context
     * @param context
     * @return
     */
    public ImageRouter with(Context context) {
        if (config.getContext() == null)
            config.setContext(context);
        return this;
    }
}
