/*
 * A Serializable container for a list of access cards. Each nested OnlineAccessCardDto describes
 * one card: its number and IC or ID type, and the room, community and person it belongs to. It
 * also holds creation and modification times, an effective period, daily reception hours, a
 * status, a loss-report date and a version. Setters return this, so a card can be built in one
 * chained expression.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.List;

public class OnlineCardAllDto implements Serializable {

    /**
     * This is null until setCardList is called, so callers iterating getCardList must check for
     * null first.
     */
    private List<OnlineAccessCardDto> cardList;// 门禁卡列表


    public List<OnlineAccessCardDto> getCardList() {
        return cardList;
    }

    public OnlineCardAllDto setCardList(List<OnlineAccessCardDto> cardList) {
        this.cardList = cardList;
        return this;
    }

    /**
     * Static and Serializable in its own right, so a single card can be passed on without its
     * wrapper.
     */
    public static class OnlineAccessCardDto implements Serializable {
        /**
         * A primitive long, so a card with no id set reads as 0.
         */
        private long id;// ID
        private String cardNumber;// 门禁卡卡号
        private int cardType;// 门禁卡类型,1:IC卡 , 2:ID卡
        private String roomNumber;// 房间号
        private String communityNumber;// 小区编号
        private String realName;// 房间使用人真实姓名
        /**
         * Time values come in two forms here. createDate, modifyDate, startEffective and
         * endEffective are longs, while reportedLostDate, startPeriod and endPeriod are strings,
         * so each form needs its own handling for display or comparison.
         */
        private long createDate;// 创建日期
        private long modifyDate;// 修改日期
        private String roomBoundNumber;// 房间绑定编号
        private String communityName;// 小区地址
        private String userName;// 房间使用人假名
        private String midCommunityNumber;// 中间小区编号
        /**
         * Being primitive longs, the effective bounds read as 0 when absent, and callers cannot
         * tell that apart from a real value of 0.
         */
        private long startEffective;// 有效起始日期
        private long endEffective;// 有效截至日期
        private String phone;// 房间使用人手机号
        private String startPeriod;// 接待小时开始时间
        private String endPeriod;// 接待小时结束时间
        private int status;// 门禁卡状态,1:正常, 2:冻结， 3:挂失
        private String reportedLostDate;// 挂失日期
        /**
         * The version is only stored and returned. Nothing in this class compares it or increments
         * it.
         */
        private int version;//版本

        public long getId() {
            return id;
        }

        public OnlineAccessCardDto setId(long id) {
            this.id = id;
            return this;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public OnlineAccessCardDto setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public int getCardType() {
            return cardType;
        }

        public OnlineAccessCardDto setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public String getCommunityNumber() {
            return communityNumber;
        }

        public OnlineAccessCardDto setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
            return this;
        }

        public long getCreateDate() {
            return createDate;
        }

        public OnlineAccessCardDto setCreateDate(long createDate) {
            this.createDate = createDate;
            return this;
        }

        public long getModifyDate() {
            return modifyDate;
        }

        public OnlineAccessCardDto setModifyDate(long modifyDate) {
            this.modifyDate = modifyDate;
            return this;
        }

        public String getRoomBoundNumber() {
            return roomBoundNumber;
        }

        public OnlineAccessCardDto setRoomBoundNumber(String roomBoundNumber) {
            this.roomBoundNumber = roomBoundNumber;
            return this;
        }

        public String getCommunityName() {
            return communityName;
        }

        public OnlineAccessCardDto setCommunityName(String communityName) {
            this.communityName = communityName;
            return this;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public OnlineAccessCardDto setRealName(String realName) {
            this.realName = realName;
            return this;
        }

        public OnlineAccessCardDto setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public String getMidCommunityNumber() {
            return midCommunityNumber;
        }

        public OnlineAccessCardDto setMidCommunityNumber(String midCommunityNumber) {
            this.midCommunityNumber = midCommunityNumber;
            return this;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public OnlineAccessCardDto setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
            return this;
        }

        public long getStartEffective() {
            return startEffective;
        }

        public OnlineAccessCardDto setStartEffective(long startEffective) {
            this.startEffective = startEffective;
            return this;
        }

        public long getEndEffective() {
            return endEffective;
        }

        public OnlineAccessCardDto setEndEffective(long endEffective) {
            this.endEffective = endEffective;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public OnlineAccessCardDto setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getStartPeriod() {
            return startPeriod;
        }

        public OnlineAccessCardDto setStartPeriod(String startPeriod) {
            this.startPeriod = startPeriod;
            return this;
        }

        public String getEndPeriod() {
            return endPeriod;
        }

        public OnlineAccessCardDto setEndPeriod(String endPeriod) {
            this.endPeriod = endPeriod;
            return this;
        }

        /**
         * Returns the raw status code. Nothing here maps codes outside the three listed on the
         * field, so callers must handle any other value themselves.
         */
        public int getStatus() {
            return status;
        }

        public OnlineAccessCardDto setStatus(int status) {
            this.status = status;
            return this;
        }

        public String getReportedLostDate() {
            return reportedLostDate;
        }

        public OnlineAccessCardDto setReportedLostDate(String reportedLostDate) {
            this.reportedLostDate = reportedLostDate;
            return this;
        }

        public int getVersion() {
            return version;
        }

        public OnlineAccessCardDto setVersion(int version) {
            this.version = version;
            return this;
        }
    }
}
