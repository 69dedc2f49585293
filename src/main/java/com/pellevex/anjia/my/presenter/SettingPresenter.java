/*
 * Declares the settings screen actions: help, version, the two notification toggles and logout.
 */
package com.pellevex.anjia.my.presenter;

public interface SettingPresenter {


    void getHelpInfo();

    void getVersionInfo();

    void pushMsg();

    void NoticeShortMsg();


    void logOut();
}
