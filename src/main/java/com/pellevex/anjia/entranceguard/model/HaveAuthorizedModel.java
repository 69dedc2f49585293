/*
 * Declares listing authorizations and deleting one, with a single listener type that carries a
 * separate success and failure callback pair for each of the two operations.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface HaveAuthorizedModel {
    void getHaveAuthorized(BaseVo baseVo, GetHaveAuthorizedListener getHaveAuthorizedListener);
    void deleteHaveAuthorized(BaseVo baseVo,GetHaveAuthorizedListener getHaveAuthorizedListener);
    interface GetHaveAuthorizedListener{
        void onGetHaveAuthorizedSuccess(BaseDto baseDto);
        void onGetHaveAuthorizedFailuer(String message);
        void onDeleteHaveAuthorizedSuccess(BaseDto baseDto);
        void onDeleteHaveAuthorizedFailuer(String message);
    }

}
