/*
 * Posts an AddResidentVo to a fixed endpoint through xUtils and turns the asynchronous reply into
 * a success or failure call on AddResidentsListener. getAddResidents returns at once, and the
 * listener fires later from the HTTP callback. Cancellation and completion events are ignored.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.AddResidentVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc  添加住户
 */
public class AddResidentsModelImpl implements AddResidentsModel{


    @Override
    public void getAddResidents(AddResidentVo addResidentVo,final AddResidentsListener listener) {
        // HttpUtil builds the request parameters from the value object and the endpoint URL.
        RequestParams params = HttpUtil.convertVo2Params(addResidentVo, "https://api.example/propertyMgr/roomMgr/bindRoom.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseDto baseDto = JSON.parseObject(s, BaseDto.class);
                // Only code 200 counts as success; any other code hands the server's msg to the
                // failure callback.
                if (baseDto.getCode() == 200)
                    listener.addResidentsSuccess(baseDto.getMsg());
                else
                    listener.addResidentsFailyre(baseDto.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A timeout gets a connection-failure message, and every other error gets a
                // generic one.
                if (throwable instanceof SocketTimeoutException)
                    listener.addResidentsFailyre("连接服务器失败，请稍后再试");
                else
                    listener.addResidentsFailyre("操作失败，请稍后再试");
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Callers implement this to receive a message string for either outcome.
     */
    public interface AddResidentsListener{
        void addResidentsSuccess(String msg);
        void addResidentsFailyre(String msg);
    }
}
