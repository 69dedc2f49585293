/*
 * Fetches the user's rooms through GetMyRoomsModel and hands the outcome to whichever view the
 * presenter was built with. A GetMyRoomsView presenter forwards the model's MyRoomsDto list
 * unchanged. A GetRoomsView presenter calls getMyRooms2 instead, and on success folds the three
 * room sections of the RoomAllDto (tenements, managed rooms, owner rooms), in that order, into a
 * map from room number to member entries plus a flat RoomDto list. The owner section also sets the
 * shared Constant.isHaveRoom flag before the view is called. Each constructor sets only one of the
 * two view fields, and that choice fixes which path getMyRooms takes.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.RoomAllDto;
import com.pellevex.anjia.community.dto.RoomDto;
import com.pellevex.anjia.community.model.GetMyRoomsModel;
import com.pellevex.anjia.community.model.GetMyRoomsModelImpl;
import com.pellevex.anjia.community.view.GetMyRoomsView;
import com.pellevex.anjia.community.view.GetRoomsView;
import com.pellevex.anjia.community.vo.GetRoomVo;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the room-list response into per-room member lists and a flat room list for the view. A
 * presenter built for a GetMyRoomsView gets the plain room list instead.
 */
public class GetMyRoomsPresenterImpl implements GetMyRoomsPresenter {
    /**
     * Set only by the GetMyRoomsView constructor; it stays null when the presenter was built for a
     * GetRoomsView.
     */
    private GetMyRoomsView getMyRoomsView;
    /**
     * Each constructor creates its own model instance, and nothing else assigns this field.
     */
    private GetMyRoomsModel getMyRoomsModel;
    /**
     * Set only by the GetRoomsView constructor; its being null is what sends getMyRooms down the
     * plain-list path.
     */
    private GetRoomsView getRoomsView;
    public GetMyRoomsPresenterImpl(GetMyRoomsView view) {
        this.getMyRoomsView = view;
        getMyRoomsModel = new GetMyRoomsModelImpl();
    }

    public GetMyRoomsPresenterImpl(GetRoomsView view) {
        this.getRoomsView = view;
        getMyRoomsModel = new GetMyRoomsModelImpl();
    }

