/*
 * Drives the settings screen by passing itself to the model as the listener for all five requests.
 * Each request method builds its request object and calls the model. The matching success or
 * failure callback passes only the message, or the version data, on to the view. No progress
 * indicator is shown here. Every failure callback drops the throwable argument that it has, and
 * the short-message failure also logs the message.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.my.model.SettingModel;
import com.pellevex.anjia.my.model.SettingModelImpl;
import com.pellevex.anjia.my.view.SettingView;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.HelpVo;
import com.pellevex.anjia.vo.MessageVo;
import com.pellevex.anjia.vo.NotificationVo;

import org.xutils.common.util.LogUtil;

/**
 * Implementing the model's listener interfaces lets this same instance be the callback for every
 * request, so there are no anonymous listeners.
 */
public class SettingPresenterImpl implements SettingPresenter, SettingModelImpl.OnGetHelpInfoListListener, SettingModelImpl.OnGetVersionInfoListListener, SettingModelImpl.OnPushMsgListener, SettingModelImpl.OnNoticeShortMsgListener, SettingModelImpl.OnLogoutListener {
    private SettingView mSettingView;
    private SettingModel mSettingModel;

    public SettingPresenterImpl(SettingView mSettingView) {
        this.mSettingView = mSettingView;
        this.mSettingModel = new SettingModelImpl();
    }


    @Override
    public void getHelpInfo() {
        // The help request is always built with the fixed argument 1.
        HelpVo helpVo = new HelpVo(1);
        mSettingModel.getHelpInfo(this, helpVo);
    }

    @Override
    public void getVersionInfo() {
        mSettingModel.getVersionInfo(this, new BaseVo());
    }


    @Override
    public void pushMsg() {
        NotificationVo notificationVo;
        // The push checkbox state becomes "1" when checked and "0" otherwise, so the request
        // carries the wanted new state.
        if (mSettingView.isCheckedmsgPush())
            notificationVo = new NotificationVo("1");
        else
            notificationVo = new NotificationVo("0");
        mSettingModel.msgPush(this, notificationVo);
    }

    @Override
    public void NoticeShortMsg() {
        MessageVo messageVo;
        // The short-message checkbox is mapped the same way as push, with "1" when checked and "0"
        // otherwise.
        if (mSettingView.isCheckedShortMsgNotification())
            messageVo = new MessageVo("1");
        else
            messageVo = new MessageVo("0");
        mSettingModel.shortMsgNotification(this, messageVo);
    }

    @Override
    public void logOut() {
        mSettingModel.logOut(this, new BaseVo());
    }

    @Override
    public void onGetHelpInfoSuccess(String msg) {
        mSettingView.getHelpInfoSuccess(msg);
    }

    @Override
    public void onGetHelpInfoFailure(String msg, Throwable e) {
        mSettingView.getHelpInfoFail(msg);
    }

    @Override
    public void onGetVersionInfoSuccess(VersionDto versionDto) {
        mSettingView.getVersionInfoSuccess(versionDto);
    }

    @Override
    public void onGetVersionInfoFailure(String msg, Throwable e) {
        mSettingView.getVersionInfoFail(msg);
    }

    @Override
    public void onNoticeShortMsgSuccess(String msg) {
        mSettingView.openNoticeSuccess(msg);
    }

    @Override
    public void onNoticeShortMsgFailure(String msg, Throwable e) {
        // This is the only callback that logs, through the xUtils LogUtil debug output, before the
        // view is told.
        LogUtil.d(msg);
        mSettingView.openNoticeFail(msg);
    }

    @Override
    public void onPushMsgSuccess(String msg) {
        mSettingView.openPushSuccess(msg);
    }

    @Override
    public void onPushMsgFailure(String msg, Throwable e) {
        mSettingView.openPushFail(msg);
    }

    @Override
    public void onLogoutSuccess(String msg) {
        mSettingView.toastLogoutSuccess(msg);
    }

    @Override
    public void onLogoutFailure(String msg) {
        mSettingView.toastLogoutFailure(msg);
    }
}
