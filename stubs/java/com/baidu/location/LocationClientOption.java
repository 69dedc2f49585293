// Stand-in for the Baidu location SDK (com.baidu.location): the options of LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;
    String coorType = "gcj02";

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
