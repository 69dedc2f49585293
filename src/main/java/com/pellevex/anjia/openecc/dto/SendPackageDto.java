/*
 * Serializable bean for one ECC package: its id, display texts, a card colour code, a link and its
 * item list, with plain getters and setters that do no checks.
 */
package com.pellevex.anjia.openecc.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 开通ECC的一个礼包：名称、金额、说明、卡面颜色类型和其中的礼品。
 */
public class SendPackageDto implements Serializable {
    /**
     * A fixed version id lets serialized instances stay readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String packageName;
    /**
     * The amount is kept as the received text, not a number; callers parse or display it as they
     * need.
     */
    private String packageAmount;
    private String packageDescription;
    private int backgroundType;// 卡面颜色
    private String url;
    /**
     * The package's items, null until set, since no default list is created.
     */
    private List<SendPackageItemDto> packageList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        this.packageAmount = packageAmount;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SendPackageItemDto> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<SendPackageItemDto> packageList) {
        this.packageList = packageList;
    }
}
