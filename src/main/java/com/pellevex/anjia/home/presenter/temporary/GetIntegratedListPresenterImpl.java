/*
 * Loads the integrated list for the view's community and passes the model's result straight back
 * to the view. The request object always carries the fixed version "3.0" and the number from
 * getCommunityNumber(). Success forwards both lists and the isBind flag untouched, and failure
 * forwards the message. There are no progress calls here, so any loading indicator is up to the
 * view.
 */
package com.pellevex.anjia.home.presenter.temporary;

import com.pellevex.anjia.home.Vo.GetIntegratedListVo;
import com.pellevex.anjia.home.dto.BindDto;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.home.model.temporary.GetIntegratedListModel;
import com.pellevex.anjia.home.model.temporary.GetIntegratedListModelImpl;
import com.pellevex.anjia.home.view.GetIntegratedListView;

import java.util.List;

public class GetIntegratedListPresenterImpl implements GetIntegratedListPresenter{

    private GetIntegratedListView getIntegratedListView;
    private GetIntegratedListModel getIntegratedListModel;

    public GetIntegratedListPresenterImpl(GetIntegratedListView getIntegratedListView) {
        this.getIntegratedListView = getIntegratedListView;
        getIntegratedListModel = new GetIntegratedListModelImpl();
    }

    @Override
    public void getIntegratedList() {
        // The community number is read at call time, so the view must be able to supply it
        // whenever getIntegratedList runs.
        GetIntegratedListVo vo = new GetIntegratedListVo("3.0",getIntegratedListView.getCommunityNumber());
        getIntegratedListModel.getIntegratedList(vo, new GetIntegratedListModelImpl.GetIntegratedListener() {
            @Override
            public void getIntegratedSuccess(List<TemporaryDto> list,List<BindDto> dtoList,Integer isBind) {
                getIntegratedListView.getIntegratedSuccess(list,dtoList,isBind);
            }

            @Override
            public void getGetIntegratedFailure(String msg) {
                getIntegratedListView.getGetIntegratedFailure(msg);
            }
        });
    }
}
