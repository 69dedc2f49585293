/*
 * Holds one reply in a complaint's reply thread as a serializable bean, with entries linked into a
 * tree by id and parentId, both kept as text.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 投诉的回复；parentId 为 "0" 时是对投诉本身的回复
 */
public class ReplyDto implements Serializable {
    private String id;
    /**
     * A String, so code testing the root case must use equals("0") rather than == or a numeric
     * comparison.
     */
    private String parentId;
    private String name;
    private String userName;
    private String replyName;
    private String replyUserName;
    /**
     * Only the replier's picture is carried, and there is no picture field for the person being
     * answered.
     */
    private String replyUserPic;
    private String reviewContent;
    /**
     * Boxed Long, null when absent, while FindNoticeReplyDto keeps the same kind of time as text.
     */
    private Long createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getReplyUserPic() {
        return replyUserPic;
    }

    public void setReplyUserPic(String replyUserPic) {
        this.replyUserPic = replyUserPic;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

}
