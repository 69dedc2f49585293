package com.pellevex.anjia.lock.homelock.adapter;

/**
 * 轮播列表中的一项（GoldCardAdapter 只把它声明为字段，没有用到任何成员）。
 */
public class RockItem {
}
