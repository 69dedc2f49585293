/*
 * Serializable pair of strings for one logistics entry, a text context and a time, with no parsing
 * or checks.
 */
package com.pellevex.anjia.monthlyrent.dto;

import java.io.Serializable;

/**
 * 一条物流信息
 */
public class LogisticsDto implements Serializable {
    private String context;
    /**
     * The time stays a String; callers must format or parse it themselves.
     */
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
