/*
 * Plain holder for a single notice text, with a getter and a setter.
 */
package com.pellevex.anjia.home.dto;

/**
 * 首页公告。
 */
public class AnnouncementDto {
    private String noticeContent;

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }
}
