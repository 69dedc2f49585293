/*
 * Requests entrance-guard passwords for an identity and room number and relays the list or failure
 * message to the view. The presenter itself is the listener, and it keeps no model field.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.entranceguard.model.EntranceGuardPwdModel;
import com.pellevex.anjia.entranceguard.model.EntranceGuardPwdModelImpl;
import com.pellevex.anjia.entranceguard.view.EntranceGuardPwdView;

import java.util.List;

public class ReqEntranceGuardPwdPresenterImpl implements ReqEntranceGuardPwdPresenter,EntranceGuardPwdModel.OnReqEntranceGuardPwdListener {
    private EntranceGuardPwdView pwdView;
    public  ReqEntranceGuardPwdPresenterImpl(EntranceGuardPwdView pwdView){
        this.pwdView = pwdView;
    }

    @Override
    public void reqEntranceGuardPwd(String identifyId,String roomNumber) {
        // A fresh model is built per request because the identity and room number are fixed in its
        // constructor, not passed to the call.
        EntranceGuardPwdModel pwdModel = new EntranceGuardPwdModelImpl(identifyId,roomNumber);
        pwdModel.reqEntranceGuardPwd(this);
    }

    @Override
    public void onReqEntranceGuardPwdSuccess(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dtoList) {
        pwdView.reqEntranceGuardPwdSuccess(dtoList);
    }

    @Override
    public void onReqEntranceGuardPwdFailure(String msg) {
        pwdView.reqEntranceGuardPwdFailure(msg);
    }
}
