/*
 * Two-method callback with separate no-argument notifications for a close event and an open event.
 */
package com.pellevex.anjia.listeners;

/**
 * 自定义按钮点击事件
 */

public interface CustomOnClickListener {
    void onCloseListener();
    void onOpenListener();
}
