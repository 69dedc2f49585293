/*
 * Models one bill-month row for HistoryDetailGroupAdapter together with its detail items as title
 * and value pairs. Alongside the data it carries the row's expand state, which the adapter reads
 * when binding and flips when the row is clicked. Setters return this for chaining. Unlike
 * HistoryBillDto it does not implement Serializable.
 */
package com.pellevex.anjia.property.dto;

import java.util.List;

public class HistoryDetailDto {
    private String billMonth;
    private String billMoney;
    /**
     * When true the adapter shows "优惠赠送" in place of the amount and the row cannot expand.
     */
    private boolean giveBack;
    /**
     * View state, not bill data: it starts false, so rows begin collapsed until clicked.
     */
    private boolean childShow;
    private List<HistoryDetailItemDto> historyDetailItemDtoList;

    public String getBillMonth() {
        return billMonth;
    }

    public HistoryDetailDto setBillMonth(String billMonth) {
        this.billMonth = billMonth;
        return this;
    }

    public String getBillMoney() {
        return billMoney;
    }

    public HistoryDetailDto setBillMoney(String billMoney) {
        this.billMoney = billMoney;
        return this;
    }

    public boolean isGiveBack() {
        return giveBack;
    }

    public HistoryDetailDto setGiveBack(boolean giveBack) {
        this.giveBack = giveBack;
        return this;
    }

    public boolean isChildShow() {
        return childShow;
    }

    public HistoryDetailDto setChildShow(boolean childShow) {
        this.childShow = childShow;
        return this;
    }

    public List<HistoryDetailItemDto> getHistoryDetailItemDtoList() {
        return historyDetailItemDtoList;
    }

    public HistoryDetailDto setHistoryDetailItemDtoList(List<HistoryDetailItemDto> historyDetailItemDtoList) {
        this.historyDetailItemDtoList = historyDetailItemDtoList;
        return this;
    }

    /**
     * One label and value cell of the nested detail grid.
     */
    public static class HistoryDetailItemDto {
        private String itemTitle;
        private String itemValue;

        public String getItemTitle() {
            return itemTitle;
        }

        public HistoryDetailItemDto setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        public String getItemValue() {
            return itemValue;
        }

        public HistoryDetailItemDto setItemValue(String itemValue) {
            this.itemValue = itemValue;
            return this;
        }
    }
}
