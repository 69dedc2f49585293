/*
 * Receives the user's rooms as MyRoomsDto entries, or a failure message.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.MyRoomsDto;

import java.util.List;

/**
 * 我的房间列表
 */
public interface GetMyRoomsView extends BaseView {

    void getMyRoomSuccess(List<MyRoomsDto> dtoList);

    void getMyRoomFailure(String msg);
}
