/*
 * Contract for loading the user's rooms with account-level counters through
 * GetNewMyRoomsModelImpl's listener.
 */
package com.pellevex.anjia.community.model;

import com.pellevex.anjia.community.vo.GetRoomVo;

public interface GetNewMyRoomsModel {
	
	void getNewMyRooms(GetRoomVo getRoomVo, final GetNewMyRoomsModelImpl.GetNewMyRoomsListener getMyRoomsListListener);
}
