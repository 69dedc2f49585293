/*
 * Sends the two answer-setting requests as xUtils HTTP GETs built from a BaseVo by
 * HttpUtil.convertVo2Params, then maps each response to the listener. A non-empty body is parsed
 * with fastjson into BaseDto; code 200 is success, and any other code forwards the server's msg as
 * a failure. An empty body, a socket timeout, an unknown host and any other error each become a
 * failure with a fixed message. Both methods follow the same path and differ only in endpoint,
 * messages and which listener pair they call.
 */
package com.pellevex.anjia.entranceguard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnwserSettingModelImpl implements AnwserSettingModel{
    @Override
    public void anwserSetting(BaseVo baseVo, final AnwserSettingListener anwserSettingListener) {
        RequestParams params= HttpUtil.convertVo2Params(baseVo,"https://admin.service.example/propertyMgr/roomMgr/setApplyResp.jhtml");
        // The request is asynchronous: this method returns at once, and the listener is called
        // later from one of the callbacks.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty or null body is reported as a failure without parsing.
                if(TextUtils.isEmpty(result)){
                    anwserSettingListener.anwserSettinFailuer("\u5e94\u7b54\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                }else{
                    BaseDto baseDto= JSON.parseObject(result,BaseDto.class);
                    // Only code decides the outcome, and on success only msg is passed on, not the
                    // DTO.
                    switch (baseDto.getCode()){
                        case 200:
                            anwserSettingListener.anwserSettinSuccess(baseDto.getMsg());
                            break;
                        default:
                            anwserSettingListener.anwserSettinFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception type picks the message: a timeout, an unknown host, or a generic
                // failure for anything else; the stack trace is printed in every case.
                if (ex instanceof SocketTimeoutException) {
                    anwserSettingListener.anwserSettinFailuer("\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                } else if (ex instanceof UnknownHostException) {
                    anwserSettingListener.anwserSettinFailuer("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                } else {
                    anwserSettingListener.anwserSettinFailuer("\u5e94\u7b54\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                }
                ex.printStackTrace();
            }

            // onCancelled does nothing, so a cancelled request calls no listener method from here.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getAnwserSetting(BaseVo baseVo, final AnwserSettingListener anwserSettingListener) {
        RequestParams params=HttpUtil.convertVo2Params(baseVo,"https://admin.service.example/intelligent/access/getApplyResp.jhtml");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    anwserSettingListener.getAnwserSettinFailuer("\u83b7\u53d6\u5e94\u7b54\u8bbe\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                }else{
                    BaseDto baseDto=JSON.parseObject(result,BaseDto.class);
                    switch (baseDto.getCode()){
                        case 200:
                            // Unlike the save call, success hands the whole BaseDto to the
                            // listener, so the caller gets every field, not just msg.
                            anwserSettingListener.getAnwserSettinSuccess(baseDto);
                            break;
                        default:
                            anwserSettingListener.getAnwserSettinFailuer(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof SocketTimeoutException) {
                    anwserSettingListener.getAnwserSettinFailuer("\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                } else if (ex instanceof UnknownHostException) {
                    anwserSettingListener.getAnwserSettinFailuer("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
                } else {
                    anwserSettingListener.getAnwserSettinFailuer("\u83b7\u53d6\u5e94\u7b54\u8bbe\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5...");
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
