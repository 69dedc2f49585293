/*
 * Declares two room queries, one taking a BaseVo and one a GetRoomVo, each with its own listener
 * type nested in GetMyRoomsModelImpl.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.GetRoomVo;
import com.pellevex.anjia.vo.BaseVo;

public interface GetMyRoomsModel {
    void getMyRooms(BaseVo baseVo, GetMyRoomsModelImpl.GetMyRoomsListListener getMyRoomsListListener);
    void getMyRooms2(GetRoomVo baseVo, GetMyRoomsModelImpl.GetMyRoomsListListener2 getMyRoomsListListener);


}
