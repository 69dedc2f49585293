/*
 * Serializable bean for one user message: id, title, content, creation date, content type, extras
 * text and a read flag, with no logic.
 */
package com.pellevex.anjia.my.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的消息（getMyMessage.jhtml）。msgStatus 0 未读 1 已读；extras 是按 contentType 不同的 JSON 文本。
 */
public class MessageDto implements Serializable {
    private String msgId;
    private String title;
    private String msgContent;
    private Date createDate;
    private String contentType;
    /**
     * Kept as raw JSON whose shape depends on contentType, so check that field before parsing it.
     */
    private String extras;
    /**
     * Primitive int, so a status that is never set reads as 0, the unread code.
     */
    private int msgStatus;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * Fixed version id for serialized copies; its place after the methods makes no difference to
     * serialization.
     */
    private static final long serialVersionUID = 1L;
}
