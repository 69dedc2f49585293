/*
 * Bundles several home-package lists into one Serializable object: devices, property-fee notices,
 * weather, plates, adverts, bottom pop-ups and smart locks. Each field stays null until set, and
 * each getter returns the stored list itself, so callers must handle null and any edit they make
 * changes the bundle.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.lock.dto.LocksDto;

import java.io.Serializable;
import java.util.List;

/**
 * Does not extend BaseDto, unlike the other DTOs here. Java serialization succeeds only if every
 * element of every non-null list is Serializable, which LicensePlateDto is.
 */
public class SmartDeviceDto implements Serializable {
    private List<EquipmentDto> equipmentlist;
    private List<PropertyFeeInfoDto> propertyFeeInfo;

    private List<WeatherDto> weather;

    /**
     * Two lists share the LicensePlateDto type, so which list an entry sits in is the only thing
     * that separates the two groups.
     */
    private List<LicensePlateDto> licensePlateList;

    private List<LicensePlateDto> devolutionLicensePlateList;

    private List<AdvertisingDto> advertising;//广告推荐

    private List<AllBottomPopDtos> allSmartDevices;

    /**
     * The element type comes from the lock package, so changes to LocksDto also change what this
     * bundle carries and serializes.
     */
    private List<LocksDto> smartlock;

    public List<EquipmentDto> getEquipmentlist() {
        return equipmentlist;
    }

    public void setEquipmentlist(List<EquipmentDto> equipmentlist) {
        this.equipmentlist = equipmentlist;
    }

    public List<PropertyFeeInfoDto> getPropertyFeeInfo() {
        return propertyFeeInfo;
    }

    public void setPropertyFeeInfo(List<PropertyFeeInfoDto> propertyFeeInfo) {
        this.propertyFeeInfo = propertyFeeInfo;
    }

    public List<WeatherDto> getWeather() {
        return weather;
    }

    public void setWeather(List<WeatherDto> weather) {
        this.weather = weather;
    }

    public List<LicensePlateDto> getLicensePlateList() {
        return licensePlateList;
    }

    public void setLicensePlateList(List<LicensePlateDto> licensePlateList) {
        this.licensePlateList = licensePlateList;
    }

    public List<LicensePlateDto> getDevolutionLicensePlateList() {
        return devolutionLicensePlateList;
    }

    public void setDevolutionLicensePlateList(List<LicensePlateDto> devolutionLicensePlateList) {
        this.devolutionLicensePlateList = devolutionLicensePlateList;
    }

    public List<AdvertisingDto> getAdvertising() {
        return advertising;
    }

    public void setAdvertising(List<AdvertisingDto> advertising) {
        this.advertising = advertising;
    }

    public List<LocksDto> getSmartlock() {
        return smartlock;
    }

    public void setSmartlock(List<LocksDto> smartlock) {
        this.smartlock = smartlock;
    }

    public List<AllBottomPopDtos> getAllSmartDevices() {
        return allSmartDevices;
    }

    public void setAllSmartDevices(List<AllBottomPopDtos> allSmartDevices) {
        this.allSmartDevices = allSmartDevices;
    }
}
