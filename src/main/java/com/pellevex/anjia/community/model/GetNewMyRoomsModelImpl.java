/*
 * Loads the user's rooms together with account-level counters from the server and delivers them,
 * enriched and sorted, to a GetNewMyRoomsListener. The POST is sent with xUtils. On a 200 reply
 * the extra data is read as a JSONObject, and each optional counter defaults to 0 or false when
 * its key is absent. The "rooms" string is parsed into NewRoomsDto items. For each room, the
 * nested JSON strings for access entries and sub-users are parsed into lists, a display string is
 * built from building, unit, floor and room, and sub-users are reordered by user type before the
 * listener is called.
 */
package com.pellevex.anjia.community.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.dto.NewRoomsDto;
import com.pellevex.anjia.community.dto.SubUserDto;
import com.pellevex.anjia.community.vo.GetRoomVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetNewMyRoomsModelImpl implements GetNewMyRoomsModel {

	@Override
	public void getNewMyRooms(GetRoomVo getRoomVo,
			final GetNewMyRoomsListener listener) {

		RequestParams params = HttpUtil.convertVo2Params(getRoomVo,"https://server.example/propertyMgr/roomMgr/getMyRooms.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
				// Only code 200 is processed. Any other code passes the server's msg to the
				// failure callback.
				if (baseDto.getCode() ==200) {
					JSONObject json = baseDto.getExtrDatas(JSONObject.class);
					//可新增业主数
					int maxTenementsCount = 0;
					// Each counter is read only when getString finds its key, so a missing key
					// leaves the default in place.
					if(json.getString("maxTenementsCount") != null){
						maxTenementsCount = json.getIntValue("maxTenementsCount");
					}
					//被拒绝次数
					int refuseCount = 0;
					if(json.getString("refuseCount") != null){
						refuseCount = json.getIntValue("refuseCount");
					}
					//是否存在未认证门禁卡
					int unverifiedAccessCard=0;
					if (json.getString("unverifiedAccessCard")!=null){
						unverifiedAccessCard = json.getIntValue("unverifiedAccessCard");
					}
					//是否未绑定房间
					boolean isNewRequestFirst=false;
					if (json.getString("isNewRequestFirst")!=null){
						isNewRequestFirst = json.getBoolean("isNewRequestFirst");
					}
					//账户下门禁卡总数
					int verifiedAccessCardTotal=0;
					if (json.getString("verifiedAccessCardTotal")!=null){
						verifiedAccessCardTotal = json.getIntValue("verifiedAccessCardTotal");
					}
					//当前可用的门禁卡数量
					int passCount=0;
					if (json.getString("passCount")!=null){
						passCount = json.getIntValue("passCount");
					}

					List<NewRoomsDto> roomsDtoList;
					// A missing "rooms" key yields an empty list, so the loops below still have a
					// list to walk.
					if (json.getString("rooms") != null){
						roomsDtoList = JSON.parseArray(json.getString("rooms"), NewRoomsDto.class);
					}else {
						roomsDtoList = new ArrayList<>();
					}

					if (roomsDtoList!=null && roomsDtoList.size()>0) {
						for (int i=0;i<roomsDtoList.size();i++) {
							// accessList and subUserList arrive as JSON text inside each room.
							// Each is parsed only when non-empty; otherwise its typed list is not
							// set here.
							if (StringUtils.hasLength(roomsDtoList.get(i).getAccessList())){
								List<SmartAccessDto> smartAccessDtoList = JSON.parseArray(roomsDtoList.get(i).getAccessList(), SmartAccessDto.class);
								roomsDtoList.get(i).setSmartAccessDtoList(smartAccessDtoList);
							}
							if (StringUtils.hasLength(roomsDtoList.get(i).getSubUserList())){
								List<SubUserDto> subUserDto = JSON.parseArray(roomsDtoList.get(i).getSubUserList(),SubUserDto.class);
								roomsDtoList.get(i).setSubUserDtoList(subUserDto);
							}
							//拼接房间信息
							roomsDtoList.get(i).setRoomInformation(StringUtils.appendString(roomsDtoList.get(i).getBuilding(),roomsDtoList.get(i).getUnit(),roomsDtoList.get(i).getFloor(),roomsDtoList.get(i).getRoom()));
						}
					}
					//按userType排序：-1在前，其次4，其他在后
					for (int i = 0;i<roomsDtoList.size();i++){
						// Rank numbers are assigned first so the comparator compares plain ints.
						// User type -1 gets 1, type 4 gets 2, and anything else, including a null
						// type, gets 3.
						if (roomsDtoList.get(i).getSubUserDtoList()!=null && roomsDtoList.get(i).getSubUserDtoList().size()>0){
							List<SubUserDto> subUserDtoList=roomsDtoList.get(i).getSubUserDtoList();

							for (int j=0;j<subUserDtoList.size();j++){
								if (Integer.valueOf(-1).equals(subUserDtoList.get(j).getUserType())){
									subUserDtoList.get(j).setRankNumber(1);
								}else if (Integer.valueOf(4).equals(subUserDtoList.get(j).getUserType())){
									subUserDtoList.get(j).setRankNumber(2);
								}else {
									subUserDtoList.get(j).setRankNumber(3);
								}
							}

							// Collections.sort is stable, so sub-users of equal rank keep their
							// server order. For example, types [2, -1, 4, -1] come out as [-1, -1,
							// 4, 2].
							Collections.sort(subUserDtoList, new Comparator<SubUserDto>() {
								@Override
								public int compare(SubUserDto o1, SubUserDto o2) {
									return o1.getRankNumber()-o2.getRankNumber();
								}
							});
						}
					}

					// An empty room list is reported as failure even though the counters were
					// parsed, so the counters reach the caller only together with at least one
					// room.
					if (roomsDtoList!=null&&roomsDtoList.size()==0) {
						listener.getNewMyRoomsFailure("没有数据");
					}else {
						listener.getNewMyRoomsSuccess(maxTenementsCount,refuseCount,unverifiedAccessCard,isNewRequestFirst,
								verifiedAccessCardTotal,passCount,roomsDtoList);
					}

				} else {
					listener.getNewMyRoomsFailure(baseDto.getMsg());
				}

			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A timeout gets its own text, and other errors get a generic room-fetch failure.
				// The trace is printed after the listener is told.
				if (ex instanceof SocketTimeoutException) {
					listener.getNewMyRoomsFailure("服务器连接超时，请稍后再试......");
				} else {
					listener.getNewMyRoomsFailure("获取用户房间信息失败,请稍候再试");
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

	/**
	 * Receives the six counters, which default to 0 or false when absent, along with the processed
	 * room list.
	 */
	public interface GetNewMyRoomsListener{
		public void getNewMyRoomsSuccess(int maxTenementsCount, int refuseCount, int unverifiedAccessCard, boolean isNewRequestFirst, int verifiedAccessCardTotal, int passCount, List<NewRoomsDto> rooms);
		public void getNewMyRoomsFailure(String msg);
	}
}
