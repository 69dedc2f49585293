/*
 * Contract for paying an insurance order, reporting the server result or a failure message through
 * PayListener.
 */
package com.pellevex.anjia.home.model.insurance;

public interface InsurancePayModel {

    void goPay(InsurancePayModel.PayListener mListener,String orderNo, String feePayType, String payfee);

    public interface PayListener{
        void paySuccess(String resultInfo);
        void payFailure(String msg);
    }
}
