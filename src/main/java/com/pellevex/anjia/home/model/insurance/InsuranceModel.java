/*
 * Contract for submitting an insurance application, answering through ReqApplicationListener with
 * two strings on success or a message on failure.
 */
package com.pellevex.anjia.home.model.insurance;

import com.pellevex.anjia.vo.InsuranceVo;

public interface InsuranceModel {

    void reqApplication(InsuranceVo vo,ReqApplicationListener Listener);

    public interface ReqApplicationListener{
        void reqApplicationSuccess(String orderNo,String fee);
        void reqApplicationFailure(String msg);
    }
}
