/*
 * Order body for buying an access card. The community, the bound room and the payment method are
 * all fixed at construction.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 购买门禁卡下单。
 */
public class OrderAccessCardVo extends BaseVo {
    private String communityNumber;
    private String roomBoundNumber;
    /**
     * payType is a String here, while RestaurantPayVo keeps its payType as an int, so values do
     * not carry over between them unchanged.
     */
    private String payType;

    public OrderAccessCardVo(String communityNumber, String roomBoundNumber, String payType) {
        this.communityNumber = communityNumber;
        this.roomBoundNumber = roomBoundNumber;
        this.payType = payType;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    public void setRoomBoundNumber(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
