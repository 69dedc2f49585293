/*
 * Holds two counters for one notice as primitive ints, so an absent value reads as 0, never null,
 * and carries no notice identity.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 通知详情中的评论数和浏览数
 */
public class FindNoticeDetailDto implements Serializable {
    private int commentTimes;
    private int browseTimes;

    public int getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public int getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(int browseTimes) {
        this.browseTimes = browseTimes;
    }

}
