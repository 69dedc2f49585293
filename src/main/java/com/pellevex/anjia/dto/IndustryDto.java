/*
 * Pairs a num with a name. num is a String, so values are compared with equals, as text, rather
 * than as numbers.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class IndustryDto implements Serializable {
    private String num;
    private String name;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
