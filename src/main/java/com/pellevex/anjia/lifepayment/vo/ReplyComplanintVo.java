/*
 * Holds the six String values of a reply to a complaint. It replaces BaseVo's user name accessors
 * with its own field, so the name sent is the one given to the constructor or to setUserName.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class ReplyComplanintVo extends BaseVo {
    /**
     * Ids are Strings here, while ReplyNoticeVo keeps its ids as ints.
     */
    private String complanintId;
    private String partentId;
    private String reviewContent;

    private String userName;
    private String replyUserName;
    private String replyType;

    /**
     * All six parameters are Strings, so a swap still compiles. The order matches the getter order
     * in ReplyComplanintView, with userName coming before replyUserName.
     */
    public ReplyComplanintVo(String complanintId, String partentId, String reviewContent, String userName, String replyUserName, String replyType) {
        this.complanintId = complanintId;
        this.partentId = partentId;
        this.reviewContent = reviewContent;
        this.userName = userName;
        this.replyUserName = replyUserName;
        this.replyType = replyType;
    }

    public String getComplanintId() {
        return complanintId;
    }

    public void setComplanintId(String complanintId) {
        this.complanintId = complanintId;
    }

    public String getPartentId() {
        return partentId;
    }

    public void setPartentId(String partentId) {
        this.partentId = partentId;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    /**
     * Overrides BaseVo's version so that it returns this class's own userName field, not the value
     * BaseVo's getter would give.
     */
    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * Writes only this class's field. Because getUserName is overridden to read the same field,
     * the two stay paired.
     */
    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }
}
