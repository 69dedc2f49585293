/*
 * Posts a recharge-order query and passes the listener either the list parsed from
 * "rechargeOrderList" or a failure message. Code 200 means success, other codes forward the
 * server's message, and network errors map to two fixed messages.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.ReqRechargeOrderDto;
import com.pellevex.anjia.refuel.vo.ReqRechargeOrderVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqRechargeOrderModleImpl implements ReqRechargeOrderModle {
	/**
	 * On success the listener receives the parsed recharge orders as a list.
	 */
	public interface ReqRechargeOrderListener {
		public void getReqRechargeOrderSuccess(
				List<ReqRechargeOrderDto> ReqRechargeOrderDto);

		public void getReqRechargeOrderFailure(String msg);
	}

	@Override
	public void getReqRechargeOrder(ReqRechargeOrderVo reqRechargeOrderVo,
			final ReqRechargeOrderListener listener) {
		RequestParams convertVo2Params = HttpUtil
				.convertVo2Params(
						reqRechargeOrderVo,
						"https://admin.gas-service.example/gas/userGas/reqRechargeOrder.jhtml");
		x.http().post(convertVo2Params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				BaseDto parseObject = JSON.parseObject(result, BaseDto.class);
				// Only code 200 is success, and the parsed list is forwarded without checking for
				// emptiness.
				if (parseObject.getCode() == 200) {
					JSONObject extrDatas = parseObject
							.getExtrDatas(JSONObject.class);
					String string = extrDatas.getString("rechargeOrderList");
					List<ReqRechargeOrderDto> ReqRechargeOrderDto = JSON
							.parseArray(string, ReqRechargeOrderDto.class);
					listener.getReqRechargeOrderSuccess(ReqRechargeOrderDto);
				} else {
					listener.getReqRechargeOrderFailure(parseObject.getMsg());
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Timeouts get the connection-failure message, and all other errors get the
				// generic no-data message.
				if (ex instanceof SocketTimeoutException) {// 连接服务器失败
					listener.getReqRechargeOrderFailure("连接服务器失败，请稍后再试");
				} else {
					listener.getReqRechargeOrderFailure("未获取到相关数据，请稍后再试");
				}
				ex.printStackTrace();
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
