package com.pellevex.anjia.base;

/**
 * 基础接口协议
 *
 * @param <T> Model 层数据
 */
public interface BaseFindView<T> extends BaseView {
    /**
     * 成功回调
     *
     * @param resultData Model 层数据
     */
    void onSuccess(T resultData);

    /**
     * 失败回调
     *
     * @param msg 提示信息
     */
    void onFailure(String msg);
}
