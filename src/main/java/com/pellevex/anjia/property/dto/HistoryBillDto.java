/*
 * Holds one history bill: community, owner, bill type, and a list of child payment records, each
 * with the months it covers, apply time, pay method, give-back amount, total paid and payer name.
 * Every value is kept as a String, so no parsing or formatting happens here. Both the outer and
 * nested types implement Serializable, so a whole record can be serialized when its list
 * implementation is serializable too. Every setter returns the object it was called on, so a
 * record can be filled in one chained expression.
 */
package com.pellevex.anjia.property.dto;

import java.io.Serializable;
import java.util.List;

public class HistoryBillDto implements Serializable {
    private String communityName;
    private String ownerName;
    private String billType;
    /**
     * Holds the caller's list as given; later changes to that list show through this object.
     */
    private List<HistoryBillChildDto> childDtoList;

    public String getCommunityName() {
        return communityName;
    }

    public HistoryBillDto setCommunityName(String communityName) {
        this.communityName = communityName;
        return this;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public HistoryBillDto setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public String getBillType() {
        return billType;
    }

    public HistoryBillDto setBillType(String billType) {
        this.billType = billType;
        return this;
    }

    public List<HistoryBillChildDto> getChildDtoList() {
        return childDtoList;
    }

    /**
     * Stores the list reference itself rather than a copy.
     */
    public HistoryBillDto setChildDtoList(List<HistoryBillChildDto> childDtoList) {
        this.childDtoList = childDtoList;
        return this;
    }

    /**
     * Static nested, so it can be created and serialized without an outer HistoryBillDto instance.
     */
    public static class HistoryBillChildDto implements Serializable {
        private String needPayBillMonths;
        private String applyTime;
        private String payMethod;
        private String giveBackMoney;
        private String totalPayMoney;
        private String payPersonName;

        public String getNeedPayBillMonths() {
            return needPayBillMonths;
        }

        /**
         * Like every setter in this type it returns this for chaining.
         */
        public HistoryBillChildDto setNeedPayBillMonths(String needPayBillMonths) {
            this.needPayBillMonths = needPayBillMonths;
            return this;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public HistoryBillChildDto setApplyTime(String applyTime) {
            this.applyTime = applyTime;
            return this;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public HistoryBillChildDto setPayMethod(String payMethod) {
            this.payMethod = payMethod;
            return this;
        }

        public String getGiveBackMoney() {
            return giveBackMoney;
        }

        public HistoryBillChildDto setGiveBackMoney(String giveBackMoney) {
            this.giveBackMoney = giveBackMoney;
            return this;
        }

        public String getTotalPayMoney() {
            return totalPayMoney;
        }

        public HistoryBillChildDto setTotalPayMoney(String totalPayMoney) {
            this.totalPayMoney = totalPayMoney;
            return this;
        }

        public String getPayPersonName() {
            return payPersonName;
        }

        public HistoryBillChildDto setPayPersonName(String payPersonName) {
            this.payPersonName = payPersonName;
            return this;
        }
    }
}
