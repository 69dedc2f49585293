/*
 * Queries the access passwords for one room in one community. The constructor builds the POST
 * parameters once and stores them in mRequestParams, and each reqEntranceGuardPwd call posts those
 * same parameters through xUtils. A reply counts as success only when the body is non-empty, the
 * code is 200 and the passList in the extra data is non-empty; every other path ends in the
 * failure callback.
 */
package com.pellevex.anjia.entranceguard.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.net.SocketTimeoutException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EntranceGuardPwdModelImpl implements EntranceGuardPwdModel {

    /**
     * Built once in the constructor and reused by each call, so an instance always queries the
     * same room and community.
     */
    private final RequestParams mRequestParams;

    /**
     * Sends only these two body fields; the parameters are not built through HttpUtil as in the
     * other models.
     */
    public EntranceGuardPwdModelImpl(String roomNumber, String communityNumber) {
        mRequestParams = new RequestParams("https://portal.example/intelligent/access/queryAccessUserPasswd.jhtml");
        mRequestParams.addBodyParameter("roomNumber", roomNumber);
        mRequestParams.addBodyParameter("communityNumber",communityNumber);
    }

    @Override
    public void reqEntranceGuardPwd(final OnReqEntranceGuardPwdListener listener) {
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (EmptyUtils.isNotEmpty(result)) {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    if (baseDto.getCode() == 200) {
                        EntranceGuardPwdListDto extrDatas = baseDto.getExtrDatas(EntranceGuardPwdListDto.class);
                        List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dataList = extrDatas.getPassList();
                        // A 200 reply with no password entries is reported as a failure, with the
                        // same text as an empty body.
                        if (EmptyUtils.isNotEmpty(dataList)){
                            listener.onReqEntranceGuardPwdSuccess(dataList);
                        }else{
                            listener.onReqEntranceGuardPwdFailure("获取房间密码失败，请稍后再试");
                        }
                    } else {
                        listener.onReqEntranceGuardPwdFailure(baseDto.getMsg());
                    }
                } else {
                    listener.onReqEntranceGuardPwdFailure("获取房间密码失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message; other errors share the fetch-failure text.
                if (ex instanceof SocketTimeoutException){
                    listener.onReqEntranceGuardPwdFailure("连接服务器失败，请稍候再试");
                }else{
                    listener.onReqEntranceGuardPwdFailure("获取房间密码失败，请稍后再试");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
