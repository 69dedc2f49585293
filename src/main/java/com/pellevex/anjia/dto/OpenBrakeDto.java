/*
 * Adds four result fields to those inherited from BaseDto, each set and read independently with no
 * checks.
 */
package com.pellevex.anjia.dto;

import java.util.List;

/**
 * 开闸/锁车结果；timeoutPeroid 单位分钟，success 是成功的车牌
 */
public class OpenBrakeDto extends BaseDto {
    private int timeoutPeroid;
    /**
     * Null until set, so check for null before iterating; both a null list and an empty list are
     * possible.
     */
    private List<String> success;
    /**
     * giftCash and giftPoint are ints, so they read 0 when absent and hold no fractional part.
     */
    private int giftCash;
    private int giftPoint;

    public int getTimeoutPeroid() {
        return timeoutPeroid;
    }

    public void setTimeoutPeroid(int timeoutPeroid) {
        this.timeoutPeroid = timeoutPeroid;
    }

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public int getGiftCash() {
        return giftCash;
    }

    public void setGiftCash(int giftCash) {
        this.giftCash = giftCash;
    }

    public int getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(int giftPoint) {
        this.giftPoint = giftPoint;
    }
}
