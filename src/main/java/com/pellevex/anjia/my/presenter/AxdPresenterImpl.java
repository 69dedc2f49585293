/*
 * Fetches a list of AxdDto through AxdModelImpl for the given AxdVo and hands it to AxdView, or
 * shows the failure message, hiding progress in both cases.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.AxdDto;
import com.pellevex.anjia.my.model.AxdModel;
import com.pellevex.anjia.my.model.AxdModelImpl;
import com.pellevex.anjia.my.view.AxdView;
import com.pellevex.anjia.vo.AxdVo;

import java.util.List;

public class AxdPresenterImpl implements AxdPresenter{
    private AxdView axdView;
    public AxdModel axdModel;
    public AxdPresenterImpl(AxdView axdView){
        this.axdView=axdView;
        axdModel=new AxdModelImpl();
    }

    @Override
    public void getAXdInfo(AxdVo axdVo) {
        axdView.showProgress();
        // The listener is the first argument and the request the second; whichever callback fires
        // hides the progress shown above.
        axdModel.getAxd(new AxdModelImpl.OnLoadImageListListener() {
            @Override
            public void onSuccess(List<AxdDto> list) {
                axdView.hideProgress();
                axdView.renderAxd(list);
            }

            @Override
            public void onFailure(String msg) {
                axdView.hideProgress();
                axdView.showMsg(msg);
            }
        },axdVo);
    }
}
