/*
 * Hashes bytes with the platform MD5 digest and writes the 16-byte result as 32 lowercase hex
 * characters.
 */
package com.pellevex.anjia.wxapi;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md = digest.digest(buffer);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // High nibble first, then low; & 0xf drops the byte's sign extension, so 0xAB
                // becomes "ab".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
