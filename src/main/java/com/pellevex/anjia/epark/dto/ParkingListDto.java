/*
 * Carries one parking record as a flat set of 33 fields. The all-arguments constructor fills every
 * field, the no-arg constructor leaves them at Java defaults, and plain getters and setters read
 * and write each field afterwards. It extends BaseDto and adds no logic of its own. The class
 * checks none of the values, such as leaveTime following arriveTime or fee matching the money
 * fields, so whatever the caller passes is stored as it is.
 */
package com.pellevex.anjia.epark.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class ParkingListDto extends BaseDto {

    /**
     * Arguments are positional and many share a type. Eleven Strings run in a row from version to
     * license, the four int codes from feeType to deductionsType are adjacent, and
     * receivablesMoney and fee are both double, so swapping two of them compiles without error.
     * Every reference argument, null included, is assigned directly without copying, so a Date
     * passed in stays shared with the caller.
     */
    public ParkingListDto(int id, Date createDate, Date modifyDate, String version, String order, String areaId, String parkingId, String parkingNumber,
                          String parkingName, String berthId, String berthNo, String outTradeNo, String vipOrderNo, String license, Date arriveTime, Date leaveTime,
                          long deration, String receivedMoney, double receivablesMoney, double fee, int feeType, int stopType, int payType, int deductionsType,
                          Date createTime, String arriveCarImgUrl, String leaveCarImgUrl, String userName, String realName, String branchId, String headOfficeId,
                          String popertyNumber, int feePayStatus) {
        this.id = id;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.version = version;
        this.order = order;
        this.areaId = areaId;
        this.parkingId = parkingId;
        this.parkingNumber = parkingNumber;
        this.parkingName = parkingName;
        this.berthId = berthId;
        this.berthNo = berthNo;
        this.outTradeNo = outTradeNo;
        this.vipOrderNo = vipOrderNo;
        this.license = license;
        this.arriveTime = arriveTime;
        this.leaveTime = leaveTime;
        this.deration = deration;
        this.receivedMoney = receivedMoney;
        this.receivablesMoney = receivablesMoney;
        this.fee = fee;
        this.feeType = feeType;
        this.stopType = stopType;
        this.payType = payType;
        this.deductionsType = deductionsType;
        this.createTime = createTime;
        this.arriveCarImgUrl = arriveCarImgUrl;
        this.leaveCarImgUrl = leaveCarImgUrl;
        this.userName = userName;
        this.realName = realName;
        this.branchId = branchId;
        this.headOfficeId = headOfficeId;
        this.popertyNumber = popertyNumber;
        this.feePayStatus = feePayStatus;

    }

    /**
     * Leaves int and long fields at 0, the doubles at 0.0 and every String and Date null until the
     * matching setter is called.
     */
    public ParkingListDto() {

    }

    private int id;

    private Date createDate;

    private Date modifyDate;

    private String version;

    private String order;

    private String areaId;

    private String parkingId;

    private String parkingNumber;

    private String parkingName;

    private String berthId;

    private String berthNo;

    private String outTradeNo;

    private String vipOrderNo;

    private String license;

    private Date arriveTime;

    private Date leaveTime;

    /**
     * Held as a long while the type codes are int. The class does not derive it from arriveTime
     * and leaveTime, so it can disagree with them when only one of them is set.
     */
    private long deration;

    /**
     * Stored as text while receivablesMoney and fee are double. Comparing them means parsing this
     * String, which fails on null or non-numeric content.
     */
    private String receivedMoney;

    /**
     * Double holds binary fractions, so summing amounts such as 0.1 and 0.2 gives
     * 0.30000000000000004. Rounding is left to whoever formats or adds these values.
     */
    private double receivablesMoney;

    private double fee;

    /**
     * feeType, stopType, payType and deductionsType are bare int codes with no range check. An
     * unset code reads as 0, which cannot be told apart from an explicit 0.
     */
    private int feeType;

    private int stopType;

    private int payType;

    private int deductionsType;

    /**
     * createTime is a separate Date from createDate. Each is set on its own and nothing keeps the
     * two equal.
     */
    private Date createTime;

    private String arriveCarImgUrl;

    private String leaveCarImgUrl;

    private String userName;

    private String realName;

    private String branchId;

    private String headOfficeId;

    /**
     * The property name here is popertyNumber, while RealTimeListDto uses propertyNumber. A copy
     * between the two classes that matches by name therefore does not carry this value across.
     */
    private String popertyNumber;

    /**
     * Last constructor argument. Like the other int fields, it reads as 0 when built with the
     * no-arg constructor and never set.
     */
    private int feePayStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getParkingNumber() {
        return parkingNumber;
    }

    public void setParkingNumber(String parkingNumber) {
        this.parkingNumber = parkingNumber;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getBerthId() {
        return berthId;
    }

    public void setBerthId(String berthId) {
        this.berthId = berthId;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getVipOrderNo() {
        return vipOrderNo;
    }

    public void setVipOrderNo(String vipOrderNo) {
        this.vipOrderNo = vipOrderNo;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this record.
     * The same holds for every Date getter here.
     */
    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public Date getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(Date leaveTime) {
        this.leaveTime = leaveTime;
    }

    public long getDeration() {
        return deration;
    }

    public void setDeration(long deration) {
        this.deration = deration;
    }

    public String getReceivedMoney() {
        return receivedMoney;
    }

    public void setReceivedMoney(String receivedMoney) {
        this.receivedMoney = receivedMoney;
    }

    public double getReceivablesMoney() {
        return receivablesMoney;
    }

    public void setReceivablesMoney(double receivablesMoney) {
        this.receivablesMoney = receivablesMoney;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getDeductionsType() {
        return deductionsType;
    }

    public void setDeductionsType(int deductionsType) {
        this.deductionsType = deductionsType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getArriveCarImgUrl() {
        return arriveCarImgUrl;
    }

    public void setArriveCarImgUrl(String arriveCarImgUrl) {
        this.arriveCarImgUrl = arriveCarImgUrl;
    }

    public String getLeaveCarImgUrl() {
        return leaveCarImgUrl;
    }

    public void setLeaveCarImgUrl(String leaveCarImgUrl) {
        this.leaveCarImgUrl = leaveCarImgUrl;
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

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getHeadOfficeId() {
        return headOfficeId;
    }

    public void setHeadOfficeId(String headOfficeId) {
        this.headOfficeId = headOfficeId;
    }

    public String getPopertyNumber() {
        return popertyNumber;
    }

    public void setPopertyNumber(String popertyNumber) {
        this.popertyNumber = popertyNumber;
    }

    public int getFeePayStatus() {
        return feePayStatus;
    }

    public void setFeePayStatus(int feePayStatus) {
        this.feePayStatus = feePayStatus;
    }
}
