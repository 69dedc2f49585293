/*
 * Sends a room-household query and turns the server's JSON reply into one combined resident list
 * plus four optional counters for a QueryRoomHouseholdListener. The request runs asynchronously
 * through xUtils. The anonymous callback parses a BaseDto, reads its extra data as a JSONObject,
 * and reports through queryRoomHouseholdSuccess or queryRoomHouseholdFailure.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.my.dto.AllRoomUserDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.QueryRoomHouseholdVo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class QueryRoomHouseholdModelImpl implements QueryRoomHouseholdModel{
    @Override
    public void queryRoomHousehold(QueryRoomHouseholdVo queryRoomHouseholdVo, final QueryRoomHouseholdListener listener) {
        // HttpUtil.convertVo2Params builds the request parameters for the query endpoint from the
        // VO. The call returns at once, and the listener is reached only from the callback below.
        x.http().post(HttpUtil.convertVo2Params(queryRoomHouseholdVo,
                "https://admin.example/propertyMgr/roomMgr/queryRoomHousehold.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success; any other code passes the server's msg
                // unchanged to the failure callback.
                if (dto.getCode() == 200) {
                    JSONObject jsonObject = dto.getExtrDatas(JSONObject.class);
                    //物业上传次数
                    Integer propertyUpload = null;
                    // Each counter is read only when its key yields a non-null string, so an
                    // absent key leaves it null. For example, propertyUpload: 3 gives 3, while a
                    // reply without that key gives null.
                    if(null != jsonObject.getString("propertyUpload")){
                        propertyUpload = jsonObject.getInteger("propertyUpload");
                    }
                    //物业审核次数
                    Integer propertyAudit = null;
                    if(null != jsonObject.getString("propertyAudit")){
                        propertyAudit = jsonObject.getInteger("propertyAudit");
                    }
                    //业主审核次数
                    Integer householdReview = null;
                    if(null != jsonObject.getString("householdReview")){
                        householdReview = jsonObject.getInteger("householdReview");
                    }
                    //业主添加租客次数
                    Integer householdsAdded = null;
                    if(null != jsonObject.getString("householdsAdded")){
                        householdsAdded = jsonObject.getInteger("householdsAdded");
                    }
                    // Main residents come from the roomUser array and additional residents from
                    // roomSubuser, each parsed from its own JSON string.
                    List<AllRoomUserDto> dtoList = JSON.parseArray(jsonObject.getString("roomUser"),AllRoomUserDto.class);
                    List<AllRoomUserDto> list = JSON.parseArray(jsonObject.getString("roomSubuser"),AllRoomUserDto.class);
                    // Failure is reported only when both arrays are empty per EmptyUtils; one
                    // non-empty array is enough for success.
                    if(EmptyUtils.isNotEmpty(dtoList)||EmptyUtils.isNotEmpty(list)){
                        List<AllRoomUserDto> allRoomUserDto = new ArrayList<>();
                        // roomUser entries are placed first. With 1 roomUser and 2 roomSubuser
                        // entries, the result has 3 items: the first of type 1, the next two of
                        // type 2.
                        if(EmptyUtils.isNotEmpty(dtoList)){
                            for(int i=0;i<dtoList.size();i++){
                                dtoList.get(i).setType(1);//主户
                                dtoList.get(i).setHouseHolderOrTenement(2);//我是租客
                            }
                            allRoomUserDto.addAll(dtoList);
                        }
                        // roomSubuser entries get only type 2; their householder-or-tenement value
                        // stays as parsed.
                        if(EmptyUtils.isNotEmpty(list)){
                            for(int i=0;i<list.size();i++){
                                list.get(i).setType(2);
                            }
                            allRoomUserDto.addAll(list);
                        }
                        listener.queryRoomHouseholdSuccess(allRoomUserDto,propertyUpload,propertyAudit,householdReview,householdsAdded);
                    }else{
                        listener.queryRoomHouseholdFailure("未获取到相关数据");
                    }
                } else {
                    listener.queryRoomHouseholdFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                 // Timeouts get a connection message and every other error a generic no-data
                 // message; the stack trace is printed either way.
                 if(ex instanceof SocketTimeoutException){
                     listener.queryRoomHouseholdFailure("连接服务器失败，请稍后再试");
                 }else{
                     listener.queryRoomHouseholdFailure("未获取到相关数据，请稍后再试");
                 }
                ex.printStackTrace();
            }

            // Cancellation and completion are ignored, so a cancelled request never reaches the
            // listener.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface QueryRoomHouseholdListener{
        public void queryRoomHouseholdFailure(String error);
        /**
         *
         *
         * @param allRoomUserDto 住户户列表信息
         * @param propertyUpload 物业上传次数
         * @param propertyAudit 物业审核次数
         * @param householdReview 业主审核次数
         * @param householdsAdded 业主添加租客次数
         */
        public void queryRoomHouseholdSuccess(List<AllRoomUserDto> allRoomUserDto, Integer propertyUpload,Integer  propertyAudit,Integer householdReview,Integer householdsAdded);
    }
}
