/*
 * Validates a licence plate, asks a newly built model for the car details and routes the model's
 * answer back to the view. An empty plate fails at once without reaching the model. Otherwise the
 * model gets the plate and the flag as text and reports through an anonymous listener. Both
 * listener outcomes hide the progress indicator before notifying the view, and a null detail
 * object is handled as a failure.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.CarDetailDto;
import com.pellevex.anjia.my.model.ReqLicensePlateInfoModel;
import com.pellevex.anjia.my.model.ReqLicensePlateInfoModelImpl;
import com.pellevex.anjia.my.view.ReqLicensePlateInfoView;
import com.pellevex.anjia.util.StringUtils;

public class ReqLicensePlateInfoPresenterImpl implements ReqLicensePlateInfoPresenter {


    private ReqLicensePlateInfoView view;
    private ReqLicensePlateInfoModel model;

    public ReqLicensePlateInfoPresenterImpl(ReqLicensePlateInfoView view) {
        this.view = view;
        model = new ReqLicensePlateInfoModelImpl();
    }

    @Override
    public void reqLicensePlateInfo(String licensePlate, boolean isDevoluted) {
        // A null or empty plate stops here with an error message, so the model is never called.
        if(!StringUtils.hasLength(licensePlate)){
            view.reqLicensePlateInfoFailure("没有车牌号，无法查找车辆详情信息");
            return;
        }

        // The boolean goes to the model as the text "true" or "false".
        model.reqLicensePlateInfo(licensePlate, String.valueOf(isDevoluted), new ReqLicensePlateInfoModel.ReqLicensePlateInfoListener() {
            @Override
            public void reqLicensePlateInfoSuccess(CarDetailDto detailDto) {
                view.hideProgress();
                // A success carrying no details is sent through this listener's own failure
                // method, so the view sees a failure with a fixed message.
                if(detailDto != null){
                    view.reqLicensePlateInfoSuccess(detailDto);
                }else{
                    reqLicensePlateInfoFailure("没有获取到相关信息");
                }
            }

            @Override
            public void reqLicensePlateInfoFailure(String msg) {
                view.hideProgress();
                view.reqLicensePlateInfoFailure(msg);
            }
        });

    }
}
