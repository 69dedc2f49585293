/*
 * Contract for loading the community list: callers pass a BaseVo and receive either a
 * GetCommunitiesDto or a failure message through the listener.
 */
package com.pellevex.anjia.home.model;

import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.vo.BaseVo;

public interface GetCommunitiesModel {

    //获取小区
    interface GetCommunitiesListener{
        void getCommunitiesSuccess(GetCommunitiesDto getCommunitiesDto);

        void getCommunitiesFailure(String msg);
    }

    void getCommunities(BaseVo baseVo, GetCommunitiesListener getCommunitiesListener);
}
