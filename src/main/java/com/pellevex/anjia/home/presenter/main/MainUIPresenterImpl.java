/*
 * Loads the user's cars and user information through one model, with this presenter as the
 * listener for both calls. Either outcome of either call invokes the view's Success, so the view
 * learns only that a request finished, not its result or error.
 */
package com.pellevex.anjia.home.presenter.main;

import com.pellevex.anjia.home.model.car.UserCarModel;
import com.pellevex.anjia.home.model.car.UserCarModelImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.vo.BaseVo;

public class MainUIPresenterImpl implements MainUIPresenter, UserCarModelImpl.OnLoadListListener{

    private MainUIView mMainView;
    private UserCarModel userCarModel;

    public MainUIPresenterImpl(MainUIView mainView) {
        this.mMainView = mainView;
        this.userCarModel = new UserCarModelImpl();
    }

    @Override
    public void loadUserCarInfo() {
        userCarModel.getAllUserCar(this);
    }

    @Override
    public void user() {
        userCarModel.getUserInformation(this, new BaseVo());
    }

    @Override
    public void onSuccess(String fValue) {
        mMainView.Success();
    }

    @Override
    public void onFailure(String msgError, Throwable throwableError) {
        mMainView.Success();
    }
}
