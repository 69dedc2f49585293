/*
 * Holds only an int code, which reads 0 when never set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CommunityModifyDto implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
