/*
 * Contract for loading the user's custom service icon list, answered through the impl's listener.
 */
package com.pellevex.anjia.home.model.Serviceentity;

import com.pellevex.anjia.home.Vo.ServiceEntityVo;

public interface ServiceEntityModel {
    void getServiceEntitys(ServiceEntityVo serviceEntity, ServiceEntityModelImpl.GetServiceEntityListlistener listener);
}
