/*
 * Holds one car record returned for refuelling: a parking order id, arrival time, platform id,
 * licence plate and user name, with a toString that lists every field.
 */
package com.pellevex.anjia.refuel.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;

public class GetRefuelCarDto extends BaseDto {
    private String parkindCarId;//停车订单编号
    /**
     * Arrival time is a mutable java.util.Date, and its getter returns it by reference.
     */
    private Date arriveTime;//入场时间
    private String parkingId;//平台编号
    private String license;//车牌号
    private String userName;//用户名


    public String getParkindCarId() {
        return parkindCarId;
    }

    public void setParkindCarId(String parkindCarId) {
        this.parkindCarId = parkindCarId;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds one line of text in which String fields are wrapped in single quotes and the Date
        // uses its own toString; a null field prints as null, for example license='null'.
        return "GetRefuelCarDto{" +
                "parkindCarId='" + parkindCarId + '\'' +
                ", arriveTime=" + arriveTime +
                ", parkingId='" + parkingId + '\'' +
                ", license='" + license + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
