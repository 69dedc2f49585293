/*
 * Posts a reply to a complaint and reports the result to a listener. HttpUtil turns the value
 * object into request parameters, xUtils sends them asynchronously, and the JSON reply is parsed
 * into a BaseDto. A code of 200 calls the success callback with the server's message. Any other
 * code, or a network error, calls the failure callback.
 */
package com.pellevex.anjia.lifepayment.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.vo.ReplyComplanintVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReplyComplanintModelImpl implements ReplyComplanintModel {
	@Override
	public void getReplyComplanint(ReplyComplanintVo replyComplanintVo,
			final ReplyComplanintListener listener) {
		RequestParams params = HttpUtil.convertVo2Params(replyComplanintVo,
				"http://203.0.113.10:5050/arf-property//api/Complaint/replycomplanint.do");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
				if (baseDto.getCode() == 200) {
					listener.getReplyComplanintSuccess( baseDto.getMsg());
				} else {
					listener.getReplyComplanintFailure(baseDto.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A timeout gets its own connection message. Every other error gets one general
				// failure message.
				if (ex instanceof SocketTimeoutException) {
					listener.getReplyComplanintFailure("连接服务器失败，请稍后再试");
				} else {
					listener.getReplyComplanintFailure("操作失败，请稍后再试");
				}
			}

			// Cancel and finish are empty, so a cancelled request never reaches the listener.
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	public interface ReplyComplanintListener {
		void getReplyComplanintSuccess(String msg);

		void getReplyComplanintFailure(String msg);
	}

}
