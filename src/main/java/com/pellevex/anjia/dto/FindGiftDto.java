/*
 * Describes one voucher: its name, number, the community it belongs to, an end date and a status.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;
import java.util.Date;

public class FindGiftDto implements Serializable {
    private String voucherName;
    private String voucherNumber;
    private String communityNumber;
    /**
     * Null when never set, so comparing it with the current time needs a null check first.
     */
    private Date endDate;
    /**
     * A String, unlike the Integer status in CarInsuranceOrderDto. Compare it with equals, not ==,
     * because == only checks whether two references are the same object.
     */
    private String status;

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
