/*
 * Carries the detail of one complaint or suggestion as a serializable bean with getters and
 * setters. Every field is text except the creation time, and the reply thread in review stays as
 * unparsed text.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 投诉建议详情；review 为回复（ReplyDto）的 JSON 数组
 */
public class ComplaintsAdviceDetailsDto implements Serializable {
    /**
     * Identifier kept as a String, unlike the primitive long id in ComplaintsAdviceDto, so the two
     * need converting when one is built from the other.
     */
    private String id;
    private String userName;
    private String nickname;
    private String photo;
    private String complaintType;
    private String complaintContent;
    /**
     * Both counts are text here, while ComplaintsAdviceDto holds the same counts as Integer, so
     * they must be parsed before any arithmetic.
     */
    private String commentTimes;
    private String browseTimes;
    private String review;
    /**
     * Boxed Long, so it is null when the value is absent, and unboxing it into a long without a
     * check throws NullPointerException.
     */
    private Long createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(String browseTimes) {
        this.browseTimes = browseTimes;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

}
