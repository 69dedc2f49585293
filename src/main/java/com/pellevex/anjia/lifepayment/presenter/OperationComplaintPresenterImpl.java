/*
 * Performs an operation on a complaint using an id and an operation type read from the view.
 * operationComplaint shows progress, then stops with a failure message if either value is empty.
 * Otherwise it sends both to the model, and an anonymous listener hides progress and forwards the
 * model's message to the view.
 */
package com.pellevex.anjia.lifepayment.presenter;

import com.pellevex.anjia.lifepayment.model.OperationComplaintModel;
import com.pellevex.anjia.lifepayment.model.OperationComplaintModelImpl;
import com.pellevex.anjia.lifepayment.view.OperationComplaintView;
import com.pellevex.anjia.lifepayment.vo.OperationComplaintVo;
import com.pellevex.anjia.util.StringUtils;

public class OperationComplaintPresenterImpl implements OperationComplaintPresenter{

    private OperationComplaintView operationComplaintView;
    private OperationComplaintModel operationComplaintModel;

    public OperationComplaintPresenterImpl(OperationComplaintView operationComplaintView) {
        this.operationComplaintView = operationComplaintView;
        this.operationComplaintModel = new OperationComplaintModelImpl();
    }

    @Override
    public void operationComplaint() {
        operationComplaintView.showProgress();
        // Both checks end with the same message, so the view cannot tell which value was empty.
        // Each rejected path hides progress before reporting, the same order the model callbacks
        // use.
        if (!StringUtils.hasLength(operationComplaintView.getOperationComplaintId())){
            operationComplaintView.hideProgress();
            operationComplaintView.operationComplaintFailure("操作失败，请稍后再试");
        }else if (!StringUtils.hasLength(operationComplaintView.getOperationComplaintType())){
            operationComplaintView.hideProgress();
            operationComplaintView.operationComplaintFailure("操作失败，请稍后再试");
        }else {
            // The view's getters are read a second time here, after validation.
            OperationComplaintVo vo = new OperationComplaintVo(operationComplaintView.getOperationComplaintId(),operationComplaintView.getOperationComplaintType());
            // The listener type is the one nested in OperationComplaintModelImpl, not in the model
            // interface.
            operationComplaintModel.operationComplaint(vo, new OperationComplaintModelImpl.OperationComplaintListener() {
                @Override
                public void operationComplaintSuccess(String msg) {
                    operationComplaintView.hideProgress();
                    operationComplaintView.operationComplaintSuccess(msg);
                }

                @Override
                public void operationComplaintFailure(String msg) {
                    operationComplaintView.hideProgress();
                    operationComplaintView.operationComplaintFailure(msg);
                }
            });
        }
    }
}
