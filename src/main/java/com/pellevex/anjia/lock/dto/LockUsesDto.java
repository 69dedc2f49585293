/*
 * Holds one lock user entry as a serializable bean, with a credential type code, status, name and
 * alias, the grant's type and end time, and a communication code.
 */
package com.pellevex.anjia.lock.dto;

import java.io.Serializable;

/**
 * 门锁的一个用户。type：0x00密码，0x02门卡，0x03身份证。
 */
public class LockUsesDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int id, whereas LockRecordDto uses a boxed Integer that can be null.
     */
    private int id;
    /**
     * Stored as an int, and comparing with the hex codes works because 0x00, 0x02 and 0x03 are
     * simply 0, 2 and 3.
     */
    private int type;
    private int status;
    private String userName;
    private String aliasName;
    /**
     * Boxed, so null when absent, whereas accreditEnd is a primitive long defaulting to 0.
     */
    private Integer accreditType;
    private long accreditEnd;
    private String communicateCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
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

    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }
}
