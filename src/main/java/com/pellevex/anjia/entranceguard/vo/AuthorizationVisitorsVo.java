/*
 * Body for allowing or refusing one visitor. visitorId and authType come from the constructor, and
 * msgId comes from its setter.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 允许或拒绝访客。
 */
public class AuthorizationVisitorsVo extends BaseVo {
    /**
     * visitorId is a Long, so an id held as a String must be converted before construction.
     */
    private Long visitorId;
    private String authType;
    /**
     * msgId stays null unless setMsgId is called after construction.
     */
    private String msgId;

    public AuthorizationVisitorsVo(Long visitorId, String authType) {
        this.visitorId = visitorId;
        this.authType = authType;
    }

    public Long getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Long visitorId) {
        this.visitorId = visitorId;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
