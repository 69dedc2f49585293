/*
 * Contract for loading the rooms linked to a user; results arrive asynchronously as a list of
 * PropertyRoomDto or a failure message through FindUserRoomListener.
 */
package com.pellevex.anjia.lifepayment.model;

import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;
import com.pellevex.anjia.lifepayment.vo.FindUserRoomVo;

import java.util.List;

public interface FindUserRoomModel {
    void findUserRoom(FindUserRoomVo findUserRoomVo, FindUserRoomListener findUserRoomListener);

    interface FindUserRoomListener {
        void findUserRoomSuccess(List<PropertyRoomDto> propertyRoomDtoList);
        void findUserRoomFailure(String msg);
    }
}
