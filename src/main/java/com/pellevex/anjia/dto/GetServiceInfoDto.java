package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 服务器地址等基础配置
 */
public class GetServiceInfoDto implements Serializable {
    /**
     * Holds six configuration strings: an ad image location, a file location, a lock server, a geo
     * key, the AXD_B2B_SERVER value and a shop value. They are stored and returned unchanged.
     * Nothing here joins them with paths, checks them or supplies defaults, so each one is null
     * until set.
     */
    private String adImgUrl;
    private String fileUrl;
    private String smartLockServer;
    private String baiduGeoAk;
    /**
     * The field name is upper-case, and its accessors are getAXD_B2B_SERVER and setAXD_B2B_SERVER.
     * Renaming the field also renames those accessors.
     */
    private String AXD_B2B_SERVER;
    private String anxinShop;

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSmartLockServer() {
        return smartLockServer;
    }

    public void setSmartLockServer(String smartLockServer) {
        this.smartLockServer = smartLockServer;
    }

    public String getBaiduGeoAk() {
        return baiduGeoAk;
    }

    public void setBaiduGeoAk(String baiduGeoAk) {
        this.baiduGeoAk = baiduGeoAk;
    }

    public String getAXD_B2B_SERVER() {
        return AXD_B2B_SERVER;
    }

    public void setAXD_B2B_SERVER(String AXD_B2B_SERVER) {
        this.AXD_B2B_SERVER = AXD_B2B_SERVER;
    }

    public String getAnxinShop() {
        return anxinShop;
    }

    public void setAnxinShop(String anxinShop) {
        this.anxinShop = anxinShop;
    }
}
