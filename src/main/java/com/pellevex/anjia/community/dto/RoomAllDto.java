/*
 * Holds top-level counters and a flag, plus three lists of nested records: RoomsBean,
 * MyTenementsBean and ManagedRooms. Every accessor in the file reads or writes its field directly,
 * with no validation, copying or derived values, so a reader sees exactly what was last set. The
 * nested types are static and Serializable, and each can be built without an outer instance.
 * MyTenementsBean reuses RoomsBean.OtherTenementsBean as the element type of its own
 * otherTenements list, which ties those two record shapes together. Fields with the same name do
 * not always have the same type across the nested classes, and that matters whenever values are
 * copied between them.
 */
package com.pellevex.anjia.community.dto;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;

import java.io.Serializable;
import java.util.List;

/**
 * The nested classes declare Serializable themselves, but this outer class adds no such
 * declaration, so whether it can be serialized depends on BaseDto. Its int and boolean fields
 * start at 0 or false, so an unset counter looks the same as a real zero.
 */
public class RoomAllDto extends BaseDto {

    /**
     * 拒绝数
     */
    private int refuseCount;

    /**
     * 通过数
     */
    private int passCount;
    /**
     * 最新申请记录是否的第一条记录
     */
    private boolean isNewRequestFirst;
    /**
     * A primitive counter paired with unverifiedAccessCard below. The two are independent fields,
     * and nothing here keeps them in step with each other or with the card data in the nested
     * records.
     */
    private int verifiedAccessCardTotal;//我放开的卡
    private int unverifiedAccessCard;//待审核的卡
    /**
     * A plain int kept beside myTenements. Nothing in this class compares it with that list's
     * size, so any cap it stands for must be applied by the code that fills or reads this object.
     */
    private int maxTenementsCount;
    /**
     * Null until setMyTenements is called. The getter hands back this same list object, so a
     * caller that adds or removes elements changes this DTO's contents.
     */
    private List<MyTenementsBean> myTenements;
    private List<RoomsBean> rooms;
    /**
     * Elements are ManagedRooms, whose id and propertyAudit are Strings, unlike the int fields of
     * the same names in MyTenementsBean and OtherTenementsBean. Moving values between them needs
     * explicit parsing or formatting.
     */
    private List<ManagedRooms> managedRooms;//代管的房间

    /**
     * Returns 0 both when the count was set to zero and when it was never set, because the field
     * is a primitive int.
     */
    public int getRefuseCount() {
        return refuseCount;
    }

