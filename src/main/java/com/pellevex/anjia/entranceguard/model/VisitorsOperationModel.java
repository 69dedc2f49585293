/*
 * Declares three visitor operations: authorization, deletion and shielding. Each takes its own VO
 * and a listener type nested in VisitorsOperationModelImpl, so this interface depends on that
 * implementation class.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.AuthorizationVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.DeleteVisitorsVo;
import com.pellevex.anjia.entranceguard.vo.ShieldVo;

/**
 * 访客相关操作
 */

public interface VisitorsOperationModel {
    void getAuthorizationVisitors(AuthorizationVisitorsVo authorizationVisitorsVo, VisitorsOperationModelImpl.AuthorizationVisitorsListlistener authorizationVisitorsListlistener);
    void getDeleteVisitors(DeleteVisitorsVo deleteVisitorsVo,VisitorsOperationModelImpl.DeleteVisitorsListlistener deleteVisitorsListlistener);
    void getShieldVisitors(ShieldVo shieldVo, VisitorsOperationModelImpl.ShieldListlistener shieldListlistener);
}
