/*
 * Checks that the view supplies a bound number and a manager status, builds a request from them
 * plus an optional message id, and hands it to the model. The model's reply goes back to the view.
 * Progress is shown first and hidden on every path: both early validation failures and both model
 * callbacks.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.ConfirmManagerModel;
import com.pellevex.anjia.my.model.ConfirmManagerModelImpl;
import com.pellevex.anjia.my.view.ConfirmManagerView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ConfirmManagerVo;

public class ConfirmManagerPresenterImpl implements ConfirmManagerPresenter {

    private ConfirmManagerView confirmManagerView;
    private ConfirmManagerModel confirmManagerModel;

    public ConfirmManagerPresenterImpl(ConfirmManagerView confirmManagerView) {
        this.confirmManagerView=confirmManagerView;
        this.confirmManagerModel=new ConfirmManagerModelImpl();
    }

    @Override
    public void getConfirmManagerModelImpl() {
        confirmManagerView.showProgress();
        // An empty bound number stops the request before the model is called, and the view gets
        // the same generic failure text used for a missing status.
        if (!StringUtils.hasLength(confirmManagerView.getSubBoundNumber())){
            confirmManagerView.hideProgress();
            confirmManagerView.getConfirmManagerFailure("操作失败，请稍后再试");
        }else if (!StringUtils.hasLength(confirmManagerView.getManagerStatus())){
            confirmManagerView.hideProgress();
            confirmManagerView.getConfirmManagerFailure("操作失败，请稍后再试");
        }else {
            ConfirmManagerVo confirmManagerVo=new ConfirmManagerVo(confirmManagerView.getSubBoundNumber()
                    ,confirmManagerView.getManagerStatus());
            // The message id is optional and is set on the request only when it is non-empty;
            // otherwise the setter is never called.
            if(StringUtils.hasLength(confirmManagerView.msgId())){
                confirmManagerVo.setMsgId(confirmManagerView.msgId());
            }
            // Each listener callback hides progress before reporting, so the view leaves its
            // loading state on success and on failure alike.
            confirmManagerModel.getConfirmManager(confirmManagerVo, new ConfirmManagerModelImpl.ConfirmManagerListener() {
                @Override
                public void getConfirmManagerSuccess(String msg) {
                    confirmManagerView.hideProgress();
                    confirmManagerView.getConfirmManagerSuccess(msg);
                }

                @Override
                public void getConfirmManagerFailure(String msg) {
                    confirmManagerView.hideProgress();
                    confirmManagerView.getConfirmManagerFailure(msg);
                }
            });
        }
    }
}
