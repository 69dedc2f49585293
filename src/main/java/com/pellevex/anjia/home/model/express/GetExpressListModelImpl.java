/*
 * Fetches the express list and a single express item's detail text from the community service with
 * xUtils POST requests built from an ExpressListVo. Both treat BaseDto code 200 as success and
 * read the payload from its extrDatas JSON object. Other codes map to the server message. Timeouts
 * and other transport errors get separate fixed messages.
 */
package com.pellevex.anjia.home.model.express;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.ExpressListVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetExpressListModelImpl implements GetExpressListModel {
	@Override
	public void getExprressList(ExpressListVo vo,final GetLettersListListener listener) {
		RequestParams requestParams = HttpUtil.convertVo2Params(vo,
																 "https://service.example/community/express/getExpressList.jhtml" );
		// A CacheCallback keeps the latest body in a field, so onFinished, which runs after both
		// success and error, can parse it in one place.
		x.http().post(requestParams, new Callback.CacheCallback<String>() {

			private String result;

			@Override
			public void onSuccess(String result) {
				this.result= result;
			}
			@Override
			public boolean onCache(String result) {
				this.result= result;
				// Returning false marks the cached copy as untrusted, so xUtils still performs the
				// network request and onSuccess replaces the stored body.
				return false;
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					listener.failure("连接服务器失败，请稍后再试");
				}else{
					listener.failure("未获取到相关信息，请稍后再试");
				}
				ex.printStackTrace();
			}
			@Override
			public void onCancelled(CancelledException cex) {

			}
			@Override
			public void onFinished() {
				LogUtil.e(result);
				BaseDto data = JSON.parseObject(result, BaseDto.class);
				// no response body (e.g. after a network error already reported in onError)
				if(data==null){
					return;
				}
				if(data.getCode()==200){
					JSONObject extrDatas = data.getExtrDatas(JSONObject.class);
					// The list sits inside extrDatas as a JSON string under expresses, which is
					// parsed a second time into LettersDto objects.
					String expressJson = extrDatas.getString("expresses");
					List<LettersDto> list = JSON.parseArray(expressJson,LettersDto.class);
					listener.success(list);
				}else{
					listener.failure(data.getMsg());
				}
			}
		});
	}

	@Override
	public void getExpressListDetails(ExpressListVo vo,final GetLettersListDeatilsListener listener) {
		RequestParams params = HttpUtil.convertVo2Params(vo,
																			"https://service.example/community/express/getExpressDetail.jhtml");
		// Unlike the list request, this one parses in onSuccess and has no cache step.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				BaseDto data = JSON.parseObject(result, BaseDto.class);
				if(data.getCode()==200){
					JSONObject extrDatas = data.getExtrDatas(JSONObject.class);
					// Only the msgContent text is returned, not the whole payload.
					String content = extrDatas.getString("msgContent");
					listener.success(content);
				}else{
					listener.failure(data.getMsg());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					listener.failure("连接服务器失败，请稍后再试");
				}else{
					listener.failure("未获取到相关信息，请稍后再试");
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
	
	
	
	public interface GetLettersListListener {
		void success(List<LettersDto> list);
		void failure(String str);
	}

	public interface GetLettersListDeatilsListener {
		void success(String str);
		void failure(String str);
	}

}
