/*
 * Confirms receipt of one gift record. getConfirm shows progress, builds a request from the stored
 * user id and the view's record id, and hands it to the model. The anonymous listener hides
 * progress and forwards the success or failure text to the view. The constructor binds the
 * presenter to one view and creates its own model.
 */
package com.pellevex.anjia.monthlyrent.presenter;

import com.pellevex.anjia.monthlyrent.model.ConfirmReceiptModel;
import com.pellevex.anjia.monthlyrent.model.ConfirmReceiptModelImpl;
import com.pellevex.anjia.monthlyrent.view.ConfirmReceiptView;
import com.pellevex.anjia.monthlyrent.vo.ConfirmReceiptVo;
import com.pellevex.anjia.util.SharedPreferencesUtil;

public class ConfirmReceiptPresenterImpl implements ConfirmReceiptPresenter {

    private ConfirmReceiptView confirmRoomInfoView;
    public ConfirmReceiptModel confirmReceiptModel;

    public ConfirmReceiptPresenterImpl(ConfirmReceiptView confirmRoomInfoView) {
        this.confirmRoomInfoView = confirmRoomInfoView;
        confirmReceiptModel = new ConfirmReceiptModelImpl();
    }

    @Override
    public void getConfirm() {
        confirmRoomInfoView.showProgress();
        // Reads the user id from the "AXD" preferences store; if none is stored, the empty default
        // is sent unchanged.
        String userId = SharedPreferencesUtil.read("AXD","userId",String.class,"");
        // The record id comes from the view at call time, so it must be set before getConfirm
        // runs.
        ConfirmReceiptVo confirmReceiptVo = new ConfirmReceiptVo(userId,confirmRoomInfoView.giftRecordId(),"1.0");
        confirmReceiptModel.getConfirmReceipt(confirmReceiptVo, new ConfirmReceiptModelImpl.getConfirmListListeren() {
            @Override
            public void success(String success) {
                confirmRoomInfoView.hideProgress();
                confirmRoomInfoView.success(success);
            }

            @Override
            public void failure(String failure) {
                confirmRoomInfoView.hideProgress();
                confirmRoomInfoView.failure(failure);
            }
        });
    }
}
