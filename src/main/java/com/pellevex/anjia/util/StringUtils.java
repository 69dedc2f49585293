/*
 * Holds null-tolerant string checks, format validators for mobile, plate and ID numbers,
 * null-skipping concatenation, money formatting and phone-number masking.
 */
package com.pellevex.anjia.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 不为 null 且长度大于 0
     */
    public static boolean hasLength(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * 含有非空白字符
     */
    public static boolean hasText(CharSequence str) {
        if (!hasLength(str)) {
            return false;
        }
        // Stops at the first non-whitespace character, so "  a" is true and "   " is false.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean validateMobileNumber(String mobile) {
        // The whole string must match, so "13800000000" passes, while "+8613800000000" and numbers
        // with spaces fail.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * 车牌号：省份简称 + 字母 + 5 位（新能源 6 位）字母数字
     */
    public static boolean validateCarNumber(String carNumber) {
        // The input is upper-cased first, so lowercase letters pass. A match is 7 or 8 characters
        // long: the province character, a letter, 4 or 5 letters or digits, and a final letter,
        // digit or one of the listed characters.
        return carNumber != null && Pattern.matches(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$",
                carNumber.toUpperCase());
    }

    /**
     * 身份证号：15 位数字，或 18 位（末位可为 X）且校验位正确
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (Pattern.matches("^\\d{15}$", idCard)) {
            // Any 15 digits are accepted without a checksum.
            return true;
        }
        if (!Pattern.matches("^\\d{17}[\\dXx]$", idCard)) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes the
        // check table. For example, seventeen 1s sum to 100, and 100 % 11 = 1 selects '0'.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // The last character is upper-cased, so a final 'x' is treated like 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == check[sum % 11];
    }

    /**
     * 依次拼接，跳过空值
     */
    public static String appendString(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            // Null and empty parts are skipped, so ("a", null, "", "b") gives "ab".
            if (hasLength(s)) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 金额保留两位小数
     */
    public static String formatMoney(double money) {
        // The pattern gives at least one integer digit, exactly two decimals and no grouping. For
        // example, 0.5 gives "0.50" and 1234.5 gives "1234.50".
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 用户名（手机号）隐藏第 4 到第 7 位
     */
    public static String userNameFormat(String userName) {
        // Strings shorter than 7 are returned unchanged. Otherwise characters 4 to 7 are masked,
        // so "13812345678" becomes "138****5678".
        if (userName == null || userName.length() < 7) {
            return userName;
        }
        return userName.substring(0, 3) + "****" + userName.substring(7);
    }
}
