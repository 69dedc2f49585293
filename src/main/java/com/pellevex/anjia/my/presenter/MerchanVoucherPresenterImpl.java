/*
 * Loads merchant vouchers for the view's city code and coordinates. It first checks the network,
 * so an offline device gets a dedicated network-error callback and no model request is made.
 * Progress is shown up front and hidden on the offline branch and in both model callbacks.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.MerchanVoucherDto;
import com.pellevex.anjia.my.model.MerchanVoucherModel;
import com.pellevex.anjia.my.model.MerchanVoucherModelImpl;
import com.pellevex.anjia.my.view.MerchanVoucherView;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.vo.MerchanVoucherVo;

import java.util.List;

public class MerchanVoucherPresenterImpl implements MerchanVoucherPresenter{

    public MerchanVoucherView voucherView;

    public MerchanVoucherModel voucherModel;

    public MerchanVoucherPresenterImpl(MerchanVoucherView voucherView) {
        this.voucherView = voucherView;
        this.voucherModel = new MerchanVoucherModelImpl();
    }

    @Override
    public void getMerchanVoucher() {
        voucherView.showProgress();
        // When the device is offline the model is never called, and the view is told of the
        // network error before progress is hidden.
        if (!NetUtil.isNetOnline()) {
            voucherView.getMerchanVoucherNetErr();
            voucherView.hideProgress();
        }else {
            // City code, latitude and longitude are read from the view at call time, so they
            // reflect its current values.
            MerchanVoucherVo vo = new MerchanVoucherVo(voucherView.getCityCode(),voucherView.getLat(),voucherView.getLng());
            voucherModel.getMerchanVoucher(vo, new MerchanVoucherModelImpl.GetMerchanVoucherListlistener() {
                @Override
                public void getMerchanVoucherSuccess(List<MerchanVoucherDto> merchanVoucherDtos) {
                    voucherView.hideProgress();
                    voucherView.getMerchanVoucherSuccess(merchanVoucherDtos);
                }

                @Override
                public void getMerchanVoucherFailure(String msg) {
                    voucherView.hideProgress();
                    voucherView.getMerchanVoucherFailure(msg);
                }
            });
        }

    }
}
