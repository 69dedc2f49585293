/*
 * Posts a BaseVo to the my-gold-cards endpoint through xUtils and reports a single MyGoldCardDto,
 * not a list, through the nested GetMyGoldCardListener. On code 200 the object under
 * extrDatas.goldCard is parsed. Otherwise the server msg is passed, and a request error maps to
 * one of two fixed texts.
 */
package com.pellevex.anjia.goldcard.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.goldcard.dto.MyGoldCardDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:获取我的停车券信息接口实现类
 */
public class GetMyGoldCardModelImpl implements GetMyGoldCardModel {

	@Override
	public void getMyGoldCards(BaseVo baseVo, final GetMyGoldCardListener listener) {
		RequestParams convertVo2Params = HttpUtil.convertVo2Params(baseVo,"https://admin.goldcard-server.example/goldCard/user/getMyGoldCards.jhtml");
		x.http().post(convertVo2Params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(ex instanceof SocketTimeoutException)
					listener.getMyGoldCardFailure("连接服务器失败,请稍候再试");
				else
					listener.getMyGoldCardFailure("未获取到相关信息，请稍后再试");
				ex.printStackTrace();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode() == 200){
					JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
					// goldCard holds one object, so parseObject is used here, where the sibling
					// models call parseArray.
					MyGoldCardDto myGoldCardDto=JSON.parseObject(jsonObject.getString("goldCard"), MyGoldCardDto.class);
					listener.getMyGoldCardSuccess(myGoldCardDto);
				}else{
					listener.getMyGoldCardFailure(baseDto.getMsg());
				}
			}
		});
	}
	
	/**
	 * Success receives the one parsed card object; failure receives the server msg or a fixed
	 * error text.
	 */
	public interface GetMyGoldCardListener{
		 void getMyGoldCardSuccess(MyGoldCardDto myGoldCardDtos);

		 void getMyGoldCardFailure(String msg);
	}
}
