/*
 * Extends BastDto with a single string Code that carries the feedback result.
 */
package com.pellevex.anjia.dto;

public class OpinionDto extends BastDto{
    private String Code;//意见反馈（0成功1失败）

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
