/*
 * Implements the three store calls as xUtils POST requests, each built by HttpUtil from a fresh
 * BaseVo, with extra body fields for redeem and purchase. Each reply is parsed into a BaseDto
 * envelope. Code 200 leads to the operation's success callback with data from extrDatas, and any
 * other code passes the server msg to failure. Either timeout class maps to the connection text
 * and any other error to an operation-specific text. The cancel and finish callbacks are empty.
 */
package com.pellevex.anjia.goldcard.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoldCardManagerModelImpl implements GoldCardManagerModel {

	@Override
	public void findGoldCardTypes(final FindGoldCardTypesListener listener) {
		// No caller fields are needed, so a new BaseVo is passed only to obtain RequestParams for
		// this URL.
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.goldcard-server.example/goldCard/user/findGoldCardTypes.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode()==200){
					JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
					// Card types are an array under extrDatas.goldCardTypes, one GoldCardTypeDto
					// per element; for example, two entries give a list of two in server order.
					List<GoldCardTypeDto> goldCardTypeDtos = JSON.parseArray(jsonObject.getString("goldCardTypes"),GoldCardTypeDto.class);
					listener.findCardTypesSuccess(goldCardTypeDtos);
				}else{
					listener.findCardTypesFailure(baseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only a TimeoutException or SocketTimeoutException gets the connect-failure text; any
				// other exception gets the operation-specific text.
				if(ex instanceof TimeoutException || ex instanceof SocketTimeoutException)
					listener.findCardTypesFailure("连接服务器失败,请稍候再试");
				else
					listener.findCardTypesFailure("查询可供购买的停车卡类型失败,请稍候再试");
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

	@Override
	public void exchangeGoldCardCode(final ExchangeGoldCardCodeListener listener, String exchangeCode) {
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.goldcard-server.example/goldCard/user/exchangeGoldCardCode.jhtml");
		// The code is added as a POST body field on top of the parameters that convertVo2Params
		// built.
		params.addBodyParameter("exchangeCode",exchangeCode);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode()==200){
					// the card type is the whole extrDatas object
					JSONObject jsonObject = JSON.parseObject(result);
					// The raw body is parsed a second time as a plain JSONObject so that extrDatas
					// can be bound to GoldCardTypeDto directly, instead of through getExtrDatas as
					// the other calls do.
					GoldCardTypeDto goldCardTypeDtos = JSON.parseObject(jsonObject.getString("extrDatas"),GoldCardTypeDto.class);
					listener.exchangeGoldCardCodeSuccess(goldCardTypeDtos);
				}else{
					listener.exchangeGoldCardCodeFailure(baseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Same split as in findGoldCardTypes: either timeout class gets the connection
				// text, and anything else gets the redeem-failure text.
				if(ex instanceof TimeoutException || ex instanceof SocketTimeoutException)
					listener.exchangeGoldCardCodeFailure("连接服务器失败,请稍候再试");
				else
					listener.exchangeGoldCardCodeFailure("兑换停车卡失败,请稍候再试");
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

	@Override
	public void genGoldCardOrder(final GenGoldCardOrderListener listener, String typeNum, final String payType) {
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.goldcard-server.example/goldCard/user/genGoldCardOrder.jhtml");
		// Both values go into the POST body; payType is also final because the success callback
		// reads it.
		params.addBodyParameter("typeNum",typeNum);
		params.addBodyParameter("payType",payType);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode()==200){
                    // The comparison is case-sensitive. For Paid_Account, success is signalled
                    // with null and 0 without reading extrDatas. Any other value, "paid_account"
                    // included, expects outTradeNo and totalFee in extrDatas; for example,
                    // {"outTradeNo":"T1","totalFee":9.9} gives "T1" and 9.9.
                    if (payType.equals("Paid_Account")){
                        listener.genGoldCardOrderSuccess(null,0);
                    }else {
                        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                        // totalFee is read as a number and handed to the listener as a double.
                        listener.genGoldCardOrderSuccess(jsonObject.getString("outTradeNo"), jsonObject.getDouble("totalFee"));
                    }
				}else{
					listener.genGoldCardOrderFailure(baseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failure texts differ only between a timeout exception and every other error; the
				// server's msg is used only for non-200 codes.
				if(ex instanceof TimeoutException || ex instanceof SocketTimeoutException)
					listener.genGoldCardOrderFailure("连接服务器失败,请稍候再试");
				else
					listener.genGoldCardOrderFailure("购买停车卡下单失败,请稍候再试");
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
