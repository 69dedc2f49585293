/*
 * Describes one room a user is linked to, combining resident, address, billing and audit values
 * with that room's access-control data: an access user, its authorizations and a list of access
 * devices. Apart from getUnit, which substitutes a default for a blank unit, every accessor only
 * stores or returns its field. Fields are scattered among the accessors, which has no effect in
 * Java. AccessUserDto and AccessAuthorizationDto are used without an import, so they resolve from
 * this same package.
 */
package com.pellevex.anjia.community.dto;

import android.text.TextUtils;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;

import java.util.List;

public class MyRoomsDto extends BaseDto{
    private String userName;//住户名
    private String avatarUrl;//头像
    /**
     * userType is a boxed Integer and can be null, unlike the int fields, so unboxing a null
     * returned by getUserType into an int throws NullPointerException.
     */
    private Integer userType;
    /**
     * For this field and isFromManagerData, the setters drop the is prefix (setTenementData,
     * setFromManagerData), so the bean property is named tenementData rather than isTenementData.
     */
    private boolean isTenementData;//是否为租客信息
    private String realName;
    private String communityName;
    private String propertyNumber;//物业编号
    private String communityNumber;//小区编号
    /**
     * building is a String here but an int in the access-device record, so matching a room to a
     * device needs a conversion.
     */
    private String building;
    private String unit;
    private String floor;
    private String room;
    /**
     * acreage is a String here, while the bill record holds area as a double, so any calculation
     * must parse it first and cope with a null or non-numeric value.
     */
    private String acreage;
    private int billingPeriod;
    private double pricePerM2;
    private int chargeType;
    private AccessUserDto accessUser;
    /**
     * The setters for these lists store the caller's List itself, so a later change to that list
     * through either reference is seen by both.
     */
    private List<AccessAuthorizationDto> accessAuthorizations;

    public AccessUserDto getAccessUser() {
        return accessUser;
    }

    public void setAccessUser(AccessUserDto accessUser) {
        this.accessUser = accessUser;
    }

    public List<AccessAuthorizationDto> getAccessAuthorizations() {
        return accessAuthorizations;
    }

    public void setAccessAuthorizations(List<AccessAuthorizationDto> accessAuthorizations) {
        this.accessAuthorizations = accessAuthorizations;
    }

    private List<SmartAccessDto> accessManagements;

    public List<SmartAccessDto> getAccessManagements() {
        return accessManagements;
    }

    public void setAccessManagements(List<SmartAccessDto> accessManagements) {
        this.accessManagements = accessManagements;
    }

    /**
     * The end-date getter and setter take a raw long with no unit conversion, and an unset value
     * reads as 0.
     */
    public long getAuthorizeEndDate() {
        return authorizeEndDate;
    }

    public void setAuthorizeEndDate(long authorizeEndDate) {
        this.authorizeEndDate = authorizeEndDate;
    }

    private long authorizeEndDate;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    private String accessId;

    public boolean isFromManagerData() {
        return isFromManagerData;
    }

    public void setFromManagerData(boolean fromManagerData) {
        isFromManagerData = fromManagerData;
    }

    private  boolean isFromManagerData;

    public int getManagerStatus() {
        return managerStatus;
    }

    public void setManagerStatus(int managerStatus) {
        this.managerStatus = managerStatus;
    }

    private int managerStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public int getPropertyAudit() {
        return propertyAudit;
    }

    /**
     * bindHouseholderAudit is a nullable Integer while propertyAudit is an int defaulting to 0, so
     * a missing bind audit shows as null but a missing property audit shows as 0.
     */
    public Integer getBindHouseholderAudit() {
        return bindHouseholderAudit;
    }

    public void setBindHouseholderAudit(Integer bindHouseholderAudit) {
        this.bindHouseholderAudit = bindHouseholderAudit;
    }

    public void setPropertyAudit(int propertyAudit) {
        this.propertyAudit = propertyAudit;
    }

    private int propertyAudit;
    private Integer bindHouseholderAudit;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public boolean isTenementData() {
        return isTenementData;
    }

    public void setTenementData(boolean tenementData) {
        isTenementData = tenementData;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public void setPropertyNumber(String propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * Returns the string "0" when unit is null or empty, as judged by TextUtils.isEmpty. For
     * example, setUnit(null) or setUnit("") followed by getUnit() gives "0", while setUnit("2")
     * gives "2". Only the getter substitutes: the field keeps the raw value, and no other getter
     * defaults its field this way.
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "0" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public int getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(int billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public double getPricePerM2() {
        return pricePerM2;
    }

    public void setPricePerM2(double pricePerM2) {
        this.pricePerM2 = pricePerM2;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getHouseHolder_phone() {
        return houseHolder_phone;
    }

    public void setHouseHolder_phone(String houseHolder_phone) {
        this.houseHolder_phone = houseHolder_phone;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    /**
     * boundDate is a String here but a Date in the bill record, so copying between them requires
     * parsing or formatting.
     */
    public String getBoundDate() {
        return boundDate;
    }

    public void setBoundDate(String boundDate) {
        this.boundDate = boundDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBoundType() {
        return boundType;
    }

    public void setBoundType(int boundType) {
        this.boundType = boundType;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    /**
     * These resident and binding fields mirror ones in the bill record, but each class holds its
     * own copy with no link between them.
     */
    private String roomNumber;
    private String houseHolder;
    private String houseHolder_phone;
    private String boundNumber;
    private String boundDate;
    private int status;
    private int boundType;
    private String sponsor;

    private String propertyOfficePhone;

    public String getPropertyOfficePhone() {
        return propertyOfficePhone;
    }

    public void setPropertyOfficePhone(String propertyOfficePhone) {
        this.propertyOfficePhone = propertyOfficePhone;
    }

    public String getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        this.roomIndex = roomIndex;
    }

    private String roomIndex;

    public String getHouseHolderOrTenement() {
        return houseHolderOrTenement;
    }

    public void setHouseHolderOrTenement(String houseHolderOrTenement) {
        this.houseHolderOrTenement = houseHolderOrTenement;
    }

    private String houseHolderOrTenement;

    /**
     * communityAccessType is an int separate from the access-device record's accessType, and
     * nothing here ties the two together.
     */
    public int getCommunityAccessType() {
        return communityAccessType;
    }

    public void setCommunityAccessType(int communityAccessType) {
        this.communityAccessType = communityAccessType;
    }

    private int communityAccessType;

    /**
     * id defaults to 0 when never set, so a 0 cannot be distinguished from an absent id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
}
