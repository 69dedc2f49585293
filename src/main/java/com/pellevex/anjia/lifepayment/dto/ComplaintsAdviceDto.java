/*
 * Holds one row of the complaints list as a serializable bean with getters and setters.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 投诉建议列表中的一条
 */
public class ComplaintsAdviceDto implements Serializable {
    /**
     * Primitive long, so an absent id reads as 0 rather than null.
     */
    private long id;
    private String complaintContent;
    private String nickname;
    private String userName;
    private String photo;
    /**
     * status, complaintType and both counts are boxed Integer, so each may be null, and unboxing
     * one or comparing it with == needs a null check first.
     */
    private Integer status;
    /**
     * Numeric here but a String in ComplaintsAdviceDetailsDto, so the same type code has two forms
     * that must be converted between.
     */
    private Integer complaintType;
    private Integer commentTimes;
    private Integer browseTimes;
    /**
     * Boxed Long, so it is null when absent.
     */
    private Long createDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(Integer complaintType) {
        this.complaintType = complaintType;
    }

    public Integer getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(Integer commentTimes) {
        this.commentTimes = commentTimes;
    }

    public Integer getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(Integer browseTimes) {
        this.browseTimes = browseTimes;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

}
