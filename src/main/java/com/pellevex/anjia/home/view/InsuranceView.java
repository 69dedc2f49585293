/*
 * Screen contract: receives a code and payment info after adding insurance, or a message.
 */
package com.pellevex.anjia.home.view;

public interface InsuranceView {
    void addInsuranceSuccess(String code,String paymentInfo);
    void addInsuranceFailure(String msg);
}
