/*
 * Records click counts by delegating to a model it creates itself; no view is held and no result
 * is reported back.
 */
package com.pellevex.anjia.home.presenter.main;

import com.pellevex.anjia.home.model.main.SaveClickTimesModel;
import com.pellevex.anjia.home.model.main.SaveClickTimesModelImpl;

public class SaveClickTimesPresenterImpl implements SaveClickTimesPresenter{

    private SaveClickTimesModel saveClickTimesModel;

    public SaveClickTimesPresenterImpl() {
        this.saveClickTimesModel = new SaveClickTimesModelImpl();
    }

    @Override
    public void saveClickTimes() {
        saveClickTimesModel.saveClickTimes();
    }
}
