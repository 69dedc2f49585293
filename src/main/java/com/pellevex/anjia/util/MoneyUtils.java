/*
 * Holds a decimal-based subtraction and a text watcher that keeps an EditText in a money format.
 */
package com.pellevex.anjia.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 金额工具
 */
public class MoneyUtils {

    /**
     * 精确的减法运算
     */
    public static double sub(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.3 - 0.1 returns 0.2 instead of
        // 0.19999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 金额输入：最多两位小数，以“.”开头时补 0，整数部分不以多个 0 开头
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // More than two digits after the point are cut off, not rounded. For example,
                // "12.345" becomes "12.34" with the cursor at the end.
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    // setText fires this watcher again with the corrected text, and that text
                    // passes every check. The later checks here also use the trimmed text.
                    editText.setText(text);
                    editText.setSelection(text.length());
                }
                // ".5" becomes "0.5", and the cursor goes to index 2, just after "0.".
                if (text.startsWith(".")) {
                    text = "0" + text;
                    editText.setText(text);
                    editText.setSelection(2);
                }
                // A leading zero not followed by a point is reduced to "0", so typing "05" leaves
                // "0". "0.5" is kept because its second character is '.'.
                if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    editText.setText(text.substring(0, 1));
                    editText.setSelection(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
