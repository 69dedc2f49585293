/*
 * Holds one visitor application entirely as strings: ids, status, visitor type, application date,
 * avatar, nickname, reason, and the building and unit in two forms. Nothing is checked or
 * converted here, and the status and type codes are compared as text by their readers.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 一条访客申请记录。status："0"等待处理，"1"已允许，"2"已拒绝，"4"已拉黑；guestType "1"为可视门禁访客。
 */
public class VisitorsDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ApplyingFragment and ShieldFragment send this record id both as the visitor id and as the
     * guest record id.
     */
    private String id;
    /**
     * This is compared as text, so an unset status is null and not "0".
     */
    private String status;
    private String guestType;
    /**
     * Sent as the guest identity id whenever this visitor is blacklisted or unblacklisted.
     */
    private String guestIdentifyId;
    private String applyDate;
    private String avatarUrl;
    private String nickname;
    private String reason;
    /**
     * building and unit sit beside buildingName and unitName. The setters do not keep each pair in
     * step, so callers must set both.
     */
    private String building;
    private String unit;
    private String buildingName;
    private String unitName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGuestType() {
        return guestType;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public String getGuestIdentifyId() {
        return guestIdentifyId;
    }

    public void setGuestIdentifyId(String guestIdentifyId) {
        this.guestIdentifyId = guestIdentifyId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
