/*
 * Maps one booking payment row to e_parking_pay_table through xUtils column annotations. The same
 * object can be saved to the local database and passed around as Serializable.
 */
package com.pellevex.anjia.dto;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 预约支付结果；bookTime、createDate 单位秒，fee 单位分
 */
@Table(name = "e_parking_pay_table")
public class EParkingPayDto implements Serializable {
    @Column(name = "bookTime")
    private long bookTime;
    @Column(name = "createDate")
    private long createDate;
    /**
     * A double, although the documented unit is whole; for example, 1500.0 stands for 15.00.
     */
    @Column(name = "fee")
    private double fee;
    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public long getBookTime() {
        return bookTime;
    }

    public void setBookTime(long bookTime) {
        this.bookTime = bookTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
