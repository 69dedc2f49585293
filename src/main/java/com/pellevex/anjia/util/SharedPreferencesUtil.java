package com.pellevex.anjia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 工具：字符串、布尔、整数按原类型保存，其他对象序列化后保存
 */
public class SharedPreferencesUtil {

    /** 序列化对象的前缀 */
    private static final String SERIAL = "ser:";

    private static SharedPreferences sp(String fileName) {
        return AxdApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存；value 为 null 时删除该项
     */
    public static void write(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = sp(fileName).edit();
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
        } else if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                editor.putString(key, SERIAL + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                editor.putString(key, JSON.toJSONString(value));
            }
        } else {
            editor.putString(key, JSON.toJSONString(value));
        }
        editor.commit();
    }

    /**
     * 读取；没有该项或无法转为 type 时返回 defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T read(String fileName, String key, Class<T> type, T defaultValue) {
        Object stored = sp(fileName).getAll().get(key);
        if (stored == null) {
            return defaultValue;
        }
        if (type.isInstance(stored)) {
            return (T) stored;
        }
        if (stored instanceof String) {
            String text = (String) stored;
            try {
                if (text.startsWith(SERIAL)) {
                    byte[] bytes = Base64.decode(text.substring(SERIAL.length()), Base64.NO_WRAP);
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                    Object object = in.readObject();
                    in.close();
                    return type.isInstance(object) ? (T) object : JSON.parseObject(JSON.toJSONString(object), type);
                }
                T value = JSON.parseObject(text, type);
                return value == null ? defaultValue : value;
            } catch (Exception e) {
                return defaultValue;
            }
        }
        try {
            return JSON.parseObject(JSON.toJSONString(stored), type);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
