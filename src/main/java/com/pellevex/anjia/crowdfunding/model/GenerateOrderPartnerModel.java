/*
 * Declares one request method whose result is delivered to a listener nested in
 * GenerateOrderPartnerModelImpl.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.vo.GenerateOrderPartnerVo;

public interface GenerateOrderPartnerModel {
    void getGenerateOrderPartner(GenerateOrderPartnerVo generateOrderPartnerVo, GenerateOrderPartnerModelImpl.GenerateOrderPartnerListenere generateOrderPartnerListenere);
}
