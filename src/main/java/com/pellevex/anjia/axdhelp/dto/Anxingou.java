/*
 * Plain bean for one product hit in global search: name text, image url and price, the price kept
 * as a string exactly as set. It has no logic.
 */
package com.pellevex.anjia.axdhelp.dto;

/**
 * 全局搜索（search/biu.jhtml）结果中的一件商品：名称、图片和价格
 */
public class Anxingou {

    private String text;
    private String url;
    private String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
