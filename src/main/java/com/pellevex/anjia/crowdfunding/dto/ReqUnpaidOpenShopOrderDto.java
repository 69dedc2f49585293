/*
 * Holds the reply to asking whether the user has an unpaid order for a project. Its payload has
 * what PartnerPayActivity needs to resume that order: order number, project id, version, amount
 * and community name. ShopKeeperPresenterImpl hands it to the view through unpaidOrderExist.
 */
package com.pellevex.anjia.crowdfunding.dto;

import com.pellevex.anjia.dto.BaseDto;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 未支付的众筹订单（crowdfund/repPaymentOrder.jhtml），code -5055 表示没有
 */
public class ReqUnpaidOpenShopOrderDto extends BaseDto {

    /**
     * Present only when an unpaid order exists. The no-order case reaches the view as
     * noUnpaidOrder instead.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Serializable because it is passed between screens as the "unpaidinfo" extra and later as
     * "extr".
     */
    public static class ExtrDatas implements Serializable {
        private String order_no;
        private String ordertime;
        /**
         * PartnerPayActivity shows it by string concatenation after "￥", so the text is
         * BigDecimal's toString.
         */
        private BigDecimal payment_amount;
        private String project_id;
        private String shop_name;
        /**
         * Becomes PartnerPayActivity's version and replaces its "1.0" default.
         */
        private String version;
        /**
         * Shown in the community field when an unpaid order is resumed.
         */
        private String community_name;
        private String community_number;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public BigDecimal getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(BigDecimal payment_amount) {
            this.payment_amount = payment_amount;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getCommunity_number() {
            return community_number;
        }

        public void setCommunity_number(String community_number) {
            this.community_number = community_number;
        }
    }
}
