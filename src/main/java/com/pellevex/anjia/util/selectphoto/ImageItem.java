/*
 * Holds a selected picture's id, thumbnail path and image path, along with a bitmap that is cached
 * and loaded lazily.
 */
package com.pellevex.anjia.util.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class ImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /**
     * The bitmap is skipped by serialization. After deserialization it is null, and getBitmap
     * reloads it from imagePath.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * 图片；未设置时从 imagePath 读取
     */
    public Bitmap getBitmap() {
        // Decodes the full file once and keeps it. It returns null if there is no path or the
        // decode fails.
        if (bitmap == null && imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