    @Override
    public void getMyRooms() {
        // The BaseVo is the request on the plain-list path; on the other path it is only read for
        // the user name.
        BaseVo baseVo = new BaseVo();
        // Read once before the request and declared final so the success listener below can
        // capture it; only owner-room entries use it.
        final String userName = baseVo.getUserName();
        // Neither path shows progress here, but both hide it in their callbacks, so any progress
        // shown by the caller is cleared on either outcome.
        if (getRoomsView == null) {
            getMyRoomsModel.getMyRooms(baseVo, new GetMyRoomsModelImpl.GetMyRoomsListListener() {
                @Override
                public void getMyRoomsSuccess(List<MyRoomsDto> roomsDtos) {
                    getMyRoomsView.hideProgress();
                    getMyRoomsView.getMyRoomSuccess(roomsDtos);
                }

                @Override
                public void getMyRoomsFailure(String msg) {
                    getMyRoomsView.hideProgress();
                    getMyRoomsView.getMyRoomFailure(msg);
                }
            });
            // Without this return the code below would run with a null getRoomsView.
            return;
        }
        // The request carries the view's status and ver values as they are at call time.
        GetRoomVo getRoomVo = new GetRoomVo(getRoomsView.getStatus(),getRoomsView.getVer());
        getMyRoomsModel.getMyRooms2(getRoomVo, new GetMyRoomsModelImpl.GetMyRoomsListListener2() {
            @Override
            public void getMyRoomsSuccess(RoomAllDto result) {
                // Progress is hidden before the response is converted, so it is already cleared
                // when the conversion below runs.
                getRoomsView.hideProgress();
                // Maps a room number to its member entries, with the room's own entry first. A
                // later section that reuses a room number replaces the earlier list, so owner
                // rooms win over managed rooms, and managed rooms win over tenements.
                Map<String, List<MyRoomsDto>> roomMaps = new HashMap<>();
                // Holds one RoomDto per room in the order tenements, managed rooms, owner rooms.
                // Unlike roomMaps it keeps duplicates, so a room number found in two sections
                // gives two entries here.
                List<RoomDto> allRoom = new ArrayList<>();
                //我的住房数据
                if(result.getMyTenements() != null && !result.getMyTenements().isEmpty()){
                    // Each tenement bean becomes one list: its own entry followed by one entry per
                    // other tenement.
                    for(RoomAllDto.MyTenementsBean myTenementsBean : result.getMyTenements()){

                        MyRoomsDto myRoomsDto = new MyRoomsDto();
                        myRoomsDto.setCommunityNumber(myTenementsBean.getCommunityNumber());
                        myRoomsDto.setCommunityName(myTenementsBean.getCommunityName());
                        myRoomsDto.setRoom(myTenementsBean.getRoom());
                        myRoomsDto.setRoomNumber(myTenementsBean.getRoomNumber());
                        myRoomsDto.setRealName(myTenementsBean.getRealName());
                        myRoomsDto.setBoundNumber(myTenementsBean.getBoundNumber());
                        myRoomsDto.setStatus(myTenementsBean.getStatus());
                        myRoomsDto.setUserName(myTenementsBean.getUserName());
                        myRoomsDto.setAvatarUrl(myTenementsBean.getAvatarUrl());
                        // Tenement and managed entries are flagged as tenement data, while owner
                        // entries are set to false.
                        myRoomsDto.setTenementData(true);
                        myRoomsDto.setSponsor(myTenementsBean.getSponsor());
                        myRoomsDto.setHouseHolder_phone(myTenementsBean.getHouseHolder());
                        myRoomsDto.setUserType(myTenementsBean.getUserType());
                        myRoomsDto.setBuilding(myTenementsBean.getBuilding());
                        myRoomsDto.setUnit(myTenementsBean.getUnit());
                        myRoomsDto.setFloor(myTenementsBean.getFloor());
                        myRoomsDto.setPropertyAudit(myTenementsBean.getPropertyAudit());
                        myRoomsDto.setBoundDate(myTenementsBean.getBoundDate());
                        myRoomsDto.setManagerStatus(myTenementsBean.getManagerStatus());
                        myRoomsDto.setAccessManagements(myTenementsBean.getAccessManagements());
                        myRoomsDto.setRoomIndex(myTenementsBean.getRoomIndex());
                        myRoomsDto.setAuthorizeEndDate(myTenementsBean.getAuthorizeEndDate());
                        myRoomsDto.setId(myTenementsBean.getId());
                        myRoomsDto.setAccessAuthorizations(myTenementsBean.getAccessAuthorizations());
                        myRoomsDto.setUserType(0);
                        myRoomsDto.setPropertyOfficePhone(myTenementsBean.getPropertyOfficePhone());
                        myRoomsDto.setHouseHolderOrTenement(myTenementsBean.getHouseHolderOrTenement());
                        myRoomsDto.setCommunityAccessType(myTenementsBean.getCommunityAccessType());
                        List<MyRoomsDto> list =new ArrayList<>();
                        list.add(myRoomsDto);
                        // Other tenements here carry only identity, status and avatar fields;
                        // their community and room fields stay unset, unlike the owner-room
                        // section below, which copies those fields from the room.
                        if(myTenementsBean.getOtherTenements() != null && !myTenementsBean.getOtherTenements().isEmpty()){
                            for(RoomAllDto.RoomsBean.OtherTenementsBean otherTenementsBean : myTenementsBean.getOtherTenements()){
                                MyRoomsDto myRoomsDto_other = new MyRoomsDto();
                                myRoomsDto_other.setAvatarUrl(otherTenementsBean.getAvatarUrl());
                                myRoomsDto_other.setBoundNumber(otherTenementsBean.getBoundNumber());
                                myRoomsDto_other.setUserType(otherTenementsBean.getUserType());
                                myRoomsDto_other.setStatus(otherTenementsBean.getStatus());
                                myRoomsDto_other.setRealName(otherTenementsBean.getRealName());
                                myRoomsDto_other.setUserName(otherTenementsBean.getUserName());
                                myRoomsDto_other.setId(otherTenementsBean.getId());
                                list.add(myRoomsDto_other);
                            }
                        }
                        // A later tenement with the same room number replaces this list in the
                        // map, but its RoomDto is still appended to allRoom.
                        roomMaps.put(myTenementsBean.getRoomNumber(),list);
                        // The label joins community, building, unit, floor and room through
                        // StringUtils.appendString. The two nulls stand where owner rooms pass an
                        // access-card count and an authentication flag.
                        RoomDto roomDto = new RoomDto(myTenementsBean.getRoomNumber(),
                                StringUtils.appendString(myTenementsBean.getCommunityName(),myTenementsBean.getBuilding(),
                                        myTenementsBean.getUnit(),myTenementsBean.getFloor(),myTenementsBean.getRoom()),
                                null,null,result.getVerifiedAccessCardTotal());
                        roomDto.setRoomNo(myTenementsBean.getRoom());
                        allRoom.add(roomDto);
                    }
                }

                //我的管理房间数据
                if(result.getManagedRooms() != null && !result.getManagedRooms().isEmpty()){
                    List<RoomAllDto.ManagedRooms> managedRoomsList = result.getManagedRooms();
                    // temp holds the room number of the group being collected. Beans are grouped
                    // only while consecutive beans share a room number, so a room's beans must be
                    // listed together to end up in one group.
                    String temp = "";
                    List<MyRoomsDto> myRoomsDtoList = new ArrayList<>();
                    for(RoomAllDto.ManagedRooms managedRoomsBean : managedRoomsList){
                        MyRoomsDto roomsDto4 = new MyRoomsDto();
                        roomsDto4.setCommunityNumber(managedRoomsBean.getCommunityNumber());
                        roomsDto4.setCommunityName(managedRoomsBean.getCommunityName());
                        roomsDto4.setRoom(managedRoomsBean.getRoom());
                        roomsDto4.setRoomNumber(managedRoomsBean.getRoomNumber());
                        roomsDto4.setRealName(managedRoomsBean.getRealName());
                        roomsDto4.setBoundNumber(managedRoomsBean.getBoundNumber());
                        roomsDto4.setStatus(managedRoomsBean.getStatus());
                        roomsDto4.setUserName(managedRoomsBean.getUserName());
                        roomsDto4.setFromManagerData(true);
                        roomsDto4.setUserType(managedRoomsBean.getUserType());
                        roomsDto4.setHouseHolder(managedRoomsBean.getHouseHolder());
                        roomsDto4.setHouseHolder_phone(managedRoomsBean.getHouseHolder());
                        roomsDto4.setFloor(managedRoomsBean.getFloor());
                        roomsDto4.setBuilding(managedRoomsBean.getBuilding());
                        roomsDto4.setUnit(managedRoomsBean.getUnit());
                        roomsDto4.setTenementData(true);
                        roomsDto4.setSponsor(managedRoomsBean.getSponsor());
                        roomsDto4.setBoundDate(managedRoomsBean.getBoundDate());
                        // A change of room number closes the current group and opens a new one.
                        // Example: room numbers A, A, B add a RoomDto for A on the first A; on B
                        // the two A entries are stored under A and a RoomDto for B is added; the
                        // single B entry is stored after the loop.
                        if (!temp.equals(managedRoomsBean.getRoomNumber())) {
                            // This guard keeps the loop from storing a group before any room has
                            // been opened, which is the case on the first bean.
                            if (StringUtils.hasLength(temp)) {
                                roomMaps.put(temp, myRoomsDtoList);
                                myRoomsDtoList = new ArrayList<>();
                            }
                            temp = managedRoomsBean.getRoomNumber();
                            RoomDto roomDto = new RoomDto(managedRoomsBean.getRoomNumber(),
                                    StringUtils.appendString(managedRoomsBean.getCommunityName(),
                                            managedRoomsBean.getBuilding(),
                                            managedRoomsBean.getUnit(),
                                            managedRoomsBean.getFloor(),
                                            managedRoomsBean.getRoom()),
                                    null,
                                    null,
                                    result.getVerifiedAccessCardTotal());
                            roomDto.setRoomNo(managedRoomsBean.getRoom());
                            allRoom.add(roomDto);
                        }
                        // Every managed bean, including the one that opened the group, is added
                        // after the check, so it lands in its own room's group.
                        myRoomsDtoList.add(roomsDto4);
                    }
                    // The last group is never closed by a change of room number, so it is stored
                    // here.
                    if(!myRoomsDtoList.isEmpty())
                        roomMaps.put(temp,myRoomsDtoList);
                }

                //业主数据
                if(result.getRooms()!=null && !result.getRooms().isEmpty()){
                    // This is a shared global flag: true when the response has at least one owner
                    // room, false otherwise. It is set before the view callback, so the view sees
                    // the new value.
                    Constant.isHaveRoom =true;
                    List<RoomAllDto.RoomsBean> roomsBeanList = result.getRooms();
                    for(RoomAllDto.RoomsBean roomsBean : roomsBeanList){

                        MyRoomsDto roomsDto1 = new MyRoomsDto();
                        roomsDto1.setCommunityNumber(roomsBean.getCommunityNumber());
                        roomsDto1.setCommunityName(roomsBean.getCommunityName());
                        roomsDto1.setRoom(roomsBean.getRoom());
                        roomsDto1.setRoomNumber(roomsBean.getRoomNumber());
                        // The owner entry shows the householder field as its real name and uses
                        // the user name read from the BaseVo, not a name from the bean.
                        roomsDto1.setRealName(roomsBean.getHouseHolder());
                        roomsDto1.setBoundNumber(roomsBean.getBoundNumber());
                        roomsDto1.setStatus(roomsBean.getStatus());
                        roomsDto1.setUserName(userName);
                        // Owner entries carry no user type, while member entries copy one from
                        // their bean.
                        roomsDto1.setUserType(null);
                        roomsDto1.setHouseHolder(roomsBean.getHouseHolder());
                        roomsDto1.setHouseHolder_phone(roomsBean.getHouseHolder_phone());
                        roomsDto1.setFloor(roomsBean.getFloor());
                        roomsDto1.setBuilding(roomsBean.getBuilding());
                        roomsDto1.setUnit(roomsBean.getUnit());
                        roomsDto1.setTenementData(false);
                        roomsDto1.setSponsor(roomsBean.getSponsor());
                        roomsDto1.setAccessManagements(roomsBean.getAccessManagements());
                        roomsDto1.setBoundDate(roomsBean.getBoundDate());
                        roomsDto1.setAccessId(roomsBean.getAccessId());
                        roomsDto1.setRoomIndex(roomsBean.getRoomIndex());
                        roomsDto1.setAuthorizeEndDate(roomsBean.getAuthorizeEndDate());
                        roomsDto1.setAccessUser(roomsBean.getAccessUser());
                        roomsDto1.setCommunityAccessType(roomsBean.getCommunityAccessType());
                        List<MyRoomsDto> list =new ArrayList<>();
                        list.add(roomsDto1);
                        // An empty otherTenements list leaves just the owner entry. An
                        // absent (null) otherTenements list is treated the same way.
                        if (roomsBean.getOtherTenements() == null || roomsBean.getOtherTenements().isEmpty()){

                        }else {
                            for(RoomAllDto.RoomsBean.OtherTenementsBean otherTenementsBean : roomsBean.getOtherTenements()){
                                MyRoomsDto myRoomsDto_other = new MyRoomsDto();
                                // Member entries copy community and room fields from the parent
                                // room, so they match the owner entry on those fields.
                                myRoomsDto_other.setCommunityNumber(roomsBean.getCommunityNumber());
                                myRoomsDto_other.setCommunityName(roomsBean.getCommunityName());
                                myRoomsDto_other.setRoom(roomsBean.getRoom());
                                myRoomsDto_other.setRoomNumber(roomsBean.getRoomNumber());
                                myRoomsDto_other.setRealName(otherTenementsBean.getRealName());
                                myRoomsDto_other.setBoundNumber(otherTenementsBean.getBoundNumber());
                                myRoomsDto_other.setStatus(otherTenementsBean.getStatus());
                                myRoomsDto_other.setUserName(otherTenementsBean.getUserName());
                                myRoomsDto_other.setTenementData(false);
                                myRoomsDto_other.setUserType(otherTenementsBean.getUserType());
                                myRoomsDto_other.setAvatarUrl(otherTenementsBean.getAvatarUrl());
                                myRoomsDto_other.setSponsor(otherTenementsBean.getSponsor());
                                myRoomsDto_other.setBuilding(otherTenementsBean.getBuilding());
                                myRoomsDto_other.setFloor(otherTenementsBean.getFloor());
                                myRoomsDto_other.setUnit(otherTenementsBean.getUnit());
                                myRoomsDto_other.setHouseHolder_phone(otherTenementsBean.getHouseHolder());
                                myRoomsDto_other.setPropertyAudit(otherTenementsBean.getPropertyAudit());
                                myRoomsDto_other.setBindHouseholderAudit(otherTenementsBean.getBindHouseholderAudit());
                                myRoomsDto_other.setBoundDate(otherTenementsBean.getBoundDate());
                                myRoomsDto_other.setManagerStatus(otherTenementsBean.getManagerStatus());
                                myRoomsDto_other.setCommunityAccessType(otherTenementsBean.getCommunityAccessType());
                                // Written on the member entry, so each one keeps its own value.
                                myRoomsDto_other.setHouseHolderOrTenement(otherTenementsBean.getHouseHolderOrTenement());
                                list.add(myRoomsDto_other);
                            }

                        }
                        // This runs after the tenement and managed sections, so this list replaces
                        // any earlier one with the same room number.
                        roomMaps.put(roomsBean.getRoomNumber(),list);
                        // Only owner rooms pass an access-card count and an authentication flag
                        // into the RoomDto. The verified-card total is the same response-wide
                        // value for every room.
                        RoomDto roomDto = new RoomDto(roomsBean.getRoomNumber(),
                                StringUtils.appendString(roomsBean.getCommunityName(),roomsBean.getBuilding(),
                                        roomsBean.getUnit(),roomsBean.getFloor(),roomsBean.getRoom()),
                                Integer.valueOf(roomsBean.getAccessCardNum()),
                                roomsBean.isAccessCardAuthented(),
                                result.getVerifiedAccessCardTotal());
                        roomDto.setRoomNo(roomsBean.getRoom());
                        allRoom.add(roomDto);
                    }
                }else {
                    Constant.isHaveRoom =false;
                }
                // The view receives the grouped map, the flat list, the raw owner-room list, the
                // card counters, the new-request flag and the whole response, after
                // Constant.isHaveRoom has been updated.
                getRoomsView.getMyRoomSuccess(roomMaps,allRoom,result.getRooms(), result.getUnverifiedAccessCard(),
                        result.getVerifiedAccessCardTotal(),
                        result.isNewRequestFirst(),
                        result);
            }

            @Override
            public void getMyRoomsFailure(String msg) {
                // Failure hides progress before reporting the message, the same order as success.
                getRoomsView.hideProgress();
                getRoomsView.getMyRoomFailure(msg);
            }
        });
    }


}
