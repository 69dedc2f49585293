/*
 * Declares the room household query, which takes a QueryRoomHouseholdVo and reports through
 * QueryRoomHouseholdModelImpl.QueryRoomHouseholdListener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.vo.QueryRoomHouseholdVo;

public interface QueryRoomHouseholdModel {
    void queryRoomHousehold(QueryRoomHouseholdVo queryRoomHouseholdVo, QueryRoomHouseholdModelImpl.QueryRoomHouseholdListener listener);
}
