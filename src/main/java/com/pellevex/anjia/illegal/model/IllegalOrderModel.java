/*
 * Contract for after-order actions on a violation order: cancel it, complain about it with a
 * description, or confirm an added service. Each action takes its own listener, with a success
 * callback that has no arguments and a failure callback that carries a message.
 */
package com.pellevex.anjia.illegal.model;

public interface IllegalOrderModel {
    /**
     * 取消订单接口
     * @param orderNumber
     */
    void cancelOrder(String orderNumber,CancelOrderListener listener);

    /**
     * 投诉订单接口
     * @param orderNumber
     */
    void complaintOrder(String orderNumber, String description, ComplaintOrderListener listener);

    /**
     * 同意增值服务
     * @param orderDetails
     */
    void confirmAdditionService(String orderDetails,ConfirmAdditionServiceListener listener);

    interface CancelOrderListener{
        void cancelOrderSuccess();

        void cancelOrderFailure(String detailmessage);
    }

    interface ComplaintOrderListener{
        void complaintOrderSuccess();

        void complaintOrderFailure(String detailmessage);
    }

    /**
     * Unlike the other two actions, this one is keyed by an order details string rather than an
     * order number.
     */
    interface ConfirmAdditionServiceListener{
        void confirmAdditionServiceSuccess();

        void confirmAdditionServiceFailure(String detailmessage);
    }
}
