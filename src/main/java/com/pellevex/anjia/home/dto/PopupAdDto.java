/*
 * Wraps a list of pop-up advertisement entries, each with its own display window, click behaviour,
 * status and excluded cities. Every setter returns its own object, so calls can be chained, as in
 * entry.setPopupName(n).setImgUrl(u).setIntervalTime(5). The entry type is a non-static inner
 * class, so every entry is bound to an enclosing PopupAdDto instance.
 */
package com.pellevex.anjia.home.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.Date;
import java.util.List;

public class PopupAdDto extends BaseDto{
    /**
     * Stored and returned by reference, so a caller that edits the list from getPopupList changes
     * this object's contents.
     */
    private List<PopupAdDto.PopupAdListDataDto> popupList;

    public List<PopupAdDto.PopupAdListDataDto> getPopupList() {
        return popupList;
    }

    /**
     * Returns this, so assigning the list can continue a chain of calls on the wrapper.
     */
    public PopupAdDto setPopupList(List<PopupAdListDataDto> popupList) {
        this.popupList = popupList;
        return this;
    }



    /**
     * A non-static inner class. Creating one in code needs an outer instance, as in wrapper.new
     * PopupAdListDataDto(), and each entry keeps a hidden reference to that wrapper.
     */
    public class PopupAdListDataDto {
        private String popupName;
        private int popupType;
        private String imgUrl;
        /**
         * The only boxed code in the entry, so it can be null when no link type was given.
         * Unboxing a null into an int throws NullPointerException.
         */
        private Integer linkType;
        private int popupStatus;
        /**
         * The display window exists twice: as Dates here and as the startTime/endTime Strings
         * below. Setting one pair does not update the other.
         */
        private Date popupStartTime;
        private Date popupEndTime;
        private String excludeCities;
        private String startTime;
        private String endTime;
        private String remark;
        private int clickType;
        private String clickLinkUrl;
        private int openType;
        /**
         * This class does not fix its unit. It reads 0 when never set.
         */
        private int intervalTime;

        public String getPopupName() {
            return popupName;
        }

        public PopupAdDto.PopupAdListDataDto setPopupName(String popupName) {
            this.popupName = popupName;
            return this;
        }

        public int getPopupType() {
            return popupType;
        }

        public PopupAdDto.PopupAdListDataDto setPopupType(int popupType) {
            this.popupType = popupType;
            return this;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public PopupAdDto.PopupAdListDataDto setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Integer getLinkType() {
            return linkType;
        }

        /**
         * Accepts null, unlike the int-based setters around it.
         */
        public PopupAdDto.PopupAdListDataDto setLinkType(Integer linkType) {
            this.linkType = linkType;
            return this;
        }

        public int getPopupStatus() {
            return popupStatus;
        }

        public PopupAdDto.PopupAdListDataDto setPopupStatus(int popupStatus) {
            this.popupStatus = popupStatus;
            return this;
        }

        public Date getPopupStartTime() {
            return popupStartTime;
        }

        public PopupAdDto.PopupAdListDataDto setPopupStartTime(Date popupStartTime) {
            this.popupStartTime = popupStartTime;
            return this;
        }

        public Date getPopupEndTime() {
            return popupEndTime;
        }

        public PopupAdDto.PopupAdListDataDto setPopupEndTime(Date popupEndTime) {
            this.popupEndTime = popupEndTime;
            return this;
        }

        public String getExcludeCities() {
            return excludeCities;
        }

        public PopupAdDto.PopupAdListDataDto setExcludeCities(String excludeCities) {
            this.excludeCities = excludeCities;
            return this;
        }

        public String getStartTime() {
            return startTime;
        }

        public PopupAdDto.PopupAdListDataDto setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getEndTime() {
            return endTime;
        }

        public PopupAdDto.PopupAdListDataDto setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public String getRemark() {
            return remark;
        }

        public PopupAdDto.PopupAdListDataDto setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public int getClickType() {
            return clickType;
        }

        public PopupAdDto.PopupAdListDataDto setClickType(int clickType) {
            this.clickType = clickType;
            return this;
        }

        public String getClickLinkUrl() {
            return clickLinkUrl;
        }

        public PopupAdDto.PopupAdListDataDto setClickLinkUrl(String clickLinkUrl) {
            this.clickLinkUrl = clickLinkUrl;
            return this;
        }

        public int getOpenType() {
            return openType;
        }

        public PopupAdDto.PopupAdListDataDto setOpenType(int openType) {
            this.openType = openType;
            return this;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public PopupAdDto.PopupAdListDataDto setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
            return this;
        }
    }
}
