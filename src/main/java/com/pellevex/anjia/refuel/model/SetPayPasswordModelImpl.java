/*
 * Posts the payment-password request and passes the server's message to the listener, whether the
 * server accepts or rejects it. Every network error produces the same fixed message, whatever its
 * type.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SetPayPasswordModelImpl implements SetPayPasswordModel {

	@Override
	public void setPayPassword(BaseVo baseVo, final SetPwdListener listener) {
		RequestParams paramsVo = HttpUtil
				.convertVo2Params(
						baseVo,
						"https://admin.gas-service.example/gas/user/setPayPassword.jhtml");
		x.http().post(paramsVo, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto parseObject = JSON.parseObject(result, BaseDto.class);
				// Code 200 is success; in both branches the listener gets the server's message
				// text.
				if (200 == parseObject.getCode()) {
					listener.setPwdSuccess(parseObject.getMsg());
				} else {
					listener.setPwdFailuer(parseObject.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The stack trace is printed before the listener is told about the failure.
				ex.printStackTrace();
				listener.setPwdFailuer("网络异常，请稍后在试......");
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
