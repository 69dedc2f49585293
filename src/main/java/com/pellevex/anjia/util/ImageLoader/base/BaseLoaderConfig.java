/*
 * Holds the settings for one image load: source path, target view, context, placeholder and error
 * drawables, disk cache size, resize dimensions and a result listener. Every setter returns the
 * same instance so calls can be chained, and a loader reads the values back through the getters
 * when it builds its request.
 */
package com.pellevex.anjia.util.ImageLoader.base;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载的配置类
 */
public class BaseLoaderConfig {
    /**
     * ImageRouter requires this before loadImage, and the Glide loader uses it to create its
     * builder and request manager.
     */
    private Context context;
    /**
     *  图片路径
     */
    private  String imagePath;

    /**
     *  预加载图片
     */
    private  int placeHolder;

    /**
     *  失败的占位图片
     */
    private  int errorImg;

    /**
     *  缓存大小
     */
    private  int cacheSize;

    /**
     *  加载的图像目标
     */
    private  ImageView imageView;

    /**
     *  加载监听
     */
    private OnLoadImageListener listener;

    /**
     * 若图片过大，需要进行压缩，需要配置的参数
     */
    private int imgWidth;
    /**
     * Resizing only applies when both width and height are above zero; setting one alone has no
     * effect.
     */
    private int imgHeight;

    public Context getContext() {
        return context;
    }

    public BaseLoaderConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public BaseLoaderConfig setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Megabytes; zero or less keeps the loader's default disk cache.
     */
    public BaseLoaderConfig setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public BaseLoaderConfig setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
        return this;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public BaseLoaderConfig setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
        return this;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    /**
     * Resource ids of zero are treated as unset, for placeholder and error image alike.
     */
    public BaseLoaderConfig setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public int getErrorImg() {
        return errorImg;
    }

    public BaseLoaderConfig setErrorImg(int errorImg) {
        this.errorImg = errorImg;
        return this;
    }

    public OnLoadImageListener getListener() {
        return listener;
    }

    public BaseLoaderConfig setListener(OnLoadImageListener listener) {
        this.listener = listener;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public BaseLoaderConfig setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
}
