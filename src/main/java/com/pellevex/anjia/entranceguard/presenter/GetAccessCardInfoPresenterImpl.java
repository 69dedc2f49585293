/*
 * Looks up access card information by the card number read from the view. The presenter is its own
 * model listener, and both callbacks hide progress before telling the view the outcome.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.GetAccessCardInfoModel;
import com.pellevex.anjia.entranceguard.model.GetAccessCardInfoModelImpl;
import com.pellevex.anjia.entranceguard.view.GetAccessCardInfoView;
import com.pellevex.anjia.entranceguard.vo.GetAccessCardInfoVo;

public class GetAccessCardInfoPresenterImpl implements GetAccessCardInfoPresenter, GetAccessCardInfoModel.GetAccessCardInfoListener {

    private GetAccessCardInfoView mAccessCardInfoView;
    private GetAccessCardInfoModel mAccessCardInfoModel;

    public GetAccessCardInfoPresenterImpl(GetAccessCardInfoView accessCardInfoView) {
        mAccessCardInfoView = accessCardInfoView;
        mAccessCardInfoModel = new GetAccessCardInfoModelImpl();
    }

    @Override
    public void getAccessCardInfo() {
        GetAccessCardInfoVo vo = new GetAccessCardInfoVo(mAccessCardInfoView.getCardNum());
        mAccessCardInfoModel.getAccessCardInfo(vo, this);
        mAccessCardInfoView.showProgress();
    }

    @Override
    public void getAccessCardInfoSuccess() {
        // Success carries no data, so the view only learns that the lookup finished.
        mAccessCardInfoView.hideProgress();
        mAccessCardInfoView.getAccessCardInfoSuccess();
    }

    @Override
    public void getAccessCardInfoFailure(String msg) {
        // The failure message is passed on unchanged, null included.
        mAccessCardInfoView.hideProgress();
        mAccessCardInfoView.getAccessCardInfoFailure(msg);
    }
}
