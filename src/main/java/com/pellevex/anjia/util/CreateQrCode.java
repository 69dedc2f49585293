/*
 * Turns a string into a QR code Bitmap. createStringQrBitmap delegates to generateTowCode, which
 * asks ZXing's QRCodeWriter for a BitMatrix of the requested width and height. bitMatrixToBitmap
 * then paints each cell opaque black or opaque white into an ARGB_8888 Bitmap. Any encoding
 * exception is swallowed, so failure reaches the caller as a null Bitmap, not as an exception.
 */
package com.pellevex.anjia.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 *二维码生成
 */

public class CreateQrCode {

    public final static String MYDATA = "qrCodeIdentifier";

    //生成字符串二维码
    public static Bitmap createStringQrBitmap(String myData, int WIDTH, int HEIGHT){
        return generateTowCode(myData, WIDTH, HEIGHT);
    }



    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    static Bitmap generateTowCode(String url, final int width, final int height) {

        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();// 用于设置QR二维码参数
        // The UTF-8 hint lets non-ASCII text such as Chinese be encoded; without it ZXing falls
        // back to its default character set.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置QR二维码的字符集
        BitMatrix matrix = null;
        try {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
        } catch (Exception e) {
        }

        // Null here means encode threw, so callers of both static methods must be ready for a null
        // Bitmap.
        if (matrix == null)
            return null;
        return bitMatrixToBitmap(matrix);

    }

    /**
     * bitMatrix转换为bitmap
     *
     * @param matrix
     * @return
     */
    static Bitmap bitMatrixToBitmap(BitMatrix matrix) {
        final int BLACK = 0xff000000;
        final int WHITE = 0xffffffff;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The pixels are laid out row by row, so cell (x, y) lands at y*width + x. For
            // example, with width 200, cell (3, 2) goes to index 403. This matches the stride of
            // width passed to setPixels below.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
