/*
 * Reports and clears the app's cache, counting the internal cache directory and the external one
 * only when external storage is mounted. Size is summed recursively over every file and formatted
 * into B, KB, MB or GB. Clearing removes everything inside each cache directory while keeping the
 * directories themselves.
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理（内部与外部缓存目录）
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // Only adds the external cache size when storage reads as mounted; otherwise the external
        // directory is left out of the total.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空缓存目录（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContent(context.getExternalCacheDir());
        }
    }

    private static void deleteContent(File dir) {
        // listFiles returns null for a plain file or an I/O error, so deleting the content of a
        // plain file does nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
    }

    /**
     * Empties a directory depth-first so delete() can succeed; a plain file skips the empty step
     * and is deleted directly. Callers ignore a false result, so files that cannot be removed just
     * stay.
     */
    private static boolean deleteDir(File dir) {
        deleteContent(dir);
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        // A missing or null path adds nothing to the total.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数输出为 B/KB/MB/GB
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or GB is reached: 1536 bytes becomes 1.5
        // with unit KB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Byte counts under 1024 are printed as a whole number, for example 500 gives "500B".
        if (i == 0) {
            return (long) size + units[0];
        }
        // The double is rounded half up to two places and printed without exponent, so 1536 bytes
        // gives "1.50KB".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
