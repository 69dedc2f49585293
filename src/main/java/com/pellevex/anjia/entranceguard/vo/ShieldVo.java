/*
 * Body for blocking or unblocking a guest, with the type field telling the two operations apart.
 * The first four fields come from the constructor.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 拉黑或取消拉黑访客。
 */
public class ShieldVo extends BaseVo {
    private String guestIdentifyId;
    private String guestType;
    /**
     * guestRecordId is a Long, while UserApplyWindow exposes its record id as a String. The value
     * must be converted before it fits here.
     */
    private Long guestRecordId;
    private String type;
    /**
     * msgId is outside the constructor and stays null until setMsgId is called.
     */
    private String msgId;

    public ShieldVo(String guestIdentifyId, String guestType, Long guestRecordId, String type) {
        this.guestIdentifyId = guestIdentifyId;
        this.guestType = guestType;
        this.guestRecordId = guestRecordId;
        this.type = type;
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

    public Long getGuestRecordId() {
        return guestRecordId;
    }

    public void setGuestRecordId(Long guestRecordId) {
        this.guestRecordId = guestRecordId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
