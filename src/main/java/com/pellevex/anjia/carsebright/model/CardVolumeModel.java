/*
 * Declares three request calls, each with a nested listener: card package info, community and
 * licence lookup, and business lookup. The first two listeners receive a numeric code on both
 * success and failure. The business listener receives only the BaseDto or a message.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.carsebright.vo.CardVolumerVo;
import com.pellevex.anjia.carsebright.vo.CommunityAndLicenceVo;
import com.pellevex.anjia.dto.BaseDto;

public interface CardVolumeModel {
     void getCardVolumeInfos(CardVolumerVo cardVolumerVo,GetCardVolumeInfoListener onGetCardVolumeInfoListener);
    /**
     * Success gets the whole BaseDto plus its code. Failure gets a message plus a code, which
     * CardVolumeModelImpl sets to 0 for local failures.
     */
    interface  GetCardVolumeInfoListener{
         void onGetCardVolumeInfoSuccess(BaseDto baseDto, int code);
         void onGetCardVolumeInfoFail(String errMsg,int code);
    }
    void getCommunityAndLicence(CommunityAndLicenceVo communityAndLicenceVo,final GetCommunityAndLicenceListener  getCommunityAndLicenceListener);
    /**
     * CardVolumeModelImpl reports transport errors to this listener with code 404.
     */
    interface  GetCommunityAndLicenceListener{
        void onGetCommunityAndLicenceuccess(BaseDto baseDto, int code);
        void onGetCommunityAndLicenceFailure(String errMsg,int code);
    }
      void getBusines(BusinessVo businessVo,GetBusinesListener getBusinesListener);
     /**
      * With no code parameter, a listener must read the code from the BaseDto to tell apart the
      * success codes CardVolumeModelImpl accepts.
      */
     interface GetBusinesListener{
         void onGetBusinesuccess(BaseDto baseDto);
         void onGetBusinesFailure(String errMsg);
     }
}
