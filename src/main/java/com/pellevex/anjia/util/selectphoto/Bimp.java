/*
 * Holds a process-wide list of selected images and bitmap helpers. It can decode a file at reduced
 * size, re-encode a bitmap as JPEG until it is at most 100 KB, turn a bitmap into a JPEG stream,
 * and render any Drawable to a bitmap.
 */
package com.pellevex.anjia.util.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 已选图片与图片压缩
 */
public class Bimp {

    /** 已选的图片 */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    /** 压缩后的最大字节数 */
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * 按 480x800 的尺寸采样读取图片
     */
    public static Bitmap compressImageFromFile(String path) {
        // The first decode reads only the dimensions into options, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // Doubles the sample until the image fits within twice 480x800, then halves once more if
        // it is still above 480x800. For example, 4000x3000 goes through 2, 4 and 8 (500x375),
        // then becomes 16, giving about 250x187.
        while (w / sample > 480 * 2 || h / sample > 800 * 2) {
            sample *= 2;
        }
        if (w / sample > 480 || h / sample > 800) {
            sample *= 2;
        }
        // The second decode reads real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 逐步降低 JPEG 质量，直到不超过 100KB
     */
    public static Bitmap compressImage(Bitmap image) {
        byte[] bytes = compress(image);
        // Decodes the compressed JPEG, so the result has lossy JPEG quality and no alpha.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片转为 JPEG 输入流
     */
    public static InputStream Bitmap2IS(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses quality 100 and keeps the whole JPEG in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so they are drawn into a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static byte[] compress(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per try, so there are at most ten encodes (100 down to 10). If 10 is
        // still above 100 KB, that output is returned anyway.
        while (out.size() > MAX_BYTES && quality > 10) {
            // The stream is cleared so that it holds only the latest encoding.
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
