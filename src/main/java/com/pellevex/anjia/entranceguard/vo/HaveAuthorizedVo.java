/*
 * One body shape serves both listing and deleting authorized people. Which request it forms
 * depends on the fields that are set.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询或删除已授权人员；recordType为AccessUser或Authorization，operating为DELETE。
 */
public class HaveAuthorizedVo extends BaseVo {
    private String communityNumber;
    private String roomBoundNumber;
    /**
     * id names the record to act on, and recordType says which kind of record that id belongs to.
     */
    private String id;
    private String recordType;
    private String operating;

    /**
     * With the empty constructor, every field starts null and is filled by setters, so a request
     * carries only what the caller sets.
     */
    public HaveAuthorizedVo() {
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    public void setRoomBoundNumber(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getOperating() {
        return operating;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }
}
