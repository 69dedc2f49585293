/*
 * Declares two queries sharing a MyProjectVo argument, each reporting to its own listener nested
 * in MyProjectModelImpl.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.vo.MyProjectVo;

public interface MyProjectModel {
    void selectMyProject(MyProjectVo myProjectVo, MyProjectModelImpl.SelectProjectListener listener);
    void selectPartner(MyProjectVo myProjectVo, MyProjectModelImpl.SelectPartnerListener partnerlistener);
}
