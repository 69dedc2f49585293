/*
 * Declares how a complaint is submitted, with the result reported through the listener nested in
 * AddComplaintInfoModelImpl.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.vo.AddComplaintInfoVo;

public interface AddComplaintInfoModel {
    void addComplaintInfo(AddComplaintInfoVo addComplaintInfoVo,AddComplaintInfoModelImpl.AddComplaintInfoListener addComplaintInfoListener);
}
