/*
 * Fetches the community's payment settings for the signed-in user and hands the result to the
 * view. getPayParameter looks up the stored user and asks EParkOrderModelImpl for pay ways, using
 * a request keyed by the user's community number. The model calls back onSuccess or onFail, and
 * each is forwarded unchanged to the view.
 */
package com.pellevex.anjia.epark.presenter;

import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.epark.model.EParkOrderModel;
import com.pellevex.anjia.epark.model.EParkOrderModelImpl;
import com.pellevex.anjia.epark.view.EParkOrderView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.GetCommunityPayWayVo;

public class EParkOrderPresenterImpl implements EParkOrderPresenter, EParkOrderModelImpl.GetPayParameterListener {

    private EParkOrderView mEParkOrderView;
    private EParkOrderModel mEParkOrderModel;

    public EParkOrderPresenterImpl(EParkOrderView EParkOrderView) {
        this.mEParkOrderView = EParkOrderView;
        this.mEParkOrderModel = new EParkOrderModelImpl();
    }


    @Override
    public void getPayParameter() {
        // The user id names a second preferences file, "user_" plus the id. When no user info is
        // stored there, the lookup returns null and the method returns without any view callback.
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        UserDto userDto = SharedPreferencesUtil.read("user_"+userId, "userInfo", UserDto.class, null);
        if (userDto == null) {
            return;
        }
        GetCommunityPayWayVo getCommunityPayWayVo = new GetCommunityPayWayVo(userDto.getCommunity_number());
        mEParkOrderModel.getPayParameter(getCommunityPayWayVo, this);
    }

    @Override
    public void onSuccess(CommunityPayWayDto communityPayWayDto) {
        mEParkOrderView.onSuccess(communityPayWayDto);
    }

    @Override
    public void onFail(String msg) {
            mEParkOrderView.onFail(msg);
    }
}
