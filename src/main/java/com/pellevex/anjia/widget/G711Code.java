/*
 * Converts A-law bytes to signed 16-bit samples one byte at a time. size bytes are read from code
 * and written to pcm, so both arrays must hold at least size entries.
 */
package com.pellevex.anjia.widget;

/**
 * G.711 A 律解码：把 A 律字节还原为 16 位 PCM 采样。
 */
public class G711Code {

    public static void G711aDecoder(short[] pcm, byte[] code, int size) {
        for (int i = 0; i < size; i++) {
            pcm[i] = alaw2linear(code[i]);
        }
    }

    /**
     * Traced examples: byte 0xD5 gives a = 0x80, segment 0 and t = 8, and with the top bit set the
     * result is 8. Byte 0x60 gives a = 0x35, t = 0x50 + 0x108 = 344, which shifted by 2 becomes
     * 1376, so the result is -1376. The largest magnitude is 32256, which fits in a short.
     */
    private static short alaw2linear(byte alaw) {
        int a = (alaw ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int seg = (a & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
                break;
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
