/*
 * Declares the view/presenter/model contract for loading user info. The View provides the queried
 * user name and community number, and the Presenter starts the request. The Model takes a
 * GetHelpMainUserInfoVo and reports a HelpMainPageUserInfoDto or a failure message through
 * GetHelpMainUserInfoListener, whose two callbacks mirror the View's.
 */
package com.pellevex.anjia.axdhelp.contract;

import com.pellevex.anjia.axdhelp.dto.HelpMainPageUserInfoDto;
import com.pellevex.anjia.axdhelp.vo.GetHelpMainUserInfoVo;

/**
 * <p>
 * 类描述：我的信息
 * </p>
 */

public interface HelpMainUserInfoContract {
    public interface View{
        public String getQueryUserName();
        public String getCommunityNumber();
        public void getHelpMainUserInfoSuccess(HelpMainPageUserInfoDto dto);
        public void getHelpMainUserInfoFail(String msg);
    }
    public interface Presenter{
        public void getHelpMainUserInfoPresenter();
    }
    public interface GetHelpMainUserInfoListener{
        public void getHelpMainUserInfoSuccess(HelpMainPageUserInfoDto dto);
        public void getHelpMainUserInfoFail(String msg);
    }
    public interface Model{
        public void getHelpMainUserInfoModel(GetHelpMainUserInfoVo vo,GetHelpMainUserInfoListener listener);
    }
 }
