/*
 * Requests the current parking fee for a parking id through ParkFeeModelImpl and reports the
 * result to the view. parkFee shows the progress indicator before calling the model. Both the
 * success and failure callbacks hide it before forwarding, so the indicator closes whichever way
 * the request ends.
 */
package com.pellevex.anjia.epark.presenter;

import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.epark.model.ParkFeeModel;
import com.pellevex.anjia.epark.model.ParkFeeModelImpl;
import com.pellevex.anjia.epark.view.ParkFeeView;
import com.pellevex.anjia.vo.ReqParkingFeeVo;

public class ParkFeePresentImpl implements ParkFeePresent,ParkFeeModel.ParkFeeListener {

    private ParkFeeView mParkFeeView;
    private ParkFeeModel mParkFeeModel;

    public ParkFeePresentImpl(ParkFeeView mParkFeeView) {
        this.mParkFeeView = mParkFeeView;
        this.mParkFeeModel = new ParkFeeModelImpl();
    }

    @Override
    public void parkFee(String parkingId) {
        mParkFeeView.showProgress();
        ReqParkingFeeVo reqParkingFeeVo = new ReqParkingFeeVo(parkingId);
        mParkFeeModel.parkFee(reqParkingFeeVo,this);
    }

    @Override
    public void parkFeeSuccess(ReqParkingFeeDto reqParkingFeeDto) {
        mParkFeeView.hideProgress();
        mParkFeeView.parkFeeSuccess(reqParkingFeeDto);
    }

    @Override
    public void parkFeeFailure(String msg) {
        mParkFeeView.hideProgress();
        mParkFeeView.parkFeeFailure(msg);
    }
}
