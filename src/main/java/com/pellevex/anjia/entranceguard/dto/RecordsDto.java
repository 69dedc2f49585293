/*
 * Holds one blacklisted visitor entry: record id, visitor identity id, visitor type, nickname,
 * avatar address and application date. All of them are strings with no checks, and readers get
 * back exactly what was set.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;

/**
 * 黑名单中的一条访客记录。
 */
public class RecordsDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This identifies the record itself and is kept apart from the visitor identity id in the next
     * field.
     */
    private String guestRecordId;
    private String guestIdentifyId;
    private String guestType;
    private String nickname;
    private String avatarUrl;
    /**
     * The date is kept as a string, in whatever format it was set with.
     */
    private String applyDate;

    public String getGuestRecordId() {
        return guestRecordId;
    }

    public void setGuestRecordId(String guestRecordId) {
        this.guestRecordId = guestRecordId;
    }

    public String getGuestIdentifyId() {
        return guestIdentifyId;
    }

    public void setGuestIdentifyId(String guestIdentifyId) {
        this.guestIdentifyId = guestIdentifyId;
    }

    public String getGuestType() {
        return guestType;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
}
