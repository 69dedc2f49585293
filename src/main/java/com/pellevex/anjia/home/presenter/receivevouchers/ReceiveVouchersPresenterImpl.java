/*
 * Claims a voucher. receiveVouchers shows progress, gathers an id, a city code, and latitude and
 * longitude from the view into a ReceiveVouchersVo, and asks the model to claim it with this
 * presenter as listener. Either callback hides progress and then forwards the server message to
 * the view's success or failure handler.
 */
package com.pellevex.anjia.home.presenter.receivevouchers;

import com.pellevex.anjia.home.Vo.ReceiveVouchersVo;
import com.pellevex.anjia.home.model.receivevouchers.ReceiveVouchersModel;
import com.pellevex.anjia.home.model.receivevouchers.ReceiveVouchersModelImpl;
import com.pellevex.anjia.home.view.ReceiveVouchersView;

public class ReceiveVouchersPresenterImpl implements ReceiveVouchersPresenter ,ReceiveVouchersModel.ReceiveVouchersListener {

    private ReceiveVouchersView mVouchersView;
    private ReceiveVouchersModel mVouchersModel;

    public ReceiveVouchersPresenterImpl(ReceiveVouchersView vouchersView){
        this.mVouchersView = vouchersView;
        mVouchersModel = new ReceiveVouchersModelImpl();
    }


    @Override
    public void receiveVouchers() {
        mVouchersView.showProgress();
        // All four values are read from the view at call time, so the city and location must
        // already be set on the view when a claim starts.
        ReceiveVouchersVo vo = new ReceiveVouchersVo(mVouchersView.getId(),
                mVouchersView.getCityCode(),
                mVouchersView.getLat(),mVouchersView.getLng());
        mVouchersModel.receiveVouchers(vo,this);
    }

    @Override
    public void receiveVouchersSuccess(String msg) {
        mVouchersView.hideProgress();
        mVouchersView.receiveVouchersSuccess(msg);
    }

    @Override
    public void receiveVouchersFailure(String msg) {
        mVouchersView.hideProgress();
        mVouchersView.receiveVouchersFailure(msg);
    }
}
