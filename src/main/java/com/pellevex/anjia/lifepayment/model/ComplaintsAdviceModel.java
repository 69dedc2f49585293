/*
 * Declares the request for a list of complaints and suggestions, built from a ComplaintsAdviceVo.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.vo.ComplaintsAdviceVo;

public interface ComplaintsAdviceModel {
    void getComplaintsAdvice(ComplaintsAdviceVo complaintsAdviceVo, ComplaintsAdviceModelImpl.ComplaintsAdviceListener complaintsAdviceListener);
}
