/*
 * Contract for performing an operation on a complaint item; its listener type is declared inside
 * OperationComplaintModelImpl rather than in this interface.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.vo.OperationComplaintVo;

public interface OperationComplaintModel {
    void operationComplaint(OperationComplaintVo operationComplaintVo,OperationComplaintModelImpl.OperationComplaintListener operationComplaintListener);//item操作
}
