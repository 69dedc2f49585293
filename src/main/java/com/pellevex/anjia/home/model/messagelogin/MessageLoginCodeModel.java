/*
 * Contract for requesting an SMS login code; its listener type is nested in the implementing
 * class.
 */
package com.pellevex.anjia.home.model.messagelogin;

import com.pellevex.anjia.vo.MessageLoginCodeVo;

/**
 * 获取手机验证码的接口
 */
public interface MessageLoginCodeModel {
	void getMessageLoginCodes(MessageLoginCodeVo messageLoginCodeVo, MessageLoginCodeModelImpl.MessageLoginCodeListListener listener);
}
