/*
 * Supplies a complaint id and an operation type, both as Strings, and receives a success message
 * or an error string.
 */
package com.pellevex.anjia.lifepayment.view;

import com.pellevex.anjia.base.BaseView;

public interface OperationComplaintView extends BaseView {
    String getOperationComplaintId();
    String getOperationComplaintType();
    void operationComplaintSuccess(String message);
    void operationComplaintFailure(String error);



}
