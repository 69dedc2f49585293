/*
 * Fetches the user's rooms by posting a request object to the server with xUtils and reports the
 * parsed result to a caller-supplied listener. getMyRooms expects a "rooms" array in the extra
 * data and returns a list. getMyRooms2 reads the whole extra data as one combined DTO and tells an
 * unbound account apart from a plain empty result. Both methods post to the same endpoint and
 * differ only in how they interpret the reply. Both are asynchronous, so the listener is called
 * only from the HTTP callbacks, and no state is kept between calls.
 */
package com.pellevex.anjia.community.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.RoomAllDto;
import com.pellevex.anjia.community.vo.GetRoomVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetMyRoomsModelImpl implements GetMyRoomsModel {

	@Override
	public void getMyRooms(BaseVo baseVo,
			final GetMyRoomsListListener listener) {
		// HttpUtil turns the VO's fields into POST parameters. The listener is final so that the
		// anonymous callback can reach it.
		RequestParams params = HttpUtil.convertVo2Params(baseVo,"https://server.example/propertyMgr/roomMgr/getMyRooms.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				// Replies come in a BaseDto envelope. Any code other than 200 passes the server's
				// own msg to the failure callback.
				BaseDto baseDto = JSON.parseObject(result,BaseDto.class);
				if(baseDto.getCode()!=200){
					listener.getMyRoomsFailure(baseDto.getMsg());
				}else{
					// The extra data is read as a generic JSONObject, and its "rooms" string is
					// parsed into MyRoomsDto items.
					JSONObject json = baseDto.getExtrDatas(JSONObject.class);
					List<MyRoomsDto> roomsDtos = JSON.parseArray(json.getString("rooms"), MyRoomsDto.class);
					// There are three outcomes. An empty array gives the no-data message, a
					// non-empty list goes to success, and a null parse, as when "rooms" is absent,
					// gives the retry-later message.
					if(roomsDtos!=null&&roomsDtos.size()==0){
						listener.getMyRoomsFailure("没有数据");
					}
					else if(roomsDtos!=null&&roomsDtos.size()>0){
						listener.getMyRoomsSuccess(roomsDtos);
					}else {
						listener.getMyRoomsFailure("未获取到相关数据，请稍后再试......");
					}
				}

			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Timeouts get their own message, and any other transport error falls back to a
				// generic network message. The stack trace is printed after the listener has been
				// told.
				if (ex instanceof SocketTimeoutException) {
					listener.getMyRoomsFailure("服务器连接超时，请稍后再试......");
				} else {
					listener.getMyRoomsFailure("网络异常");
				}
				ex.printStackTrace();
			}
			
			// Cancellation and completion are not handled, so a cancelled request reports nothing
			// to the listener.
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
		});

	}

	/**
	 * Callback for getMyRooms. Success only ever receives a non-empty list.
	 */
	public interface GetMyRoomsListListener{
		public void getMyRoomsSuccess(List<MyRoomsDto> roomsDtos);
		public void getMyRoomsFailure(String msg);
	}
	/**
	 * Callback for getMyRooms2, which delivers the combined room DTO instead of a list.
	 */
	public interface GetMyRoomsListListener2{
		public void getMyRoomsSuccess(RoomAllDto roomDto);
		public void getMyRoomsFailure(String msg);
	}

	/**
	 * Uses the same endpoint as getMyRooms, but an empty or missing body is rejected before
	 * parsing, and success needs at least one tenement or room.
	 */
	@Override
	/**
	 * 获取房间信息
	 * @param getRoomVo
	 * @param listener
	 */
	public void getMyRooms2(GetRoomVo getRoomVo,
                           final GetMyRoomsListListener2 listener) {

		RequestParams params = HttpUtil.convertVo2Params(getRoomVo,"https://server.example/propertyMgr/roomMgr/getMyRooms.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				if(!StringUtils.hasLength(result)){
					listener.getMyRoomsFailure("未获取到相关数据，请稍后再试......");
				}else{
					BaseDto baseDto = JSON.parseObject(result, BaseDto.class);

					if(baseDto.getCode()!=200){
						listener.getMyRoomsFailure(baseDto.getMsg());
					}else{
						RoomAllDto roomDto = baseDto.getExtrDatas(RoomAllDto.class);
						// Success is reported unless both lists are empty. For example, zero
						// tenements and one room still count as success.
						if(roomDto.getMyTenements().size() == 0&& roomDto.getRooms().size() == 0){
							/**
							 * 无数据时，判断是否未绑定房间
							 * 1.isNewRequestFirst  true---》未绑定房间 false---》无数据
							 */
							JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
							// The same extra data is read again as a JSONObject to find the
							// isNewRequestFirst flag. Only a flag that is present and true turns
							// the empty result into the bind-room prompt, and the return stops the
							// no-data message from also being sent.
							if(EmptyUtils.isNotEmpty(jsonObject) && jsonObject.getString("isNewRequestFirst") != null){
								boolean isNewRequestFirst = jsonObject.getBoolean("isNewRequestFirst");
								if(isNewRequestFirst){
									listener.getMyRoomsFailure("绑定房间");
									return;
								}
							}
							listener.getMyRoomsFailure("没有数据");
						}else{
							listener.getMyRoomsSuccess(roomDto);
						}
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (ex instanceof SocketTimeoutException) {
					listener.getMyRoomsFailure("服务器连接超时，请稍后再试......");
				} else {
					listener.getMyRoomsFailure("获取用户房间信息失败,请稍候再试");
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
}
