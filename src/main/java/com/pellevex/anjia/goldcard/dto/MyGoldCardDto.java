/*
 * Holds one of the user's parking gold cards: the balance in yuan, kept as a String, and the date
 * the card is valid until.
 */
package com.pellevex.anjia.goldcard.dto;

import java.util.Date;

/**
 * 我的停车金卡（getMyGoldCards.jhtml）
 */
public class MyGoldCardDto {
    private String balance; //余额（元）
    private Date endDate; //有效期至

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
