/*
 * Posts a member-information query and hands the listener either a total count plus a list of
 * member records or a failure message. A code-200 reply is unpacked from its extra-data object,
 * other codes pass on the server's message, and network errors map to one of two fixed messages.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.vo.MembersVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqMemberInfoModelImpl implements ReqMemberInfoModel {

	/**
	 * On success the server's "totalNum" and the records parsed from "data" are read independently
	 * and are not checked against each other.
	 */
	public interface ReqMemberInfoListener {
		public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> data);

		public void getReqMemberInfoFailure(String msg);
	}

	@Override
	public void getReqMemberInfo(MembersVo reqMemberInfoVo,
			final ReqMemberInfoListener listener) {

		RequestParams convertVo2Params = HttpUtil.convertVo2Params(
				reqMemberInfoVo,
				"https://admin.gas-service.example/gas/user/reqMemberInfo.jhtml");
		x.http().post(convertVo2Params,
				new Callback.CommonCallback<String>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A timeout gets the connection-failure message; any other error gets the
						// generic no-information message.
						if (ex instanceof SocketTimeoutException) {// 连接服务器失败
							listener.getReqMemberInfoFailure("连接服务器失败，请稍后再试");
						} else {
							listener.getReqMemberInfoFailure("未获取到相关信息，请稍后再试");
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
						BaseDto parseObject = JSON.parseObject(result,
								BaseDto.class);
						// Only code 200 is success; any other code forwards the server's message.
						if (parseObject.getCode() == 200) {
							JSONObject extrDatas1 = parseObject
									.getExtrDatas(JSONObject.class);
							// getIntValue returns a primitive, so a missing "totalNum" arrives as
							// 0.
							int intValue = extrDatas1.getIntValue("totalNum");
							// The parsed list is passed on without an emptiness check, unlike the
							// review-result model.
							List<MembersDto> dataList = JSON.parseArray(extrDatas1.getString("data"),
									MembersDto.class);
							listener.getReqMemberInfoSuccess(intValue,dataList);
						} else {
							listener.getReqMemberInfoFailure(parseObject
									.getMsg());
						}
					}

				});
	}

}
