/*
 * Offers static loadImage overloads that fill an ImageView from a URL or URI string, a drawable
 * resource id, or a local File. Some overloads also take placeholder and error images, a Glide
 * Transformation, or an OnLoadImageListener. Most overloads build a GlideConfig with chained
 * setters and pass it to the ImageRouter singleton through config(...).loadImage(). The simplest
 * URL overload and clearCache go through with(context) instead. Several overloads handle empty
 * input themselves, either by showing the placeholder directly or by doing nothing, so no load
 * request is made.
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellevex.anjia.util.ImageLoader.base.BaseLoaderConfig;
import com.pellevex.anjia.util.ImageLoader.base.ImageRouter;
import com.pellevex.anjia.util.ImageLoader.base.OnLoadImageListener;
import com.pellevex.anjia.util.ImageLoader.glide.GlideConfig;
import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * @describe GlideUtil类 开放给外面的加载加载图片工具类
 */
public class ImageUtils {

    /**
     * 加载普通图片
     *
     * @param context Activity
     * @param url     图片url或URI路径
     * @param iv      ImageView
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        // This uses the router's with(context) builder instead of a GlideConfig. Only the path and
        // target are set, so no placeholder, error image or listener takes part.
        ImageRouter.getInstance().with(context).path(url).target(iv).loadImage();
    }

    /**
     * 加载资源图片
     *
     * @param context Activity
     * @param resId   图片资源id
     * @param iv      ImageView
     */
    public static void loadImage(Context context, int resId, ImageView iv) {
        // Only the resource id, context and target are set; the config is passed through
        // config(...) right before loadImage(), as in the other config-based overloads.
        BaseLoaderConfig config = new GlideConfig().setResId(resId).setContext(context).setImageView(iv);
        ImageRouter.getInstance().config(config).loadImage();
    }

    /**
     * Works the same as the resource overload above, with a Transformation also placed in the
     * config.
     */
    public static void loadImage(Context context, int resId, ImageView iv, Transformation transformation) {
        BaseLoaderConfig config = new GlideConfig().setTransformation(transformation).setResId(resId).setContext(context).setImageView(iv);
        ImageRouter.getInstance().config(config).loadImage();
    }

    /**
     * 加载普通图片
     *
     * @param context     Activity
     * @param url         图片url或URI路径
     * @param iv          ImageView
     * @param errorImg    加载错误图片
     * @param placeHolder 占位图
     */
    public static void loadImage(Context context, String url, ImageView iv, int placeHolder, int errorImg) {
        // A null or "" URL skips the router and sets the placeholder resource directly, so the
        // errorImg and the loader never run for a missing URL.
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeHolder);
        } else {
            BaseLoaderConfig config = new GlideConfig().setContext(context).setPlaceHolder(placeHolder).setErrorImg
                    (errorImg).setImagePath(url).setImageView(iv);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

    /**
     * This is the Transformation form of the placeholder overload. An empty URL still just shows
     * the placeholder, untransformed.
     */
    public static void loadImage(Context context, String url, ImageView iv, int placeHolder, int errorImg, Transformation transformation) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeHolder);
        } else {
            BaseLoaderConfig config = new GlideConfig().setTransformation(transformation).setContext(context).setPlaceHolder(placeHolder).setErrorImg
                    (errorImg).setImagePath(url).setImageView(iv);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

    /**
     * 加载普通图片
     *
     * @param context    Activity
     * @param url        图片url或URI路径
     * @param iv         ImageView
     * @param errorImg   加载错误图片
     * @param placeHolder 占位图
     * @param listener   加载回调
     */
    public static void loadImage(Context context, String url, ImageView iv, int placeHolder, int errorImg,
                                 OnLoadImageListener listener) {
        // The listener is attached only on the non-empty path, so an empty URL shows the
        // placeholder and the listener is not passed to the loader.
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeHolder);
        } else {
            BaseLoaderConfig config = new GlideConfig().setContext(context).setPlaceHolder(placeHolder).setErrorImg(errorImg)
                    .setImagePath(url).setImageView(iv).setListener(listener);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

    /**
     * Combines the transformation, placeholder, error image and listener; as above, an empty URL
     * bypasses all of them and only sets the placeholder.
     */
    public static void loadImage(Context context, String url, ImageView iv, int placeHolder, int errorImg,Transformation transformation,
                                 OnLoadImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeHolder);
        } else {
            BaseLoaderConfig config = new GlideConfig().setTransformation(transformation).setContext(context).setPlaceHolder(placeHolder).setErrorImg(errorImg)
                    .setImagePath(url).setImageView(iv).setListener(listener);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

    /**
     * 加载图片并应用图片处理
     *
     * @param context    Activity
     * @param transformation 图片处理
     * @param url     图片url或URI路径
     * @param iv         ImageView
     * @param listener   加载回调
     */
    public static void loadImage(Context context, String url, ImageView iv, Transformation transformation,
                                 OnLoadImageListener listener) {
        // This overload has no empty check and no placeholder or error image, so a null or empty
        // url is passed into the config as it is.
        BaseLoaderConfig config = new GlideConfig().setTransformation(transformation).setContext(context)
               .setImagePath(url).setImageView(iv).setListener(listener);
        ImageRouter.getInstance().config(config).loadImage();
    }

    /**
     * 加载普通图片
     *
     * @param context  Activity
     * @param url      图片url或URI路径
     * @param iv       ImageView
     * @param listener 加载回调
     */
    public static void loadImage(Context context, String url, ImageView iv, OnLoadImageListener listener) {
        // A null or empty url does nothing at all: the ImageView keeps whatever it showed before,
        // and the listener is never handed to the loader.
        if (EmptyUtils.isNotEmpty(url)) {
            BaseLoaderConfig config = new GlideConfig().setContext(context)
                    .setImagePath(url).setImageView(iv).setListener(listener);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

    /**
     * 清除内存中缓存
     *
     * @param context
     */
    public static void clearCache(final Context context) {
        // Goes through with(context) like the first URL overload, not through a GlideConfig.
        ImageRouter.getInstance().with(context).clearMemCache();
    }

    /**
     * 加载本地文件图片
     */
    public static void loadImage(Context context,File file, ImageView iv, int placeHolder, int errorImg){
        // Only a null File falls back to the placeholder; any non-null File, whether it exists on
        // disk or not, is passed to the loader through setFile.
        if (file==null){
            iv.setImageResource(placeHolder);
        }else {
            BaseLoaderConfig config = new GlideConfig().setFile(file).setContext(context).setPlaceHolder(placeHolder).setErrorImg
                    (errorImg).setImageView(iv);
            ImageRouter.getInstance().config(config).loadImage();
        }
    }

}
