/*
 * Declares three visitor-permission actions, each run by the implementation against its own view.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface VisitorsOperationPresenter {
    /**
     * 屏蔽访客权限
     */
    void shieldVisitors();
    /**
     * 删除访客权限
     */
    void deleteVisitors();
    /**
     * 管理员权限
     */
    void applyManagerVisitors();
}
