package com.pellevex.anjia.base;

/**
 * 基础方法协议
 */
public interface BaseView {
    /**
     * 显示进度
     */
    void showProgress();

    /**
     * 隐藏进度
     */
    void hideProgress();

    /**
     * 显示提示信息
     *
     * @param msg 消息
     */
    void showMsg(String msg);
}
