/*
 * Contract for adapters whose backing list can be filled or appended, cleared, and read back.
 */
package com.pellevex.anjia.market.adapter;

import java.util.List;

public interface IAdapter<T> {
    /**
     * 第一次初始化的时候调用的方法
     *
     * @param data
     */
    void initOrAdd(List<T> data);

    /**
     * 清除数据
     */
    void clearData();

    /**
     * 获取数据
     */
    List<T> getData();
}
