/*
 * Saves bitmaps as JPEG files, at quality 90, in a fixed "anjia/photo" folder under external
 * storage.
 */
package com.pellevex.anjia.util.selectphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照图片的保存目录
 */
public class FileUtils {

    /**
     * The path is computed once, when the class is loaded, from the external storage root.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/anjia/photo/";

    /**
     * 以 JPEG 保存为 SDPATH/name.jpg
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        try {
            File dir = new File(SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A file with the same name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".jpg"));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                // The stream is closed even if compress or flush throws.
                out.close();
            }
        } catch (Exception e) {
            // Errors are only printed, and the caller is not told that saving failed.
            e.printStackTrace();
        }
    }
}
