/*
 * Declares a community lookup for a PropertyVo. Its listener receives either a property list
 * paired with a community list, or an error message.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.dto.PropertyCommunityDto;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.vo.PropertyVo;

import java.util.List;

/**
 * 查询小区的业务层
 */
public interface PropertyModel {
    void getCommunity(PropertyVo propertyVo, GetCommunityListener listener);
    interface GetCommunityListener{
        void GetCommunitySuccess(List<PropertyDto> propertyList, List<PropertyCommunityDto> communityList);
        void GetCommunityFail(String error);
    }
}
