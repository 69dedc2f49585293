/*
 * Contract for loading push messages page by page and refreshing them.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

public interface GetPushMessagePresenter {
    //获取消息
    void getPushMessage();

    //刷新
    void getPushMessageRefresh();

    //默认页面大小
    int getPageSize();
}
