/*
 * Loads the list of classify entries. It shows progress and asks the model with a new base
 * request. Each callback hides progress before passing the list or the message to the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.dto.ClassifyDto;
import com.pellevex.anjia.axdhelp.model.SearchClassifyModel;
import com.pellevex.anjia.axdhelp.model.SearchClassifyModelImpl;
import com.pellevex.anjia.axdhelp.view.SearchClassifyView;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public class SearchClassifyPresenterImpl implements SearchClassifyPresenter {

    private SearchClassifyView searchClassifyView;
    private SearchClassifyModel searchClassifyModel;

    public SearchClassifyPresenterImpl(SearchClassifyView searchClassifyView) {
        this.searchClassifyView = searchClassifyView;
        this.searchClassifyModel = new SearchClassifyModelImpl();
    }

    @Override
    public void searchClassify() {
        this.searchClassifyView.showProgress();
        // No view input is read for this request; only a new BaseVo is sent.
        this.searchClassifyModel.searchClassify(new BaseVo(), new SearchClassifyModelImpl.SearchClassifyListener() {
            @Override
            public void searchClassifySuccess(List<ClassifyDto> list) {
                // Progress is hidden first in both callbacks, so it closes on success and on
                // failure alike.
                searchClassifyView.hideProgress();
                searchClassifyView.searchClassifySuccess(list);
            }

            @Override
            public void searchClassifyFailure(String msg) {
                searchClassifyView.hideProgress();
                searchClassifyView.searchClassifyFailure(msg);
            }
        });
    }
}
