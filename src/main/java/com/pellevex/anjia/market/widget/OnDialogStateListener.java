/*
 * A one-method callback that receives a single boolean flag.
 */
package com.pellevex.anjia.market.widget;

/**
 * Anjia_Dialog 失去焦点（关闭）时的回调
 */
public interface OnDialogStateListener {
    void onDialogDestory(boolean hasFocus);
}
