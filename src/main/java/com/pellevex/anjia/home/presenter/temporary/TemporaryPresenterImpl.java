/*
 * Requests the temporary list, with a fixed version "1.0", through the model and passes the
 * outcome to the view. A successful response is checked once more: a list rejected by
 * EmptyUtils.isNotEmpty goes to the failure callback with a fixed message. So getTemporarySuccess
 * only ever receives lists that pass that check.
 */
package com.pellevex.anjia.home.presenter.temporary;

import com.pellevex.anjia.home.Vo.TemporaryVo;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.home.model.temporary.TemporaryModel;
import com.pellevex.anjia.home.model.temporary.TemporaryModelImpl;
import com.pellevex.anjia.home.view.TemporaryView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class TemporaryPresenterImpl implements TemporaryPresenter{

    private TemporaryView temporaryView;
    private TemporaryModel temporaryModel;

    public TemporaryPresenterImpl(TemporaryView temporaryView) {
        this.temporaryView = temporaryView;
        temporaryModel = new TemporaryModelImpl();
    }

    @Override
    public void getTemporarys() {
        TemporaryVo vo = new TemporaryVo("1.0");
        temporaryModel.getTempory(vo, new TemporaryModelImpl.GetTemporaryListListener() {
            @Override
            public void getSuccess(List<TemporaryDto> list) {
                if(EmptyUtils.isNotEmpty(list)){
                    temporaryView.getTemporarySuccess(list);
                }else{
                    temporaryView.getTemporaryFailure("未获到相关数据");
                }
            }

            @Override
            public void getFailure(String msg) {
                // The model's message is passed through without change.
                temporaryView.getTemporaryFailure(msg);
            }
        });
    }
}
