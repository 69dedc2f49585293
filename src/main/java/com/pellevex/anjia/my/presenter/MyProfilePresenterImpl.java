/*
 * Forwards a MyProfileVo to MyProfileModelImpl and reports the outcome to the view that built this
 * presenter.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.my.model.MyProfileModel;
import com.pellevex.anjia.my.model.MyProfileModelImpl;
import com.pellevex.anjia.my.view.MyProfileView;
import com.pellevex.anjia.vo.MyProfileVo;

/**
 * Posts the profile change. Success hands the server's text to setMyProfileSuccess; a failure is
 * only shown as a message.
 */
public class MyProfilePresenterImpl implements MyProfilePresenter {

    private MyProfileView myProfileView;
    private MyProfileModel myProfileModel;

    public MyProfilePresenterImpl(MyProfileView myProfileView) {
        this.myProfileView = myProfileView;
        this.myProfileModel = new MyProfileModelImpl();
    }

    @Override
    public void myProfile(MyProfileVo vo) {
        // Progress opens before the request, and both callbacks close it before passing the result
        // on, so the dialog is closed on either answer.
        myProfileView.showProgress();
        myProfileModel.getMyProfiles(vo, new MyProfileModelImpl.getMyProfileListener() {
            @Override
            public void getMyProfileSuccess(String result) {
                myProfileView.hideProgress();
                myProfileView.setMyProfileSuccess(result);
            }

            @Override
            public void getMyProfileFail(String result) {
                myProfileView.hideProgress();
                myProfileView.showMsg(result);
            }
        });
    }
}
