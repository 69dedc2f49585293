/*
 * Requests the partner discount for the project on screen and relays the model's answer to the
 * view. The request combines the community number from the stored user record with the project id
 * from the view. The presenter then waits for the model to call back one of its two listener
 * methods, each of which hides the progress indicator shown at the start.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.model.PartnerPreferentialModel;
import com.pellevex.anjia.crowdfunding.model.PartnerPreferentialModelImpl;
import com.pellevex.anjia.crowdfunding.view.PartnerPreferentialPresenterView;
import com.pellevex.anjia.dto.PartnerPreferentialDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.PartnerPreferentialVo;

public class PartnerPreferentialPresenterImpl implements PartnerPreferentialPresenter ,PartnerPreferentialModelImpl.GetPartnerPreferentialListenere{

    private PartnerPreferentialPresenterView mPartnerPreferentialPresenterView;
    private PartnerPreferentialModel mPartnerPreferentialModel;

    public PartnerPreferentialPresenterImpl(PartnerPreferentialPresenterView mPartnerPreferentialPresenterView) {
        this.mPartnerPreferentialPresenterView = mPartnerPreferentialPresenterView;
        this.mPartnerPreferentialModel = new PartnerPreferentialModelImpl();
    }

    @Override
    public void partnerPreferential() {

        mPartnerPreferentialPresenterView.showProgress();
        //获取用户基本信息
        PartnerPreferentialVo partnerPreferentialVo = new PartnerPreferentialVo();
        // The user id is read from the AXD store, falling back to empty, and names the store that
        // holds the user record.
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""),
                "userInfo", UserDto.class, null);
        partnerPreferentialVo.setCommunity_number(userDto.getCommunity_number());
        partnerPreferentialVo.setProject_id(mPartnerPreferentialPresenterView.getId());
        // The version is fixed at "1.0", as in every other request built in these presenters.
        partnerPreferentialVo.setVersion("1.0");
        mPartnerPreferentialModel.getPreferential(partnerPreferentialVo,this);
    }

    @Override
    public void getPartnerPreferentialSuccess(PartnerPreferentialDto dto) {
        mPartnerPreferentialPresenterView.hideProgress();
        // The DTO is passed to the view unchanged; any parsing has already happened in the model.
        mPartnerPreferentialPresenterView.Success(dto);
    }

    @Override
    public void getPartnerPreferentialFailure(String msg) {
        mPartnerPreferentialPresenterView.hideProgress();
        mPartnerPreferentialPresenterView.Fail(msg);
    }
}
