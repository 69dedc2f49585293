/*
 * Claims a voucher by posting the given value object and reports through ReceiveVouchersListener.
 * Code 200 gives a fixed success text, other codes pass the server's msg, and an empty body or an
 * unrecognized error gives the same fixed failure text.
 */
package com.pellevex.anjia.home.model.receivevouchers;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.ReceiveVouchersVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 领取代金券
 */

public class ReceiveVouchersModelImpl implements ReceiveVouchersModel{

	@Override
	public void receiveVouchers(ReceiveVouchersVo receiveVouchersVo, final ReceiveVouchersListener listener) {
		String url = "https://admin.example/carbrighter/order/receiveVouchers.jhtml";
		RequestParams requestParams = HttpUtil.convertVo2Params(receiveVouchersVo, url);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An empty or null body is a failure and is not parsed.
				if(TextUtils.isEmpty(result)){
					listener.receiveVouchersFailure("领取失败，请稍后再试");
				}else{
					BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
					switch (baseDto.getCode()){
						case 200:
							// Success sends a fixed text; the server's msg is ignored on this
							// path.
							listener.receiveVouchersSuccess("领取成功");
							break;
						default:
							listener.receiveVouchersFailure(baseDto.getMsg());
							break;
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Resources are looked up only when an error arrives, since only the timeout and
				// no-network cases need localized strings.
				Resources res = AxdApplication.getInstance().getResources();
				if (ex instanceof SocketTimeoutException) {
					listener.receiveVouchersFailure(res.getString(R.string.req_socket_timeout));
				} else if (ex instanceof UnknownHostException) {
					listener.receiveVouchersFailure(res.getString(R.string.req_no_net));
				} else {
					// Other errors reuse the fixed text from the empty-body case.
					listener.receiveVouchersFailure("领取失败，请稍后再试");
				}

				ex.printStackTrace();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
