/*
 * Builds a partner order request from the stored user record and the values on the screen, passes
 * it to the model, and relays the model's answer to the view. The presenter registers itself as
 * the model's listener. The progress indicator shown at the start of a request is hidden only in
 * the two callbacks, so it stays visible until the model calls one of them.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.model.GenerateOrderPartnerModel;
import com.pellevex.anjia.crowdfunding.model.GenerateOrderPartnerModelImpl;
import com.pellevex.anjia.crowdfunding.view.GenerateOrderPartnerPresenterView;
import com.pellevex.anjia.dto.GenerateOrderPartnerDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.GenerateOrderPartnerVo;

public class GenerateOrderPartnerPresenterImpl implements GenerateOrderPartnerPresenter,GenerateOrderPartnerModelImpl.GenerateOrderPartnerListenere {


    private GenerateOrderPartnerPresenterView mGenerateOrderPartnerPresenterView;
    private GenerateOrderPartnerModel mGenerateOrderPartnerModel;

    public GenerateOrderPartnerPresenterImpl(GenerateOrderPartnerPresenterView mGenerateOrderPartnerPresenterView) {
        this.mGenerateOrderPartnerPresenterView = mGenerateOrderPartnerPresenterView;
        // The model is created here, so each presenter has its own model instance.
        this.mGenerateOrderPartnerModel = new GenerateOrderPartnerModelImpl();
    }

    @Override
    public void getGenerateOrderPartner() {
        mGenerateOrderPartnerPresenterView.showProgress();
        //获取用户基本信息
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""),
                "userInfo", UserDto.class, null);
        // The user record is found in two steps. First the user id is read from the AXD store,
        // falling back to an empty string. Then the record is read from the store named user_ plus
        // that id. The stored user name serves as the phone number.
        String phone = userDto.getUserName();
        // When the phone on the screen matches the logged-in user's own number, the six-argument
        // request is used and carries no separate phone. Otherwise the seven-argument form adds
        // the screen's phone as an extra field.
        if (phone.equals(mGenerateOrderPartnerPresenterView.getPhone())){
            mGenerateOrderPartnerModel.getGenerateOrderPartner(new GenerateOrderPartnerVo(userDto.getCommunity_number(),phone,mGenerateOrderPartnerPresenterView.getId(),mGenerateOrderPartnerPresenterView.getMoney(),mGenerateOrderPartnerPresenterView.getName(),"1.0"),this);
        }
      else   mGenerateOrderPartnerModel.getGenerateOrderPartner(new GenerateOrderPartnerVo(userDto.getCommunity_number(),phone,mGenerateOrderPartnerPresenterView.getId(),mGenerateOrderPartnerPresenterView.getMoney(),mGenerateOrderPartnerPresenterView.getName(),mGenerateOrderPartnerPresenterView.getPhone(),"1.0"),this);
    }

    @Override
    public void getGenerateOrderPartnerSuccess(GenerateOrderPartnerDto dto) {
        // Progress is hidden before the result is handed over, and the same happens for failure
        // below.
        mGenerateOrderPartnerPresenterView.hideProgress();
        mGenerateOrderPartnerPresenterView.onSuccess(dto);
    }

    @Override
    public void getGenerateOrderPartnerFailure(String msg) {
        mGenerateOrderPartnerPresenterView.hideProgress();
        mGenerateOrderPartnerPresenterView.Fail(msg);
    }
}
