package com.pellevex.anjia.home.helper;

/**
 * 拖拽行为事件回调
 */
public interface OnDragVHListener {
    /**
     * item被选中
     */
    void onItemSelected();

    /**
     * 完成拖拽
     */
    void onItemFinish();
}
