/*
 * Declares six settings operations, each taking a listener type nested in SettingModelImpl plus a
 * request VO. Help info, short-message notification and push each use their own VO, while logout,
 * service address and version info take a plain BaseVo.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.HelpVo;
import com.pellevex.anjia.vo.MessageVo;
import com.pellevex.anjia.vo.NotificationVo;

/**
 * 设置的Model层
 *
 */
public interface SettingModel {

    void getHelpInfo(SettingModelImpl.OnGetHelpInfoListListener onGetHelpInfoListener,HelpVo helpVo);

    void shortMsgNotification(SettingModelImpl.OnNoticeShortMsgListener onNoticeShortMsgListener, MessageVo messageVo);

    void msgPush(SettingModelImpl.OnPushMsgListener onPushMsgListener, NotificationVo notificationVo);

    void logOut(SettingModelImpl.OnLogoutListener onLogoutListener, BaseVo baseVo);

    void getServiceAddress(SettingModelImpl.OnGerServiceInfoListener onGerServiceInfoListener, BaseVo baseVo);

    void getVersionInfo(SettingModelImpl.OnGetVersionInfoListListener onGetVersionInfoListListener, BaseVo baseVo);
}
