/*
 * Fetches voucher counts through a newly built model and shows progress while the request runs.
 * Both listener outcomes hide progress before passing on either the total count with its list, or
 * the error message.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.VoucherCountDto;
import com.pellevex.anjia.my.model.VoucherCountModel;
import com.pellevex.anjia.my.model.VoucherCountModelImpl;
import com.pellevex.anjia.my.view.VoucherCountView;
import com.pellevex.anjia.vo.VoucherCountVo;

import java.util.List;

public class VoucherCountPresenterImpl implements VoucherCountPresenter {

    private VoucherCountView voucherCountView;
    private VoucherCountModel voucherCountModel;

    public VoucherCountPresenterImpl(VoucherCountView voucherCountView) {
        this.voucherCountView = voucherCountView;
        this.voucherCountModel = new VoucherCountModelImpl();
    }

    @Override
    public void getVoucherCounts() {
        voucherCountView.showProgress();
        // The request is always built with the fixed string "1.0".
        VoucherCountVo vo = new VoucherCountVo("1.0");
        voucherCountModel.getVoucherCounts(vo, new VoucherCountModelImpl.GetVoucherCountListListener() {
            @Override
            public void success(int voucherCount, List<VoucherCountDto> list) {
                voucherCountView.hideProgress();
                voucherCountView.success(voucherCount, list);
            }

            @Override
            public void failure(String msg) {
                voucherCountView.hideProgress();
                voucherCountView.failure(msg);
            }
        });
    }
}
