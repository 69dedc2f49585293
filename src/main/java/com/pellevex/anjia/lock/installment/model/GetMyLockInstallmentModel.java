package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.vo.BaseVo;

/**
 * Declares the request for the user's own installment records, which answers through
 * GetMyLocksListListener.
 */
public interface GetMyLockInstallmentModel {
    //获得已经购买安心锁的我的分期乐信息
    void getMyLockInstallments(BaseVo baseVo, GetMyLockInstallmentModelImpl.GetMyLocksListListener listener);
}
