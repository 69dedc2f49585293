/*
 * Sends an access barcode: the view supplies the access user id, send type, user type and room
 * number, which are packed into a SendAccessBarcodeVo for the model. Progress is shown when the
 * request starts and hidden in both callbacks before the result or message reaches the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.SendAccessBarcodeDto;
import com.pellevex.anjia.entranceguard.model.SendAccessBarcodeModel;
import com.pellevex.anjia.entranceguard.model.SendAccessBarcodeModelImpl;
import com.pellevex.anjia.entranceguard.view.SendAccessBarcodeView;
import com.pellevex.anjia.entranceguard.vo.SendAccessBarcodeVo;

public class SendAccessBarcodePresenterImpl implements SendAccessBarcodePresenter, SendAccessBarcodeModel.SendAccessBarcodeListener {

    private SendAccessBarcodeView mAccessBarcodeView;
    private SendAccessBarcodeModel mAccessBarcodeModel;

    public SendAccessBarcodePresenterImpl(SendAccessBarcodeView accessBarcodeView) {
        this.mAccessBarcodeView = accessBarcodeView;
        this.mAccessBarcodeModel = new SendAccessBarcodeModelImpl();
    }
    @Override
    public void sendAccessBarcode() {
        // Shown before the model call; each listener callback hides it, so the model is expected
        // to answer through one of them.
        mAccessBarcodeView.showProgress();
        SendAccessBarcodeVo mAccessBarcodeVo = new SendAccessBarcodeVo(mAccessBarcodeView.getAccessUserId(),
                mAccessBarcodeView.getSendType(),mAccessBarcodeView.getUserType(),mAccessBarcodeView.getRoomNumber());
        mAccessBarcodeModel.sendAccessBarcode(mAccessBarcodeVo,this);
    }

    @Override
    public void sendAccessBarcodeSuccess(SendAccessBarcodeDto dto) {
        mAccessBarcodeView.hideProgress();
        mAccessBarcodeView.sendAccessBarcodeSuccess(dto);
    }

    @Override
    public void sendAccessBarcodeFailure(String msg) {
        mAccessBarcodeView.hideProgress();
        mAccessBarcodeView.sendAccessBarcodeFailure(msg);
    }
}
