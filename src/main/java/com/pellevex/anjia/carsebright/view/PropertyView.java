/*
 * Single callback that hands a screen its property records together with their community records
 * in one call.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.PropertyCommunityDto;
import com.pellevex.anjia.dto.PropertyDto;

import java.util.List;

public interface PropertyView extends BaseView{
    void getCommunity(List<PropertyDto> propertyDto, List<PropertyCommunityDto> propertyCommunityDtos);
}
