/*
 * Sends an OilCardActivationLostVo to the card activation and loss endpoint and reports to
 * OilCardActivationLostListener. Success and failure both carry a message string. On code 200 the
 * server's msg goes to the success callback, otherwise it goes to the failure one. Transport
 * errors map to two fixed messages, one of them for timeouts.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.vo.OilCardActivationLostVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OilCardActivationLostModelImpl implements OilCardActivationLostModel{

	@Override
	public void OilCardActivationLost(OilCardActivationLostVo vo,
			final OilCardActivationLostListener listener) {
		String url = "https://gas-service.example/gas/user/oilCardActivationLost.jhtml";
		RequestParams params = HttpUtil.convertVo2Params(vo, url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
				if (baseDto.getCode() == 200) {
					// No payload is read on success; the server msg is all the caller receives.
					listener.getOilCardActivationLostSuccess(baseDto.getMsg());
				} else {
					listener.getOilCardActivationLostFailure(baseDto.getMsg());
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					listener.getOilCardActivationLostFailure("连接服务器失败，请稍后再试");
				}else {
					listener.getOilCardActivationLostFailure("操作失败，请稍后再试");
				}
				ex.printStackTrace();
			}
			
			// A cancelled request reports nothing, and onFinished does no work either.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
	}
	
	public interface OilCardActivationLostListener{

		/**
		 * 成功
		 * @param msg
		 */
		void getOilCardActivationLostSuccess(String msg);
		
		/**
		 * 失败
		 * @param msg
		 */
		void getOilCardActivationLostFailure(String msg);
	}

}
