/*
 * Fetches the user's third-party accounts, stores them in the saved user profile, and then reports
 * to the view. The listener is an anonymous class, so results are handled inside queryThirdPartys
 * rather than in separate presenter methods. Both outcomes hide progress before passing the result
 * or error on.
 */
package com.pellevex.anjia.home.presenter.login;

import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.dto.ThirdPartyDto;
import com.pellevex.anjia.home.model.login.QueryThirdPartyModel;
import com.pellevex.anjia.home.model.login.QueryThirdPartyModelImpl;
import com.pellevex.anjia.home.view.QueryThirdPartyView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.BaseVo;

public class QueryThirdPartyPresenterImpl implements QueryThirdPartyPresenter{
    private QueryThirdPartyView queryThirdPartyView;
    private QueryThirdPartyModel queryThirdPartyModel;

    public QueryThirdPartyPresenterImpl(QueryThirdPartyView queryThirdPartyView) {
        this.queryThirdPartyView = queryThirdPartyView;
        this.queryThirdPartyModel = new QueryThirdPartyModelImpl();
    }


    @Override
    public void queryThirdPartys() {
        queryThirdPartyView.showProgress();
        queryThirdPartyModel.queryThirdParty(new BaseVo(), new QueryThirdPartyModelImpl.QueryThirdPartyListlistener() {
            @Override
            public void queryThirdPartySuccess(ThirdPartyDto dto) {

                if(dto!=null){
                    // The profile is kept under a key built from the stored userId; it is read,
                    // given the third-party data, and written back under the same key, which is
                    // looked up a second time rather than reused.
                    UserDto mUserDto = SharedPreferencesUtil.read("user_"+SharedPreferencesUtil.read("AXD","userId",String.class,""),"userInfo", UserDto.class,null);
                    if(mUserDto!=null){
                        mUserDto.setThirdPartyAccount(dto);
                        SharedPreferencesUtil.write("user_"+SharedPreferencesUtil.read("AXD","userId",String.class,""),"userInfo",mUserDto);
                    }
                }
                // A null dto skips the profile update but is still handed to the view.
                queryThirdPartyView.hideProgress();
                queryThirdPartyView.queryThirdPartySuccess(dto);
            }

            @Override
            public void queryThirdPartyFailure(String msgError) {
                queryThirdPartyView.hideProgress();
                queryThirdPartyView.queryThirdPartyFailure(msgError);
            }
        });
    }
}
