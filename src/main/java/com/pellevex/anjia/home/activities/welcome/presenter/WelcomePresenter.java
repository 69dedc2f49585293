/*
 * Contract for a welcome-screen presenter that requests version information.
 */
package com.pellevex.anjia.home.activities.welcome.presenter;

import com.pellevex.anjia.vo.VersionVo;

public interface WelcomePresenter {
    void reqVersionInfo(VersionVo versionVo);
}
