/*
 * Wraps a response with a numeric code, a message and the record list as raw text that callers
 * parse themselves; unlike the other lock DTOs it is not Serializable.
 */
package com.pellevex.anjia.lock.dto;

/**
 * 开锁记录接口的返回，list为记录数组的JSON文本。
 */
public class RecordDto {
    private int code;
    private String msg;
    private String list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
