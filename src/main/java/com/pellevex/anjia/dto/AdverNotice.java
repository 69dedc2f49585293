/*
 * One entry of a scrolling notice, holding only its title text.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 首页滚动公告的一条
 */
public class AdverNotice implements Serializable {
    private String title;

    public AdverNotice() {
    }

    public AdverNotice(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
