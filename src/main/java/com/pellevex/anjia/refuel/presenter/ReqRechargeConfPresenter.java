/*
 * Declares the single call that requests the recharge configuration.
 */
package com.pellevex.anjia.refuel.presenter;

public interface ReqRechargeConfPresenter {
    void getReqRechargeConf();
}
