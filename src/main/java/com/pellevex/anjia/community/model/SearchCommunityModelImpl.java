/*
 * Posts a community search built from a BaseVo. On code 200 it passes the whole BaseDto envelope
 * to the listener and leaves extracting the results to the caller. An empty body, a non-200 code,
 * a timeout and other transport errors each lead to the failure callback, with either the server's
 * msg or a fixed text.
 */
package com.pellevex.anjia.community.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchCommunityModelImpl implements SearchCommunityModel {
	@Override
	public void searchCommunity(BaseVo baseVo, final SearchCommunityListener searchCommunityListener) {
		RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://server.example/propertyMgr/roomMgr/searchCommunities.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>()  {
			@Override
			public void onSuccess(String result) {
				// An empty or null body is treated as a failed search before any JSON parsing.
				if(TextUtils.isEmpty(result)){
					searchCommunityListener.searchCommunityFailuer("查询小区失败");
				}else{
					BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
					// Only code 200 counts as success. Other codes surface the server's msg.
					if(baseDto.getCode()==200){
						searchCommunityListener.searchCommunitySuccess(baseDto);
					}else{
						searchCommunityListener.searchCommunityFailuer(baseDto.getMsg());
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A timeout is reported as a connection failure, and other errors reuse the
				// search-failed text.
				if(ex instanceof SocketTimeoutException){
					searchCommunityListener.searchCommunityFailuer("连接服务器失败，请稍候再试");
				}else{
					searchCommunityListener.searchCommunityFailuer("查询小区失败");
				}
				ex.printStackTrace();
			}
			// Cancellation and completion are ignored, so a cancelled search never reaches the
			// listener.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}
}
