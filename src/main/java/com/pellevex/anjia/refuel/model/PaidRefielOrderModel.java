/*
 * Posts a BaseVo to the unified oil payment endpoint and reports to PaidRefuelOrderListener. On
 * code 200 it reads orderNo and businessPhone from the payload. On any other code it passes the
 * server's code and msg on. Transport errors report code 0 with a fixed message.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.contract.PaidRefuelOrderContract;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PaidRefielOrderModel implements PaidRefuelOrderContract.Model{

	@Override
	public void PaidRefuelOrder(BaseVo vo,final PaidRefuelOrderListener listener) {
		
		String url = "https://gas-service.example/gas/userGas/oilUnifiedPay.jhtml";
		RequestParams params = HttpUtil.convertVo2Params(vo, url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseDto dto = JSON.parseObject(result, BaseDto.class);
				if (dto.getCode() == 200) {
					JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
					// A missing key gives a null string, which is passed to the listener
					// unchanged.
					String gasOrderNo = jsonObject.getString("orderNo");
					String businessPhone = jsonObject.getString("businessPhone");
					listener.paidRefuelOrderSuccess(gasOrderNo,businessPhone);
				} else {
					listener.paidRefuelOrderFailure(dto.getCode(),dto.getMsg());
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					// Code 0 is used for transport failures, whereas the non-200 branch passes the
					// server's own code.
					listener.paidRefuelOrderFailure(0,"连接服务器失败，请稍后再试");
				}else {
					listener.paidRefuelOrderFailure(0,"操作失败，请稍后再试");
				}
				ex.printStackTrace();
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
	}
	
	
	
	public interface PaidRefuelOrderListener{
		void paidRefuelOrderSuccess(String orderNo, String businessPhone);
		void paidRefuelOrderFailure(int code,String msg);
	}

}
