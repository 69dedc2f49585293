/*
 * Posts an agent-pay request built from a SendAgentPayVo and reports the server's reply message
 * through the listener. An empty body, a timeout and other transport errors each get their own
 * fixed text.
 */
package com.pellevex.anjia.community.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.community.vo.SendAgentPayVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SendAgentPayModelImpl implements SendAgentPayModel {

	@Override
	public void sendAgentPay(SendAgentPayVo sendAgentPayVo, final SendAgentPayListener listener) {
		RequestParams params = HttpUtil.convertVo2Params(sendAgentPayVo, "https://server.example/propertyMgr/billMgr/sendAgentPay.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>()  {
			@Override
			public void onSuccess(String result) {
				// An empty or null body fails without any JSON parsing.
				if(TextUtils.isEmpty(result)){
					listener.sendAgentPayFailure("获取失败，请稍候再试");
				}else{
					BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
					switch (baseDto.getCode()){
					case 200:
						// Success forwards the server's msg rather than a fixed text.
						listener.sendAgentPaySuccess(baseDto.getMsg());
						break;
					// Codes 1001 to 1004 fall through to default, so they are handled exactly like
					// any other non-200 code, with the server's msg.
					case 1001:	
					case 1002:	
					case 1003:
					case 1004:	
					default:
						listener.sendAgentPayFailure(baseDto.getMsg());
				}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A timeout reads as a connection failure, and anything else as a network error.
				// Both print the trace afterwards.
				if(ex instanceof SocketTimeoutException){
					listener.sendAgentPayFailure("连接服务器失败，请稍候再试");
				}else{
					listener.sendAgentPayFailure("网络异常，请稍候再试");
				}
				ex.printStackTrace();
			}
			// Cancellation is ignored, so a cancelled request calls neither listener method.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

}
