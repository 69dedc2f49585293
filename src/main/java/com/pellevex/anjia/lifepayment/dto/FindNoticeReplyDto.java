/*
 * Holds one comment in a notice's comment thread as a serializable bean, with every field kept as
 * text, including the parent link and the time.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 通知的评论；partentId 为 "0" 时是对通知本身的评论，createDate 为毫秒
 */
public class FindNoticeReplyDto implements Serializable {
    private String userName;
    private String name;
    private String userPic;
    private String replyName;
    private String replyUserName;
    private String reviewContent;
    /**
     * The property name is partentId, matching getPartentId and setPartentId, so renaming only one
     * of the three will stop name-based mapping from filling it. Because it is a String, the root
     * case has to be tested with equals("0").
     */
    private String partentId;
    /**
     * replyType and beReplyType are free text, and this class enforces no allowed values.
     */
    private String replyType;
    private String beReplyType;
    /**
     * Held as text, so it must be parsed to a number before use as a millisecond time, while
     * ReplyDto keeps the same kind of value as a Long.
     */
    private String createDate;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getPartentId() {
        return partentId;
    }

    public void setPartentId(String partentId) {
        this.partentId = partentId;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getBeReplyType() {
        return beReplyType;
    }

    public void setBeReplyType(String beReplyType) {
        this.beReplyType = beReplyType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
