/*
 * Holds one notice in the list, with a numeric id, title, body and start time, as a serializable
 * bean.
 */
package com.pellevex.anjia.lifepayment.dto;

import java.io.Serializable;

/**
 * 小区通知
 */
public class FindNoticeDto implements Serializable {
    private int id;
    private String noticeTitle;
    private String noticeContent;
    /**
     * Primitive long, so a notice with no start time reads as 0, and the int id widens without
     * loss into the long ids taken by FindNoticeDetailVo and FindNoticeReplyVo.
     */
    private long startDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

}
