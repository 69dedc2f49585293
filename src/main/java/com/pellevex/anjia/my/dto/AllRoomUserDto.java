/*
 * Mutable bean for one occupant of a room: names, avatar, bound number, JSON text for access data,
 * and several numeric codes. It has no logic; each getter returns the field exactly as set, and
 * nothing is validated or parsed here.
 */
package com.pellevex.anjia.my.dto;

/**
 * 房屋的一个住户（queryRoomHousehold.jhtml 的 roomUser / roomSubuser）。type 1 主户、2 子户由 model 设置；
 * houseHolderOrTenement 0 业主 1 家属 2 租客；isDelete 0/1/2 是列表的行类型。accessUser 与
 * accessAuthorizations 是 JSON 文本。
 */
public class AllRoomUserDto {
    private String userName;
    private String realName;
    private String avatarUrl;
    private String houseHolder;
    /**
     * Kept as raw text, so callers must parse it themselves; it stays null if never set.
     */
    private String accessUser;
    private String accessAuthorizations;
    private String boundNumber;
    /**
     * Primitive int: if the model never sets it, it reads as 0, which is neither the main (1) nor
     * the sub (2) code.
     */
    private int type;
    private int houseHolderOrTenement;
    /**
     * Boxed Integer, unlike the int fields, so null means the value was absent; unboxing it
     * without a check throws NullPointerException.
     */
    private Integer status;
    private Integer propertyAudit;
    /**
     * An unset value reads as 0, which is itself one of the row types, so a missing value cannot
     * be told apart from type 0.
     */
    private int isDelete;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getAccessUser() {
        return accessUser;
    }

    public void setAccessUser(String accessUser) {
        this.accessUser = accessUser;
    }

    public String getAccessAuthorizations() {
        return accessAuthorizations;
    }

    public void setAccessAuthorizations(String accessAuthorizations) {
        this.accessAuthorizations = accessAuthorizations;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHouseHolderOrTenement() {
        return houseHolderOrTenement;
    }

    public void setHouseHolderOrTenement(int houseHolderOrTenement) {
        this.houseHolderOrTenement = houseHolderOrTenement;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPropertyAudit() {
        return propertyAudit;
    }

    public void setPropertyAudit(Integer propertyAudit) {
        this.propertyAudit = propertyAudit;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
