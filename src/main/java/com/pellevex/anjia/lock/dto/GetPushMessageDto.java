/*
 * Holds one lock authorization message as a serializable bean: the text, the lock's identifiers,
 * the target user, and the grant's type and end time.
 */
package com.pellevex.anjia.lock.dto;

import java.io.Serializable;

/**
 * 门锁授权消息。contentType为4时是添加门锁用户的邀请，2为删除。
 */
public class GetPushMessageDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, null when absent, whereas accreditEnd is a primitive long that reads 0 when
     * absent.
     */
    private Long createTime;
    private String title;
    private String msgContent;
    private int contentType;
    private int status;
    /**
     * Primitive long, so an absent user id reads as 0, not null.
     */
    private long smartlockUserId;
    private String communicateCode;
    private String bluetoothMac;
    /**
     * Boxed Integer, null when absent, so unbox it only after a null check.
     */
    private Integer accreditType;
    private long accreditEnd;
    /**
     * The field name and the accessors getLUtype and setLUtype share this exact capitalisation.
     * Renaming any one alone can break mapping that matches by name, and because it is a boxed
     * Integer it is null when absent.
     */
    private Integer LUtype;// 门锁用户类型
    private String subUserName;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSmartlockUserId() {
        return smartlockUserId;
    }

    public void setSmartlockUserId(long smartlockUserId) {
        this.smartlockUserId = smartlockUserId;
    }

    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public Integer getAccreditType() {
        return accreditType;
    }

    public void setAccreditType(Integer accreditType) {
        this.accreditType = accreditType;
    }

    public long getAccreditEnd() {
        return accreditEnd;
    }

    public void setAccreditEnd(long accreditEnd) {
        this.accreditEnd = accreditEnd;
    }

    public Integer getLUtype() {
        return LUtype;
    }

    public void setLUtype(Integer LUtype) {
        this.LUtype = LUtype;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }
}
