/*
 * Links a GetVoiceView to a GetVoiceModel. getVoices shows progress and builds the request from
 * the view's device type and identifier. The model's callbacks then hide progress before routing
 * to success, empty or failure on the view.
 */
package com.pellevex.anjia.voice.presenter;

import com.pellevex.anjia.dto.GetVoiceDto;
import com.pellevex.anjia.vo.GetVoiceVo;
import com.pellevex.anjia.voice.model.GetVoiceModel;
import com.pellevex.anjia.voice.model.GetVoiceModelImpl;
import com.pellevex.anjia.voice.view.GetVoiceView;

import java.util.List;

public class GetVoicePresenterImpl implements GetVoicePresenter{
    private GetVoiceModel getVoiceModel;
    private GetVoiceView getVoiceView;

    public GetVoicePresenterImpl(GetVoiceView getVoiceView) {
        this.getVoiceView = getVoiceView;
        // The model is created here, so each presenter owns its own GetVoiceModelImpl.
        this.getVoiceModel = new GetVoiceModelImpl();
    }

    @Override
    public void getVoices() {
        getVoiceView.showProgress();
        GetVoiceVo getVoiceVo = new GetVoiceVo(getVoiceView.getDeviceType(), getVoiceView.getIdentifyRef());
        getVoiceModel.getVoices(getVoiceVo, new GetVoiceModelImpl.GetVoiceListListener() {
            @Override
            public void getVoiceSuccess(List<GetVoiceDto> list) {
                getVoiceView.hideProgress();
                // A 200 reply with zero records goes to the same noData view method as the
                // server's 1001 code, but with a fixed message.
                if (list.size() > 0) {
                    getVoiceView.getSuccess(list);
                } else {
                    getVoiceView.noData("未获取到数据");
                }

            }

            @Override
            public void getVoiceFailure(String msg) {
                getVoiceView.hideProgress();
                // Transport errors and unexpected server codes both arrive here with a
                // ready-to-show message.
                getVoiceView.getFail(msg);
            }

            @Override
            public void noDatas(String msg) {
                getVoiceView.hideProgress();
                getVoiceView.noData(msg);
            }
        });
    }
}
