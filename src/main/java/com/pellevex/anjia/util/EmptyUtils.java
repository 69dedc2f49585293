/*
 * Tests whether a value is neither null nor empty. It returns false for null, zero-length strings,
 * zero-length arrays of any component type, empty collections and maps, and empty Android sparse
 * arrays. Every other object counts as not empty, including a string of only spaces.
 */
package com.pellevex.anjia.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 检查给定的对象是否不在空的状态
 */
public class EmptyUtils {

    /**
     * 检查给定的对象是否不为空
     *
     * @param obj The object to check.
     * @return true, if the object is not null and not empty.
     */

    public static boolean isNotEmpty(final Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof String && obj.toString().length() == 0) {
            return false;
        }
        // Reflection's Array.getLength also covers primitive arrays such as int[], which no single
        // instanceof test could match.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return false;
        }
        if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) {
            return false;
        }
        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
            return false;
        }

        if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) {
            return false;
        }

        if (obj instanceof SparseBooleanArray
                && ((SparseBooleanArray) obj).size() == 0) {
            return false;
        }

        if (obj instanceof SparseIntArray
                && ((SparseIntArray) obj).size() == 0) {
            return false;
        }

        // SparseLongArray exists only from API 18, so the version test comes first and
        // short-circuits the type check on older devices.
        if (Build.VERSION.SDK_INT >= 18
                && (obj instanceof SparseLongArray)
                && ((SparseLongArray) obj).size() == 0) {
            return false;
        }
        return true;
    }

}
