package com.pellevex.anjia.community.model;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.community.dto.BuildingDto;

import java.util.List;

/**
 * Each request reports back only through its listener. A cancelled request calls no listener
 * method, so callers must not wait on one.
 */
public interface CommunityRoomModel {

    /**
     * 获取指定小区中的楼
     * @param communityNumber
     */
    void getRoomsByCommunity(String communityNumber, GetRoomsByCommunityListener listener);

    /** 获取指定小区中的楼的回调*/
    interface GetRoomsByCommunityListener{
        /** 成功*/
        void getRoomsByCommunitySuccess(List<BuildingDto> buildingList);
        /** 失败*/
        void getRoomsByCommunityFailure(String msg);
    }
    /**
     *
     * 绑定房间
     * @param boundNumber
     * @param realName
     * @param phone
     * @param communityNumber
     * @param roomNumber
     * @param houseHolderShortMobile
     * @param auditorType
     * @param verificationCode 手机验证码
     * @param version
     */
    void bindRoom(String boundNumber, String realName, String phone, String communityNumber, String roomNumber, String houseHolderShortMobile, String auditorType, String verificationCode, String version, BindRoomListener listener);

    /** 绑定回调*/
    interface BindRoomListener {
        /** 成功*/
        void bindRoomSuccess(JSONObject dto);
        /** 失败*/
        void bindRoomFailure(String msg);

        /**
         * Receives the raw server code, because codes 1009 and 1011 both end here and the code is
         * the only way to tell them apart.
         */
        void phoneNotEqualsFailure(int code);

        /**
         * Called for server code 1004, with the server's message.
         */
        void haveUserBindFailure(String msg);

        /** 手机验证码过期*/
        void verificationCodeOverdue();

        /** 验证码错误*/
        void verificationCodeOverdueError();

    }

    /**
     * 更换业主确认
     * @param boundNumber
     * @param status
     * @param type
     * @param msgId
     */
    void confirmBindTenement(String boundNumber, String status, String type, String msgId, ConfirmBindTenementListener listener);

    /** 业主确认确认回调*/
    interface ConfirmBindTenementListener{
        /** 成功*/
        void confirmBindTenementSuccess();
        /** 失败*/
        void confirmBindTenementFailure(String msg);
    }



}
