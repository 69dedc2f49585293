/*
 * Sends the view's gas number and business number to the model and also acts as the model's
 * listener, so replies come back into this same object. A reply counts as success only when the
 * DTO and its tubing list are both non-empty; anything else becomes a failure message for the
 * view. Progress is shown when the request starts and hidden in both callbacks.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.OilTypeStationDto;
import com.pellevex.anjia.refuel.model.OilTypeStationModel;
import com.pellevex.anjia.refuel.model.OilTypeStationModelImpl;
import com.pellevex.anjia.refuel.view.OilTypeStationView;
import com.pellevex.anjia.refuel.vo.OilTypeStationVo;
import com.pellevex.anjia.util.EmptyUtils;

public class OilTypeStationPresenterImpl implements OilTypeStationPresenter,OilTypeStationModel.ReqOilTypeStationListener {

    private OilTypeStationView oilTypeStationView;
    private OilTypeStationModel oilTypeStationModel;

    public OilTypeStationPresenterImpl(OilTypeStationView oilTypeStationView){
        this.oilTypeStationView = oilTypeStationView;
        oilTypeStationModel = new OilTypeStationModelImpl();
    }
    @Override
    public void reqOilTypeStation() {
        oilTypeStationView.showProgress();
        OilTypeStationVo oilTypeStationVo = new OilTypeStationVo(oilTypeStationView.getGasNum(),oilTypeStationView.getBusinessNum());
        // Passing this as the listener routes the reply to reqOilTypeStationSuccess or
        // reqOilTypeStationFailuer below.
        oilTypeStationModel.reqOilTypeStation(oilTypeStationVo,this);
    }

    @Override
    public void reqOilTypeStationSuccess(OilTypeStationDto oilTypeStationDto) {
        oilTypeStationView.hideProgress();
        // A null DTO or an empty tubing list is reported as a failure even though the model called
        // the success path.
        if(EmptyUtils.isNotEmpty(oilTypeStationDto)&&EmptyUtils.isNotEmpty(oilTypeStationDto.getTubingList())){
            oilTypeStationView.reqOilTypeStationSuccess(oilTypeStationDto);
        }else{
            oilTypeStationView.reqOilTypeStationFailuer("获取油枪信息失败");
        }
    }

    @Override
    public void reqOilTypeStationFailuer(String msg) {
        oilTypeStationView.reqOilTypeStationFailuer(msg);
        oilTypeStationView.hideProgress();
    }
}
