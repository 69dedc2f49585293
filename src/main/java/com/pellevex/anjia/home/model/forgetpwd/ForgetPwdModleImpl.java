/*
 * Sends password-reset and verification-code requests built from a ForgetPwdVo to the same
 * updatePassword endpoint. It turns the reply's string code into listener calls. Each method
 * switches on that code with its own table of messages. Transport errors go to onFailure in both.
 */
package com.pellevex.anjia.home.model.forgetpwd;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.ForgetPwdDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.ForgetPwdVo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPwdModleImpl implements ForgetPwdModle {
	@Override
	public void forgetpwd(final OnLoadImageListListener onLoadImageListListener, ForgetPwdVo resetVo) {
		RequestParams entity=HttpUtil.convertVo2Params(resetVo, "https://service.example/PellevexBackstage/update/updatePassword.jhtml");
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				ForgetPwdDto forgetPwdDto = JSON.parseObject(result, ForgetPwdDto.class);
				String code=forgetPwdDto.getCode();
				// Codes 401, 402, 404 and 405 each map to a fixed failure message with no
				// Throwable attached.
				switch (code){
					case "401":
						onLoadImageListListener.onFailure("请求参数缺失",null);
						break;
					case "402":
						onLoadImageListListener.onFailure("该手机号还未注册",null);
						break;
					case "404":
						onLoadImageListListener.onFailure("验证码不正确",null);
						break;
					case "405":
						onLoadImageListListener.onFailure("验证码已过期",null);
						break;
					default:
						// Any other code counts as success only when it is exactly 32 characters
						// long; a different length fires no callback at all.
						if (code.length()==32){
							onLoadImageListListener.onSuccess("密码重置成功");
						}
						break;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// A NullPointerException gets the general request-failed message and any other
				// error gets the check-network message; the Throwable is passed on in both cases.
				if (ex instanceof NullPointerException){
					onLoadImageListListener.onFailure("请求失败",ex);
				}else {
					onLoadImageListListener.onFailure("网络异常，请检查网络",ex);
				}

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	@Override
	public void getVerificationCode(final OnLoadImageListListener onLoadImageListListener, ForgetPwdVo resetVo) {
		RequestParams entity=HttpUtil.convertVo2Params(resetVo, "https://service.example/PellevexBackstage/update/updatePassword.jhtml");
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				ForgetPwdDto forgetPwdDto = JSON.parseObject(result, ForgetPwdDto.class);
				String code=forgetPwdDto.getCode();
				// Here 403 is the success code meaning the code was sent; codes with no case, 401
				// among them, fire no callback.
				switch (code){
					case "402":
						onLoadImageListListener.onGetVerificationCodeFail("该手机号还未注册");
						break;
					case "403":
						onLoadImageListListener.onGetVerificationCodeSuccess("验证码已发送到您手机");
						break;
					case "404":
						onLoadImageListListener.onGetVerificationCodeFail("验证码不正确");
						break;
					case "405":
						onLoadImageListListener.onGetVerificationCodeFail("验证码已过期");
						break;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport errors use onFailure, not onGetVerificationCodeFail, so callers of
				// this method must handle both.
				onLoadImageListListener.onFailure("网络异常，请检查网络",ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}
		});
	}


	public interface OnLoadImageListListener{
		void onSuccess(String message);
		void onFailure(String message, Throwable error);
		void onGetVerificationCodeSuccess(String msg);
		void onGetVerificationCodeFail(String msg);
	}
}
