/*
 * Fetches the help main-page user info. The request is built from the view's user name and
 * community number, this presenter registers as the model's listener, and a successful result is
 * forwarded unchanged to the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.contract.HelpMainUserInfoContract;
import com.pellevex.anjia.axdhelp.dto.HelpMainPageUserInfoDto;
import com.pellevex.anjia.axdhelp.model.HelpMainUserInfoModelImpl;
import com.pellevex.anjia.axdhelp.vo.GetHelpMainUserInfoVo;

public class HelpMainUserInfoPresenterImpl implements HelpMainUserInfoContract.Presenter, HelpMainUserInfoContract.GetHelpMainUserInfoListener{

    private HelpMainUserInfoContract.View mView;
    private HelpMainUserInfoContract.Model mModel;

    public HelpMainUserInfoPresenterImpl(HelpMainUserInfoContract.View mView){
        this.mView = mView;
        mModel = new HelpMainUserInfoModelImpl();
    }


    @Override
    public void getHelpMainUserInfoPresenter() {
        // Passing this as the listener routes the reply to the two callback methods below.
        mModel.getHelpMainUserInfoModel(new GetHelpMainUserInfoVo(mView.getQueryUserName(),mView.getCommunityNumber()),this);
    }

    @Override
    public void getHelpMainUserInfoSuccess(HelpMainPageUserInfoDto dto) {
        mView.getHelpMainUserInfoSuccess(dto);
    }

    @Override
    public void getHelpMainUserInfoFail(String msg) {

    }
}
