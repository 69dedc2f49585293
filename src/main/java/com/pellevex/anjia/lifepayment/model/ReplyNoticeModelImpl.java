/*
 * Posts a notice reply through xUtils and maps each outcome to a listener message. Most failure
 * texts come from string resources.
 */
package com.pellevex.anjia.lifepayment.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.vo.ReplyNoticeVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知回复
 * 
 */
public class ReplyNoticeModelImpl implements ReplyNoticeModel {

	@Override
	public void replyNotice(ReplyNoticeVo replyNoticeVo,
			final ReplyNoticeListener replyNoticeListener) {
		RequestParams params = HttpUtil.convertVo2Params(replyNoticeVo,
				"http://203.0.113.10:5050/arf-property//api/notice/replyNotice.do");

		// Resources are looked up once before the request, and the async callbacks below reuse
		// them.
		final Resources res = AxdApplication.getInstance().getResources();

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An empty body is reported as a failure before any JSON parsing is tried.
				if (TextUtils.isEmpty(result)) {
					replyNoticeListener.replyNoticeFailure(res
							.getString(R.string.req_failure));
				} else {
					BaseDto baseDto = JSON.parseObject(result, BaseDto.class);

					// Only code 200 counts as success. Success shows a fixed local text rather
					// than the server's msg, while failures pass the server's msg through.
					switch (baseDto.getCode()) {
					case 200:
						replyNoticeListener.replyNoticeSuccess("回复成功");
						break;
					default:
						replyNoticeListener.replyNoticeFailure(baseDto.getMsg());
						break;
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors map to three messages: a timeout, an unresolved host, or anything else.
				if (ex instanceof SocketTimeoutException) {
					replyNoticeListener.replyNoticeFailure(res
							.getString(R.string.req_socket_timeout));
				} else if (ex instanceof UnknownHostException) {
					replyNoticeListener.replyNoticeFailure(res
							.getString(R.string.req_no_net));
				} else {
					replyNoticeListener.replyNoticeFailure(res
							.getString(R.string.req_failure));
				}
				// The stack trace is printed after the listener has already been told about the
				// failure.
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
