/*
 * Declares two view-facing actions: saving the answer setting and loading the current answer
 * settings.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface AnwserSettingPresenter {

    /**
     * 应答设置
     */
    void anwserSetting();

    /**
     * 获取应答设置
     */
    void getAnwserSetting();

}
