/*
 * Posts a ConfirmManagerVo as form parameters through xUtils and reports the outcome to a
 * ConfirmManagerListener. fastjson binds the reply to BaseDto, and code 200 decides between
 * success and failure. Transport errors become fixed messages chosen by exception type.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.ConfirmManagerVo;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.x;

public class ConfirmManagerModelImpl implements ConfirmManagerModel {

    @Override
    public void getConfirmManager(ConfirmManagerVo vo, final ConfirmManagerListener listener) {

        x.http().post(HttpUtil.convertVo2Params(vo,"https://admin.backend.example/propertyMgr/roomMgr/confirmManager.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // In both branches the listener gets the server's msg unchanged; only the code
                // decides which method is called.
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto.getCode() == 200) {
                    listener.getConfirmManagerSuccess(baseDto.getMsg());
                } else {
                    listener.getConfirmManagerFailure(baseDto.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A timeout gets its own message, and every other error the generic one.
                if (ex instanceof SocketTimeoutException) {
                    listener.getConfirmManagerFailure("连接服务器失败，请稍后再试");
                } else {
                    listener.getConfirmManagerFailure("操作失败，请稍后再试");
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

    public interface ConfirmManagerListener{

        void getConfirmManagerSuccess(String message);

        void getConfirmManagerFailure(String message);
    }




}
