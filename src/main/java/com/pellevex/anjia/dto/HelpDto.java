/*
 * Carries a help response: the shared fields come from BaseDto, and the extrDatas field holds a
 * nested object whose only field is a text content.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class HelpDto extends BaseDto {
    private extrDatas extrDatas;

    public extrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(extrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Declared static, so it can be created without an enclosing HelpDto instance.
     */
    public static class extrDatas implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
