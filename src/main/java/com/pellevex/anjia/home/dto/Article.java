/*
 * Plain serializable holder for one featured article: a title, a preview image, a content link, a
 * redirect button's link and text, and two int fields, guest and top. Being Serializable, the
 * whole object can be passed in an Intent or Bundle.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;

/**
 * 首页精选文章（安心购）。
 */
public class Article implements Serializable {
    private String title;
    private String previewImg;
    private String contentUrl;
    private String redirectBtnHref;
    private String redirectBtnText;
    /**
     * guest and top are primitive ints, so a value that is never set reads as 0.
     */
    private int guest;
    private int top;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getRedirectBtnHref() {
        return redirectBtnHref;
    }

    public void setRedirectBtnHref(String redirectBtnHref) {
        this.redirectBtnHref = redirectBtnHref;
    }

    public String getRedirectBtnText() {
        return redirectBtnText;
    }

    public void setRedirectBtnText(String redirectBtnText) {
        this.redirectBtnText = redirectBtnText;
    }

    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
