package com.pellevex.anjia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 加载uri图片改写的ImageView，可以通过属性设置只支持弧形框图片
 *
 */
public class LoadUriImageView extends ImageView {
    /**
     * Options accumulate across setter calls on this builder until clearSetting() replaces it.
     */
    private ImageOptions.Builder builder = new ImageOptions.Builder();

    public LoadUriImageView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // default style 0.
        this(context, null);
    }

    public LoadUriImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadUriImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在加载数据结束时，使用这个动画效果
     * @param animation
     */
    @Override
    public void setAnimation(Animation animation) {
        // Overridden without calling super, so the view's own animation is never started here. The
        // animation is only recorded on the builder.
        builder.setAnimation(animation);
    }

    /**
     * 省略使用
     */
    public void setAutoRotate(boolean autoRotate) {
        builder.setAutoRotate(autoRotate);
    }

    /**
     * 设置只支持弧形框图片
     * @param circular
     */
    public void setCircular(boolean circular) {
        builder.setCircular(circular);
    }

    /**
     * 设置Bitmap的显示配置，一般是图片的最终处理格式。
     * @param config
     */
    public void setConfig(Bitmap.Config config) {
        builder.setConfig(config);
    }

    /**
     * 设置图片是否是以居中裁剪的形式显示,省略使用
     * @param crop
     */
    public void setCrop(boolean crop) {
        builder.setCrop(crop);
    }

    /**
     * 设置图片大小
     * @param ofWidth
     * @param ofHeight
     */
    public void setSize(int ofWidth,int ofHeight) {
        builder.setSize(ofWidth, ofHeight);
    }

    /**
     * 设置是否加载过程中是否显示淡入效果
     * @param fadeIn
     */
    public void setFadeIn(boolean fadeIn) {
        builder.setFadeIn(fadeIn);
    }

    /**
     * 设置加载失败时候的异常图片的Drawable
     * @param failureDrawable
     */
    public void setFailureDrawable(Drawable failureDrawable) {
        builder.setFailureDrawable(failureDrawable);
    }

    /**
     * 设置Drawable资源id
     * @param failureDrawableId
     */
    public void setFailureDrawableId(int failureDrawableId) {
        builder.setFailureDrawableId(failureDrawableId);
    }

    /**
     * 设置是否进行强制重新加载！
     * @param forceLoadingDrawable
     */
    public void setForceLoadingDrawable(boolean forceLoadingDrawable) {
        builder.setForceLoadingDrawable(forceLoadingDrawable);
    }

    /**
     * 设置加载过程中的图片的Drawable
     * @param loadingDrawable
     */
    public void setLoadingDrawable(Drawable loadingDrawable) {
        builder.setLoadingDrawable(loadingDrawable);
    }

    /**
     * 设置加载中的Drawable资源id
     * @param loadingDrawableId
     */
    public void setLoadingDrawableId(int loadingDrawableId) {
        builder.setLoadingDrawableId(loadingDrawableId);
    }

    /**
     * 设置是否忽略GIF图像的自动播放/省略使用
     * @param ignoreGif
     */
    public void setIgnoreGif(boolean ignoreGif) {
        builder.setIgnoreGif(ignoreGif);
    }

    /**
     * 设置ImageView显示的scaleType    ,可以如下选择：
     * 	CENTER                   不进行缩放图片，居中显示图像
     *  CENTER_CROP          将图像等比缩放，大于等于图像区域大小，并且居中显示图片
     * 	CENTER_INSIDE         
     *  FIT_CENTER （默认）    
     *  FIT_END                
     *  FIT_START
     *  FIT_XY
     *  MATRIX
     * @param imageScaleType
     */
    public void setImageScaleType(ScaleType imageScaleType) {
        builder.setImageScaleType(imageScaleType);
    }

    /**
     * 设置占位图片的scaleType    ,可以如下选择： 
     * 	CENTER                   不进行缩放图片，居中显示图像
     *  CENTER_CROP          将图像等比缩放，大于等于图像区域大小，并且居中显示图片
     * 	CENTER_INSIDE         
     *  FIT_CENTER （默认）    
     *  FIT_END                
     *  FIT_START
     *  FIT_XY
     *  MATRIX
     * @param placeholderScaleType
     */
    public void setPlaceholderScaleType(ScaleType placeholderScaleType) {
        builder.setPlaceholderScaleType(placeholderScaleType);
    }

    /**
     * 设置图片弧度
     * @param radius
     */
    public void setRadius(int radius) {
        builder.setRadius(radius);
    }

    /**
     * 设置只支持正方型图片
     * @param square
     */
    public void setSquare(boolean square) {
        builder.setSquare(square);
    }

    /**
     * 设置是否使用内存缓存,省略使用
     * @param useMemCache
     */
    public void setUseMemCache(boolean useMemCache) {
        builder.setUseMemCache(useMemCache);
    }
    
    /**
     * 清除全部配置
     */
    public void clearSetting(){
    	// Drops every option set so far; earlier setter calls have no further effect on this
    	// builder.
    	builder = new ImageOptions.Builder();
    }
    
    /**
     * 添加图片url并开始加载
     * @param Url
     */
    public void setImageUrl(String Url) {
        // Loading is handed to the image loader with this view as the target and the configured options.
        x.image().bind(this, Url, builder.build());
    }
}
