// Stand-in for the Baidu location SDK (com.baidu.location): one location fix, as LocationClient
// hands it to its listeners.
package com.baidu.location;

public class BDLocation {
    /** fix from the network (the stand-in's "device") */
    public static final int TypeNetWorkLocation = 161;
    /** no fix could be made */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String province, String city, String district, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
