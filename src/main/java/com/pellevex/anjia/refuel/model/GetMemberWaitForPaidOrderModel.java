/*
 * Posts the caller's BaseVo to the unpaid-order endpoint and reports the outcome through
 * GetMemberWaitForPaidOrderListener. The version argument decides how a 200 response is read.
 * "1.0" yields a single GetMemberWaitForPaidOrderDto, and "2.0" yields a list of GasOrderList.
 * Network errors and non-200 codes both go to the failure callback with a message.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.contract.GetMemberWaitForPaidOrderContract;
import com.pellevex.anjia.refuel.dto.GasOrderList;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetMemberWaitForPaidOrderModel implements GetMemberWaitForPaidOrderContract.Model {

	@Override
	public void getMemberWaitForPaidOrder(BaseVo baseVo, final GetMemberWaitForPaidOrderListener listener,final String version) {
		String url = "https://gas-service.example/gas/userGas/reqNotPayOrder.jhtml";
		RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseDto dto = JSON.parseObject(result, BaseDto.class);
				if (dto.getCode() == 200) {
					JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
					if ("1.0".equals(version)) {
						GetMemberWaitForPaidOrderDto waitForPaidOrderDto = JSON.parseObject(jsonObject.toJSONString(), GetMemberWaitForPaidOrderDto.class);
						// An order counts as found only when gasOrderNo is present; a parsed
						// object without it goes to the failure callback.
						if (waitForPaidOrderDto != null && waitForPaidOrderDto.getGasOrderNo() != null) {
							listener.getMemberWaitForPaidOrderSuccess(waitForPaidOrderDto);
						}else {
							listener.getMemberWaitForPaidOrderFailure("未查询到订单");
						}
					}else if("2.0".equals(version)){
						// The list is read from the gasOrderList key of the payload, and
						// EmptyUtils.isNotEmpty decides between the list callback and failure.
						List<GasOrderList> gasOrderList = JSONObject.parseArray(jsonObject.getString("gasOrderList"),GasOrderList.class);
						if (EmptyUtils.isNotEmpty(gasOrderList)) {
							listener.getNoPayOrderSuccess(gasOrderList);
						}else {
							listener.getMemberWaitForPaidOrderFailure("未查询到订单");
						}
					}
				} else {
					listener.getMemberWaitForPaidOrderFailure(dto.getMsg());
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A timeout gets its own message so a connection failure reads differently from
				// other errors; both paths use the same failure callback.
				if (ex instanceof SocketTimeoutException) {
					listener.getMemberWaitForPaidOrderFailure("连接服务器失败");
				}else {
					listener.getMemberWaitForPaidOrderFailure("查询订单失败");
				}
				ex.printStackTrace();
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
		
	}
	
	public interface GetMemberWaitForPaidOrderListener{
		public void getMemberWaitForPaidOrderSuccess(GetMemberWaitForPaidOrderDto dto);
		
		public void getMemberWaitForPaidOrderFailure(String msg);
		
		public void getNoPayOrderSuccess(List<GasOrderList> list);
	}

}
