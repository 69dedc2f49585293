/*
 * Declares two payment requests, one that creates a funds order and one that pays from the
 * balance. Their listener types are nested in the implementing class.
 */
package com.pellevex.anjia.lock.installment.model;

import com.pellevex.anjia.lock.installment.vo.GenFundsOrderVo;
import com.pellevex.anjia.vo.BaseVo;

public interface GenFundsOrderModel {
    //生成支付单
    void getfunds(GenFundsOrderVo fundsOrderVo, GenFundsOrderModelImpl.getFundsOrderListListener listener);

    //余额支付
    void getWall(BaseVo baseVo, GenFundsOrderModelImpl.getWallListListener listener);

}
