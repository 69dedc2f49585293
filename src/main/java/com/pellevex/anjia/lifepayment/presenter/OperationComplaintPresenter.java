/*
 * Contract for performing an operation on a complaint chosen by the view.
 */
package com.pellevex.anjia.lifepayment.presenter;

public interface OperationComplaintPresenter{
    void operationComplaint();
}
