/*
 * Plain bean for one Shequhuodong hit in the global search result: display text and link URL, both
 * null until set.
 */
package com.pellevex.anjia.axdhelp.dto;

/**
 * 全局搜索（search/biu.jhtml）结果中的一条：社区活动，文字和链接
 */
public class Shequhuodong {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
