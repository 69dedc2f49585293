package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one points record: a comment, two int codes named pointType and pointSub, and the time of
 * the operation.
 */
public class MyIntegralDto implements Serializable {
    private String comment;
    /**
     * Both ints read 0 when unset, so an unset value cannot be told apart from an explicit 0.
     */
    private int pointType;
    private int pointSub;
    private Date operateTime;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointSub() {
        return pointSub;
    }

    public void setPointSub(int pointSub) {
        this.pointSub = pointSub;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }
}
