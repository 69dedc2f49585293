/*
 * Carries one advertisement's data as a plain Serializable bean: image and click URLs, version,
 * management number, sort order, file type, style link, voice URL, a property bundle, include and
 * exclude city strings, name and description. Each getter returns its field and each setter
 * overwrites it with no checks, so any value, including null for the object fields, is accepted.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, Java serialization derives one from the class shape, so
 * adding, removing or retyping a field makes copies written earlier fail to read back.
 */
public class AdvertisingDto implements Serializable{
    /**
     * 广告图片地址
     */
    private String adImgUrl;
    /**
     * 广告心链接地址
     */
    private String adClickedUrl;
    /**
     * 广告版本号
     */
    private int ver;
    /**
     * 广告管理编号
     */
    private String advNum;
    /**
     * 广告排序值
     */
    private int adOrder;

    private int fileType;

    private String linkStyleUrl;

    private String voiceUrl;

    /**
     * A non-null props can be written by Java serialization only if PropDto is itself
     * serializable; otherwise writing this object throws NotSerializableException.
     */
    private PropDto props;

    /**
     * Both city fields are single strings; nothing in this class splits, parses or compares them.
     */
    private String cities;

    private String excludeCities;

    private String adName;

    private String adDesc;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getLinkStyleUrl() {
        return linkStyleUrl;
    }

    public void setLinkStyleUrl(String linkStyleUrl) {
        this.linkStyleUrl = linkStyleUrl;
    }

    public int getAdOrder() {
        return adOrder;
    }
    public void setAdOrder(int adOrder) {
        this.adOrder = adOrder;
    }
    public String getAdvNum() {
        return advNum;
    }
    public void setAdvNum(String advNum) {
        this.advNum = advNum;
    }
    public String getAdImgUrl() {
        return adImgUrl;
    }
    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }
    public String getAdClickedUrl() {
        return adClickedUrl;
    }
    public void setAdClickedUrl(String adClickedUrl) {
        this.adClickedUrl = adClickedUrl;
    }
    public int getVer() {
        return ver;
    }
    public void setVer(int ver) {
        this.ver = ver;
    }
    public PropDto getProps() {
        return props;
    }
    public void setProps(PropDto props) {
        this.props = props;
    }
    public String getCities() {
        return cities;
    }
    public void setCities(String cities) {
        this.cities = cities;
    }
    public String getExcludeCities() {
        return excludeCities;
    }
    public void setExcludeCities(String excludeCities) {
        this.excludeCities = excludeCities;
    }
    public String getAdName() {
        return adName;
    }
    public void setAdName(String adName) {
        this.adName = adName;
    }
    public String getAdDesc() {
        return adDesc;
    }
    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }
}
