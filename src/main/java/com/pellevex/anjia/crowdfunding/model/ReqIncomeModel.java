/*
 * Declares one income request taking a MyProjectVo, two filter arguments and a listener.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.vo.MyProjectVo;

public interface ReqIncomeModel {
    void reqIncome(MyProjectVo myProjectVo, String inquire, Integer condition, ReqIncomeModelImpl.ReqIncomeListener reqIncomeListener);
}
