/*
 * Declares the single action a refund screen triggers to submit a refund request.
 */
package com.pellevex.anjia.lock.installment.presenter;

public interface ApplyRefundPresenter {
    void applyRefund();
}
