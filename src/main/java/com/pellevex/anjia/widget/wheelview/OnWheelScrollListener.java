/*
 * Notifies WheelView listeners when dragging starts and when the finger lifts.
 */
package com.pellevex.anjia.widget.wheelview;

/**
 * 滚轮开始、停止滚动的回调。
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