    /**
     * Accepts any int, negatives included; no counter in this class is range-checked.
     */
    public void setRefuseCount(int refuseCount) {
        this.refuseCount = refuseCount;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    /**
     * Returns the stored list reference itself, not a copy, and returns null if no list was set,
     * so callers should check for null before iterating.
     */
    public List<ManagedRooms> getManagedRooms() {
        return managedRooms;
    }

    public void setManagedRooms(List<ManagedRooms> managedRooms) {
        this.managedRooms = managedRooms;
    }

    /**
     * The accessor names drop the field's "is" prefix. By JavaBeans rules this property is
     * therefore newRequestFirst, so tools that map by accessors use that name, while tools that
     * map by field name use isNewRequestFirst. Renaming either the field or the accessors can
     * break one of those mappings.
     */
    public boolean isNewRequestFirst() {
        return isNewRequestFirst;
    }

    public void setNewRequestFirst(boolean newRequestFirst) {
        isNewRequestFirst = newRequestFirst;
    }

    public int getVerifiedAccessCardTotal() {
        return verifiedAccessCardTotal;
    }

    public void setVerifiedAccessCardTotal(int verifiedAccessCardTotal) {
        this.verifiedAccessCardTotal = verifiedAccessCardTotal;
    }

    public int getUnverifiedAccessCard() {
        return unverifiedAccessCard;
    }

    public void setUnverifiedAccessCard(int unverifiedAccessCard) {
        this.unverifiedAccessCard = unverifiedAccessCard;
    }

    public int getMaxTenementsCount() {
        return maxTenementsCount;
    }

    public void setMaxTenementsCount(int maxTenementsCount) {
        this.maxTenementsCount = maxTenementsCount;
    }

    public List<MyTenementsBean> getMyTenements() {
        return myTenements;
    }

    public void setMyTenements(List<MyTenementsBean> myTenements) {
        this.myTenements = myTenements;
    }

    /**
     * Null until setRooms is called. Element order is whatever the setter's caller supplied,
     * because nothing here sorts or filters the list.
     */
    public List<RoomsBean> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list as is, so later changes made through the caller's reference also
     * show up here.
     */
    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * One binding record with string fields building, unit, floor and room, plus identity and
     * access data. It contains every field of RoomsBean.OtherTenementsBean with the same name and
     * type, plus extras such as the two access lists, authorizeEndDate, roomIndex and its own
     * otherTenements list. Values can therefore be copied from this class into that one field by
     * field without conversion.
     */
    public static class MyTenementsBean implements Serializable {

        private String floor;
        private int id;
        private String communityName;
        private boolean needFirstAlert;
        /**
         * Held as int here and in OtherTenementsBean, but as String in ManagedRooms and as Integer
         * in SubUserDto, so the same value needs a different conversion depending on which class
         * receives it.
         */
        private int propertyAudit;
        private int managerStatus;
        private String userName;
        private String realName;
        private int status;
        private int userType;
        private String houseHolder;
        private String boundNumber;
        private String roomNumber;
        private String boundDate;
        private String sponsor;
        private String avatarUrl;
        private String building;
        private String unit;
        private String room;
        private String communityNumber;
        /**
         * Java serialization of this object also writes every element of these lists.
         * AccessAuthorizationDto and SmartAccessDto instances must therefore be serializable
         * themselves, or writing fails with NotSerializableException.
         */
        private List<AccessAuthorizationDto> accessAuthorizations;
        private List<SmartAccessDto> accessManagements;
        /**
         * A long that defaults to 0. Nothing here converts or interprets it, so its unit is
         * whatever the code that sets it uses.
         */
        private long authorizeEndDate;
        /**
         * A boxed Integer, unlike the neighbouring int fields, so it can hold null as well as a
         * number; the primitive fields fall back to 0 instead.
         */
        private Integer bindHouseholderAudit;
        private int communityAccessType;
        private String disablePropertyFeeAgr;
        private int enableApplyResp;
        private String houseHolderOrTenement;
        /**
         * The element type is borrowed from RoomsBean, so any change to
         * RoomsBean.OtherTenementsBean also changes what this list holds; this class has no
         * other-tenement type of its own.
         */
        private List<RoomsBean.OtherTenementsBean> otherTenements;
        private String propertyOfficePhone;
        private String roomIndex;

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPropertyAudit() {
            return propertyAudit;
        }

        public void setPropertyAudit(int propertyAudit) {
            this.propertyAudit = propertyAudit;
        }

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getHouseHolder() {
            return houseHolder;
        }

        public void setHouseHolder(String houseHolder) {
            this.houseHolder = houseHolder;
        }

        public String getBoundNumber() {
            return boundNumber;
        }

        public void setBoundNumber(String boundNumber) {
            this.boundNumber = boundNumber;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getBoundDate() {
            return boundDate;
        }

        public void setBoundDate(String boundDate) {
            this.boundDate = boundDate;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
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

        public boolean isNeedFirstAlert() {
            return needFirstAlert;
        }

        public void setNeedFirstAlert(boolean needFirstAlert) {
            this.needFirstAlert = needFirstAlert;
        }

        public int getManagerStatus() {
            return managerStatus;
        }

        public void setManagerStatus(int managerStatus) {
            this.managerStatus = managerStatus;
        }

        public int getCommunityAccessType() {
            return communityAccessType;
        }

        public void setCommunityAccessType(int communityAccessType) {
            this.communityAccessType = communityAccessType;
        }

        public List<RoomsBean.OtherTenementsBean> getOtherTenements() {
            return otherTenements;
        }

        public void setOtherTenements(List<RoomsBean.OtherTenementsBean> otherTenements) {
            this.otherTenements = otherTenements;
        }

        public String getHouseHolderOrTenement() {
            return houseHolderOrTenement;
        }

        public void setHouseHolderOrTenement(String houseHolderOrTenement) {
            this.houseHolderOrTenement = houseHolderOrTenement;
        }

        public String getPropertyOfficePhone() {
            return propertyOfficePhone;
        }

        public void setPropertyOfficePhone(String propertyOfficePhone) {
            this.propertyOfficePhone = propertyOfficePhone;
        }

        public List<AccessAuthorizationDto> getAccessAuthorizations() {
            return accessAuthorizations;
        }

        public void setAccessAuthorizations(List<AccessAuthorizationDto> accessAuthorizations) {
            this.accessAuthorizations = accessAuthorizations;
        }

        /**
         * Returns 0 when never set, which cannot be told apart from an explicit 0.
         */
        public long getAuthorizeEndDate() {
            return authorizeEndDate;
        }

        public void setAuthorizeEndDate(long authorizeEndDate) {
            this.authorizeEndDate = authorizeEndDate;
        }

        public String getRoomIndex() {
            return roomIndex;
        }

        public void setRoomIndex(String roomIndex) {
            this.roomIndex = roomIndex;
        }

        public List<SmartAccessDto> getAccessManagements() {
            return accessManagements;
        }

        public void setAccessManagements(List<SmartAccessDto> accessManagements) {
            this.accessManagements = accessManagements;
        }

        /**
         * Returns the boxed value as stored. Assigning the result to an int while it is null
         * throws NullPointerException on auto-unboxing.
         */
        public Integer getBindHouseholderAudit() {
            return bindHouseholderAudit;
        }

        public void setBindHouseholderAudit(Integer bindHouseholderAudit) {
            this.bindHouseholderAudit = bindHouseholderAudit;
        }

        /**
         * A String rather than a boolean, and this class never parses it, so producer and reader
         * must agree on its text values.
         */
        public String getDisablePropertyFeeAgr() {
            return disablePropertyFeeAgr;
        }

        public void setDisablePropertyFeeAgr(String disablePropertyFeeAgr) {
            this.disablePropertyFeeAgr = disablePropertyFeeAgr;
        }

        /**
         * Returns 0 when unset. SubUserDto keeps a field of the same name as Integer, so passing a
         * null from there into setEnableApplyResp throws NullPointerException while unboxing.
         */
        public int getEnableApplyResp() {
            return enableApplyResp;
        }

        public void setEnableApplyResp(int enableApplyResp) {
            this.enableApplyResp = enableApplyResp;
        }
    }

    /**
     * A per-room record with location strings, numeric fields such as acreage, billingPeriod,
     * pricePerM2 and chargeType, access data and a nested otherTenements list. Among the classes
     * in this file, only it holds accessUser, accessId, boundType, accessCardNum, propertyNumber
     * and houseHolder_phone.
     */
    public static class RoomsBean implements Serializable {
        private int communityAccessType;
        private boolean needFirstAlert;
        private List<SmartAccessDto> accessManagements;
        private int accessCardNum;
        private String disableMonthyParkingFeeAgr;
        private String disablePropertyFeeAgr;
        private boolean accessCardAuthented;
        private String propertyOfficePhone;
        private String communityName;
        private String propertyNumber;
        private String communityNumber;
        private String building;
        private String unit;
        private String floor;
        private String room;
        /**
         * An int, so any fractional value must be rounded or truncated before it is set; this
         * class does no conversion.
         */
        private int acreage;
        private int billingPeriod;
        /**
         * A double, so decimal values are stored in binary floating point; 0.1, for example, is
         * not held exactly. No arithmetic happens here, so rounding is left to whoever computes
         * with it.
         */
        private double pricePerM2;
        private int chargeType;
        private String roomNumber;
        private String houseHolder;
        private String boundNumber;
        private String boundDate;
        private int status;
        private String sponsor;
        /**
         * A single nested object rather than a list, null until setAccessUser is called.
         * getAccessUser returns the same instance, so changes made through it are shared with this
         * record.
         */
        private AccessUserDto accessUser;
        private long authorizeEndDate;
        /**
         * The underscore carries into getHouseHolder_phone and setHouseHolder_phone, so under
         * JavaBeans naming the property is houseHolder_phone. Renaming the field or its accessors
         * changes that external name.
         */
        private String houseHolder_phone;
        private String roomIndex;
        /**
         * Held as a String, so any numeric comparison or ordering needs the caller to parse it
         * first.
         */
        private String accessId;
        private int boundType;
        /**
         * Declared with the nested type's simple name; outside RoomsBean the same type must be
         * written RoomsBean.OtherTenementsBean, as MyTenementsBean does.
         */
        private List<OtherTenementsBean> otherTenements;

        public int getCommunityAccessType() {
            return communityAccessType;
        }

        public void setCommunityAccessType(int communityAccessType) {
            this.communityAccessType = communityAccessType;
        }

        public boolean isNeedFirstAlert() {
            return needFirstAlert;
        }

        public void setNeedFirstAlert(boolean needFirstAlert) {
            this.needFirstAlert = needFirstAlert;
        }

        public AccessUserDto getAccessUser() {
            return accessUser;
        }

        public void setAccessUser(AccessUserDto accessUser) {
            this.accessUser = accessUser;
        }

        public long getAuthorizeEndDate() {
            return authorizeEndDate;
        }

        public void setAuthorizeEndDate(long authorizeEndDate) {
            this.authorizeEndDate = authorizeEndDate;
        }

        public String getRoomIndex() {
            return roomIndex;
        }

        public void setRoomIndex(String roomIndex) {
            this.roomIndex = roomIndex;
        }

        public String getAccessId() {
            return accessId;
        }

        public void setAccessId(String accessId) {
            this.accessId = accessId;
        }

        public List<SmartAccessDto> getAccessManagements() {
            return accessManagements;
        }

        public void setAccessManagements(List<SmartAccessDto> accessManagements) {
            this.accessManagements = accessManagements;
        }

        public int getAccessCardNum() {
            return accessCardNum;
        }

        public void setAccessCardNum(int accessCardNum) {
            this.accessCardNum = accessCardNum;
        }

        /**
         * The accessor spells the name exactly as the field does, so any mapping by property name
         * must use that same spelling.
         */
        public String getDisableMonthyParkingFeeAgr() {
            return disableMonthyParkingFeeAgr;
        }

        public void setDisableMonthyParkingFeeAgr(String disableMonthyParkingFeeAgr) {
            this.disableMonthyParkingFeeAgr = disableMonthyParkingFeeAgr;
        }

        public String getDisablePropertyFeeAgr() {
            return disablePropertyFeeAgr;
        }

        public void setDisablePropertyFeeAgr(String disablePropertyFeeAgr) {
            this.disablePropertyFeeAgr = disablePropertyFeeAgr;
        }

        /**
         * A boolean getter with the is prefix, so the property name is accessCardAuthented; it
         * reads false until set.
         */
        public boolean isAccessCardAuthented() {
            return accessCardAuthented;
        }

        public void setAccessCardAuthented(boolean accessCardAuthented) {
            this.accessCardAuthented = accessCardAuthented;
        }

        public String getPropertyOfficePhone() {
            return propertyOfficePhone;
        }

        public void setPropertyOfficePhone(String propertyOfficePhone) {
            this.propertyOfficePhone = propertyOfficePhone;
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

        public String getUnit() {
            return unit;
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

        public int getAcreage() {
            return acreage;
        }

        public void setAcreage(int acreage) {
            this.acreage = acreage;
        }

        public int getBillingPeriod() {
            return billingPeriod;
        }

        public void setBillingPeriod(int billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        /**
         * Returns the double exactly as stored; callers that format it for display have to choose
         * their own rounding.
         */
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

        /**
         * Returns 0 when unset. boundType exists only on RoomsBean, so MyTenementsBean and
         * OtherTenementsBean records carry no such value.
         */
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
         * Returns the same list object that setOtherTenements stored. A MyTenementsBean and a
         * RoomsBean can therefore share one list if a caller passes it to both setters.
         */
        public List<OtherTenementsBean> getOtherTenements() {
            return otherTenements;
        }

        public void setOtherTenements(List<OtherTenementsBean> otherTenements) {
            this.otherTenements = otherTenements;
        }

        /**
         * A static nested class, so instances need no enclosing RoomsBean, and MyTenementsBean
         * lists them as well. Its fields are a subset of MyTenementsBean's with matching names and
         * types, including the boxed bindHouseholderAudit, so copying from a MyTenementsBean needs
         * no conversion.
         */
        public static class OtherTenementsBean implements Serializable {

            private Integer bindHouseholderAudit;
            private String building;
            private String floor;
            private String userName;
            private String realName;
            private int status;
            private int userType;
            private String houseHolder;
            private String boundNumber;
            private String roomNumber;
            private String boundDate;
            private String sponsor;
            private String avatarUrl;
            private String unit;
            private String room;
            private String communityNumber;
            private String communityName;
            private int propertyAudit;
            /**
             * An int id, whereas ManagedRooms declares id as a String; a value moved from there
             * must be parsed, and a non-numeric string makes Integer.parseInt throw
             * NumberFormatException.
             */
            private int id;
            private int managerStatus;
            private int communityAccessType;
            private String houseHolderOrTenement;

            public int getCommunityAccessType() {
                return communityAccessType;
            }

            public void setCommunityAccessType(int communityAccessType) {
                this.communityAccessType = communityAccessType;
            }

            public String getHouseHolderOrTenement() {
                return houseHolderOrTenement;
            }

            public void setHouseHolderOrTenement(String houseHolderOrTenement) {
                this.houseHolderOrTenement = houseHolderOrTenement;
            }

            /**
             * Can return null, so callers should compare with equals or check for null rather than
             * unboxing directly.
             */
            public Integer getBindHouseholderAudit() {
                return bindHouseholderAudit;
            }

            public void setBindHouseholderAudit(Integer bindHouseholderAudit) {
                this.bindHouseholderAudit = bindHouseholderAudit;
            }

            public int getManagerStatus() {
                return managerStatus;
            }

            public void setManagerStatus(int managerStatus) {
                this.managerStatus = managerStatus;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getPropertyAudit() {
                return propertyAudit;
            }

            public void setPropertyAudit(int propertyAudit) {
                this.propertyAudit = propertyAudit;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getHouseHolder() {
                return houseHolder;
            }

            public void setHouseHolder(String houseHolder) {
                this.houseHolder = houseHolder;
            }

            public String getBoundNumber() {
                return boundNumber;
            }

            public void setBoundNumber(String boundNumber) {
                this.boundNumber = boundNumber;
            }

            public String getRoomNumber() {
                return roomNumber;
            }

            public void setRoomNumber(String roomNumber) {
                this.roomNumber = roomNumber;
            }

            public String getBoundDate() {
                return boundDate;
            }

            public void setBoundDate(String boundDate) {
                this.boundDate = boundDate;
            }

            public String getSponsor() {
                return sponsor;
            }

            public void setSponsor(String sponsor) {
                this.sponsor = sponsor;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getBuilding() {
                return building;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getRoom() {
                return room;
            }

            public void setRoom(String room) {
                this.room = room;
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
        }

    }

    /**
     * The record type for the managedRooms list. Its field names all appear in OtherTenementsBean,
     * but id and propertyAudit are Strings here. It has no managerStatus, communityAccessType,
     * houseHolderOrTenement or bindHouseholderAudit.
     */
    public static class ManagedRooms implements Serializable {
        private String floor;
        /**
         * A String id that is null when unset, unlike the int ids elsewhere in this file, which
         * default to 0.
         */
        private String id;
        private String communityName;
        private String propertyAudit;
        private String userName;
        private String realName;
        private int status;
        private int userType;
        private String houseHolder;
        private String boundNumber;
        private String roomNumber;
        private String boundDate;
        private String sponsor;
        private String avatarUrl;
        private String building;
        private String unit;
        private String room;
        private String communityNumber;

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the String as stored; nothing ties it to the int values held by the other
         * classes' propertyAudit fields.
         */
        public String getPropertyAudit() {
            return propertyAudit;
        }

        public void setPropertyAudit(String propertyAudit) {
            this.propertyAudit = propertyAudit;
        }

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

        /**
         * status and userType stay int here even though id and propertyAudit are Strings, so only
         * those two fields need conversion when mapping to OtherTenementsBean.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getHouseHolder() {
            return houseHolder;
        }

        public void setHouseHolder(String houseHolder) {
            this.houseHolder = houseHolder;
        }

        public String getBoundNumber() {
            return boundNumber;
        }

        public void setBoundNumber(String boundNumber) {
            this.boundNumber = boundNumber;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getBoundDate() {
            return boundDate;
        }

        public void setBoundDate(String boundDate) {
            this.boundDate = boundDate;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getCommunityNumber() {
            return communityNumber;
        }

        public void setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
        }

        /**
         * A plain String like in the other nested classes; nothing checks it against
         * communityNumber, so the two can disagree.
         */
        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }
    }
}
