/*
 * Contract for a presenter that loads a community's rooms, turns them into picker data, and
 * submits a room binding and its confirmation.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.dto.BuildingDto;

import java.util.List;

public interface CommunityRoomPresenter {
    void getRoomsByCommunity(String communityNumber);

    void roomsControl(List<BuildingDto> communityList, String roomNumber);

    void confirmBindTenement(String boundNumber,String status, String type, String msgId);

    void bindRoom(String boundNumber,String realName, String phone, String communityNumber, String roomNumber , String houseHolderShortMobile,String auditorType, String verificationCode,String version);

}
