/*
 * Records one wallet transfer entry as four plain fields with no logic of their own.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 钱包流水；type 小于 49 为收入
 */
public class RAccountTransferRecord implements Serializable {
    /**
     * Defaults to 0 when it is never set, and 0 falls under the below-49 rule in the class
     * comment.
     */
    private int type;
    /**
     * Kept as text, so a sum or comparison of amounts has to parse this value first.
     */
    private String amount;
    private String comment;
    private Date operateTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }
}
