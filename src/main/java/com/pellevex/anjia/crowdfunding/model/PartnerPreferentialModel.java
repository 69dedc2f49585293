/*
 * Declares one request whose result goes to a listener nested in PartnerPreferentialModelImpl.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.vo.PartnerPreferentialVo;

public interface PartnerPreferentialModel {
    void getPreferential(PartnerPreferentialVo partnerPreferentialVo, PartnerPreferentialModelImpl.GetPartnerPreferentialListenere listenere);
}
