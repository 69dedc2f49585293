/*
 * Posts a recharge-configuration query and returns both the raw configuration strings and, when
 * present, the configuration list parsed into beans. A code-200 reply always reaches the success
 * callback, even with no configuration list; other codes and network errors go to the failure
 * callback.
 */
package com.pellevex.anjia.refuel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.refuel.dto.RechargeConfListBean;
import com.pellevex.anjia.refuel.dto.ReqRechargeConfDto;
import com.pellevex.anjia.refuel.vo.ReqRechargeConfVo;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqRechargeConfModelImpl implements ReqRechargeConfModel {

	/**
	 * Success receives a DTO holding the two raw JSON strings, plus the parsed list, which is null
	 * when no list string was usable.
	 */
	public interface ReqRechargeConfListener {
		public void getReqRechargeConfSuccess(
				ReqRechargeConfDto reqRechargeConfDto,
				List<RechargeConfListBean> listBeans);

		public void getReqRechargeConfFailure(String msg);
	}

	@Override
	public void getReqRechargeConf(ReqRechargeConfVo reqRechargeConfVo,
			final ReqRechargeConfListener listener) {
		RequestParams convertVo2Params = HttpUtil
				.convertVo2Params(
						reqRechargeConfVo,
						"https://admin.gas-service.example/gas/userGas/reqRechargeConf.jhtml");
		x.http().post(convertVo2Params,
				new Callback.CommonCallback<String>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Timeouts get the connection-failure message, and all other errors get
						// the generic no-data message.
						if (ex instanceof SocketTimeoutException) {// 连接服务器失败
							listener.getReqRechargeConfFailure("连接服务器失败，请稍后再试");
						} else {
							listener.getReqRechargeConfFailure("未获取到相关数据，请稍后再试");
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
						if (parseObject.getCode() == 200) {
							JSONObject extrDatas1 = parseObject
									.getExtrDatas(JSONObject.class);
							// Both values are stored in the DTO as unparsed strings; only the
							// configuration list is turned into beans here.
							String rechargeAmountList = extrDatas1
									.getString("rechargeAmountList");
							String rechargeConfList = extrDatas1
									.getString("rechargeConfList");
							ReqRechargeConfDto reqRechargeConfDto = new ReqRechargeConfDto();
							reqRechargeConfDto
									.setRechargeAmountList(rechargeAmountList);
							reqRechargeConfDto
									.setRechargeConfList(rechargeConfList);
							// Parsing runs only when StringUtils.hasLength accepts the list
							// string; otherwise success is still reported with a null list, so
							// listeners must handle null.
							if (StringUtils.hasLength(rechargeConfList)) {
								List<RechargeConfListBean> listBeans = JSON
										.parseArray(
												rechargeConfList,
												RechargeConfListBean.class);
								listener.getReqRechargeConfSuccess(
										reqRechargeConfDto, listBeans);
							} else {
								listener.getReqRechargeConfSuccess(
										reqRechargeConfDto, null);
							}

						} else {
							listener.getReqRechargeConfFailure(parseObject
									.getMsg());
						}

					}
				});

	}

}
