/*
 * Supplies query type and room number, and receives the room's AllRoomUserDto list together with
 * four Integer ids, or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.AllRoomUserDto;

import java.util.List;

public interface QueryRoomHouseholdView extends BaseView {
    void queryRoomHouseholdSuccess(List<AllRoomUserDto> allRoomUserDtos,Integer autId,Integer subAutId,Integer comAutId,Integer comSubAutId);
    void queryRoomHouseholdFailure(String msg);
    String queryType();
    String queryRoomNumber();
}
