/*
 * Holds the server's reply to cancelling an unpaid crowdfunding order. On success it carries the
 * cancelled order's number and project id.
 */
package com.pellevex.anjia.crowdfunding.dto;

import com.pellevex.anjia.dto.BaseDto;
import java.io.Serializable;

/**
 * 取消未支付的众筹订单的结果（crowdfund/cancelOrder.jhtml）
 */
public class CancelShopOrderDto extends BaseDto {

    /**
     * Payload of a successful reply, read by the presenter and handed to the view's
     * onCancelSuccess.
     */
    private ExtrDatas extrDatas;

    public ExtrDatas getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(ExtrDatas extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * Serializable so it can travel in an Intent. PartnerPayActivity receives it but only shows a
     * toast.
     */
    public static class ExtrDatas implements Serializable {
        private String order_no;
        private String project_id;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }
}
