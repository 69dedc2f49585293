/*
 * Declares one asynchronous parking-information request answered through GetTemporaryListListener.
 */
package com.pellevex.anjia.home.model.temporary;

import com.pellevex.anjia.home.Vo.TemporaryVo;

public interface TemporaryModel {
    void getTempory(TemporaryVo temporaryVo, TemporaryModelImpl.GetTemporaryListListener listener);
}
