/*
 * Posts a verification-code check built from the value object and passes the server's message to
 * the listener on both acceptance and rejection. The listener parameter is not declared final, but
 * it is never reassigned, so the anonymous callback can still use it.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SetVerifyCodeModelImpl implements SetVerifyCodeModel {
	@Override
	public void verifyCode(BaseVo baseVo, VerifyCodeListener verifyCodeListener) {
		RequestParams paramsVo = HttpUtil
				.convertVo2Params(
						baseVo,
						"https://admin.gas-service.example/gas/userGas/refuel/verifyCode.jhtml");
		x.http().post(paramsVo, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto parseObject = JSON.parseObject(result, BaseDto.class);
				// Code 200 goes to the success callback; any other code goes to the failure
				// callback with the server's message.
				if (200 == parseObject.getCode()) {
					verifyCodeListener.verifyCodeSuccess(parseObject.getMsg());
				} else {
					verifyCodeListener.verifyCodeFailuer(parseObject.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every network error produces the same fixed message, whatever its type.
				ex.printStackTrace();
				verifyCodeListener.verifyCodeFailuer("网络异常，请稍后在试......");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
