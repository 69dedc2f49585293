/*
 * Blurs a bitmap with three rounds of box averaging. Each round runs a horizontal pass and then a
 * vertical pass over the ARGB pixels. The pixels are copied into an int array and passed back and
 * forth between that array and a scratch array of the same size. The result is written into a new
 * ARGB_8888 bitmap, and the source bitmap is only read.
 */
package com.pellevex.anjia.util;

import android.graphics.Bitmap;

/**
 * 图片模糊（横竖两遍盒式模糊，各做三次）
 */
public class JavaBlurProcess {

    public Bitmap blur(Bitmap original, float radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        // The radius is rounded and kept at 1 or more. For example, 0.3 rounds to 0 and becomes 1,
        // which gives a 3-pixel window.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The horizontal pass writes into temp and the vertical pass writes back into pixels, so
        // each round ends with its result in pixels, ready for the next round and for setPixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r, true);
            boxBlur(temp, pixels, w, h, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * 一行（或一列）内取 [i - r, i + r] 的平均值
     */
    private void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the line ends, so count shrinks there. With r = 2, i =
                // 0 averages indices 0 to 2, so count is 3, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0 to 255. A signed shift would make opaque
                    // pixels negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel is an integer mean that truncates, so 7 / 2 gives 3.
                out[index] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
