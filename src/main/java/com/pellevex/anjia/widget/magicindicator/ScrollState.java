package com.pellevex.anjia.widget.magicindicator;

/**
 * 和ViewPager的onPageScrollStateChanged函数的state参数一样
 */
public interface ScrollState {
    //空闲状态
    int SCROLL_STATE_IDLE = 0;
    //拖拽状态
    int SCROLL_STATE_DRAGGING = 1;
    //滑向最终位置状态
    int SCROLL_STATE_SETTLING = 2;
}
