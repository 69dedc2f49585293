/*
 * Sends order actions to the order model and forwards each result to a view. The two constructors
 * bind different views. One takes the order detail view used by confirmAdditionService and
 * cancelOrder; the other takes the appeal view used by complaintOrder. Neither sets the other
 * view, so callers must build the presenter with the view that matches the action they will call.
 * Each action first rejects an order number without length and reports it without calling the
 * model.
 */
package com.pellevex.anjia.illegal.presenter;

import com.pellevex.anjia.illegal.model.IllegalOrderModel;
import com.pellevex.anjia.illegal.model.IllegalOrderModelImpl;
import com.pellevex.anjia.illegal.view.AppealView;
import com.pellevex.anjia.illegal.view.IllegalOrderDetailView;
import com.pellevex.anjia.util.StringUtils;

public class IllegalOrderPresenterImpl implements IllegalOrderPresenter {

    private IllegalOrderModel model;
    private IllegalOrderDetailView detailView;

    private AppealView appealView;

    public IllegalOrderPresenterImpl(IllegalOrderDetailView detailView){
        this.detailView = detailView;
        model = new IllegalOrderModelImpl();
    }

    public IllegalOrderPresenterImpl(AppealView appealView){
        this.appealView = appealView;
        model = new IllegalOrderModelImpl();
    }


    @Override
    public void confirmAdditionService(String orderNo) {
        if (!StringUtils.hasLength(orderNo)){
            detailView.showMsg("订单编号错误,无法附加服务");
            return;
        }
        model.confirmAdditionService(orderNo, new IllegalOrderModel.ConfirmAdditionServiceListener() {
            @Override
            public void confirmAdditionServiceSuccess() {
                detailView.confirmAdditionServiceSuccess();
            }

            @Override
            public void confirmAdditionServiceFailure(String msg) {
                // Model failures are shown through showMsg with the model's text, while successes
                // go to dedicated view callbacks.
                detailView.showMsg(msg);
            }
        });
    }

    @Override
    public void cancelOrder(String orderNo) {
        if (!StringUtils.hasLength(orderNo)){
            detailView.showMsg("订单编号错误,无法取消订单");
            return;
        }
        model.cancelOrder(orderNo, new IllegalOrderModel.CancelOrderListener() {
            @Override
            public void cancelOrderSuccess() {
                detailView.cancelOrderSuccess();

            }

            @Override
            public void cancelOrderFailure(String msg) {
                detailView.showMsg(msg);
            }
        });
    }

    @Override
    public void complaintOrder(String orderNo,String reason){
        if (!StringUtils.hasLength(orderNo)){
            appealView.complaintOrderFailure("订单编号错误,无法取消订单");
            return;
        }
        // The reason is passed through unchecked; only the order number is validated.
        model.complaintOrder(orderNo, reason, new IllegalOrderModel.ComplaintOrderListener() {
            @Override
            public void complaintOrderSuccess() {
                appealView.complaintOrderSuccess();
            }

            @Override
            public void complaintOrderFailure(String msg) {
                appealView.complaintOrderFailure(null);
            }
        });
    }
}
