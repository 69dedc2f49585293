/*
 * Holds one community from the user's access list, together with its access points.
 * MyEntranceGuardAdapter counts the smartaccess entries for each row and sends the list to
 * LockFacilityActivity as a Serializable extra.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 小区门禁：我的门禁列表中的一个小区及其门禁点，可作为Intent的Serializable extra传递。
 */
public class AccessCommunityDto implements Serializable {
    /**
     * A fixed value keeps previously serialized instances readable after compatible field changes.
     * Otherwise the JVM would derive an id from the class structure, and that derived id changes
     * whenever the class does.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String communityNumber;// 小区编号
    private String communityName;// 小区名称
    private String roomBoundNumber;// 房间绑定编号
    private int authorizePermissions;// 授权权限
    /**
     * Java serialization of this list requires each SmartAccessDto to be Serializable, or passing
     * the list in an Intent fails. The list may be null, and the adapter counts that as 0 access
     * points.
     */
    private List<SmartAccessDto> smartaccess;// 门禁点列表

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    public void setRoomBoundNumber(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
    }

    public int getAuthorizePermissions() {
        return authorizePermissions;
    }

    public void setAuthorizePermissions(int authorizePermissions) {
        this.authorizePermissions = authorizePermissions;
    }

    public List<SmartAccessDto> getSmartaccess() {
        return smartaccess;
    }

    public void setSmartaccess(List<SmartAccessDto> smartaccess) {
        this.smartaccess = smartaccess;
    }
}
