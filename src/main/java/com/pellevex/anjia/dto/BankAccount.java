/*
 * Holds one bank account entry as five string fields. The getters and setters are plain and do no
 * checks, so any field may be null. BankAccountListDto gathers these entries in its records list,
 * and the class is Serializable so the whole entry can be passed on at once.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class BankAccount implements Serializable {
    private String bankNumber;
    private String bankName;
    private String realName;
    private String logo;
    private String backgroundcolor;

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }
}
