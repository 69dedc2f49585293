/*
 * Extends the base load settings with Glide-specific options: disk cache strategy, animation,
 * bitmap transformation, and other image sources such as a Uri, file, resource id or byte array.
 * The Glide loader picks one source in a fixed order, so if several are set only the first
 * non-empty one is loaded.
 */
package com.pellevex.anjia.util.ImageLoader.glide;

import android.net.Uri;

import com.pellevex.anjia.util.ImageLoader.base.BaseLoaderConfig;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

import java.io.File;

/**
 * Glide
 */

public class GlideConfig extends BaseLoaderConfig {
    /**
     * 磁盘缓存策略
     */
    private DiskCacheStrategy strategy;

    /**
     * Its own copy of the path; the overridden getter and setter use this field, so base-class
     * code calling getImagePath sees the value set here.
     */
    private String imagePath;
    private ViewPropertyAnimation.Animator animator;
    private Transformation transformation;
    private Uri uri;
    private File file;
    private int resId;
    private byte[] imgBytes;

    public DiskCacheStrategy getStrategy() {
        return strategy;
    }

    /**
     * A null strategy makes the loader fall back to caching the full-size source.
     */
    public GlideConfig setStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public ViewPropertyAnimation.Animator getAnimator() {
        return animator;
    }

    /**
     * Without an animator the loader disables animation for the request.
     */
    public GlideConfig setAnimator(ViewPropertyAnimation.Animator animator) {
        this.animator = animator;
        return this;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public GlideConfig setTransformation(Transformation transformation) {
        this.transformation = transformation;
        return this;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public GlideConfig setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public GlideConfig setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public File getFile() {
        return file;
    }

    public GlideConfig setFile(File file) {
        this.file = file;
        return this;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Only ids above zero count as a source.
     */
    public GlideConfig setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public byte[] getImgBytes() {
        return imgBytes;
    }

    public GlideConfig setImgBytes(byte[] imgBytes) {
        this.imgBytes = imgBytes;
        return this;
    }
}
