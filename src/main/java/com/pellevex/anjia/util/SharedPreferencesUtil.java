/*
 * Stores values in private, named SharedPreferences files opened through the application context.
 * Strings, booleans and the boxed int, long and float types use their own editor calls. Any other
 * object is saved as fastjson text that carries class names. read returns a stored value directly
 * when it already has the requested type. Otherwise it parses the value's text with the shared
 * parser config. put and get are a separate pair that uses the fixed file "share_data".
 */
package com.pellevex.anjia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pellevex.anjia.AxdApplication;

/**
 * SharedPreferences 工具：字符串、布尔、整数按原类型保存，其他对象（含列表、日期）存为带类名的 json
 */
public class SharedPreferencesUtil {

    /** 读回带类名的 json（列表中的元素还原为原来的类） */
    private static final ParserConfig PARSER = new ParserConfig();

    static {
        // This is enabled once at class load, so that class names written with WriteClassName are
        // used to pick the classes when the text is parsed back.
        PARSER.setAutoTypeSupport(true);
    }

    private static SharedPreferences sp(String fileName) {
        return AxdApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存；value 为 null 时删除该项
     */
    public static void write(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = sp(fileName).edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles, lists, dates and other objects all end up here as JSON strings with class
            // names.
            editor.putString(key, JSON.toJSONString(value, SerializerFeature.WriteClassName));
        }
        // commit writes synchronously and blocks until the file is saved.
        editor.commit();
    }

    /**
     * 读取；没有该项或无法转为 type 时返回 defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T read(String fileName, String key, Class<T> type, T defaultValue) {
        // getAll returns the raw stored object whatever its type. A mismatched type therefore
        // reaches the checks below instead of throwing, as a typed getter would.
        Object stored = sp(fileName).getAll().get(key);
        if (stored == null) {
            return defaultValue;
        }
        if (type.isInstance(stored)) {
            // For example, a String stored and read with String.class is returned as is.
            return (T) stored;
        }
        try {
            // Values of another type are parsed from their text. For example, a Long 5 read with
            // Integer.class goes through "5" and becomes Integer 5.
            String text = stored instanceof String ? (String) stored : String.valueOf(stored);
            T value = JSON.parseObject(text, type, PARSER);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            // Any parse failure, like a missing key, yields the caller's default.
            return defaultValue;
        }
    }

    /**
     * These two methods always use the "share_data" file. They see the same data as write and read
     * only when those are given that file name.
     */
    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
