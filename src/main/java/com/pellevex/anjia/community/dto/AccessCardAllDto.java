/*
 * Holds a list of access cards together with two verified-card counters, as one Serializable
 * object that can be passed whole in an Intent or Bundle; AccessCardDto describes each card.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 门禁卡列表及已认证数量
 */
public class AccessCardAllDto implements Serializable {
    /**
     * May be null when not set, so readers should check it before iterating.
     */
    private List<AccessCardDto> accessCards;
    /**
     * Two separate counters; nothing here links them to each other or to the size of accessCards,
     * so each must be read as sent.
     */
    private int verifiedAccessCardTotal;
    private int verifiedAccessCardCount;

    public List<AccessCardDto> getAccessCards() {
        return accessCards;
    }

    public void setAccessCards(List<AccessCardDto> accessCards) {
        this.accessCards = accessCards;
    }

    public int getVerifiedAccessCardTotal() {
        return verifiedAccessCardTotal;
    }

    public void setVerifiedAccessCardTotal(int verifiedAccessCardTotal) {
        this.verifiedAccessCardTotal = verifiedAccessCardTotal;
    }

    public int getVerifiedAccessCardCount() {
        return verifiedAccessCardCount;
    }

    public void setVerifiedAccessCardCount(int verifiedAccessCardCount) {
        this.verifiedAccessCardCount = verifiedAccessCardCount;
    }

    /**
     * 门禁卡
     */
    public static class AccessCardDto implements Serializable {
        /**
         * Each card records its community, card and chip numbers, room, holder names, a status
         * code and two dates; this nested class must stay Serializable too, or serializing the
         * outer object fails.
         */
        private String communityName;
        private String cardNum;
        private String chipNum;
        private String roomNumber;
        private String realName;
        private String userName;
        /**
         * Primitive, so an unset status reads as 0.
         */
        private int status;
        /**
         * Dates are stored and returned by reference, so a caller that changes a returned Date
         * changes this card too.
         */
        private Date endDate;
        private Date createDate;

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getChipNum() {
            return chipNum;
        }

        public void setChipNum(String chipNum) {
            this.chipNum = chipNum;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Date getEndDate() {
            return endDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public Date getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Date createDate) {
            this.createDate = createDate;
        }

    }
}
