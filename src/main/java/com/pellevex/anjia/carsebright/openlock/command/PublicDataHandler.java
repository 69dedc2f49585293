/*
 * Static helpers for the byte commands: header allocation, the XOR check byte, padding strings to
 * fixed widths, hex dumping, and reading a two-character head from a received frame. Builders call
 * getHead first, fill in the body, and call CalculationCheck last so the check covers the final
 * contents.
 */
package com.pellevex.anjia.carsebright.openlock.command;

public class PublicDataHandler {

    /**
     * XORs every byte except the last and stores the result in the last slot, modifying and
     * returning the same array; {0x01, 0x02, 0x00} becomes {0x01, 0x02, 0x03}. Null yields an
     * empty array, while a zero-length array reaches index -1 and throws.
     */
    public static byte[] CalculationCheck(byte[] cmd) {
        if (cmd == null) {
            return "".getBytes();
        }
         /* 定义异或校验字节数据并赋初值为0 */
        byte xorCheck = 0;
        for (int i = 0; i < cmd.length - 1; i++) {
            xorCheck = (byte) (cmd[i] ^ xorCheck);
        }
        cmd[cmd.length - 1] = xorCheck;
        return cmd;
    }

    /**
     * 在命令长度字段使用逻辑0补足位数,如果不够位数,则补零,如果够位数就原样返回
     *
     * @param s
     *            字符
     * @param length
     *            限制字符长度
     * @param append
     *            追加补零还是压栈补零
     * @return 字符串
     */
    public static String getAddZero(String s, int length, boolean append) {
        // A string already at or beyond the given length is returned unchanged, not truncated.
        // "1234" with 8 and append true gives "12340000"; with append false it gives "00001234".
        int a = length - s.length();
        if (a > 0) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < a; i++) {
                b.append("0");
            }
            if (append) {
                s += b.toString();
            } else {
                s = b.toString() + s;
            }
        }
        return s;
    }

    /**
     * 如果不够位数,则补f,如果够位数就原样返回
     *
     * @param s
     *            字符
     * @param length
     *            限制字符长度
     * @param append
     *            追加补f还是压栈补f
     * @return 字符串
     */
    public static String getAddFF(String s, int length, boolean append) {
        // Works like getAddZero but pads with lowercase 'f'.
        int a = length - s.length();
        if (a > 0) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < a; i++) {
                b.append("f");
            }
            if (append) {
                s += b.toString();
            } else {
                s = b.toString() + s;
            }
        }
        return s;
    }

    /**
     * Allocates length zeroed bytes and stores the first two chars of head, cast to byte, at
     * indices 0 and 1. head needs at least two chars and length must be at least 2.
     */
    public static final byte[] getHead(String head, int length) {
        byte[] bt = new byte[length];
        bt[0] = (byte) head.substring(0, 1).toCharArray()[0];
        bt[1] = (byte) head.substring(1, 2).toCharArray()[0];
        return bt;
    }
    // 字节数组-字符串转换
    public static final String byteToString(byte[] data) {
        // Each byte is masked to 0–255 and written as two uppercase hex digits plus a space, so
        // {0x0c, -1} gives "0C FF ", with a trailing space.
        StringBuffer hexString = new StringBuffer();
        for (byte objcect : data) {
            String hex = Integer.toHexString(0xFF & objcect);
            hex = hex.toUpperCase();
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString.append(hex + " ");
        }
        return hexString.toString();
    }
    /**
     * 获取命令头
     * @param receive
     * @return
     */
    public static String getCommandHead(byte [] receive){
        // Reads indices 3 and 4 rather than the 0 and 1 that getHead writes, so receive must hold
        // at least five bytes.
        char commandHeadOne = (char) receive[3];
        char commandHeadTwe = (char) receive[4];
        String head = String.valueOf(commandHeadOne) + String.valueOf(commandHeadTwe);
        return head;
    }
}
