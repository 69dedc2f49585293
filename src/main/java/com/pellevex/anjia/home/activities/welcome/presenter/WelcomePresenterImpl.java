/*
 * Connects the welcome view to the settings model for a version check. reqVersionInfo passes the
 * request, with this object as listener, to SettingModelImpl.getVersionInfo. The success and
 * failure callbacks are forwarded unchanged to the WelcomeView given in the constructor.
 */
package com.pellevex.anjia.home.activities.welcome.presenter;

import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.home.activities.welcome.view.WelcomeView;
import com.pellevex.anjia.my.model.SettingModel;
import com.pellevex.anjia.my.model.SettingModelImpl;
import com.pellevex.anjia.vo.VersionVo;

public class WelcomePresenterImpl implements WelcomePresenter, SettingModelImpl.OnGetVersionInfoListListener{
    private WelcomeView welcomeView;
    private SettingModel settingModel;
    public WelcomePresenterImpl(WelcomeView welcomeView) {
        settingModel=new SettingModelImpl();
        this.welcomeView = welcomeView;
    }
    @Override
    public void reqVersionInfo(VersionVo versionVo) {
        settingModel.getVersionInfo(this, versionVo);
    }
    @Override
    public void onGetVersionInfoSuccess(VersionDto versionDto) {
        welcomeView.onGetVersionInfoSuccess(versionDto);
    }
    @Override
    public void onGetVersionInfoFailure(String msg, Throwable e) {
        welcomeView.onGetVersionInfoFailure(msg, e);
    }
}
