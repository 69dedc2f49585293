/*
 * Holds one unlock record: its id, user name, method code and time as given, plus two int flags a
 * list screen can set.
 */
package com.pellevex.anjia.lock.dto;

/**
 * 一条开锁记录；isChecked、isVisibility为编辑删除时界面用的标志。
 */
public class LockRecordDto {
    private Integer id;
    private String userName;
    private int type;// 开锁方式
    /**
     * Kept as text, so sorting or comparing times needs parsing first.
     */
    private String unlockTime;
    /**
     * Plain ints rather than booleans, so both flags start at 0 on a new record.
     */
    private int isChecked;
    private int isVisibility;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsVisibility() {
        return isVisibility;
    }

    public void setIsVisibility(int isVisibility) {
        this.isVisibility = isVisibility;
    }
}
