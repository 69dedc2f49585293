package com.pellevex.anjia.refuel.presenter;

public interface ReqMemberInfoPresenter {
    /**
     * Starts the member information request. The results go to the view.
     */
    void getReqMemberInfo();
}
