/*
 * Strategy contract for an image loading backend: load into a view and clear memory, disk or all
 * caches.
 */
package com.pellevex.anjia.util.ImageLoader.base;

//ILoader是一个接口,GliderLoader实现这个接口的方法
public interface ILoader {
    /**
     * 初始化配置
     */
    void init();

    /**
     * 加载图片
     */
    void loadImage();

    /**
     * 清空内存缓存
     */
    void clearMemCache();

    /**
     * 清空本地缓存
     */
    void clearSdCache();

    /**
     * 清除所有缓存，建议使用这个
     */
    void clearAllCache();

    /**
     * 返回配置
     * @return
     */
    BaseLoaderConfig getConfig();

    /**
     * ImageRouter calls this before each operation.
     */
    void setConfig(BaseLoaderConfig config);
}
