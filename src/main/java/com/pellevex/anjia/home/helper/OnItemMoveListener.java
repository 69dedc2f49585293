package com.pellevex.anjia.home.helper;

/**
 * 拖动回调
 */
public interface OnItemMoveListener {
    /**
     * 拖动的回调
     * @param fromPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);
}
