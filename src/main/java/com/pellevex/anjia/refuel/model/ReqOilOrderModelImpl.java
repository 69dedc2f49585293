/*
 * Posts an oil-order query and unpacks the reply's extra data into three amounts, an order count
 * and an order list for the listener. Success needs code 200; other codes forward the server's
 * message, and network errors map to two fixed messages.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.ReqOilOrderDto;
import com.pellevex.anjia.refuel.vo.ReqOilOrderVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqOilOrderModelImpl implements ReqOilOrderModel {

	/**
	 * The summary figures are boxed types, so a field missing from the reply can reach the
	 * listener as null instead of zero.
	 */
	public interface ReqOilOrderListener {
		public void getReqOilOrderSuccess(Double totalOilOrderAmount,
				Double oilOrderAmount,
				Integer oilOrderCount,
				Double supplyOilAmount,
				List<ReqOilOrderDto> ReqOilOrderDtoList);

		public void getReqOilOrderFailure(String msg);
	}

	@Override
	public void getReqOilOrder(ReqOilOrderVo reqOilOrderVo,
			final ReqOilOrderListener listener) {

		RequestParams convertVo2Params = HttpUtil
				.convertVo2Params(
						reqOilOrderVo,
						"https://admin.gas-service.example/gas/userGas/reqOilOrder.jhtml");
		x.http().post(convertVo2Params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Timeouts get the connection-failure message, and all other errors get the
				// generic no-data message.
				if (ex instanceof SocketTimeoutException) {// 连接服务器失败
					listener.getReqOilOrderFailure("连接服务器失败，请稍后再试");
				} else {
					listener.getReqOilOrderFailure("未获取到相关数据，请稍后再试");
				}
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				BaseDto parseObject = JSON.parseObject(result, BaseDto.class);
				if (parseObject.getCode() == 200) {
					JSONObject extrDatas1 = parseObject
							.getExtrDatas(JSONObject.class);
					// Each summary figure is read by its own key with the boxed getters, which
					// keep an absent value distinct from zero.
					Double totalOilOrderAmount = extrDatas1
							.getDouble("totalOilOrderAmount");
					Double oilOrderAmount = extrDatas1
							.getDouble("oilOrderAmount");
					Integer oilOrderCount = extrDatas1
							.getInteger("oilOrderCount");
					Double supplyOilAmount = extrDatas1
							.getDouble("supplyOilAmount");
					// The orders arrive as a JSON array string under "oilOrderList" and are parsed
					// into order records without an emptiness check.
					String string = extrDatas1.getString("oilOrderList");
					List<ReqOilOrderDto> ReqOilOrderDtoList = JSON.parseArray(
							string, ReqOilOrderDto.class);
					listener.getReqOilOrderSuccess(totalOilOrderAmount,
							oilOrderAmount, oilOrderCount, supplyOilAmount,
							ReqOilOrderDtoList);
				} else {
					listener.getReqOilOrderFailure(parseObject.getMsg());
				}
			}

		});

	}

}
