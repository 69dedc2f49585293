/*
 * Turns a GlideConfig into a Glide request and runs cache maintenance through Glide. setConfig
 * stores the config, init builds the request from it, and loadImage sends that request into the
 * configured ImageView, so the three must be called in that order. The request is kept in a field
 * between the last two calls. Cache clearing reads only the context, and disk clearing runs on its
 * own background thread.
 */
package com.pellevex.anjia.util.ImageLoader.glide;

import android.graphics.drawable.Drawable;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pellevex.anjia.util.ImageLoader.base.BaseLoaderConfig;
import com.pellevex.anjia.util.ImageLoader.base.ILoader;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 使用Glide的图片加载实现
 */

public class GliderLoader implements ILoader {
    /**
     * Built by init and reused by loadImage; null until init runs.
     */
    private DrawableTypeRequest request;
    private GlideConfig mConfig;
    @Override
    public void init() {
        GlideBuilder builder = new GlideBuilder(mConfig.getContext());

        // Cache size is in megabytes: a value of 50 gives a disk cache of 52,428,800 bytes. Glide
        // can only be set up once, before its first use, so a size given after Glide is already
        // running is ignored.
        if (mConfig.getCacheSize()>0) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(mConfig.getContext(),
                    mConfig.getCacheSize() * 1024 * 1024));
            if (!Glide.isSetup()) {
                Glide.setup(builder);
            }
        }

        RequestManager requestManager = Glide.with(mConfig.getContext());
        //根据配置的图片来源创建请求
        request = getDrawableTypeRequest(mConfig, requestManager);
        if (request == null) {
            throw new IllegalArgumentException("no image load path had be set");
        }

        if (mConfig.getStrategy() != null) {
            request.diskCacheStrategy(mConfig.getStrategy());
        } else {
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);//默认缓存全尺寸
        }

        if (mConfig.getErrorImg()>0)
            request.error(mConfig.getErrorImg());

        if (mConfig.getPlaceHolder()>0)
            request.placeholder(mConfig.getPlaceHolder());
        // Resizing needs both dimensions; one alone leaves sizing to Glide.
        if (mConfig.getImgHeight()>0&&mConfig.getImgWidth()>0) {
            request.override(mConfig.getImgWidth(),mConfig.getImgHeight());
        }

        if (mConfig.getAnimator()!=null){
            request.animate(mConfig.getAnimator());
        } else {
            request.dontAnimate();
        }
        if (mConfig.getTransformation()!=null) {
            request.bitmapTransform(mConfig.getTransformation());
        }

        if (mConfig.getListener()!=null)
            request.listener(new RequestListener<Object, Drawable>() {//配置requestListener
                @Override
                public boolean onException(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mConfig.getListener().onLoadFailure(e);
                    // Returning false lets Glide go on to show the error drawable in the target as
                    // usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target,boolean
                                                       isFromMemoryCache, boolean  isFirstResource) {
                    Log.d("GliderLoader", "resource:" + resource.toString()+
                            "----model:"+model+
                            "----isFromMemoryCache:"+isFromMemoryCache+
                            "----isFirstResource:"+isFirstResource);
                    mConfig.getListener().onLoadSuccess(resource);

                    // Returning false leaves Glide to set the drawable on the ImageView itself;
                    // the listener is only notified.
                    return false;
                }
            });
    }

    /**
     * 从多个方法中取出第一个不为空得值
     * @param config
     * @param requestManager
     * @return
     */
    @Nullable
    private DrawableTypeRequest getDrawableTypeRequest(GlideConfig config, RequestManager requestManager) {
        // Sources are tried in a fixed order: non-empty path, Uri, file, resource id above zero,
        // then a non-empty byte array. For example, a config with both a path and a file loads the
        // path. Returns null when none is set.
        DrawableTypeRequest tmpRequest = null;
        if (!TextUtils.isEmpty(config.getImagePath()))
            tmpRequest = requestManager.load(config.getImagePath());
        else if (config.getUri() != null)
            tmpRequest = requestManager.load(config.getUri());
        else if (config.getFile() != null)
            tmpRequest = requestManager.load(config.getFile());
        else if (config.getResId() > 0)
            tmpRequest = requestManager.load(config.getResId());
        else if (config.getImgBytes() != null && config.getImgBytes().length>0)
            tmpRequest = requestManager.load(config.getImgBytes());
        return tmpRequest;
    }

    @Override
    public void loadImage() {
        // Fails early if setConfig was never called.
        assetConfig();

        if (mConfig.getImageView() == null)
            throw new IllegalArgumentException("imageView can not be null");

        //加载到ImageView
        request.into(mConfig.getImageView());
    }

    @Override
    public void clearMemCache() {
        assetConfig();
        Glide.get(mConfig.getContext()).clearMemory();
    }

    @Override
    public void clearSdCache() {
        // The call returns before clearing finishes, so callers can't assume the disk cache is
        // empty afterwards.
        assetConfig();
        //清除本地缓存，是个耗时操作，需要在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lowers the worker thread's priority so clearing competes less with the UI.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Glide.get(mConfig.getContext()).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void clearAllCache() {
        // clearMemory runs on the calling thread, which Glide requires to be the main thread; the
        // disk part then continues in the background.
        clearMemCache();
        clearSdCache();
    }

    @Override
    public GlideConfig getConfig() {
        assetConfig();

        return mConfig;
    }

    @Override
    public void setConfig(BaseLoaderConfig config) {
        // Rejects null and any non-Glide config, since init needs the Glide-only fields.
        if (config == null || !(config instanceof GlideConfig))
            throw new IllegalArgumentException("Config and Loader must be conforming");
        mConfig = (GlideConfig) config;
    }

    private void assetConfig() {
        if (mConfig == null)
            throw new IllegalArgumentException("config must not be null");
    }
}
