/*
 * Posts a SetTenementsUserTypeVo to the user-type endpoint asynchronously and reports the outcome
 * to a nested listener. Code 200 passes the server's msg to the success method, and any other code
 * passes it to the failure method.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.SetTenementsUserTypeVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class SetTenementsUserTypeModelImpl implements SetTenementsUserTypeModel {

    @Override
    public void setTenementsUserType(SetTenementsUserTypeVo setTenementsUserTypeVo, final SetTenementsUserTypeListener listener) {
        // Request parameters come entirely from the VO through HttpUtil.convertVo2Params; no body
        // parameters are added here.
        x.http().post(HttpUtil.convertVo2Params(setTenementsUserTypeVo,
                "https://admin.example/propertyMgr/roomMgr/setTenementsUserType.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                if (dto.getCode() == 200) {
                    listener.setTenementsUserTypeSuccess(dto.getMsg());
                } else {
                    listener.setTenementsUserTypeFailure(dto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get a connection message and every other error a generic failure text;
                // the stack trace is printed in both cases.
                if (ex instanceof SocketTimeoutException) {
                    listener.setTenementsUserTypeFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.setTenementsUserTypeFailure("操作失败，请稍后再试");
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

    /**
     * Both this class and the SetTenementsUserTypeModel interface use this listener; success
     * receives the server's msg text.
     */
    public interface SetTenementsUserTypeListener {
        public void setTenementsUserTypeFailure(String error);

        public void setTenementsUserTypeSuccess(String msg);
    }
}
