/*
 * Resolves a file path in the external cache when storage is mounted and falls back to the
 * internal cache otherwise; the file itself is not created.
 */
package com.pellevex.anjia.home.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载文件（如安装包）的缓存位置。
 */
public class FileUtils {

    /**
     * 外部存储可用时放在外部缓存目录，否则放在应用内部缓存目录。
     */
    public static File getDiskCacheDir(Context context, String fileName) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null, so this check covers that case as well as unmounted
        // storage.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, fileName);
    }
}
