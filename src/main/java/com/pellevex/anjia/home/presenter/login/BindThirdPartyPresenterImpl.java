/*
 * Binds a third-party account: the presenter reads the account fields from the view, hands them to
 * a model it creates itself, and relays the model's result back to the view. It also acts as the
 * model's listener, so each outcome returns through bindThirdPartySuccess or bindThirdPartyFailure
 * and is forwarded from there.
 */
package com.pellevex.anjia.home.presenter.login;

import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.home.model.login.BindThirdPartyModel;
import com.pellevex.anjia.home.model.login.BindThirdPartyModelImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.vo.BindThirdPartyVo;

public class BindThirdPartyPresenterImpl implements BindThirdPartyPresenter,BindThirdPartyModel.BindThirdPartyListener{
    private BindThirdPartyView mView;
    private BindThirdPartyModel mModel;

    public BindThirdPartyPresenterImpl(BindThirdPartyView view) {
        this.mView = view;
        this.mModel = new BindThirdPartyModelImpl();
    }

    @Override
    public void bindThirdParty() {
        // Every field is pulled from the view at call time, so the view must already hold the
        // operate type, ids, nickname, photo and account mark before this runs.
        BindThirdPartyVo bindThirdPartyVo = new BindThirdPartyVo(mView.getOperateType(),mView.getOpenId(),mView.getUnionid(),mView.getNickName(),mView.getPhoto(),mView.getAccountMarked());
        mModel.bindThirdParty(bindThirdPartyVo,this);
    }

    @Override
    public void bindThirdPartySuccess(BindThirdPartyDto fValue) {
        mView.bindThirdPartySuccess(fValue);
    }

    @Override
    public void bindThirdPartyFailure(String msgError) {
        mView.hideProgress();
        mView.bindThirdPartyFailure(msgError);
    }
}
