/*
 * Posts a BaseVo to the licence endpoint and hands the parsed licenseList to GetRefuelCarListener,
 * or passes a message to its failure callback. Only code 200 counts as success. Timeouts and other
 * transport errors get two fixed messages.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.contract.GetRefuelCarContract;
import com.pellevex.anjia.refuel.dto.GetRefuelCarDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetRefuelCarModelImpl implements GetRefuelCarContract.Model{

	@Override
	public void getRefuelCar(BaseVo baseVo, final GetRefuelCarListener listener) {
		String url = "https://gas-service.example/gas/userGas/reqGasLicense.jhtml";
		RequestParams params = HttpUtil.convertVo2Params(baseVo, url);
		x.http().post(params, new Callback.CommonCallback<String>() {

			// Cancellation reports nothing, so a cancelled request calls neither listener method.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					listener.getRefuelCarFailure("连接服务器失败，请稍后再试");
				} else {
					listener.getRefuelCarFailure("操作失败，请稍后再试");
				}
				ex.printStackTrace();
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
				if (baseDto.getCode() == 200) {
					JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
					// The list comes from the licenseList key of the payload and is passed on
					// without an emptiness check, so an empty list still goes to the success
					// callback.
					List<GetRefuelCarDto> dto = JSON.parseArray(jsonObject.getString("licenseList"), GetRefuelCarDto.class);
					listener.getRefuelCarSuccess(dto);
				} else {
					listener.getRefuelCarFailure(baseDto.getMsg());
				}
			}
		});
		
	}
	
	public interface GetRefuelCarListener{
		
		void getRefuelCarSuccess(List<GetRefuelCarDto> dto);
		
		void getRefuelCarFailure(String msg);
	}
	
}
