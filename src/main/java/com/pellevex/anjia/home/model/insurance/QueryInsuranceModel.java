/*
 * Contract for querying car insurance orders, answered through the listener nested in
 * QueryInsuranceModelImpl.
 */
package com.pellevex.anjia.home.model.insurance;

import com.pellevex.anjia.vo.QueryInsuranceVo;

/**
 * 查询爱车保险订单信息
 */
public interface QueryInsuranceModel {

    void getInsuranceOrder(QueryInsuranceVo vo, QueryInsuranceModelImpl.InsuranceOrderListener listener);
}
