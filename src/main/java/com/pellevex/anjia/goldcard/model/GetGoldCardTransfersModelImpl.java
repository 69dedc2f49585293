/*
 * Posts a GoldCardTransfersVo to the transfers endpoint through xUtils and reports the outcome
 * through the nested GetGoldCardTransfersListener, which the interface also uses. A 200 reply
 * yields the GoldCardTransfersDto list under extrDatas.records. A non-200 reply passes the server
 * msg, and a request error passes one of two fixed texts.
 */
package com.pellevex.anjia.goldcard.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.goldcard.dto.GoldCardTransfersDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.GoldCardTransfersVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetGoldCardTransfersModelImpl implements GetGoldCardTransfersModel {

	@Override
	public void getGoldCardTransfers(GoldCardTransfersVo goldCardTransfersVo, final GetGoldCardTransfersListener listener) {
		RequestParams convertVo2Params = HttpUtil.convertVo2Params(goldCardTransfersVo,"https://admin.goldcard-server.example/goldCard/user/getGoldCardTransfers.jhtml");
		x.http().post(convertVo2Params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only SocketTimeoutException selects the connection-failure text; any other
				// error, including other timeout types, gets the generic not-found text.
				if(ex instanceof SocketTimeoutException)
					listener.getGoldCardTransfersFailure("连接服务器失败,请稍候再试");
				else
					listener.getGoldCardTransfersFailure("未获取到相关信息，请稍后再试");
				ex.printStackTrace();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				// The reply uses the same envelope as the exchange records call: code and msg are
				// read from BaseDto, and the list sits in extrDatas under records.
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode() == 200){
					JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
					List<GoldCardTransfersDto> list = JSON.parseArray(jsonObject.getString("records"), GoldCardTransfersDto.class);
					listener.getGoldCardTransfersSuccess(list);
				}else{
					listener.getGoldCardTransfersFailure(baseDto.getMsg());
				}
			}
		});
	}
	
	/**
	 * Success receives the parsed list; failure receives either the server msg or a fixed error
	 * text.
	 */
	public interface GetGoldCardTransfersListener{
		 void getGoldCardTransfersSuccess(List<GoldCardTransfersDto> goldCardTransfersDtos);
		 void getGoldCardTransfersFailure(String msg);
	}

}
