/*
 * Holds the server's reply to paying a crowdfunding order. Its payload describes the paid order:
 * number, time, amount, project, shop name and version.
 */
package com.pellevex.anjia.crowdfunding.dto;

import com.pellevex.anjia.dto.BaseDto;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付众筹订单的结果（crowdfund/paymentOrder.jhtml），code -5011 表示店铺已满
 */
public class PayShopOrderDto extends BaseDto {

    /**
     * Filled only when the payment succeeds. It is what PartnerPayActivity forwards to
     * FulfillPayActivity.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Serializable because PartnerPayActivity puts it into an Intent under the key "extrData".
     */
    public static class ExtrDatas implements Serializable {
        private String order_no;
        /**
         * Kept as the server's text, so it is not parsed into a date here.
         */
        private String ordertime;
        /**
         * BigDecimal keeps the amount exact, with no float rounding, when it is converted or
         * compared.
         */
        private BigDecimal payment_amount;
        private String project_id;
        private String shop_name;
        /**
         * Same kind of version string that PaymentOrderVo and CancelOrderVo send with their
         * requests.
         */
        private String version;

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
    }
}
