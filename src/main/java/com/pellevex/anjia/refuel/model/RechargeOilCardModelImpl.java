/*
 * Posts a RechargeOilCardVo to the recharge endpoint and reports to RechargeOilCardListener. On
 * code 200 only the rechargeOrderNo value of the payload is passed on. Other codes forward the
 * server's msg, and transport errors map to two fixed messages, one of them for timeouts.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.vo.RechargeOilCardVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeOilCardModelImpl implements RechargeOilCardModel{

	@Override
	public void getRechargeOilCard(RechargeOilCardVo vo,
			final RechargeOilCardListener listener) {
		String url = "https://gas-service.example/gas/userGas/rechargeOilCard.jhtml";
		RequestParams params = HttpUtil.convertVo2Params(vo, url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
				if (baseDto.getCode() == 200) {
					JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
					// If the payload lacks rechargeOrderNo, getString yields null and the success
					// callback still fires with it.
					String rechargeOrderNo = jsonObject.getString("rechargeOrderNo");
					listener.getRechargeOilCardSuccess(rechargeOrderNo);
				} else {
					listener.getRechargeOilCardFailure(baseDto.getMsg());
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					// Timeouts get a connection message; every other Throwable gets the generic
					// operation-failed one.
					listener.getRechargeOilCardFailure("连接服务器失败，请稍后再试");
				}else {
					listener.getRechargeOilCardFailure("操作失败，请稍后再试");
				}
				ex.printStackTrace();
			}
			
			// Cancellation and onFinished do nothing, so a cancelled request reaches neither
			// callback.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
	}
	
	public interface RechargeOilCardListener{

		/**
		 * 成功
		 * 返回订单号
		 * @param rechargeOrderNo
		 */
		void getRechargeOilCardSuccess(String rechargeOrderNo);
		
		/**
		 * 失败
		 * @param msg
		 */
		void getRechargeOilCardFailure(String msg);
	}

}
