/*
 * Flattens two source car types into one display shape. One constructor copies an owned-car
 * UserCarDto and sets isAuthCar to false. The other copies a UserDevolutionCar, fills the fields
 * that type lacks with fixed values and sets isAuthCar to true. Entries from both lists held by
 * UserCarListDto can therefore sit in one list of this type and be told apart by isAuthCar. After
 * construction, the getters and setters only read and write fields.
 */
package com.pellevex.anjia.dto.usercar;

/**
 * 用户拥有车辆信息具象
 */
public class UserCarToShowDto {
    private String License_plate_number;
    private String License_plate_id;
    private String user_name;
    private int lockNumber;
    private int isVerification;
    private String his_no;
    private boolean isAuthCar;//是否是授权车辆
    private String devoluteStartTime;
    private String devoluteEndTime;

    /**
     * No-arg constructor leaves every String null, both ints 0 and isAuthCar false, so an instance
     * built this way reads as an owned car.
     */
    public UserCarToShowDto() {
    }

    public UserCarToShowDto(UserCarDto dto) {
        this.License_plate_number = dto.getLicense_plate_number();
        this.License_plate_id = dto.getLicense_plate_id();
        this.user_name = dto.getUser_name();
        this.lockNumber = dto.getLockNumber();
        this.isVerification = dto.getIsVerification();
        this.his_no = dto.getHis_no();
        // False marks an owned car; devoluteStartTime and devoluteEndTime stay null on this path.
        this.isAuthCar = false;
    }

    public UserCarToShowDto(UserDevolutionCar dto) {
        this.devoluteStartTime = dto.getDevoluteStartTime();
        this.devoluteEndTime = dto.getDevoluteEndTime();
        this.License_plate_number = dto.getLicense_plate_number();
        this.License_plate_id = dto.getLicense_plate_id();
        this.user_name = dto.getUser_name();
        // The source lock number arrives as a String. Integer.parseInt throws
        // NumberFormatException on null, empty or non-numeric text such as "2a", and on values
        // above 2147483647, so construction fails rather than storing 0.
        this.lockNumber = Integer.parseInt(dto.getLockNumber());
        // The devolution source gives no verification flag or his_no, so fixed defaults of 0 and
        // an empty string stand in, keeping his_no non-null for display.
        this.isVerification = 0;
        this.his_no = "";
        this.isAuthCar = true;
    }

    public String getLicense_plate_number() {
        return License_plate_number;
    }

    public String getDevoluteStartTime() {
        return devoluteStartTime;
    }

    public void setDevoluteStartTime(String devoluteStartTime) {
        this.devoluteStartTime = devoluteStartTime;
    }

    public String getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(String devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }

    public void setLicense_plate_number(String license_plate_number) {
        License_plate_number = license_plate_number;
    }

    public String getLicense_plate_id() {
        return License_plate_id;
    }

    public void setLicense_plate_id(String license_plate_id) {
        License_plate_id = license_plate_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(int lockNumber) {
        this.lockNumber = lockNumber;
    }

    public int getIsVerification() {
        return isVerification;
    }

    public void setIsVerification(int isVerification) {
        this.isVerification = isVerification;
    }

    public String getHis_no() {
        return his_no;
    }

    public void setHis_no(String his_no) {
        this.his_no = his_no;
    }

    /**
     * Boolean accessors named isAuthCar and setAuthCar, so JavaBeans-style tools see a property
     * called authCar rather than isAuthCar.
     */
    public boolean isAuthCar() {
        return isAuthCar;
    }

    public void setAuthCar(boolean authCar) {
        isAuthCar = authCar;
    }
}
