/*
 * Holds one static Context, set from AxdApplication.getInstance() when the class loads. It adds no
 * popup behavior.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.widget.PopupWindow;

import com.pellevex.anjia.AxdApplication;

/**
 * 只有静态字段 mActivity 被使用：MyHouseAdapter 用它加载头像，默认是应用的 Context。
 */
public class SelectOrderPopWindow extends PopupWindow {
    public static Context mActivity = AxdApplication.getInstance();
}
