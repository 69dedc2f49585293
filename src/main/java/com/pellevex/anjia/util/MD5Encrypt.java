/*
 * Hashes the UTF-8 bytes of the text with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters. getMD5 wraps the checked exceptions.
 */
package com.pellevex.anjia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5Encrypt {

    public static String getDigest(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255, and %02x pads to two digits.
            // For example, byte -1 gives "ff" and byte 5 gives "05".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getMD5(String text) {
        try {
            return getDigest(text);
        } catch (Exception e) {
            // The checked encoding and algorithm exceptions become an unchecked
            // IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
