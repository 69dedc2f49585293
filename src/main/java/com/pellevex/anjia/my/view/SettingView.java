/*
 * Settings contract with success and failure callbacks for logout, push toggle, short-message
 * notice toggle, version info and help info, plus getters for both toggles' checked state.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.dto.VersionDto;

public interface SettingView {
    void toastLogoutSuccess(String msg);
    void toastLogoutFailure(String msg);
    boolean isCheckedmsgPush();
    void openPushSuccess(String msg);
    void openPushFail(String msg);
    boolean isCheckedShortMsgNotification();
    void openNoticeSuccess(String msg);
    void openNoticeFail(String msg);
    void getVersionInfoSuccess(VersionDto version);
    void getVersionInfoFail(String msg);
    void getHelpInfoSuccess(String msg);
    void getHelpInfoFail(String msg);
}
