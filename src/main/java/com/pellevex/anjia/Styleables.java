package com.pellevex.anjia;

/**
 * 旧版条目控件的自定义属性，与 Styleable.iconAttribute 相同：下标 0 文字，1 图片
 */
public class Styleables {
    public static final int[] itemAttrs = R.styleable.iconAttribute;
}
