package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.vo.BaseVo;

/**
 * Declares the request for the installment introduction, which answers through
 * GetLocksListListener.
 */
public interface GetLockInstallmentModel {
    //获取安心锁分期乐介绍
    void getLocksInstalls(BaseVo baseVo, GetLockInstallmentModelImpl.GetLocksListListener listener);
}
