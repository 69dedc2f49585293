/*
 * Implements the community room model by posting form requests to the property-management room
 * endpoints with xUtils and reporting each outcome through the listener passed to the call. Each
 * method builds RequestParams from an empty BaseVo and the endpoint URL, adds its own body
 * parameters, then posts asynchronously. The server's status code picks the listener method, with
 * 200 meaning success. A network error becomes either a timeout message or a generic retry
 * message. No state is kept between calls, and onCancelled and onFinished are empty, so a
 * cancelled request notifies no listener.
 */
package com.pellevex.anjia.community.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.base.NewBaseDto;
import com.pellevex.anjia.community.dto.BuildingDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommunityRoomModelImpl implements CommunityRoomModel {
	
	
	@Override
	public void getRoomsByCommunity(String communityNumber,
			final GetRoomsByCommunityListener listener) {
		// The request starts from an empty BaseVo, so it carries only what convertVo2Params
		// derives from that plus the URL; the community filter is added next.
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),"https://property.example/propertyMgr/roomMgr/getRoomsByCommunity.jhtml");
		// communityNumber is sent only when it has length; otherwise the request goes out without
		// it.
		if(StringUtils.hasLength(communityNumber)){
			params.addBodyParameter("communityNumber",communityNumber);
		}
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An empty body is not parsed but reported as a failure with a fixed "server
				// returned no message" text.
				if(StringUtils.hasLength(result)){
					LogUtil.i("CommunityRoomModelImpl-->getRoomsByCommunity-->onSuccess-->"+result);
					// The body is read as a BaseDto; on code 200 the room list is the "buildings"
					// entry of its extra data, parsed into BuildingDto items, and any other code
					// forwards the server's message.
					BaseDto dto = JSON.parseObject(result,BaseDto.class);
					if(dto.getCode()==200){
						JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
						listener.getRoomsByCommunitySuccess(JSON.parseArray(jsonObject.getString("buildings"),BuildingDto.class));
					}else{
						listener.getRoomsByCommunityFailure(dto.getMsg());
					}
				}else{
					listener.getRoomsByCommunityFailure("服务端未返回消息,请稍后再试");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A SocketTimeoutException gets its own timeout text; every other error gets the
				// generic query-failed text.
				if(ex instanceof SocketTimeoutException){
					listener.getRoomsByCommunityFailure("连接服务器超时,请稍后再试");
				}else{
					listener.getRoomsByCommunityFailure("查询小区房间失败,请稍后再试");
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

	@Override
	public void bindRoom(String boundNumber, String realName, String phone, String communityNumber, String roomNumber, String houseHolderShortMobile,String auditorType,String verificationCode, String version, final BindRoomListener listener) {
		// boundNumber, houseHolderShortMobile and verificationCode are added only when they have
		// length; the other fields are always added, whatever their value.
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),"https://property.example/propertyMgr/roomMgr/bindRoom.jhtml");
		if(StringUtils.hasLength(boundNumber)){
			params.addBodyParameter("boundNumber",boundNumber);
		}
		params.addBodyParameter("realName", realName);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("communityNumber", communityNumber);
		params.addBodyParameter("roomNumber", roomNumber);
		if(StringUtils.hasLength(houseHolderShortMobile)) {
			params.addBodyParameter("houseHolderShortMobile", houseHolderShortMobile);
		}
		params.addBodyParameter("auditorType", auditorType);
		if (StringUtils.hasLength(verificationCode)){
			params.addBodyParameter("verificationCode", verificationCode);
		}
		params.addBodyParameter("version", version);
		// The callback is typed NewBaseDto<JSONObject>, so xUtils converts the response before
		// onSuccess runs; a dto that EmptyUtils finds empty is reported as a failure.
		x.http().post(params,new Callback.CommonCallback<NewBaseDto<JSONObject>>() {
			@Override
			public void onSuccess(NewBaseDto<JSONObject> dto) {
				if(EmptyUtils.isNotEmpty(dto)){
					LogUtil.i("CommunityRoomModelImpl-->bindRoom-->onSuccess-->"+dto.toString());
					// Codes map to listener methods: 200 passes the extra data on, 1004 passes the
					// server message to haveUserBindFailure, 1009 and 1011 both go to
					// phoneNotEqualsFailure with the code itself (a 1011 reply calls
					// phoneNotEqualsFailure(1011)), 10001 and 10003 are the two verification-code
					// cases, and any other code goes to bindRoomFailure with the server message.
					switch(dto.getCode()){
						case 200:
							listener.bindRoomSuccess(dto.getExtrDatas());
							break;
						case 1004:
							listener.haveUserBindFailure(dto.getMsg());
							break;
						case 1009:
							listener.phoneNotEqualsFailure(dto.getCode());
							break;
						case 1011:
							listener.phoneNotEqualsFailure(dto.getCode());
							break;
						case 10001: // 验证码过期
							listener.verificationCodeOverdue();
							break;
						case 10003: // 验证码错误
							listener.verificationCodeOverdueError();
							break;
						default:
							listener.bindRoomFailure(dto.getMsg());
							break;
					}
				}else{
					listener.bindRoomFailure("服务端未返回消息,请稍后再试");
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Same split as the room query: timeout text for SocketTimeoutException, otherwise
				// a generic bind-failed text, and the error is logged.
				if(ex instanceof SocketTimeoutException){
					listener.bindRoomFailure("连接服务器超时,请稍后再试");
				}else{
					listener.bindRoomFailure("修改或绑定房间失败,请稍后再试");
				}
				LogUtil.d("CommunityRoomModelImpl-->bindRoom-->onError-->"+ex);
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

	@Override
	public void confirmBindTenement(String boundNumber, String status, String type, String msgId, final ConfirmBindTenementListener listener) {
		RequestParams params = HttpUtil.convertVo2Params(new BaseVo(),"https://property.example/propertyMgr/roomMgr/confirmBindTenement.jhtml");
		// msgId is optional and sent only when it has length; boundNumber, status and type are
		// always added.
		if(StringUtils.hasLength(msgId)){
			params.addBodyParameter("msgId", msgId);
		}
		params.addBodyParameter("boundNumber", boundNumber);
		params.addBodyParameter("status", status);
		params.addBodyParameter("type", type);
		LogUtil.d("CommunityRoomModelImpl-->confirmBindTenement-->params-->"+params.toString());
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.d("CommunityRoomModelImpl-->confirmBindTenement-->onSuccess-->"+result);
				// Only the code matters here: 200 calls the argument-less success method, any
				// other code forwards the server message, and an empty body gets a fixed "no
				// result" text.
				if(StringUtils.hasLength(result)){
					BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
					if(baseDto.getCode()==200){
						listener.confirmBindTenementSuccess();
					}else{
						listener.confirmBindTenementFailure(baseDto.getMsg());
					}
				}else{
					listener.confirmBindTenementFailure("服务端没有返回结果");
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.d("CommunityRoomModelImpl-->confirmBindTenement-->onError-->"+ex);
				// Unlike the other two methods, this error path logs the exception but does not
				// print its stack trace.
				if(ex instanceof SocketTimeoutException){
					listener.confirmBindTenementFailure("连接服务器超时,请稍候再试");
				}else{
					listener.confirmBindTenementFailure("操作失败,请稍候再试");
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
		
	}


}
