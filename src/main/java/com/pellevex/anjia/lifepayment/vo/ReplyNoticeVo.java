/*
 * Holds the values of a reply to a notice: the ids and type codes as ints, and the review text and
 * reply user name as Strings. It has a single all-argument constructor, and each field can be
 * changed afterwards through its setter.
 */
package com.pellevex.anjia.lifepayment.vo;

import com.pellevex.anjia.vo.BaseVo;

public class ReplyNoticeVo extends BaseVo{

    private String reviewContent;
    private int noticeId;
    private int partentId;
    /**
     * replyType and beReplyType are plain int codes, and the class does not check their range.
     */
    private int replyType;
    private int beReplyType;
    private String replyUserName;

    /**
     * reviewContent comes first here but after the four ints in ReplyNoticeView. A swap between a
     * String and an int will not compile, but a swap among the four ints or between the two
     * Strings will.
     */
    public ReplyNoticeVo(String reviewContent, int noticeId, int partentId, int replyType, int beReplyType, String replyUserName) {
        this.reviewContent = reviewContent;
        this.noticeId = noticeId;
        this.partentId = partentId;
        this.replyType = replyType;
        this.beReplyType = beReplyType;
        this.replyUserName = replyUserName;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getPartentId() {
        return partentId;
    }

    public void setPartentId(int partentId) {
        this.partentId = partentId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getBeReplyType() {
        return beReplyType;
    }

    public void setBeReplyType(int beReplyType) {
        this.beReplyType = beReplyType;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
