/*
 * Gives one shared reference to the generated icon attribute array.
 */
package com.pellevex.anjia;

/**
 * 旧版控件的自定义属性：下标 0 为文字（iconLabel），1 为图片（iconPicture）
 */
public class Styleable {
    public static final int[] iconAttribute = R.styleable.iconAttribute;
}
