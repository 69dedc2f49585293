/*
 * Contract to request entrance-guard passwords for an identity and room number.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface ReqEntranceGuardPwdPresenter {
    void reqEntranceGuardPwd(String identifyId,String roomNumber);
}
