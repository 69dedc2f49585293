/*
 * Posts an unbind-room request built from an UnbindRoomVo. Code 200 is reported as success with
 * the server's msg, and every other code as failure with that msg. An empty body, a timeout and
 * other transport errors get fixed texts instead.
 */
package com.pellevex.anjia.community.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.community.vo.UnbindRoomVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UnbindRoomModelImpl implements UnbindRoomModel {

	@Override
	public void unbindRoom(UnbindRoomVo unbindRoomVo, final UnbindRoomListener listener) {
		RequestParams params = HttpUtil.convertVo2Params(unbindRoomVo, "https://server.example/propertyMgr/roomMgr/unbindRoom.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>()  {
			@Override
			public void onSuccess(String result) {
				// An empty or null body fails before parsing, so JSON is never read from it.
				if(TextUtils.isEmpty(result)){
					listener.unbindRoomFailure("获取失败，请稍候再试");
				}else{
					BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
					// Only 200 is success. Every other code, known or not, reaches default and
					// forwards the server's msg.
					switch (baseDto.getCode()){
					case 200:
						listener.unbindRoomSuccess(baseDto.getMsg());
						break;
					default:
						listener.unbindRoomFailure(baseDto.getMsg());
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Timeouts and other transport errors get separate texts, and the trace is printed
				// after the listener call.
				if(ex instanceof SocketTimeoutException){
					listener.unbindRoomFailure("连接服务器失败，请稍候再试");
				}else{
					listener.unbindRoomFailure("网络异常，请稍候再试");
				}
				ex.printStackTrace();
			}
			// Cancellation and completion are ignored, so a cancelled unbind reports nothing.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

}
