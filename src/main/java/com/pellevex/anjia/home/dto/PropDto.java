/*
 * Plain serializable pair of a jump type code and a link, so a banner's click target can travel in
 * an Intent.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;

/**
 * 广告点击属性：type 为跳转类型，url 为链接。
 */
public class PropDto implements Serializable {
    /**
     * A primitive int, so an unset type reads as 0.
     */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
