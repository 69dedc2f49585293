/*
 * Posts a merchant number and a consumption amount to the offers endpoint, then reports either the
 * parsed BusinessOfferDto or a failure message. viewOffers builds its parameters from an empty
 * BaseVo and adds the two body fields. The callback then branches on the response code.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.BusinessOfferDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindBusinessOfferModelImpl implements FindBusinessOfferModel{
	private static final String TAG="FindBusinessOfferModelImpl";
	@Override
	public void viewOffers(String businessNum, String consumptionAmount, final ViewOffersListener viewOffersListener) {
		String url="https://admin.backend.example/carbrighter/order/viewOffers.jhtml";
		// Parameters are built from a fresh BaseVo and the URL, then extended with the two offer
		// fields, so callers pass plain strings instead of a value object.
		RequestParams baseParams = HttpUtil.convertVo2Params(new BaseVo(),url);
		baseParams.addBodyParameter("businessNum",businessNum);
		baseParams.addBodyParameter("consumptionAmount",consumptionAmount);
		x.http().post(baseParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultStr) {
				LogUtil.d(TAG+"--->onSuccess-->"+resultStr);
				BaseDto baseDto = JSON.parseObject(resultStr, BaseDto.class);
				// Only code 200 counts as success, and the offer DTO is read from the extrDatas
				// payload. Any other code passes the server's msg to the listener unchanged.
				if(baseDto.getCode()==200){
					BusinessOfferDto businessOfferDto = baseDto.getExtrDatas(BusinessOfferDto.class);
					viewOffersListener.viewOffersSuccess(businessOfferDto);
				}else{
					viewOffersListener.viewOffersFailure(baseDto.getMsg());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Timeouts get a distinct message; all other errors get the generic offer-lookup
				// failure text.
				if(ex instanceof SocketTimeoutException){
					viewOffersListener.viewOffersFailure("连接服务器超时,请稍候再试");
				}else{
					viewOffersListener.viewOffersFailure("获取商户的优惠券失败,请稍候再试");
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
