/*
 * Describes what an advertisement click leads to, as a type code, a parameter string and a URL.
 */
package com.pellevex.anjia.dto.usercar;

import java.io.Serializable;

/**
 * 广告点击后的动作：type 1 网页，4-7 各功能页
 */
public class AdvertiseProps implements Serializable {
    /**
     * The type is an Integer, so it can be null. A switch on it, or a comparison with an int
     * literal, unboxes it and throws NullPointerException when it is unset.
     */
    private Integer type;
    private String params;
    private String url;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
