/*
 * Signs the user in for the community number the view supplies. It shows progress, then passes
 * itself to the model as the listener. Both callbacks hide progress, then forward the result data
 * or the error message.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.dto.UserSignDto;
import com.pellevex.anjia.my.model.UserSignModel;
import com.pellevex.anjia.my.model.UserSignModelImpl;
import com.pellevex.anjia.my.view.UserSignView;
import com.pellevex.anjia.vo.UserSignVo;

public class UserSignPresenterImpl implements UserSignPresenter, UserSignModel.UserSignListener {

    private UserSignView mSignView;
    private UserSignModel mSignModel;

    public UserSignPresenterImpl(UserSignView mSignView) {
        this.mSignView = mSignView;
        this.mSignModel = new UserSignModelImpl();
    }

    @Override
    public void userSign() {
        mSignView.showProgress();

        // The community number goes into the request without any emptiness check.
        mSignModel.userSign(new UserSignVo(mSignView.getCommunityNumber()), this);
    }

    @Override
    public void userSignSuccess(UserSignDto dto) {
        mSignView.hideProgress();
        mSignView.userSignSuccess(dto);
    }

    @Override
    public void userSignFailure(String msg) {
        mSignView.hideProgress();
        mSignView.userSignFailure(msg);
    }
}
