/*
 * Supplies account fields, third-party identity fields and an SMS code for a third-party login,
 * and receives the login dto or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.ThirdPartyLoginDto;

public interface ThirdPartyLoginView extends BaseView{
	
	String getUserName();
	String getPassword();
	String getAccountMarked();
	String getUnionid();
	String getOpenId();
	String getPhoto();
	String getNickName();
    String getSmsRandomCode();  //短信验证码
	void thirdPartyLoginSuccess(ThirdPartyLoginDto thirdPartyLoginDto);
	void thirdPartyLoginFailure(String msg);
}
