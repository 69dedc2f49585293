/*
 * Declares a single request taking a BaseVo, answered through DevolutionCodeModelImpl's listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.BaseVo;

public interface DevolutionCodeModel {

    void getDevolutionCode(BaseVo vo,DevolutionCodeModelImpl.DevolutionCodeListListener listener);
}
