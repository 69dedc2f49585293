/*
 * Plain serializable pair of a spoken phrase and an action code, so it can be passed in an Intent.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;

/**
 * 语音开门口令：text 为口令，type 0 开，1 关。
 */
public class SmartVoiceRecord implements Serializable {
    private String text;
    /**
     * A boxed Integer, so an unset type is null rather than 0, and unboxing it without a check
     * throws.
     */
    private Integer type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
